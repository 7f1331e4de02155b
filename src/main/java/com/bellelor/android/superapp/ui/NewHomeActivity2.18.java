package com.bellelor.android.superapp.ui;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.AdNewLaunch;
import com.bellelor.android.superapp.vo.Holder;
import com.bellelor.android.superapp.vo.NewBanner;
import com.bellelor.android.superapp.vo.NewBannerBitmapAction;
import com.bellelor.android.superapp.vo.PageComponent;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.log.LogUtils;
import java.util.Comparator;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity {

    // Being static, the login state is shared by all instances of this activity. Click handlers
    // read it at click time, not at bind time.
    private static UserLogin userLogin;
    NewHomeActivity2 homeActivity;
    LinearLayout home_view_me_rt_12, homev2_view_me_rt_9;
    int mScreenWidth;
    boolean isBannerInit;
    int oldBannerCount;

    /**
     * BannerAdapter 首页轮转banner
     */
    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is added to the container and returned as the key object.
            // isViewFromObject depends on that being the same instance.
            View v = getBannerView(position);
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
                        && HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad() != null) {
                    count = HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size();
                } else {
                    count = 0;
                }
                // A change in the real banner count clears isBannerInit. Then the visibility and
                // indicator line are set up again for the new count on this call.
                if (oldBannerCount != count) {
                    isBannerInit = false;
                }

                // With no banners both banner containers are hidden. isBannerInit is left alone,
                // and the change in count clears it later when banners appear.
                if (count == 0) {
                    home_view_me_rt_12.setVisibility(View.GONE);
                    homev2_view_me_rt_9.setVisibility(View.GONE);
                } else {
                    // getCount is called often during layout and scrolling. The flag means
                    // setBannerViewLine runs only once per distinct count, not on every call.
                    if (!isBannerInit) {
                        isBannerInit = true;
                        home_view_me_rt_12.setVisibility(View.VISIBLE);
                        homev2_view_me_rt_9.setVisibility(View.VISIBLE);
                        HomeManager.getInstance().setBannerViewLine(homeActivity, count,
                                homev2_view_me_rt_9);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the count is returned as it stood, before the loop inflation
                // below. A single or empty banner list that fails here still reports its true
                // size.
                return count;
            }
            // 多于一张时返回大数以便循环滚动
            if (count > 1) {
                // Returning 10000 lets the pager scroll in a loop, so positions run from 0 to 9999
                // and never equal the real count. getBannerView must map each position back onto
                // the real list, for example position 7 with 3 banners gives index 1.
                count = 10000;
            }
            return count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 强制adapter每次都初始化
            return POSITION_NONE;
        }
    }

    // UpdateUI needs createView to have run first, because imageView is set only there.
    public class NetworkImageHolderView implements Holder<Bitmap> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Bitmap data) {
            imageView.setImageBitmap(data);
        }
    }

    private PageComponent hotPageComponent;
    private class NewHotAdapter extends BaseAdapter {
        private Context context;

        @Override
        public int getCount() {
            int count = 0;
            try {
                if (hotPageComponent != null && hotPageComponent.getSmall() != null) {
                    count = hotPageComponent.getSmall().size();
                } else {
                    count = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            NewBannerViewHolder viewHolder;
            try {
                if (view == null) {
                    viewHolder = new NewBannerViewHolder();
                    // Inflating with a null parent drops the layout's root params. The list params
                    // are set explicitly on the next line for that reason.
                    view = LayoutInflater.from(context).inflate(R.layout.home_items_new_hot_1, null);
                    view.setLayoutParams(getLayoutParams());
                    viewHolder.imageView = (ImageView) view.findViewById(R.id.new_home_itme_iv_1);

                    view.setTag(viewHolder);
                } else {
                    viewHolder = (NewBannerViewHolder) view.getTag();
                }

                // This reads the item from hotPageComponent at bind time. If the list shrinks
                // between getCount and getView, the exception is caught and the view is returned
                // unbound.
                final AdNewLaunch banner = hotPageComponent.getSmall().get(position);
                Glide.with(homeActivity).load(banner.getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(viewHolder.imageView);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 现在所有点击事件都要埋点
                        try {
                            // The event name uses a 1-based position, so the first tile reports
                            // "_1_click". A tracking failure is caught so that navigation below
                            // still happens.
                            TCAgent.onEvent(homeActivity, "app_phapp_homepage_hotsmall_" + (position + 1) + "_click", null, HomeManager.getInstance().getTCMapUserCodeAndGroupAndBanner(homeActivity, hotPageComponent.getTitle(), banner.getTitle()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Login is demanded only when nobody is logged in and the banner itself
                        // asks for login. Otherwise the banner target opens directly.
                        if (userLogin == null && banner.isNeedLogin()) {
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        } else {
                            HomeManager.getInstance().gotoAdNewLaunch(
                                    homeActivity, banner);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        private AbsListView.LayoutParams getLayoutParams() {
            // 按屏幕宽度比例计算条目高度
            double itemViewWidth = Double.valueOf(mScreenWidth * 0.29).intValue();
            double hi = DoubleTools.divisionForInt(350, 220);
            int itemViewHeight = Double.valueOf(itemViewWidth * hi).intValue();
            return new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemViewHeight);
        }
    }

    private class NewBannerViewHolder {
        public ImageView imageView;
    }


    private PageComponent newPageComponent;
    private class NewProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = 0;
            try {
                if (newPageComponent != null && newPageComponent.getSmall() != null) {
                    count = newPageComponent.getSmall().size();
                } else {
                    count = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final NewBannerXinPinHolder holder;
            try {
                if (view != null) {
                    holder = (NewBannerXinPinHolder) view.getTag();
                } else {
                    holder = new NewBannerXinPinHolder();
                    view = LayoutInflater.from(homeActivity).inflate(R.layout.home_items_new_new_product_1, null);
                    holder.home_itme_iv_1 = (ImageView) view.findViewById(R.id.home_itme_iv_1);
                    // Size is computed only when a row is first inflated. Recycled rows keep their
                    // earlier params, which is fine because the screen width does not change.
                    RelativeLayout.LayoutParams home_itme_iv_layout_params = (RelativeLayout.LayoutParams) holder.home_itme_iv_1.getLayoutParams();
                    // The new-product image spans 92% of the screen width, with height at 320/420
                    // of that width. A 1080 px screen gives about 993 x 756.
                    double I_w = mScreenWidth * 0.92;
                    home_itme_iv_layout_params.width = Double.valueOf(I_w).intValue();

                    double p_hw = DoubleTools.divisionForInt(320, 420);
                    home_itme_iv_layout_params.height = Double.valueOf(home_itme_iv_layout_params.width * p_hw).intValue();

                    holder.home_itme_iv_1.setLayoutParams(home_itme_iv_layout_params);
                    holder.new_home_item_banner_title = (TextView) view.findViewById(R.id.new_home_item_banner_title);
                    holder.new_home_item_banner_content = (TextView) view.findViewById(R.id.new_home_item_banner_content);
                    holder.new_home_item_banner_changxian_btn = (Button) view.findViewById(R.id.new_home_item_banner_changxian_btn);

                    view.setTag(holder);
                }

                final AdNewLaunch banner = newPageComponent.getSmall().get(position);
                LogUtils.i("applog", "------NewProductAdapter------banner.getPath()," + banner.getPath());
                Glide.with(homeActivity).load(banner.getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.home_itme_iv_1);
                holder.home_itme_iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userLogin == null && banner.isNeedLogin()) {
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        } else {
                            HomeManager.getInstance().gotoAdNewLaunch(
                                    homeActivity, banner);
                        }

                        // Unlike the hot list, tracking here runs after navigation and is not
                        // guarded. A failure is caught only by the outer try in getView, at click
                        // time.
                        TCAgent.onEvent(homeActivity, "app_phapp_homePage_hotadv_click", null,
                                HomeManager.getInstance().getTCMapUserCodeAndBanner(homeActivity, banner.getTitle() + ""));
                    }
                });

                holder.new_home_item_banner_changxian_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's own label picks the rule. Text containing "点餐" always
                        // navigates. Any other label requires a logged-in user first.
                        if (holder.new_home_item_banner_changxian_btn.getText().toString().contains("点餐")) {
                            HomeManager.getInstance().gotoAdNewLaunch(
                                    homeActivity, banner);
                        } else {
                            if (userLogin == null) {
                                CommonManager.getInstance().gotoLogin(homeActivity);
                            } else {
                                HomeManager.getInstance().gotoAdNewLaunch(
                                        homeActivity, banner);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    public class NewBannerBeanComparator implements Comparator<NewBanner> {
        @Override
        public int compare(NewBanner lhs, NewBanner rhs) {
            // Ids are compared by subtraction, giving ascending id order. This assumes id
            // differences stay within int range.
            return (lhs.getId() - rhs.getId());
        }

    }

    public class NewBannerComparator implements Comparator<NewBannerBitmapAction> {
        @Override
        public int compare(NewBannerBitmapAction lhs, NewBannerBitmapAction rhs) {
            return (lhs.getId() - rhs.getId());
        }
    }

    // This is a fixed two-page pager whose pages come from the activity's getView. Instantiate and
    // destroy both look the page up again by position, so getView must return the same instance
    // for the same position.
    class PagerViewAdapter  extends com.bellelor.android.superapp.widget.PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(NewHomeActivity2.this.getView(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(NewHomeActivity2.this.getView(position));
            return NewHomeActivity2.this.getView(position);
        }

        @Override
        public int getCount() {
            // The page count is fixed at two, whatever the data.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    private class NewBannerXinPinHolder {
        public ImageView home_itme_iv_1;
        public TextView new_home_item_banner_title;
        public TextView new_home_item_banner_content;
        public Button new_home_item_banner_changxian_btn;
    }

}
