package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.LottieUtil;
import com.bellelor.android.superapp.widget.YumLottieAnimationView;
import com.bellelor.android.superapp.widget.tabbar.BottomTabBar;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

/**
 * Home screen activity. Refreshes the home UI from the merged home data:
 * loads images and Lottie animations into the views and updates the bottom
 * tab bar and the visibility of the fixed bar and the lucky drag entry.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity {
    /**
     * Activity 对象
     */
    NewHomeActivity2 homeActivity;
    /**
     * 第一个tab组合图片展示
     */
    GridImageAdapter gridImageAdapter;
    /**
     * 第三个tab热卖大牌图片
     */
    Grid2ImageAdapter grid2ImageAdapter;
    BannerPagerAdapter bannerPagerAdapter;
    BottomTabBar bottomTabBar;

    // second home

    LinearLayout home_view_me_view_lin1;
    View home_view_me_view_1;
    ImageView homev2_view_me_iv_1;
    ImageView homev2_view_me_iv_2;
    ImageView homev2_view_me_iv_3;
    ImageView home_view_me_iv_delivery_2;
    TextView home_view_me_tv_send_2;
    ImageView home_view_me_iv_hamburg_3;
    TextView home_view_me_tv_ricehouse_2;
    ImageView home_view_me_kcoffee_iv;
    TextView home_view_me_kcoffeesmall_tv;
    ImageView home_me_iv_fixbar;
    /**
     * 悬浮图标向上移动
     */
    private Handler handler_home_me_fixbar_up;
    /**
     * 对应我的界面顶部图片 新增lottie对象
     */
    YumLottieAnimationView lottieAnimationView_home_top;
    /**
     * 对应第一个tab从右到左按钮图标对象（新增lottie）
     */
    YumLottieAnimationView lottieAnimationView_home_1;
    YumLottieAnimationView lottieAnimationView_home_2;
    YumLottieAnimationView lottieAnimationView_home_3;
    /**
     * 对应第二个tab的图标
     */
    ImageView home_view_me_iv_top1;
    ImageView home_view_me_iv_top2;
    ImageView home_view_me_iv_top3;
    ImageView home_view_me_iv_coupon;
    ImageView home_view_me_iv_mycard;
    ImageView home_view_me_iv_balance;
    /**
     * 首页是否有轻量级悬浮按钮加载
     */
    boolean hasFixbar;

    boolean isLuckydrag;

    private View view_02;//第二个Tab

    /**
     * 更新home,与tab敏感的代码余额、积分等，需要更新
     */
    private void home_UIFresh() {
        // Each section has its own try, so one bad or missing field only skips that section. The
        // outer catch covers the rest, including home_noviceGuidance.
        try {
            LogUtils.i("applog", "home_merger_json------------home_UIFresh,");
            try {
                //tab导航栏更新
                tabUIFresh();
                // Each adapter may not yet be created when a refresh arrives, so the null checks
                // skip it until it exists.
                if (null != gridImageAdapter) {
                    gridImageAdapter.notifyDataSetChanged();
                }
                if (null != bannerPagerAdapter) {
                    bannerPagerAdapter.notifyDataSetChanged();
                }
                if (null != grid2ImageAdapter) {
                    grid2ImageAdapter.notifyDataSetChanged();
                }
                //新增接口字段更新
                initSecondFloor();

                //按钮动画更新
                buttonLottieViewPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //第二个Tab 外送组合图片
            try {
                // The merger is fetched again for every access rather than kept in a local
                // variable. Each access therefore sees whatever HomeManager currently returns for
                // this activity.
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2().getPath())) {
                    // The bundled drawable passed to error() is shown when the remote path fails
                    // to load. The SOURCE disk cache keeps the original downloaded data, so later
                    // refreshes can reuse it.
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2().getPath()).error(R.drawable.delivery_new_2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_1);
                }
                //大牌小图标
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getPath()).error(R.drawable.small_logo_delivery_2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_me_iv_delivery_2);
                }
                //大牌小文字
                try {
                    // This has its own try, so a missing small delivery entry does not abort the
                    // sibling blocks. It still leaves the text view unchanged.
                    home_view_me_tv_send_2.setText(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //第二个Tab  堂食组合图片
            try {
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2().getPath()).error(R.drawable.preorder_new_2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_2);
                }
                //大牌小图标
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getPath()).error(R.drawable.small_logo_preorder_2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_me_iv_hamburg_3);
                }
                //大牌小文字
                try {
                    home_view_me_tv_ricehouse_2.setText(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //第二个Tab  扫码点餐组合图片
            try {
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2().getPath())) {
                    // Scan code images fall back to their own bundled drawables when the remote
                    // load fails.
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2().getPath()).error(R.drawable.home_me_mobilorder).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_3);
                }
                //大牌小图标
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getPath()).error(R.drawable.small_logo_scancodeorder_1).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_me_kcoffee_iv);
                }

                //大牌小文字
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getTitle())) {
                    home_view_me_kcoffeesmall_tv.setText(HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //动态菜单（悬浮按钮）
            try {
                // A non-empty path is the only condition that shows the fix bar. Without one,
                // hasFixbar is false.
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getSociActi()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getSociActi().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getSociActi().getPath()).error(R.drawable.hamburger_melts).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_fixbar);
                    //自动向上移动
                    handler_home_me_fixbar_up.sendEmptyMessageDelayed(0, 500);
                    // This flag records only whether a fix bar image path was present on this
                    // refresh. It is set before the analytics event so that a failure in tracking
                    // does not change it.
                    hasFixbar = true;
                    // The analytics event fires only when a fix bar image load was actually
                    // requested.
                    TCAgent.onEvent(homeActivity, "app_phapp_homePage_fixbar_load", null, HomeManager.getInstance().getTCMapUsercode(homeActivity));
                } else {
                    hasFixbar = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasFixbar = false;
                // When any step above throws, the fix bar is hidden here, whereas the else branch
                // only clears the flag and leaves visibility unchanged.
                isShowFixbar(hasFixbar);
            }
            //优惠券
            try {
                // The coupon, card and balance images are each guarded separately, so a missing
                // entry leaves only that view on its earlier image.
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getPath()).error(R.drawable.home_me_coupon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_me_iv_coupon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //我的卡
            try {
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getPath()).error(R.drawable.home_my_card).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_me_iv_mycard);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //余额
            try {
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getVpay()) && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getPath())) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getPath()).error(R.drawable.home_custr_vpay_mark).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_me_iv_balance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断是否增加一个悬浮按钮
            try {
                // The lucky drag is cleared only when there is no lucky game entry. When the entry
                // exists but its json file is empty, isLuckydrag keeps its previous value.
                if ((null != HomeManager.getInstance().getHomeMerger(homeActivity)) && (null != HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame())) {
                    if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getJsonFile())) {
                        luckyDrag_index_json(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getJsonFile());
                    }
                } else {
                    isLuckydrag = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //第二个Tab  右上角图片
            try {
                // The three top images read entries 0, 1 and 2 of the same list, into top1, top2
                // and top3. If any step throws, every later image in this block is skipped, and
                // those views keep their placeholder or their previous image.
                if (null != HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()) {
                    // Here placeholder() and error() use the same drawable, so the view shows the
                    // default image while loading and also on failure.
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getPath())
                            .placeholder(R.drawable.home_me_hamburger).error(R.drawable.home_me_hamburger).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_me_iv_top1);
                }

                if (null != HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getPath())
                            .placeholder(R.drawable.home_me_kcoffee).error(R.drawable.home_me_kcoffee).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_me_iv_top2);
                }

                if (null != HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getPath())
                            .placeholder(R.drawable.home_me_ticket).error(R.drawable.home_me_ticket).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_me_iv_top3);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //底部导航栏更新
            try {
                if (null != bottomTabBar) {
                    // The bottom tab bar is rebuilt from this activity each refresh. The logan
                    // show call runs only when the bar exists.
                    bottomTabBar.build(homeActivity);
                    HomeManager.getInstance().tabBarLoganShow(homeActivity);
                }
                // These two containers are made visible even when bottomTabBar is null. A
                // Throwable from either step is caught here so the novice guidance below still
                // runs.
                home_view_me_view_lin1.setVisibility(View.VISIBLE);
                home_view_me_view_1.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The novice guidance runs last, after all views have been updated and made visible.
            home_noviceGuidance();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮图标动画
     */
    private void buttonLottieViewPlay(){
        // Every group below has its own try, so a missing merger field hides or skips only that
        // group's animations.
        try {
            // With no merger, nothing in this method changes, and every Lottie view keeps its
            // current visibility.
            if ((null != HomeManager.getInstance().getHomeMerger(homeActivity))) {
                //顶部新增lottie
                try {
                    // An empty following action hides the view. A non-empty one starts loading
                    // from the network and shows the view right away, before the animation has
                    // loaded.
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg().getFollowingAction()))) {
                        LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_top, HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg().getFollowingAction(), true, true);
                        //初始化lottie动画
                        lottieAnimationView_home_top.setVisibility(View.VISIBLE);

                    } else {
                        lottieAnimationView_home_top.setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

                //第二个tab dublabel
                try {
                    // The second tab's Lottie views are found through view_02 on every call, not
                    // held in fields. view_02 must already be inflated before this runs.
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getFollowingAction()))) {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_2_add_lottie)).setVisibility(View.VISIBLE);
                        // The view is made visible before its load starts. If the load throws, the
                        // view stays visible but empty, and the remaining labels in this group are
                        // skipped.
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_2_add_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmallNew2().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_2_add_lottie)).setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getFollowingAction()))) {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_3_add_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_3_add_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmallNew2().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_3_add_lottie)).setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getFollowingAction()))){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_6_add_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_6_add_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeSmallNew2().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_6_add_lottie)).setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

                //第一个tab dublabel
                try {
                    // In the first tab, the delivery, preorder and scan code entries map to lottie
                    // views 1, 2 and 3 in that order.
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2().getFollowingAction()))) {
                        lottieAnimationView_home_1.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_1, HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew2().getFollowingAction(), true, true);
                    }else {
                        lottieAnimationView_home_1.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2().getFollowingAction()))) {
                        lottieAnimationView_home_2.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_2, HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew2().getFollowingAction(), true, true);
                    }else {
                        lottieAnimationView_home_2.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty((HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2().getFollowingAction()))) {
                        // Only this load has an inner catch for IllegalStateException. That keeps
                        // the view visible and lets the groups after it continue.
                        try {
                            lottieAnimationView_home_3.setVisibility(View.VISIBLE);
                            LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_3, HomeManager.getInstance().getHomeMerger(homeActivity).getScanCodeNew2().getFollowingAction(), true, true);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }else {
                        lottieAnimationView_home_3.setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                //第二个tab right dublabel
                try {
                    // The right labels pair entries in reverse order: entry 2 goes to lottie 7,
                    // entry 1 to lottie 8, and entry 0 to lottie 9. The image loads above pair
                    // them forward, 0 to 2 into top1 to top3.
                    if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getFollowingAction())) {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_7_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_7_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_7_lottie)).setVisibility(View.GONE);
                    }
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_8_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_8_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_8_lottie)).setVisibility(View.GONE);
                    }
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_9_lottie)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_9_lottie), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.homev2_view_me_iv_9_lottie)).setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                //第二个tab left dublabel
                try {
                    // These lookups cast the coupon, card and balance view ids to
                    // YumLottieAnimationView. If the layout holds a plain ImageView under one of
                    // these ids, the cast throws and the catch below skips the rest of this group.
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_coupon)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_coupon), HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_coupon)).setVisibility(View.GONE);
                    }
                    // The card and balance labels follow the coupon label. A missing coupon entry
                    // throws before they are reached, so their views keep their previous state.
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_mycard)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_mycard), HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_mycard)).setVisibility(View.GONE);
                    }
                    if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getFollowingAction())){
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_balance)).setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_balance), HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getFollowingAction(), true, true);
                    }else {
                        ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_me_iv_balance)).setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }


            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
