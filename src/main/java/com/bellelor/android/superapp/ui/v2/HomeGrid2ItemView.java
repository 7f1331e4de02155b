/*
 * Builds one home list row that shows a component's large banner above a horizontally scrolling
 * grid of its small banners, both taken from mhomeMerger at index mposition. getView sizes the big
 * image from the screen width and loads it with Glide. It then installs a ViewAdapter: its
 * getCount resizes the grid through HomeManager, and its getView hands each cell to getItemView.
 * The four listener classes receive this instance and read its package-private fields at event
 * time. Sizes computed along the way are written into the shared LoganManager scrollObj.
 */
package com.bellelor.android.superapp.ui.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belderia.android.lang.DoubleTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.LottieUtil;
import com.bellelor.android.superapp.vo.HomeMerger;
import com.pelverix.android.phhome.widget.GridViewExtend;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

public class HomeGrid2ItemView {

	/**
	 * Package-private so the listener classes in this package can read mContext, mposition and
	 * mhomeMerger directly.
	 */
	Activity mContext;
	/**
	 * Assigned in getView before the adapter is set, because ViewAdapter.getCount passes it to
	 * HomeManager to set the grid's width.
	 */
	GridViewExtend home_item_secondcreen_gridv_1;
	int mposition;
	int mScreenWidth;
	HomeMerger mhomeMerger;

	/**
	 * getCount compares this with the current small-banner count, and any difference clears
	 * isGrid2ItemInit so the grid width is set again.
	 */
	int oldGrid2ItemCount;
	boolean isGrid2ItemInit;

	View convertView;
	ViewGroup parent;

	/**
	 * One home component (mposition in mhomeMerger): its large banner above a grid of its small
	 * banners. convertView is reused when the list hands one back.
	 */
	public HomeGrid2ItemView(Activity context, View convertView, int screenWidth, int position,
			HomeMerger homeMerger, ViewGroup parent) {
		this.mContext = context;
		this.convertView = convertView;
		this.mScreenWidth = screenWidth;
		this.mposition = position;
		this.mhomeMerger = homeMerger;
		this.parent = parent;
	}

	/** Builds (or refreshes the reused) component view; the listeners are the Closure classes. */
	@SuppressLint("InflateParams")
	public View getView() {
		View view = convertView;
		try {
			// A recycled row from another layout has no grid child, so it is dropped and a fresh
			// layout is inflated; otherwise the recycled view is rebound in place.
			if (view == null || view.findViewById(R.id.home_item_secondcreen_gridv_1) == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.homev2_grid2_item_view, null);
			}
			ImageView homev2_grid2_iv_big = (ImageView) view.findViewById(R.id.homev2_grid2_iv_big);
			home_item_secondcreen_gridv_1 = (GridViewExtend) view.findViewById(R.id.home_item_secondcreen_gridv_1);
			View homev2_grid2_hsv = view.findViewById(R.id.homev2_grid2_hsv);

			// large banner: full width less margins, 828:360 as the small cells' 828 base
			int w = mScreenWidth;
			// If divisionForInt(360, 828) gives the plain quotient of about 0.4348, a 1080 px
			// screen gives 469.56, which intValue truncates to 469.
			int h = Double.valueOf(w * DoubleTools.divisionForInt(360, 828)).intValue();
			ViewGroup.LayoutParams lp = homev2_grid2_iv_big.getLayoutParams();
			lp.width = w;
			lp.height = h;
			homev2_grid2_iv_big.setLayoutParams(lp);
			// Stored in the shared LoganManager scroll object and overwritten by every row this
			// class builds.
			LoganManager.getInstance().scrollObj.pageBigH = h;

			// Without a large banner the image is still sized and clickable, but no load starts.
			if (mhomeMerger != null && mhomeMerger.getHomePageComponent() != null
					&& mhomeMerger.getHomePageComponent().get(mposition) != null
					&& mhomeMerger.getHomePageComponent().get(mposition).getLarge() != null) {
				Glide.with(mContext)
						.load(mhomeMerger.getHomePageComponent().get(mposition).getLarge().getPath())
						.listener(new HomeGrid2ItemViewImageLoadLog(this))
						.apply(new RequestOptions().placeholder(R.drawable.app_default_img))
						.into(homev2_grid2_iv_big);
			}
			homev2_grid2_iv_big.setOnClickListener(new HomeGrid2ItemViewBigBannerClick(this));
			// A new adapter is built on every call; it reads the outer fields, so the grid shows
			// mhomeMerger as it is when the grid asks for counts and cells.
			home_item_secondcreen_gridv_1.setAdapter(new ViewAdapter(mContext));
			home_item_secondcreen_gridv_1.setOnItemClickListener(new HomeGrid2ItemViewSmallBannerClick(this));
			homev2_grid2_hsv.setOnTouchListener(new HomeGrid2ItemViewScrollTracker(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Recycles itemView through its ItemViewHolder_1 tag. Sizes are set only when a cell is newly
	 * inflated, so a reused cell keeps the size it got then.
	 */
	@SuppressLint("InflateParams")
	private View getItemView(View itemView, int position, ViewGroup parent) {
		ItemViewHolder_1 viewHodler;

		try {
			if (itemView != null) {
				LogUtils.i("applog", "------" + "HomeGrid2ItemView" + ",itemView!=null," + position);
				viewHodler = (ItemViewHolder_1) itemView.getTag();
			} else {
				LogUtils.i("applog", "------" + "HomeGrid2ItemView" + ",itemView==null," + position);
				itemView = LayoutInflater.from(mContext).inflate(R.layout.homev2_grid1_item_view, null);
				ImageView iv = (ImageView) itemView.findViewById(R.id.homev2_secondcreen_iv);
				YumLottieAnimationView lottieAnimationView_homev2_secondcreen_iv = (YumLottieAnimationView) itemView
						.findViewById(R.id.lottieAnimationView_homev2_secondcreen_iv);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
				// item width is 240/828 of the screen width, height keeps a 137:209 ratio
				int w = Double.valueOf((mScreenWidth)
						* DoubleTools.divisionForInt(240, 828)).intValue();
				lp.width = w;
				// For a 1080 px screen, w is 313 (1080 × 240 / 828 = 313.04, truncated) and h is
				// 313 × 209 / 137 = 477.5, truncated to 477.
				int h = Double.valueOf(w * DoubleTools.divisionForInt(209, 137)).intValue();

				LoganManager.getInstance().scrollObj.pageSmallH = h;
				LoganManager.getInstance().scrollObj.pageSmallW = w;
				lp.height = h;
				iv.setLayoutParams(lp);
				// The lottie view shares the image's LayoutParams object, so the animation covers
				// the image at the same size.
				lottieAnimationView_homev2_secondcreen_iv.setLayoutParams(lp);
				viewHodler = new ItemViewHolder_1();
				viewHodler.homev2_secondcreen_iv = iv;
				viewHodler.lottieAnimationView_homev2_secondcreen_iv = lottieAnimationView_homev2_secondcreen_iv;

				itemView.setTag(viewHodler);
			}

			// During the grid's measure pass the cell is returned unbound, so measuring starts no
			// Glide or Lottie loads; parent must be a GridViewExtend or the cast throws and is
			// caught below.
			if (((GridViewExtend) parent).isOnMeasure) {
				return itemView;
			}

			if (mhomeMerger != null && mhomeMerger.getHomePageComponent() != null
					&& mhomeMerger.getHomePageComponent().get(mposition) != null) {
				Glide.with(mContext)
						.load(mhomeMerger.getHomePageComponent().get(mposition).getSmall().get(position).getPath())
						.apply(new RequestOptions().placeholder(R.drawable.app_default_img))
						.into(viewHodler.homev2_secondcreen_iv);

				// Visibility is set on both branches because a recycled cell may still show the
				// animation of the banner it held before.
				if (StringUtils.isNotEmpty(
						mhomeMerger.getHomePageComponent().get(mposition).getSmall().get(position).getFollowingAction())) {
					viewHodler.lottieAnimationView_homev2_secondcreen_iv.setVisibility(View.VISIBLE);

					LottieUtil.loadLottieFromNet(mContext, viewHodler.lottieAnimationView_homev2_secondcreen_iv,
							mhomeMerger.getHomePageComponent().get(mposition).getSmall().get(position).getFollowingAction(),
							true,true);
				} else {
					viewHodler.lottieAnimationView_homev2_secondcreen_iv.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemView;
	}

	/**
	 * Kept in the cell's tag so reused cells skip the findViewById lookups.
	 */
	public class ItemViewHolder_1 {
		ImageView homev2_secondcreen_iv;
		YumLottieAnimationView lottieAnimationView_homev2_secondcreen_iv;
	}

	private class ViewAdapter extends BaseAdapter {
		private Context mContext;

		public ViewAdapter(Context mContext) {
			super();
			this.mContext = mContext;
		}

		/**
		 * Returns the small-banner count, or 0 when any level is null. As a side effect, it sets
		 * the grid width through HomeManager on the first call and whenever the count differs from
		 * oldGrid2ItemCount.
		 */
		@Override
		public int getCount() {
			int size = 0;
			try {
				if (mhomeMerger != null && mhomeMerger.getHomePageComponent() != null
						&& mhomeMerger.getHomePageComponent().get(mposition) != null
						&& mhomeMerger.getHomePageComponent().get(mposition).getSmall() != null) {
					size = mhomeMerger.getHomePageComponent().get(mposition).getSmall().size();
				}

				if(oldGrid2ItemCount != size){
					isGrid2ItemInit = false;
				}
				
				// isGrid2ItemInit lives on the outer object, so it persists across the new
				// ViewAdapter built by each getView.
				if (isGrid2ItemInit == false) {
					isGrid2ItemInit = true;
					HomeManager.getInstance().setSecondCreenViewWidth(mContext, size, mScreenWidth,
							home_item_secondcreen_gridv_1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return size;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(convertView, position, parent);
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; HomeGrid2ItemViewSmallBannerClick finds the banner from the
			// position it receives instead of calling getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

}
