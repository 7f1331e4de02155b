package com.bellelor.android.superapp.ui;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.widget.GridViewExtend;
import com.bellelor.android.superapp.widget.YumLottieAnimationView;
import com.bellelor.android.superapp.widget.tabbar.BottomTabBar;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.log.LogUtils;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity {
    private static UserLogin userLogin = null;
    BannerPagerAdapter bannerPagerAdapter;
    BottomTabBar bottomTabBar;
    private Home home;
    NewHomeActivity2 homeActivity;

    // 二号页面上的内容-------------------------------------
    ImageView home_me_iv_37, home_me_iv_fixbar, home_me_iv_snowbell, home_me_iv_snowsprayer, home_view_me_iv_3,
            home_view_me_iv_6, home_view_me_iv_balance, home_view_me_iv_coupon, home_view_me_iv_delivery_2,
            home_view_me_iv_hamburg_3, home_view_me_iv_mycard, home_view_me_iv_top1, home_view_me_iv_top2,
            home_view_me_iv_top3, home_view_me_kcoffee_iv, homev2_view_me_iv_1, homev2_view_me_iv_11,
            homev2_view_me_iv_2, homev2_view_me_iv_3;

    private ImageView home_view_me_iv_pendant, home_view_me_iv_portrait, home_view_me_top_iv;

    RelativeLayout home_me_rt_25, home_me_rt_26, home_view_me_logined_rel, home_view_me_rl4, home_view_me_rt_21,
            home_view_me_unlogin_rel, homev2_view_me_rt_10, homev2_view_me_rt_7;
    private RelativeLayout new_home_view_me_mycardrl;

    LinearLayout home_me_rt_35, home_view_me_rt_12, home_view_me_view_lin1, homev2_view_me_rt_9;
    ScrollView home_me_sv_1;

    TextView home_view_me_bt_mail, home_view_me_kcoffeesmall_tv, home_view_me_tv_1_balance, home_view_me_tv_1_cradNum,
            home_view_me_tv_1_kgold, home_view_me_tv_3, home_view_me_tv_kgold, home_view_me_tv_ricehouse_2,
            home_view_me_tv_send_2, home_view_me_tv_username, homev2_view_me_tv_1, homev2_view_me_tv_2,
            homev2_view_me_tv_3, homev2_view_me_tv_4, sign_title_tv;
    private TextView home_view_me_tv_balance, home_view_me_tv_balance1, home_view_me_tv_city, home_view_me_tv_cradNum,
            home_view_me_tv_kj, home_view_me_tv_mycard_tx, new_home_view_me_balance2;

    GridView home_view_me_gridview1;
    GridViewExtend home_view_me_gridview2;
    HorizontalScrollView home_view_me_rt_5;
    View home_view_me_view_1;
    private View view_02;
    ViewPager homev2_view_me_vp_1;
    YumLottieAnimationView lottieAnimationView_home_1, lottieAnimationView_home_2, lottieAnimationView_home_3,
            lottieAnimationView_home_top, lottie_snowflake;
    int mScreenWidth;
    int touchCout;
    float pointY;
    private boolean mIsUserTouched;
    private Handler handler_home_me_sv_1_up, handler_home_me_sv_2_up, home_handler, handler_home_me_fixbar_up;
    boolean isSelfGotoCitySelected;

    private void initView_2() {

        // 二号页面上的内容-------------------------------------
        home_view_me_rt_21 = (RelativeLayout) view_02.findViewById(R.id.home_view_me_rt_21);
        home_view_me_iv_6 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_6);
        home_view_me_tv_3 = (TextView) view_02.findViewById(R.id.home_view_me_tv_3);
        home_view_me_tv_1_cradNum = (TextView) view_02.findViewById(R.id.home_view_me_tv_1_cradNum);
        home_view_me_tv_1_balance = (TextView) view_02.findViewById(R.id.home_view_me_tv_1_balance);
        home_view_me_tv_1_kgold = (TextView) view_02.findViewById(R.id.home_view_me_tv_1_kgold);
        home_view_me_iv_hamburg_3 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_hamburg_3);
        home_view_me_iv_delivery_2 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_delivery_2);
        home_view_me_tv_ricehouse_2 = (TextView) view_02.findViewById(R.id.home_view_me_tv_ricehouse_2);
        home_view_me_tv_send_2 = (TextView) view_02.findViewById(R.id.home_view_me_tv_send_2);
        home_me_rt_25 = (RelativeLayout) view_02.findViewById(R.id.home_me_rt_25);
        home_me_rt_35 = (LinearLayout) view_02.findViewById(R.id.home_me_rt_35);
        sign_title_tv = (TextView) view_02.findViewById(R.id.sign_title_tv);
        homev2_view_me_tv_4 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_4);
        home_me_iv_37 = (ImageView) view_02.findViewById(R.id.home_me_iv_37);
        home_view_me_kcoffee_iv = (ImageView) view_02.findViewById(R.id.home_view_me_kcoffee_iv);
        home_view_me_kcoffeesmall_tv = (TextView) view_02.findViewById(R.id.home_view_me_kcoffeesmall_tv);
        home_view_me_view_lin1 = (LinearLayout) view_02.findViewById(R.id.home_view_me_view_lin1);
        home_view_me_view_1 = (View) view_02.findViewById(R.id.home_view_me_view_1);

        home_me_rt_26 = (RelativeLayout) view_02.findViewById(R.id.home_me_rt_26);

        lottieAnimationView_home_1 = (YumLottieAnimationView) view_02.findViewById(2131231721);
        lottieAnimationView_home_2 = (YumLottieAnimationView) view_02.findViewById(2131231722);
        lottieAnimationView_home_3 = (YumLottieAnimationView) view_02.findViewById(2131231723);
        lottieAnimationView_home_top = (YumLottieAnimationView) view_02.findViewById(2131231734);

        home_view_me_top_iv = (ImageView) view_02.findViewById(R.id.home_view_me_top_iv);
        // 设置首页样式
        RelativeLayout.LayoutParams top_ivParams = (RelativeLayout.LayoutParams) home_view_me_top_iv.getLayoutParams();
        int bg_iv_h = 382;
        int bg_iv_w = 828;
        // The top background keeps a 382:828 height-to-width ratio scaled to screen width, e.g.
        // 1080 px wide gives 1080 * 382 / 828 ≈ 498 px before the extra 10 dp.
        double bg_top_iv_h = mScreenWidth * DoubleTools.divisionForInt(bg_iv_h, bg_iv_w);

        // The extra 10 dp is added after truncation, so this height is slightly taller than the
        // pure ratio.
        int bg_iv_ph = (int) bg_top_iv_h + DeviceUtils.dip2px(homeActivity, 10);
        top_ivParams.width = mScreenWidth;
        top_ivParams.height = bg_iv_ph;

        home_view_me_top_iv.setLayoutParams(top_ivParams);
        // The top Lottie view is given the same params object as the image so both cover exactly
        // the same area.
        lottieAnimationView_home_top.setLayoutParams(top_ivParams);

        RelativeLayout home_view_me_rt10 = (RelativeLayout) view_02.findViewById(R.id.home_view_me_rt10);
        RelativeLayout.LayoutParams home_view_me_rt10_params = (RelativeLayout.LayoutParams) home_view_me_rt10.getLayoutParams();
        home_view_me_rt10_params.width = mScreenWidth;
        // This container uses the same height as the top image so the header block lines up with
        // the background.
        home_view_me_rt10_params.height = bg_iv_ph;
        home_view_me_rt10.setLayoutParams(home_view_me_rt10_params);

        View home_view_me_rt15 = view_02.findViewById(2131231562);
        RelativeLayout.LayoutParams home_view_me_rt15_params = (RelativeLayout.LayoutParams) home_view_me_rt15.getLayoutParams();
        // Strip height follows a 30:828 ratio of screen width, e.g. 1080 px gives about 39 px.
        double home_view_me_rt15_params_b = mScreenWidth * DoubleTools.divisionForInt(30, 828);
        home_view_me_rt15_params.width = mScreenWidth;
        home_view_me_rt15_params.height = (int) home_view_me_rt15_params_b;
        home_view_me_rt15.setLayoutParams(home_view_me_rt15_params);

        View view = view_02.findViewById(2131231563);
        RelativeLayout.LayoutParams view_params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Height follows a 68:828 ratio of screen width plus 10 dp, e.g. 1080 px gives about 88 px
        // plus 10 dp.
        double home_view_me_view_23_params_b = mScreenWidth * DoubleTools.divisionForInt(68, 828);
        int home_view_me_view_23_height = (int) home_view_me_view_23_params_b + DeviceUtils.dip2px(homeActivity, 10);
        view_params.width = mScreenWidth;
        view_params.height = home_view_me_view_23_height;
        view.setLayoutParams(view_params);

        homev2_view_me_rt_9 = (LinearLayout) view_02.findViewById(R.id.homev2_view_me_rt_9);
        home_view_me_rt_12 = (LinearLayout) view_02.findViewById(R.id.home_view_me_rt_12);

        // banner 埋点
        homev2_view_me_vp_1 = (ViewPager) view_02.findViewById(R.id.homev2_view_me_vp_1);

        LinearLayout.LayoutParams homev2_view_me_vp_1_param = (LinearLayout.LayoutParams) homev2_view_me_vp_1
                .getLayoutParams();
        // The banner uses 92% of screen width plus 6 dp, and its height keeps a 250:750 (1:3)
        // ratio of the 92% width, e.g. 1080 px gives 993 wide content and 331 px high.
        int tmp1 = (int) (mScreenWidth * 0.92);
        homev2_view_me_vp_1_param.width = tmp1 + DeviceUtils.dip2px(homeActivity, 6);
        homev2_view_me_vp_1_param.height = (int) (tmp1 * DoubleTools.divisionForInt(250, 750));
        homev2_view_me_vp_1.setLayoutParams(homev2_view_me_vp_1_param);
        // The banner height is stored for the scroll logging so later depth reports can be
        // measured against it.
        LoganManager.getInstance().scrollObj.bannerHeight = homev2_view_me_vp_1_param.height;
        bannerPagerAdapter = new BannerPagerAdapter();
        homev2_view_me_vp_1.setAdapter(bannerPagerAdapter);
        homev2_view_me_vp_1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                LogUtils.i("applog", "------arg0," + arg0);
                // The ViewPager position can grow past the banner count, so the modulo maps it
                // back to a 0-based banner index; an empty banner list makes this divide by zero
                // and throw.
                int indexnum = arg0 % HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size(); // 从0开始的
                HomeManager.getInstance().bannerLineSelect(homeActivity, indexnum, homev2_view_me_rt_9);
                LoganManager.getInstance().pushBanner(homeActivity, indexnum);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        homev2_view_me_vp_1.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move mark the banner as held by the user and up clears it;
                // ACTION_CANCEL is not handled, so the flag stays true if the gesture is
                // cancelled.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mIsUserTouched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        mIsUserTouched = false;
                        break;
                }
                // Returning false lets the ViewPager still handle the swipe itself; this listener
                // only records touch state.
                return false;
            }
        });
        // The auto-switch timer starts only after the adapter and touch listener are set, so its
        // page changes reach the listeners above.
        startBannerTimer(); // banner 切换

        // 2号页面下面区域
        homev2_view_me_rt_10 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_10);

        homev2_view_me_iv_11 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_11);
        home_view_me_rt_5 = (HorizontalScrollView) view_02.findViewById(R.id.home_view_me_rt_5);
        RelativeLayout.LayoutParams home_view_me_rt_5_param = (RelativeLayout.LayoutParams) home_view_me_rt_5
                .getLayoutParams();
        // Each item's picture plus label is 44/360 of screen width, e.g. 1080 px gives 132 px.
        int pic_height_add_text_height = (int) (mScreenWidth * DoubleTools.divisionForInt(44, 360));
        // two rows of items plus padding
        int pic_height_add_text_height2 = DeviceUtils.dip2px(homeActivity, 14) + //
                (pic_height_add_text_height + DeviceUtils.dip2px(homeActivity, 22)) * 2;
        home_view_me_rt_5_param.height = pic_height_add_text_height2;
        home_view_me_rt_5.setLayoutParams(home_view_me_rt_5_param);
        // The grid height is recorded for the scroll logging in the same way as the banner height.
        LoganManager.getInstance().scrollObj.gridHeight = home_view_me_rt_5_param.height;
        home_view_me_rt_5.setOnTouchListener(new View.OnTouchListener() { // 横向滚动 list

            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:// 離開
                        // Two delayed messages are posted, at 200 ms and 1000 ms, so the handler
                        // runs once right after the fling starts and again once it has likely
                        // settled.
                        handler_home_me_sv_2_up.sendEmptyMessageDelayed(0, 200);
                        handler_home_me_sv_2_up.sendEmptyMessageDelayed(0, 1000);
                        LoganManager.getInstance().pushGrid(homeActivity);
                        break;
                    case MotionEvent.ACTION_MOVE:// 滑动
                        int ScrollViewMiddle = arg0.getScrollX();// 这里拿到滚动的位置；
                        int itemdata_note_line = arg0.getWidth(); // scrollView的宽度
                        // The measured width of the first child is the full scrollable content
                        // width, used with the visible width and offset to place the scroll
                        // indicator line.
                        int scrollViewMeasuredWidth = home_view_me_rt_5.getChildAt(0).getMeasuredWidth(); // 总宽度
                        // NOTE 设置 滚动区 线
                        HomeManager.getInstance().setGridViewLine(homeActivity, scrollViewMeasuredWidth,
                                itemdata_note_line, ScrollViewMiddle, homev2_view_me_iv_11);
                        // Only the largest horizontal offset reached is kept, so the logged value
                        // is the furthest scroll, not the last one.
                        if (LoganManager.getInstance().scrollObj.gridScrollX < ScrollViewMiddle) {
                            LoganManager.getInstance().scrollObj.gridScrollX = ScrollViewMiddle;
                        }
                        LogUtils.i("applog",
                                "/**************************************************************************/");
                        LogUtils.i("applog", "------HorizontalScrollView,scrollX," + ScrollViewMiddle);
                        LogUtils.i("applog", "------width," + itemdata_note_line);
                        LogUtils.i("applog", "------scrollViewMeasuredWidth," + scrollViewMeasuredWidth);
                        LogUtils.i("applog", "------HorizontalScrollView,pointY," + motionEvent.getX());
                        break;
                }
                // Returning false keeps the HorizontalScrollView scrolling normally.
                return false;
            }
        });
        home_view_me_gridview1 = (GridViewExtend) view_02.findViewById(R.id.home_view_me_gridview1);
        // Grid data is filled later through the handler message 10003 after 1500 ms, not here, so
        // the grid stays empty until then.
        home_handler.sendEmptyMessageDelayed(10003, 1500);

        homev2_view_me_rt_7 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_7);
        home_view_me_gridview2 = (GridViewExtend) view_02.findViewById(R.id.home_view_me_gridview2);
        // The second grid is filled through message 10001 after 2000 ms, after the first grid.
        home_handler.sendEmptyMessageDelayed(10001, 2000);

        // A failure loading the GIF is caught and printed so the rest of the page setup still
        // runs.
        try {
            home_view_me_iv_3 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_3);
            Glide.with(homeActivity).load(R.drawable.home2_001).asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(home_view_me_iv_3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        home_me_sv_1 = (ScrollView) view_02.findViewById(R.id.home_me_sv_1);
        home_me_sv_1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int scrollY = v.getScrollY();
                        // count consecutive pull-down moves while at the top
                        if (pointY < ev.getY() && scrollY == 0) {
                            touchCout += 1;
                        } else {
                            touchCout = 0;
                        }
                        // pointY is saved after the comparison so the next move compares against
                        // this event.
                        pointY = ev.getY();
                        LogUtils.i("applog",
                                "/**************************************************************************/");
                        LogUtils.i("applog", "------scrollY," + scrollY);
                        LogUtils.i("applog", "------pointY," + pointY);
                        setView2HeadAlpha(scrollY); // 顶部透明度
                        setGridview2Init(scrollY);
                        // Only the deepest vertical scroll reached is kept for logging.
                        if (LoganManager.getInstance().scrollObj.homeScrollY < scrollY) {
                            LoganManager.getInstance().scrollObj.homeScrollY = scrollY;
                        }
                        isShowFixbar(false);
                        exposureNativeViewData(false, null);
                        break;
                    case MotionEvent.ACTION_DOWN:// 按下
                        touchCout = 0;
                        // Resetting pointY to 0 on down makes the first move compare against 0.
                        pointY = 0;
                        isShowFixbar(false);
                        home_me_rt_26.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:// 离开
                        // More than two consecutive pull-down moves at the top switch the pager to
                        // item 0; a shorter pull does nothing.
                        if (touchCout > 2) {
                            setPagerCurrentItem(0);
                        }
                        // As with the horizontal list, messages at 200 ms and 1000 ms let the
                        // handler act right after release and after the scroll settles.
                        handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 200);
                        handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 1000);
                        home_me_rt_26.setVisibility(View.GONE);
                        // The fixbar check runs 500 ms after release; during moves and on down it
                        // is called with false.
                        handler_home_me_fixbar_up.sendEmptyMessageDelayed(0, 500);
                        // Exposure data is sent with true only on release, and with false during
                        // moves.
                        exposureNativeViewData(true, null);
                        break;
                }
                // Returning false keeps normal ScrollView scrolling.
                return false;
            }
        });
        new_home_view_me_mycardrl = (RelativeLayout) view_02.findViewById(R.id.new_home_view_me_mycardrl);

        home_view_me_tv_cradNum = (TextView) view_02.findViewById(R.id.home_view_me_tv_cradNum);
        home_view_me_rt_21.setOnClickListener(new View.OnClickListener() { // cardcode

            @Override
            public void onClick(View v) {
            }
        });
        home_view_me_tv_city = (TextView) view_02.findViewById(R.id.home_view_me_tv_city);

        home_view_me_rl4 = (RelativeLayout) view_02.findViewById(R.id.home_view_me_rl4); // 城市
        home_view_me_rl4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The flag is cleared so the city screen is marked as opened by the user tap.
                    isSelfGotoCitySelected = false;
                    common_cities();
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_city_click",
                            "app_phapp_homepage_city_click",
                            HomeManager.getInstance().getTCMapUsercode(homeActivity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_view_me_iv_top1 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_top1);
        home_view_me_iv_top1.setOnClickListener(new View.OnClickListener() { // home_view_me_iv_top1

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openRightTop1(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_topright_click",
                            "app_phapp_homepage_topright_click",
                            HomeManager.getInstance().getTCMapRightTop(homeActivity, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        home_view_me_tv_kgold = (TextView) view_02.findViewById(R.id.home_view_me_tv_kgold);
        home_view_me_tv_balance = (TextView) view_02.findViewById(R.id.home_view_me_tv_balance);
        home_view_me_tv_kj = (TextView) view_02.findViewById(R.id.home_view_me_tv_kj);
        home_view_me_tv_balance1 = (TextView) view_02.findViewById(R.id.home_view_me_tv_balance1);
        home_view_me_tv_mycard_tx = (TextView) view_02.findViewById(R.id.home_view_me_tv_mycard_tx);
        home_view_me_bt_mail = (TextView) view_02.findViewById(R.id.home_view_me_bt_mail);

        home_view_me_logined_rel = (RelativeLayout) view_02.findViewById(R.id.home_view_me_logined_rel);
        home_view_me_unlogin_rel = (RelativeLayout) view_02.findViewById(R.id.home_view_me_unlogin_rel);
        home_view_me_unlogin_rel.setOnClickListener(new View.OnClickListener() { // login

            @Override
            public void onClick(View v) {
                try {
                    CommonManager.getInstance().gotoLogin(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_login_click");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_view_me_tv_username = (TextView) view_02.findViewById(R.id.home_view_me_tv_username);
        home_view_me_iv_portrait = (ImageView) view_02.findViewById(R.id.home_view_me_iv_portrait);
        home_view_me_iv_pendant = (ImageView) view_02.findViewById(R.id.home_view_me_iv_pendant);

        home_view_me_iv_portrait.setOnClickListener(new View.OnClickListener() { // portrait

            @Override
            public void onClick(View v) {
                try {
                    CommonManager.getInstance().gotoRNMe(homeActivity);
                    NewHomeActivity2.this.overridePendingTransition(0, 0);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_headportrait_click", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_view_me_iv_portrait.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press on the portrait shows the push registration id in a long toast.
                Toast.makeText(homeActivity, "JpushRegId:" + HomeManager.getJpushRegId(homeActivity), 1).show();
                return true;
            }
        });

        // -----------设置3个按钮的尺寸-------
        homev2_view_me_iv_1 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_1);
        RelativeLayout.LayoutParams img_ivParams1 = (RelativeLayout.LayoutParams) homev2_view_me_iv_1.getLayoutParams();

        int img_iv_w1 = 104;
        int img_iv_h1 = 28;
        // The three entry buttons are 104/360 of screen width, e.g. 1080 px gives 312 px wide.
        double img_top_iv_w1 = mScreenWidth * DoubleTools.divisionForInt(img_iv_w1, 360);
        int bg_img_iv_w1 = (int) img_top_iv_w1;
        // Height is the truncated width times 21/28, e.g. 312 px gives 234 px.
        double img_top_iv_h1 = bg_img_iv_w1 * DoubleTools.divisionForInt(21, img_iv_h1);
        int bg_img_iv_h1 = (int) img_top_iv_h1;

        img_ivParams1.width = bg_img_iv_w1;
        img_ivParams1.height = bg_img_iv_h1;

        homev2_view_me_iv_1.setLayoutParams(img_ivParams1);
        // Each Lottie view shares its button's params object so the animation sits exactly over
        // the button.
        lottieAnimationView_home_1.setLayoutParams(img_ivParams1);
        homev2_view_me_iv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openDeliveryFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        homev2_view_me_iv_2 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_2);
        RelativeLayout.LayoutParams img_ivParams2 = (RelativeLayout.LayoutParams) homev2_view_me_iv_2.getLayoutParams();

        // The second and third buttons reuse the first button's computed size so all three match.
        img_ivParams2.width = bg_img_iv_w1;
        img_ivParams2.height = bg_img_iv_h1;
        homev2_view_me_iv_2.setLayoutParams(img_ivParams2);
        lottieAnimationView_home_2.setLayoutParams(img_ivParams2);
        homev2_view_me_iv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openPreorderFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        homev2_view_me_iv_3 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_3);
        RelativeLayout.LayoutParams img_ivParams3 = (RelativeLayout.LayoutParams) homev2_view_me_iv_3.getLayoutParams();
        img_ivParams3.width = bg_img_iv_w1;
        img_ivParams3.height = bg_img_iv_h1;
        homev2_view_me_iv_3.setLayoutParams(img_ivParams3);
        lottieAnimationView_home_3.setLayoutParams(img_ivParams3);
        homev2_view_me_iv_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openScanCodeFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout home_me_rt_25_delivery = (RelativeLayout) view_02.findViewById(2131231415);
        home_me_rt_25_delivery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openDeliveryTopFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout home_me_rt_25_preorder = (RelativeLayout) view_02.findViewById(2131231417);
        home_me_rt_25_preorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openPreorderTopFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout home_me_rt_25_scan = (RelativeLayout) view_02.findViewById(2131231418);
        home_me_rt_25_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openScanCodeTopFlow(homeActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_iv_6.setOnClickListener(new View.OnClickListener() { // cardcode

            @Override
            public void onClick(View v) {
                mycodeClick();
                TCAgent.onEvent(homeActivity, "app_ph_homepage_membercode_click");
            }
        });

        View home_view_me_rt23 = view_02.findViewById(2131231572);
        home_view_me_rt23.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Without a logged-in user this opens login instead of the target; the same
                    // rule applies to the next two click handlers.
                    if (userLogin == null) {
                        CommonManager.getInstance().gotoLogin(homeActivity);
                    } else {
                        HomeManager.getInstance().openVGold(homeActivity);
                    }
                    // The logging call is in its own try so a failure in the lookup chain does not
                    // undo the navigation above.
                    try {
                        TCAgent.onEvent(homeActivity, "app_phapp_homepage_vking_click", null,
                                HomeManager.getInstance().getTCMapUsercode(homeActivity, HomeManager.getInstance()
                                        .getPortalSource(homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getvGold()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_tv_kgold.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (userLogin == null) {
                        CommonManager.getInstance().gotoLogin(homeActivity);
                    } else {
                        HomeManager.getInstance().openVGold(homeActivity);
                    }
                    try {
                        TCAgent.onEvent(homeActivity, "app_phapp_homepage_vking_click", null,
                                HomeManager.getInstance().getTCMapUsercode(homeActivity, HomeManager.getInstance()
                                        .getPortalSource(homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getvGold()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        View home_view_me_rt32 = view_02.findViewById(2131231512);
        new_home_view_me_balance2 = (TextView) view_02.findViewById(R.id.new_home_view_me_balance2);
        home_view_me_rt32.setOnClickListener(new View.OnClickListener() { // balance

            @Override
            public void onClick(View v) {
                try {
                    if (userLogin == null) {
                        CommonManager.getInstance().gotoLogin(homeActivity);
                    } else {
                        // Missing balance data ends the click early, so no tracking event is sent
                        // either.
                        if (home.getBalance() == null)// 後台空白
                        {
                            return;
                        }
                        JSONObject balanceLinkAction = home.getBalance();
                        // Navigation happens only when the balance object holds a "newLinkAction"
                        // key; otherwise the click only sends the tracking event.
                        if (balanceLinkAction != null
                                && JSONUtils.isJsonHasKey(balanceLinkAction, "newLinkAction")) {
                            JSONObject linkAction = balanceLinkAction.getJSONObject("newLinkAction");
                            if (linkAction != null) {
                                JSONObject linkActionX = HomeManager.getInstance().getParseUriJson(linkAction,
                                        homeActivity);
                                HomeManager.getInstance().sysSchemeAction(homeActivity, linkAction, linkActionX, false,
                                        null);
                            }
                        }
                    }
                    TCAgent.onEvent(homeActivity, "A_HomePage_Account_Click",
                            "HomePage_Account_Click");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_iv_top2 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_top2);
        home_view_me_iv_top2.setOnClickListener(new View.OnClickListener() { // home_view_me_iv_top2

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openRightTop2(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_topright_click",
                            "app_phapp_homepage_topright_click",
                            HomeManager.getInstance().getTCMapRightTop(homeActivity, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 扫码
        View home_me_iv_10 = view_02.findViewById(2131231413);
        home_me_iv_10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomeManager.getInstance().gotoScanQR(homeActivity, false);
                TCAgent.onEvent(homeActivity, "app_phapp_homepage_scan_click", null,
                        HomeManager.getInstance().getTCMapUsercode(homeActivity));
                home_me_rt_26.setVisibility(View.GONE);
            }
        });

        // 客服
        View home_view_me_iv_8 = view_02.findViewById(2131231414);
        home_view_me_iv_8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().myKefuClick(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_service_click", null,
                            HomeManager.getInstance().getTCMapUsercode(homeActivity));
                    home_me_rt_26.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_view_me_iv_top3 = (ImageView) view_02.findViewById(R.id.home_view_me_iv_top3);
        home_view_me_iv_top3.setOnClickListener(new View.OnClickListener() { // home_view_me_iv_top3

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openRightTop3(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homepage_topright_click",
                            "app_phapp_homepage_topright_click",
                            HomeManager.getInstance().getTCMapRightTop(homeActivity, 3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        home_me_iv_fixbar = (ImageView) view_02.findViewById(R.id.home_me_iv_fixbar);
        home_me_iv_fixbar.setVisibility(View.GONE);// 默认先隐藏
        home_me_iv_fixbar.setOnClickListener(new View.OnClickListener() { // iv_fixbar

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openFixbar(homeActivity);
                    TCAgent.onEvent(homeActivity, "app_phapp_homePage_fixbar_click", null,
                            HomeManager.getInstance().getTCMapUsercode(homeActivity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // -----------设置3个按钮的尺寸-------
        int img_iv_w4 = 48;
        int img_iv_h4 = 236;
        // The three card icons are 48/360 of screen width, e.g. 1080 px gives 144 px wide.
        int bg_img_iv_w4 = (int) (mScreenWidth * DoubleTools.divisionForInt(img_iv_w4, 360));
        // Height is the width times 236/190, e.g. 144 px gives about 178 px.
        int bg_img_iv_h4 = (int) (bg_img_iv_w4 * DoubleTools.divisionForInt(img_iv_h4, 190));

        home_view_me_iv_mycard = (ImageView) view_02.findViewById(R.id.home_view_me_iv_mycard);
        RelativeLayout.LayoutParams img_ivParams7 = (RelativeLayout.LayoutParams) home_view_me_iv_mycard
                .getLayoutParams();
        img_ivParams7.width = bg_img_iv_w4;
        img_ivParams7.height = bg_img_iv_h4;
        home_view_me_iv_mycard.setLayoutParams(img_ivParams7);

        // card bag
        homev2_view_me_tv_2 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_2);
        RelativeLayout home_view_me_rt31 = (RelativeLayout) view_02.findViewById(2131231571);
        home_view_me_rt31.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openCardBag(homeActivity);
                    try {
                        TCAgent.onEvent(
                                homeActivity,
                                "app_phapp_homepage_vking_click",
                                "app_phapp_homepage_vking_click",
                                HomeManager.getInstance().getTCMapNumberName(
                                        2,
                                        HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getTitle(),
                                        HomeManager.getInstance().getPortalSource(
                                                homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_iv_coupon = (ImageView) view_02.findViewById(R.id.home_view_me_iv_coupon);
        // img_ivParams7 is reassigned to each icon's own params before sizing, so no two icons
        // share one params object.
        img_ivParams7 = (RelativeLayout.LayoutParams) home_view_me_iv_coupon.getLayoutParams();
        img_ivParams7.width = bg_img_iv_w4;
        img_ivParams7.height = bg_img_iv_h4;
        home_view_me_iv_coupon.setLayoutParams(img_ivParams7);

        // coupon
        homev2_view_me_tv_3 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_3);
        RelativeLayout home_view_me_rt29 = (RelativeLayout) view_02.findViewById(2131231576);
        home_view_me_rt29.setOnClickListener(new View.OnClickListener() { // coupon

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openCoupon(homeActivity);
                    try {
                        TCAgent.onEvent(
                                homeActivity,
                                "app_phapp_homepage_vking_click",
                                "app_phapp_homepage_vking_click",
                                HomeManager.getInstance().getTCMapNumberName(
                                        1,
                                        HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getTitle(),
                                        HomeManager.getInstance().getPortalSource(
                                                homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        home_view_me_iv_balance = (ImageView) view_02.findViewById(R.id.home_view_me_iv_balance);
        img_ivParams7 = (RelativeLayout.LayoutParams) home_view_me_iv_balance.getLayoutParams();
        img_ivParams7.width = bg_img_iv_w4;
        img_ivParams7.height = bg_img_iv_h4;
        home_view_me_iv_balance.setLayoutParams(img_ivParams7);

        // Vpay
        homev2_view_me_tv_1 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_1);
        RelativeLayout home_view_me_rt28 = (RelativeLayout) view_02.findViewById(2131231569);
        home_view_me_rt28.setOnClickListener(new View.OnClickListener() { // vpay

            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openVpay(homeActivity);
                    try {
                        TCAgent.onEvent(
                                homeActivity,
                                "app_phapp_homepage_vking_click",
                                "app_phapp_homepage_vking_click",
                                HomeManager.getInstance().getTCMapNumberName(
                                        3,
                                        HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getTitle(),
                                        HomeManager.getInstance().getPortalSource(
                                                homeActivity,
                                                HomeManager.getInstance().getHomeMerger(homeActivity).getVpay()
                                                        .getTpaction())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // -----------snow板块
        home_me_iv_snowsprayer = (ImageView) view_02.findViewById(R.id.home_me_iv_snowsprayer);
        home_me_iv_snowsprayer.setVisibility(View.GONE);
        lottie_snowflake = (YumLottieAnimationView) view_02.findViewById(2131231743);
        home_me_iv_snowbell = (ImageView) view_02.findViewById(R.id.home_me_iv_snowbell);

        // Pager data must be prepared before the pager view is built from it.
        initData_2_pager();
        initView_2_pager();

        bottomTabBar = (BottomTabBar) view_02.findViewById(2131231547);
        bottomTabBar.init(new BottomTabBar.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                HomeManager.getInstance().tabBarClickGoto(homeActivity, index);
            }
        }).setCurrentTab(0).build(homeActivity);

    }
}
