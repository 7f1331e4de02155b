/*
 * Shows a set of AdNewLaunch shortcut entries as a grid of four per row, spread over at most two
 * ViewPager pages. Each page is a pre-inflated GridViewExtend backed by its own adapter.
 * setGridAdaptorData is the entry point: it recomputes the pager heights, splits the list between
 * the two pages' backing lists and refreshes the adapters. While the user swipes, the pager's
 * height grows or shrinks between one row and the full number of rows. A tapped entry is opened
 * through PhHome.gotoAdNewLaunch, and its id may be saved and reported back to the hosting
 * activity.
 */
package com.pelverix.android.phhome.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.GridViewExtend;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhHomeServiceGridView extends RelativeLayout {

    GridPagerViewAdapter gridPagerViewAdapter; //viewPage_grid_adapter

    RelativeLayout phhome_homev3_view_service_grid_root;
    View phhome_homev3_view_service_grid_view;
    /**
     * Overwritten in onCreate from PhHomeWindowManager. Every icon and row height below is derived
     * from this width, so it must be set before any height is computed.
     */
    int mScreenWidth = 1080; //屏幕宽度
    ViewPager phhome_homev3_view_service_grid_viewPager;
    RelativeLayout phhome_homev3_view_service_grid_rel;
    ImageView phhome_homev3_view_service_grid_iv_1, phhome_homev3_view_service_grid_iv_2;

    List<AdNewLaunch> adNewLaunchList;  //接口返回数据

    /**
     * One-row height (the pager's minimum), written by setViewPage_Grid_height. height2 is the
     * full height for all rows and height3 is their difference; onPageScrolled reads all three to
     * interpolate.
     */
    int home_view_me_viewPager_grid_height;
    int home_view_me_viewPager_grid_height2, home_view_me_viewPager_grid_height3;

    View grid_view1, grid_view2;
    GridViewExtend phhome_homev3_view_service_grid_gridview1, phhome_homev3_view_service_grid_gridview2;
    PhHomeServiceGridAdaptor gridImageAdapter1, gridImageAdapter2;
    private Context mContext;
    /**
     * Last non-zero swipe offset, used to tell the swipe direction in onPageScrolled.
     */
    float viewpage_grid_Scroll = 0;
    /**
     * Last selected page. setViewPage_Grid_height uses it to choose between the one-row and the
     * full height.
     */
    float viewpage_grid_position = 0;

    /**
     * These lists are handed by reference to the two grid adapters. They are therefore cleared and
     * refilled in place; assigning new lists would leave the adapters showing the old ones.
     */
    List<AdNewLaunch> adNewLaunchList1 = new ArrayList<>();
    List<AdNewLaunch> adNewLaunchList2 = new ArrayList<>();

    /**
     * recordGridClickId treats any value other than 1 as the member grid.
     */
    private int mType = 1;// 1service, 2member

    //切换效果
    private OnTouchListener clickStyleTouch = new OnTouchListener() {
        // Dims the pressed cell to 60% opacity on ACTION_DOWN. Any other action, including a move,
        // restores full opacity.
        public boolean onTouch(final View v, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        break;
                    default:
                        v.setAlpha(1f);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the event unconsumed, so the click listener set in getView
            // still receives the tap.
            return false;
        }
    };

    public PhHomeServiceGridView(Context context) {
        super(context);
        onCreate(context);
    }

    public PhHomeServiceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    /**
     * Inflates this view's layout, then looks up its children and builds the two page views. A
     * failure in either try block is printed and the remaining setup in that block is skipped.
     */
    private void onCreate(Context context) {
        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_service_gridview, this);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // This width must be read before setViewPage_Grid_height runs below.
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            phhome_homev3_view_service_grid_root = findViewById(R.id.phhome_homev3_view_service_grid_root);

            phhome_homev3_view_service_grid_view = findViewById(R.id.phhome_homev3_view_service_grid_view);

            phhome_homev3_view_service_grid_viewPager = findViewById(R.id.phhome_homev3_view_service_grid_viewPager);

            phhome_homev3_view_service_grid_rel = findViewById(R.id.phhome_homev3_view_service_grid_rel);
            phhome_homev3_view_service_grid_iv_1 = findViewById(R.id.phhome_homev3_view_service_grid_iv_1);
            phhome_homev3_view_service_grid_iv_2 = findViewById(R.id.phhome_homev3_view_service_grid_iv_2);

            //2个空白布局
            grid_view1 = ((Activity) mContext).getLayoutInflater().inflate(R.layout.phhome_homev3_view_service_grid, null);
            grid_view2 = ((Activity) mContext).getLayoutInflater().inflate(R.layout.phhome_homev3_view_service_grid, null);

            // Both pages inflate the same layout, so each grid is found under the same id inside
            // its own page view. The casts above require the context to be an Activity; otherwise
            // the exception is caught and the rest of the setup is skipped.
            phhome_homev3_view_service_grid_gridview1 = grid_view1.findViewById(R.id.phhome_homev3_view_service_grid_gridview1);
            phhome_homev3_view_service_grid_gridview2 = grid_view2.findViewById(R.id.phhome_homev3_view_service_grid_gridview1);

            // With a null list the row count stays 1, so the pager starts at one-row height before
            // any data arrives.
            setViewPage_Grid_height(null);

            grid_view1.setTag(new Integer(1));
            grid_view2.setTag(new Integer(2));
            phhome_homev3_view_service_grid_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    LogUtils.i("applog", "------viewPager_grid-onPageScrolled(),v=" + positionOffset);

                    // An offset of 0 is skipped, so the height and the stored offset keep their
                    // last interpolated values.
                    if (positionOffset != 0) {
                        if (positionOffset > viewpage_grid_Scroll) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) phhome_homev3_view_service_grid_viewPager.getLayoutParams();
                            // Both branches compute the same linear value, because height2 equals
                            // height plus height3. For two rows with row height R, an offset of
                            // 0.5 gives R + 0.5 × (R + 14dp).
                            layoutParams.height = (int) (home_view_me_viewPager_grid_height + (home_view_me_viewPager_grid_height3 * positionOffset));
                            phhome_homev3_view_service_grid_viewPager.setLayoutParams(layoutParams);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) phhome_homev3_view_service_grid_viewPager.getLayoutParams();
                            layoutParams.height = (int) (home_view_me_viewPager_grid_height2 - (home_view_me_viewPager_grid_height3 * (1f - positionOffset)));
                            phhome_homev3_view_service_grid_viewPager.setLayoutParams(layoutParams);
                        }
                        viewpage_grid_Scroll = positionOffset;
                        LogUtils.i("applog", "------viewPager_grid-onPageScrolled(),viewpage_grid_Scroll=" + viewpage_grid_Scroll);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Stored so that a later setViewPage_Grid_height call keeps the full height
                    // while page 2 is showing.
                    viewpage_grid_position = position;
                    try {
                        // Position 0 gives the first indicator the bg1 drawable and the second
                        // bg2; any other page swaps them.
                        if (position == 0) {
                            phhome_homev3_view_service_grid_iv_1.setBackgroundResource(R.drawable.phhome_homev3_view_service_grid_dian_bg1);
                            phhome_homev3_view_service_grid_iv_2.setBackgroundResource(R.drawable.phhome_homev3_view_service_grid_dian_bg2);
                        } else {
                            phhome_homev3_view_service_grid_iv_2.setBackgroundResource(R.drawable.phhome_homev3_view_service_grid_dian_bg1);
                            phhome_homev3_view_service_grid_iv_1.setBackgroundResource(R.drawable.phhome_homev3_view_service_grid_dian_bg2);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }


                }

                @Override
                public void onPageScrollStateChanged(int state) {


                }
            });
            // Only the first page's adapter is created here. The second is created lazily in
            // setGridAdaptorData once there are more than four items.
            gridImageAdapter1 = new PhHomeServiceGridAdaptor(mContext, adNewLaunchList1);
            phhome_homev3_view_service_grid_gridview1.setAdapter(gridImageAdapter1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //设置4个一行
    private void setViewPage_Grid_height(List<AdNewLaunch> adNewlist) {
        // Number of four-item rows, with a minimum of 1. Null, empty, or up to four items all
        // leave it at 1.
        int viewPage_len = 1;
        try {
            if (adNewlist != null && adNewlist.size() > 0) {
                if (adNewlist.size() > 4) {
                    if (adNewlist.size() % 4 == 0) {
                        // The size is divided as an int before floor, so this is a row count
                        // rounded up. Six items give 6/4 = 1 plus 1 = 2 rows; eight items give
                        // exactly 2.
                        viewPage_len = (int) Math.floor(adNewlist.size() / 4);
                    } else {
                        viewPage_len = (int) Math.floor(adNewlist.size() / 4) + 1;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            //计算高度
            int home_view_grid_scroll_icon = DeviceUtils.dip2px(mContext, 22);
            // Icon height is the screen width scaled by DoubleUtils.divisionForInt(44, 360). The
            // same formula sizes each cell in the grid adapter, so rows and cells line up.
            double sss = mScreenWidth * DoubleUtils.divisionForInt(44, 360);
            int view_height = Double.valueOf(sss).intValue() + home_view_grid_scroll_icon;

            int home_view_grid_scroll_height = DeviceUtils.dip2px(mContext, 4);
            // One row is the icon height plus 22dp, plus a 4dp gap.
            int home_view_grid_gri_height = view_height * 1 + home_view_grid_scroll_height;  //一行的高度

            int home_view_grid_jiange = DeviceUtils.dip2px(mContext, 14);
            // Rows are separated by 14dp. Two rows of height R give 2R + 14dp, and height3 then
            // becomes R + 14dp.
            int home_view_grid_allIconHeight = home_view_grid_gri_height * viewPage_len + (viewPage_len - 1) * home_view_grid_jiange;

            home_view_me_viewPager_grid_height = home_view_grid_gri_height;
            home_view_me_viewPager_grid_height2 = home_view_grid_allIconHeight;  //viewpage的最大高度
            home_view_me_viewPager_grid_height3 = home_view_me_viewPager_grid_height2 - home_view_me_viewPager_grid_height;

            // Applies the height for the current page at once, without waiting for a swipe.
            if (viewpage_grid_position == 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) phhome_homev3_view_service_grid_viewPager.getLayoutParams();
                layoutParams.height = home_view_me_viewPager_grid_height;
                phhome_homev3_view_service_grid_viewPager.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) phhome_homev3_view_service_grid_viewPager.getLayoutParams();
                layoutParams.height = home_view_me_viewPager_grid_height2;
                phhome_homev3_view_service_grid_viewPager.setLayoutParams(layoutParams);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Replaces the grid's data and type. It must run after onCreate has found the pager and
     * created the first adapter. A null list throws at the size log and is caught, so nothing is
     * updated.
     */
    public void setGridAdaptorData(List<AdNewLaunch> adNewLaunchList, int mType) {
        try {
            this.adNewLaunchList = adNewLaunchList;
            this.mType = mType;

            LogUtils.i("applog", "phHomev3------gridview list.size = " + adNewLaunchList.size());
            setViewPage_Grid_height(adNewLaunchList);//设置4个一行
            // The pager adapter is created on the first call. Later calls only notify it, which
            // also re-runs getCount and so updates the indicator visibility.
            if (gridPagerViewAdapter == null) {
                gridPagerViewAdapter = new GridPagerViewAdapter();
                phhome_homev3_view_service_grid_viewPager.setAdapter(gridPagerViewAdapter);
            } else {
                gridPagerViewAdapter.notifyDataSetChanged();


            }

            adNewLaunchList1.clear();
            // The first page shows at most the first four items; an empty list yields an empty
            // sublist.
            adNewLaunchList1.addAll(adNewLaunchList.subList(0, adNewLaunchList.size() > 4 ? 4 : adNewLaunchList.size()));
            gridImageAdapter1.notifyDataSetChanged();
            adNewLaunchList2.clear();
            if (adNewLaunchList.size() > 4) {

                if (gridImageAdapter2 == null) {
                    gridImageAdapter2 = new PhHomeServiceGridAdaptor(mContext, adNewLaunchList2);
                    phhome_homev3_view_service_grid_gridview2.setAdapter(gridImageAdapter2);
                }

                // The second page's backing list receives every item in the list.
                adNewLaunchList2.addAll(adNewLaunchList);
                gridImageAdapter2.notifyDataSetChanged();
            } else {
                if (gridImageAdapter2 != null) {
                    gridImageAdapter2.notifyDataSetChanged();
                }
                // With four items or fewer only one page exists, so the pager is reset to it.
                phhome_homev3_view_service_grid_viewPager.setCurrentItem(0);
            }
            try {
                phhome_homev3_view_service_grid_view.setVisibility(View.VISIBLE);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    class GridPagerViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Two pages when there are more than four items, otherwise one. The indicator
            // container is shown or hidden here as a side effect; INVISIBLE keeps its space in the
            // layout.
            int viewpager = 1;
            try {

                if (adNewLaunchList != null && adNewLaunchList.size() > 4) {
                    phhome_homev3_view_service_grid_rel.setVisibility(View.VISIBLE);
                    viewpager = 2;
                } else {
                    viewpager = 1;
                    phhome_homev3_view_service_grid_rel.setVisibility(View.INVISIBLE);
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
            return viewpager;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are returned as the view itself, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same pre-inflated view that instantiateItem added, so page views are
            // reused rather than recreated.
            container.removeView(getGridView(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(getGridView(position));
            return getGridView(position);
        }
    }

    /**
     * Maps page 0 to the first grid view and page 1 to the second; any other position falls back
     * to the first.
     */
    private View getGridView(int position) {
        switch (position) {
            case 0:
                return grid_view1;
            case 1:
                return grid_view2;
        }
        return grid_view1;
    }

    /**
     * 快捷菜单   盒子
     */

    class PhHomeServiceGridAdaptor extends BaseAdapter {

        private Context mContext;

        private List<AdNewLaunch> dataList;


        public PhHomeServiceGridAdaptor(Context mContext, List<AdNewLaunch> dataList) {
            this.mContext = mContext;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null; getView reads items directly from dataList instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Follows the view-holder pattern. A newly inflated cell has its image, animation and
         * container sized once, and the holder is kept in the view tag. Every call then rebinds
         * the exposure tag, and unless the grid is measuring, also the content and listeners.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HomeGridViewHolder_1 homeGridViewHolder;

            LogUtils.i("applog", "phHomev3------gridview adapter position = " + position);
            try {
                if (convertView != null) {
                    homeGridViewHolder = (HomeGridViewHolder_1) convertView.getTag();

                } else {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.phhome_homev3_view_service_grid_item, null);

                    ImageView home_item_image = convertView.findViewById(R.id.home_item_image);
                    YumLottieAnimationView lottieAnimationView_home_item_image = convertView.findViewById(R.id.lottieAnimationView_home_item_image);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_item_image.getLayoutParams();

                    // Same icon-height formula as setViewPage_Grid_height. The animation view
                    // reuses the image's layout params, so both get this height.
                    double sss = mScreenWidth * DoubleUtils.divisionForInt(44, 360);
                    layoutParams.height = Double.valueOf(sss).intValue();

                    home_item_image.setLayoutParams(layoutParams);

                    lottieAnimationView_home_item_image.setLayoutParams(layoutParams);

                    TextView home_item_text = convertView.findViewById(R.id.home_item_text);

                    View home_item_layout = convertView.findViewById(R.id.homev2_grid_view_1);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) home_item_layout.getLayoutParams();
                    // Cell height is the icon plus 22dp, matching the row height used for the
                    // pager minus its 4dp gap.
                    layoutParams2.height = Double.valueOf(sss).intValue() + DeviceUtils.dip2px(mContext, 22);

                    home_item_layout.setLayoutParams(layoutParams2);

                    homeGridViewHolder = new HomeGridViewHolder_1();
                    homeGridViewHolder.position = position;
                    homeGridViewHolder.home_item_image = home_item_image;
                    homeGridViewHolder.home_item_text = home_item_text;
                    homeGridViewHolder.lottieAnimationView_home_item_image = lottieAnimationView_home_item_image;
                    convertView.setTag(homeGridViewHolder);
                }
                try {
                    // The exposure tag is set on every bind, so a reused convertView carries the
                    // tag of the item it now shows.
                    JSONObject obj = HomeLoganManager.getInstance().formatExposureObj(dataList.get(position).getId(), dataList.get(position).getPositionId());
                    convertView.setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, obj != null ? obj.toString() : null);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // While GridViewExtend reports isOnMeasure, the cell is returned without text,
                // image or click handler.
                if (((GridViewExtend) parent).isOnMeasure) {

                } else {
                    homeGridViewHolder.home_item_text.setText(dataList.get(position).getTitle());
                    // The image is loaded only when a path is present. On a failed load Glide
                    // shows the placeholder.
                    if (StringUtils.isNotEmpty(dataList.get(position).getPath())) {
                        Glide.with(mContext).load(dataList.get(position).getPath()).apply(new RequestOptions().error(R.mipmap.phhome_homev3_placeholder)).into(homeGridViewHolder.home_item_image);
                    }
                    boolean isShowLottie = PhHomeUiUtil.isShowLottieView(dataList.get(position).getMediaPath(), dataList.get(position).getMediaType());
                    // The animation view is shown over the image only when PhHomeUiUtil accepts
                    // the item's media path and type; otherwise it is hidden.
                    if (isShowLottie) {
                        homeGridViewHolder.lottieAnimationView_home_item_image.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(mContext, homeGridViewHolder.lottieAnimationView_home_item_image, dataList.get(position).getMediaPath(), true, true);
                    } else {
                        homeGridViewHolder.lottieAnimationView_home_item_image.setVisibility(View.GONE);
                    }

                    convertView.setOnTouchListener(clickStyleTouch);
                    // The listener captures this position. It re-checks the bounds at click time,
                    // because dataList may have been refilled since binding.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (dataList != null) {
                                    if (dataList.size() > position && dataList.get(position) != null) {

                                        AdNewLaunch adNewLaunch = dataList.get(position);

                                        LogUtils.i("applog", "------gridClick,");
                                        PhHome.gotoAdNewLaunch((Activity) mContext, adNewLaunch);

                                        recordGridClickId(dataList.get(position).getId(), mType, mContext);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Looks up the clicked id in the service or member grid model, chosen by mType. A match at
     * index 3 or later, i.e. the fourth entry onward, is saved under that grid's storage key. The
     * loop does not stop at the first match.
     */
    private void recordGridClickId(String mId, int mType, Context context) {
        try {
            boolean idInList = false;
            if (mType == 1) {
                for (int i = 0; i < PhHome.getServiceAppModel().getGrid().size(); i++) {
                    if (PhHome.getServiceAppModel().getGrid().get(i).getId().equals(mId)) {
                        // Index 0 to 2 is never recorded. A match at index 5, for example, is
                        // saved.
                        if (i > 2) {  //第3个以上才记录，否则不记录
                            SmartStorageManager.setProperty("KEY_RECORD_GRID_Service", mId, context);
                            idInList = true;
                            LogUtils.i("applog", "recordGridClick------last_id ," + mId);
                        }
                    }
                }
            } else {
                for (int i = 0; i < PhHome.getMemberAppModel().getGrid().size(); i++) {
                    if (PhHome.getMemberAppModel().getGrid().get(i).getId().equals(mId)) {
                        if (i > 2) {  //第3个以上才记录，否则不记录
                            SmartStorageManager.setProperty("KEY_RECORD_GRID_Vip", mId, context);
                            idInList = true;
                            LogUtils.i("applog", "recordGridClick------last_id ," + mId);
                        }
                    }
                }
            }
            // The activity is notified only when an id was saved. If the context is not a
            // PhHomeV3Activity, the cast fails and the exception is caught.
            if (idInList) {
                try {
                    //记录后通知item更新
                    ViewObserverEvent viewObserverEvent = new ViewObserverEvent(ViewObserverType.Grid_List, null);
                    ((PhHomeV3Activity) mContext).notifyViewStates(viewObserverEvent);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Holds one grid cell's child views. position is set only when the cell is first inflated.
     */
    class HomeGridViewHolder_1 {
        public int position;
        public ImageView home_item_image;
        public TextView home_item_text;
        public YumLottieAnimationView lottieAnimationView_home_item_image;
    }
}
