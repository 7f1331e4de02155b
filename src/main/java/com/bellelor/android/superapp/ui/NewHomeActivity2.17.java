package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.dutils.DUtil;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.services.NavigatorManager;
import com.bellelor.android.superapp.ui.v2.HomeGrid2ItemView;
import com.bellelor.android.superapp.ui.v2.HomeGridViewHolder_1;
import com.bellelor.android.superapp.utils.LottieUtil;
import com.bellelor.android.superapp.vo.AdNewLaunch;
import com.bellelor.android.superapp.vo.PopupList;
import com.bellelor.android.superapp.widget.GridViewExtend;
import com.bellelor.android.superapp.widget.YumLottieAnimationView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.loggerStore.LoggerStore;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity {
	NewHomeActivity2 homeActivity;

	int oldGridview1Count = 0;
	int oldGridview2Count = 0;

	RelativeLayout homev2_view_me_rt_10;
	HorizontalScrollView home_view_me_rt_5;

	GridViewExtend home_view_me_gridview2;

	GridView home_view_me_gridview1;


	private String appId;

	private android.view.View.OnTouchListener clickStyleTouch;


    boolean isGridview2Init = false;


    boolean isGridview2_1Init = false;
    boolean isGridview2_moreInit = false;




    boolean isGridview1Init = false;


    private Handler home_handler;

	private boolean isCityFirst;

	int mScreenWidth,mScreenDpWidth;

	long waitTime;

	long touchTime = 0;

	private PopupList popupList;
	private NewProductAdapter newProductAdapter;
	private NewHotAdapter hotadapter;
	private boolean isActive=false;
	BroadcastReceiver mCommandReceiver;
	Animation mRotateAnim;


	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// A first press inside the waitTime window of the previous one exits; any slower press
		// only re-arms the window. With waitTime at its default of zero every press satisfies this
		// branch, so exiting depends on waitTime being set elsewhere.
		if ((currentTime - touchTime) >= waitTime) {
			String text = "再按一次退出必胜客";
			Toast.makeText(NewHomeActivity2.this, text, Toast.LENGTH_SHORT).show();
			touchTime = currentTime;

			if(CommonManager.getInstance().isInitSDK) {
				LoggerStore.sendNow();
			}
		} else {
			finish();
			// finish() alone would leave the process and its managers alive; System.exit ends the
			// process so the next launch starts from a fresh state.
			System.exit(0);
		}

	}

	@Override
	public Resources getResources() {
		// Resetting the configuration to defaults on every lookup keeps the app's own metrics in
		// place of system overrides such as the user's font scale. Failures are swallowed so
		// resource access never throws from here.
		Resources res = super.getResources();
		try {
			Configuration config = new Configuration();
			config.setToDefaults();
			res.updateConfiguration(config, res.getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getTrakCount();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            container.removeView(v);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getDetailView(position);
            container.addView(view);
            return view;
        }

    }

    @Override
    protected void onPause() {


		super.onPause();
		try {
			HomeManager.getInstance().setBackgroundTime(homeActivity);

			LocationNetworkManager.getInstance().stopLocation();
			if (mRotateAnim != null) {
				mRotateAnim.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {

		// super.onDestroy is guarded on its own so that a failure there still lets the cleanup
		// below run.
		try {
			super.onDestroy();
		} catch (Throwable e4) {
			e4.printStackTrace();
		}

		try {

			LogUtils.i("applog", "------homeActivity,onDestroy," );
			navPop();
			closeAllDialog();

            // These two stored values are cleared whenever the activity is destroyed, so they
            // never outlive this home screen.
            SmartStorageManager.removeProperty("auth_code", homeActivity);
            SmartStorageManager.removeProperty("state", homeActivity);

            isActive = false;
			if(mCommandReceiver != null){
				unregisterReceiver(mCommandReceiver);
			}

			LocationNetworkManager.getInstance().destroyLocation();


			// Each popup icon is released through DUtil before the adapters that show them are
			// dropped.
			if (null != popupList) {
				for(int i = 0;i < popupList.popupList.size();i++){
					String icon = popupList.popupList.get(i).getIconPath();
					DUtil.init(homeActivity).build().destroy(icon);
				}
				hotadapter = null;
				newProductAdapter = null;
			}
			TCAgent.onPageEnd(homeActivity, "app_phapp_homepage_page_load");
		} catch (Exception e) {
			e.printStackTrace();
		}

	    	
	}

	private void navPush(){
		appId = "HomeActivity";
		NavigatorManager.getInstance().onActivityCreate(this,appId,
				"t3",
				appId,
				null);
	}


	private void navPop(){
		NavigatorManager.getInstance().onActivityDestroy(appId,homeActivity);
	}

	public class AddressHolder {
		public int WHAT_DID;
		public boolean isInstallfirst;
		public boolean isopenfirst;
		public AMapLocation location;
	}
    private class GridViewHolder {

    }

    /*
    首页图标网格适配器
     */
	private class GridImageAdapter extends BaseAdapter {
		private Context mContext;

		public GridImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			int count = 0;
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null) {
					count = HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().size();
				} else {
					count = 0;
				}
				// A change in item count forces the layout pass below to rerun, so visibility and
				// grid width follow the new data. oldGridview1Count is never updated in this
				// class, so any nonzero count differs from its initial zero.
				if (oldGridview1Count != count) {
					isGridview1Init = false;
				}
				// An empty grid hides both the icon row and the second-row area.
				if (count == 0) {
					home_view_me_rt_5.setVisibility(View.GONE);
					homev2_view_me_rt_10.setVisibility(View.GONE);
				} else if (!isGridview1Init) {
					isGridview1Init = true;
					home_view_me_rt_5.setVisibility(View.VISIBLE);
					// 超过10个图标时显示第二行区域
					if (count > 10) {
						homev2_view_me_rt_10.setVisibility(View.VISIBLE);
					} else {
						homev2_view_me_rt_10.setVisibility(View.GONE);
					}
					// Grid width is set only once per init cycle, because getCount is called on
					// every layout pass.
					HomeManager.getInstance().setGridViewWidth(count, mScreenWidth, home_view_me_gridview1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return count;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HomeGridViewHolder_1 holder;
			try {
				if (convertView != null) {
					LogUtils.i("applog", "------gridview1,convertView!=null," + position);
					holder = (HomeGridViewHolder_1) convertView.getTag();
				} else {
					LogUtils.i("applog", "------gridview1,convertView==null," + position);
					convertView = LayoutInflater.from(homeActivity).inflate(2131361940, null);
					ImageView itemImage = (ImageView) convertView.findViewById(2131231365);
					YumLottieAnimationView itemLottie = (YumLottieAnimationView) convertView.findViewById(2131231729);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
					// Icon height scales with screen width at 44/360; for example a 1080 px wide
					// screen gives 1080 * 44 / 360 = 132 px.
					double screenWidth = mScreenWidth;
					double heightRatio = DoubleTools.divisionForInt(44, 360);
					int imageHeight = params.height = Double.valueOf(screenWidth * heightRatio).intValue();
					itemImage.setLayoutParams(params);
					itemLottie.setLayoutParams(params);
					TextView itemText = (TextView) convertView.findViewById(2131231375);
					double screenDpWidth = mScreenDpWidth;
					// Text size in sp scales with dp width at 10/360, so a 360 dp screen gives 10
					// sp. The size is truncated to an int.
					double textRatio = DoubleTools.divisionForInt(10, 360);
					itemText.setTextSize(2, Double.valueOf(screenDpWidth * textRatio).intValue());
					View itemLayout = convertView.findViewById(2131231549);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
					// The item box is the icon height plus 22 dp for the label below it.
					layoutParams.height = imageHeight + DeviceUtils.dip2px(homeActivity, 22.0F);
					itemLayout.setLayoutParams(layoutParams);
					holder = new HomeGridViewHolder_1();
					holder.position = position;
					holder.home_item_image = itemImage;
					holder.home_item_text = itemText;
					holder.lottieAnimationView_home_item_image = itemLottie;
					convertView.setTag(holder);
				}

				// During a measure pass only the view's size matters, so binding data and loading
				// images is skipped.
				if (((GridViewExtend) parent).isOnMeasure) {
					return convertView;
				}
				// The title is read before the null checks below, so a missing merger or grid
				// throws here and is caught. The recycled or inflated view is then returned
				// unbound.
				holder.home_item_text.setText(((AdNewLaunch) HomeManager.getInstance()
						.getHomeMerger(homeActivity).getGrid().get(position)).getTitle());
				// A non-empty remote path is loaded by Glide; otherwise the item's built-in icon
				// resource is used. Both fall back to the same error drawable.
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null
						&& StringUtils.isNotEmpty(((AdNewLaunch) HomeManager.getInstance()
						.getHomeMerger(homeActivity).getGrid().get(position)).getPath())) {
					Glide.with(homeActivity)
							.load(((AdNewLaunch) HomeManager.getInstance()
									.getHomeMerger(homeActivity).getGrid().get(position)).getPath())
							.error(2131165789)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(holder.home_item_image);
				} else {
					Glide.with(homeActivity)
							.load(Integer.valueOf(((AdNewLaunch) HomeManager.getInstance()
									.getHomeMerger(homeActivity).getGrid().get(position)).getDifaultIconId()))
							.error(2131165789)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(holder.home_item_image);
				}
				// Lottie animation is shown only when the item has a following action, and is
				// hidden otherwise so recycled views don't keep a stale one.
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null
						&& StringUtils.isNotEmpty(((AdNewLaunch) HomeManager.getInstance()
						.getHomeMerger(homeActivity).getGrid().get(position)).getFollowingAction())) {
					holder.lottieAnimationView_home_item_image.setVisibility(View.VISIBLE);
					LottieUtil.loadLottieFromNet(homeActivity,
							holder.lottieAnimationView_home_item_image,
							((AdNewLaunch) HomeManager.getInstance().getHomeMerger(homeActivity)
									.getGrid().get(position)).getFollowingAction(), true, true);
				} else {
					holder.lottieAnimationView_home_item_image.setVisibility(View.GONE);
				}
				convertView.setOnTouchListener(clickStyleTouch);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The grid may change between binding and clicking, so size and null
							// are checked again against the current data before navigating.
							if (HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null
									&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().size() > position
									&& HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().get(position) != null) {
								AdNewLaunch launch = (AdNewLaunch) HomeManager.getInstance()
										.getHomeMerger(homeActivity).getGrid().get(position);
								LogUtils.i("applog", "------gridClick,");
								HomeManager.getInstance().gotoAdNewLaunch(homeActivity, launch);
								try {
									TCAgent.onEvent(homeActivity, "app_phapp_homepage_icon_click", null,
											HomeManager.getInstance().getTCMapIcon(homeActivity, launch.getTitle(),
													position + 1,
													HomeManager.getInstance().getPortalSource(homeActivity,
															launch.getTpaction())));
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				return convertView;
			} catch (Exception e) {
				e.printStackTrace();
				return convertView;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	public final class BannerViewHolder {

	}

    /*
    首页第二块组件网格适配器
     */
	private class Grid2ImageAdapter extends BaseAdapter {
		private Context mContext;

		public Grid2ImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// Before the grid is initialised the list reports at most one item, with height sized
			// for one. After init it reports the full size, and height is recalculated whenever
			// the size changes.
			int count = 1;
			int size = 0;
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageComponent() != null) {
					size = HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageComponent().size();
				} else {
					size = 0;
				}
				// oldGridview2Count is never updated in this class, so any nonzero size resets the
				// "more" height pass on each call.
				if (oldGridview2Count != size) {
					isGridview2_moreInit = false;
				}
				if (size != 0) {
					if (!isGridview2Init) {
						// 未初始化完成时只显示一项
						size = 1;
						if (!isGridview2_1Init) {
							isGridview2_1Init = true;
							HomeManager.getInstance().setSecondViewHeight(homeActivity, 1, mScreenWidth,
									home_view_me_gridview2);
						}
					} else {
						if (!isGridview2_moreInit) {
							isGridview2_moreInit = true;
							HomeManager.getInstance().setSecondViewHeight(homeActivity, size, mScreenWidth,
									home_view_me_gridview2);
						}
						count = size;
					}
				} else {
					count = size;
				}
				try {
					// On the first count with isCityFirst set, message 10005 is posted twice, at
					// 200 ms and 1000 ms. The flag is then cleared so later layout passes don't
					// repeat it.
					if (isCityFirst) {
						home_handler.sendEmptyMessageDelayed(10005, 200L);
						home_handler.sendEmptyMessageDelayed(10005, 1000L);
						isCityFirst = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				// On failure the raw component size is returned, which may be zero.
				e.printStackTrace();
				count = size;
			}
			LogUtils.i("applog", "------HomeGrid2ItemView,count," + count);
			return count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new HomeGrid2ItemView is built on every call and given convertView to reuse.
			return new HomeGrid2ItemView(homeActivity, convertView, mScreenWidth, position,
					HomeManager.getInstance().getHomeMerger(homeActivity), parent).getView();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}
	}

	private class NewBannerXinPinHolder {
		public ImageView home_itme_iv_1;
		public Button new_home_item_banner_changxian_btn;
		public TextView new_home_item_banner_content;
		public TextView new_home_item_banner_title;
	}


    private void initTabbar() {
    }
}
