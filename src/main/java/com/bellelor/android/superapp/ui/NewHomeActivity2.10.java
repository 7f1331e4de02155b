package com.bellelor.android.superapp.ui;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hp.belderia.service.IUIManager;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.LuckyDragManager;
import com.bellelor.android.superapp.utils.LottieUtil;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.LuckyDraw;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.widget.YumLottieAnimationView;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity {
    private Home home;
    private IUIManager uiManager;
    private Handler cityHandler, homeHandler, luckyDraw_Handler, home_snowflake_json_Handler, home_snowflake_v_Handler;
    private static UserLogin userLogin;
    NewHomeActivity2 homeActivity;

    ImageView home_me_iv_snowbell, home_me_iv_snowsprayer;
    boolean hasSnow, isCick_snowsprayer;
    LuckyDraw luckyDraw;

    Timer timer_snowsprayer;
    TimerTask timerTask_snowsprayer;
    Animation mRotateAnim;
    RelativeLayout lucky_drag_rel, lucky_draw_rel, lucky_share_rel;
    ImageView luckg_drag_share_btn_img, luckg_drag_drawed_btn_img, luckg_drag_share_bg_img, luckg_drag_drawed_bg_img;

    ImageView prizeBig_img, lucky_share_icon;
    YumLottieAnimationView lottieAnimation_prize;

    int mScreenWidth;

    LottieTask<LottieComposition> lottieCompositionLottieTask;

    /***
     * 抽奖
     ***/
    public void luckyDrag_drawJosn(final String url, final int jsonType) {
        // Errors are ignored. Only a completed response is saved, keyed by url and jsonType.
        LuckyDragManager.getInstance().luckyDrag_index(homeActivity, url, new IHttpRep() {
            public void onError(String[] arg0) {
            }

            public void onComplete(String result) {
                LuckyDragManager.getInstance().savedrawJson(homeActivity, url, result, jsonType);
            }
        });
    }

    /***
     * 查询抽奖结果
     ***/
    public void lotteryDraw() {
        // userLogin is static and is set in home(), so that call must already have stored a login,
        // or getToken fails here.
        LuckyDragManager.getInstance().lotteryDraw(homeActivity, userLogin.getToken(), new IHttpRep() {
            public void onError(String[] arg0) {
                // arg0 must have at least two entries, or the log line throws before the failure
                // message is sent.
                LogUtils.i("applog", "luckydrag--lotteryDraw------onError," + arg0[1]);
                Message message = new Message();
                message.what = 100000;
                luckyDraw_Handler.sendMessage(message);
            }

            public void onComplete(String result) {
                LogUtils.i("applog", "luckydrag--lotteryDraw 抽奖结果-------onComplete," + result);
                String[] str = LuckyDragManager.getInstance().getlotteryDrawJson(homeActivity, result);
                LogUtils.i("applog", "luckydrag--lotteryDraw-----onComplete-2," + Arrays.toString(str));
                // Integer.valueOf throws NumberFormatException if str[0] is not numeric. Success
                // needs both a 0 code and a non-null parsed LuckyDraw; anything else is reported
                // as 100000 with str[1] as the message.
                if (Integer.valueOf(str[0]) == 0) {
                    luckyDraw = LuckyDragManager.getInstance().getLuckyDraw(str[1]);
                    if (luckyDraw != null) {
                        Message message = new Message();
                        message.what = 0;// 成功
                        luckyDraw_Handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;// 失败
                        message.obj = str[1];// str[1]=错误信息
                        luckyDraw_Handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    message.obj = str[1];// str[1]=错误信息
                    luckyDraw_Handler.sendMessage(message);
                }
            }
        });
    }

    /***
     * 抽奖结果
     ***/
    private void refreshLuckyDrawUI() {
        try {
            TCAgent.onEvent(homeActivity, "app_phcrm_result_page_load", null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prizeBig_img.getLayoutParams();
            // Starts the prize image at mScreenWidth scaled by 8/10, with the height scaled by
            // 268/302. For 1080 px this gives 864 and about 766; intValue truncates. The size is
            // replaced once the Glide image arrives.
            Double sw = (double) mScreenWidth * DoubleTools.divisionForInt(8, 10);// 宽度
            layoutParams.width = sw.intValue();
            layoutParams.height = ((Double) (layoutParams.width * DoubleTools.divisionForInt(268, 302))).intValue();
            prizeBig_img.setLayoutParams(layoutParams);
            if (StringUtils.isNotEmpty(luckyDraw.getPrizeBigImage())) {
                try {
                    // DiskCacheStrategy.SOURCE caches the original download. The size is then set
                    // from that image's own dimensions in onResourceReady.
                    Glide.with(homeActivity).load(luckyDraw.getPrizeBigImage()).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            try {
                                DisplayMetrics metrics = new DisplayMetrics();
                                getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                int width = metrics.widthPixels;
                                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prizeBig_img.getLayoutParams();
                                // Keeps the downloaded image's aspect ratio at full screen width.
                                // The multiplication comes before the integer division so
                                // precision is not lost. For example, a 604x536 image on a 1080 px
                                // screen gives 536*1080/604 = 958. A drawable with intrinsic width
                                // 0 throws here, and the catch below absorbs it.
                                layoutParams.height = resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth();
                                layoutParams.width = width;
                                prizeBig_img.setImageDrawable(resource);
                                prizeBig_img.setLayoutParams(layoutParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtils.isNotEmpty(luckyDraw.getLottieUrl())) {
                try {
                    // 加载网络的lottie
                    LottieUtil.loadLottieFromNet(homeActivity, lottieAnimation_prize, luckyDraw.getLottieUrl(), true, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            prizeBig_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (StringUtils.isNotEmpty(luckyDraw.getPrizeButton())) {
                            LuckyDragManager.getInstance().gotoPrizeButton(homeActivity, luckyDraw.getPrizeButton());
                        }
                        // The click event is recorded even when there is no prize button to open.
                        TCAgent.onEvent(homeActivity, "app_phcrm_result_use_click", null, LuckyDragManager.getInstance().getTCMapLoginstatusAndCouponId(homeActivity, userLogin, luckyDraw.getCouponCode()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // State 3 hides the share icon; every other state shows it.
            int state = LuckyDragManager.getInstance().canLuckyDraw(homeActivity);
            if (state == 3) {
                lucky_share_icon.setVisibility(View.GONE);
            } else {
                lucky_share_icon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 首页幸运大抽奖显示按钮状态
     ***/
    private void refreshLuckyDrawButton() {
        try {
            // 1 shows the lucky-drag entry and 2 shows the share button and background. Any other
            // value shows the already-drawn button and background.
            int index = LuckyDragManager.getInstance().canLuckyDraw(homeActivity);
            LogUtils.i("applog", "luckydrag--index = " + index);
            if (index == 1) {
                lucky_drag_rel.setVisibility(View.VISIBLE);
                lucky_draw_rel.setVisibility(View.GONE);
                lucky_share_rel.setVisibility(View.GONE);
            } else if (index == 2) {
                lucky_drag_rel.setVisibility(View.GONE);
                lucky_draw_rel.setVisibility(View.GONE);
                lucky_share_rel.setVisibility(View.VISIBLE);
                luckg_drag_share_btn_img.setVisibility(View.VISIBLE);
                luckg_drag_drawed_btn_img.setVisibility(View.INVISIBLE);
                luckg_drag_share_bg_img.setVisibility(View.VISIBLE);
                luckg_drag_drawed_bg_img.setVisibility(View.GONE);
            } else {
                lucky_drag_rel.setVisibility(View.GONE);
                lucky_draw_rel.setVisibility(View.GONE);
                lucky_share_rel.setVisibility(View.VISIBLE);
                luckg_drag_share_btn_img.setVisibility(View.INVISIBLE);
                luckg_drag_drawed_btn_img.setVisibility(View.VISIBLE);
                luckg_drag_share_bg_img.setVisibility(View.GONE);
                luckg_drag_drawed_bg_img.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 首页雪花v接口
     ***/
    public void home_snowflake_v() {
        HomeManager.getInstance().home_snowflake_v(homeActivity, new IHttpRep() {
            public void onError(String[] arg0) {
                LogUtils.i("applog", "home_snowflake_v------onError," + arg0[1]);
                Message message = new Message();
                message.what = 100000;
                home_snowflake_json_Handler.sendMessage(message);
            }

            public void onComplete(String result) {
                LogUtils.i("applog", "home_snowflake_v------------onComplete," + result);
                // A non-empty body that does not parse into a snowflake-v object is still reported
                // as failure. Failures go to home_snowflake_json_Handler, while success goes to
                // home_snowflake_v_Handler.
                if (!TextUtils.isEmpty(result)) {
                    HomeManager.getInstance().getHomeSnowFlakeV(homeActivity, result);
                    if (HomeManager.getInstance().getHomeSnowFlakeV() != null) {
                        Message message = new Message();
                        message.what = 0;// 成功
                        home_snowflake_v_Handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;// 失败
                        home_snowflake_json_Handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    home_snowflake_json_Handler.sendMessage(message);
                }
            }
        });
    }

    /***
     * 首页雪花图标
     ***/
    public void home_snowflake_json() {
        HomeManager.getInstance().home_snowflake_json(homeActivity, new IHttpRep() {
            public void onError(String[] arg0) {
                LogUtils.i("applog", "home_snowflake_json------onError," + arg0[1]);
                Message message = new Message();
                message.what = 100000;
                home_snowflake_json_Handler.sendMessage(message);
            }

            public void onComplete(final String result) {
                LogUtils.i("applog", "home_snowflake_json------------onComplete," + result);
                // Mode 2 is called with the server body; the empty and null checks decide between
                // success 0 and failure 100000.
                String resultStr = HomeManager.getInstance().getSnowflakeJson(homeActivity, result, 2);
                LogUtils.i("applog", "home_snowflake_json------------onComplete-2," + resultStr);
                if (resultStr != null && resultStr != "") {
                    HomeManager.getInstance().setSnowflake(HomeManager.getInstance().getSnowflake(homeActivity, resultStr));
                    Message message = new Message();
                    message.what = 0;// 成功
                    home_snowflake_json_Handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    home_snowflake_json_Handler.sendMessage(message);
                }
            }
        });
    }

    /***
     * 取本地雪花图标
     ***/
    private void getLocalSnowFlake() {
        try {
            // Mode 1 is called with a null payload. The UI is built only when that call returns a
            // non-empty string; otherwise nothing is shown.
            String localstr = HomeManager.getInstance().getSnowflakeJson(homeActivity, null, 1);
            if (localstr != null && localstr != "") {
                LogUtils.i("applog", "home_snowflake_json------local," + localstr);
                HomeManager.getInstance().setSnowflake(HomeManager.getInstance().getSnowflake(homeActivity, localstr));
                showSnowFlakeUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 雪花图标
     ***/
    private void showSnowFlakeUI() {
        try {
            // Everything below depends on the snowflake set by getLocalSnowFlake or
            // home_snowflake_json. With no snowflake, no view is shown and no touch listener is
            // attached.
            if (HomeManager.getInstance().getSnowflake() != null) {
                LogUtils.i("applog", "home_snowflake_show------");
                // 1，雪花帘
                if (HomeManager.getInstance().getSnowflake().getSnowSprayerMachine() != null) {// 雪花帘不为空(KV)
                    if (StringUtils.isNotEmpty(HomeManager.getInstance().getSnowflake().getSnowSprayerMachine().getPath())) {// 雪花帘图片地址
                        home_me_iv_snowsprayer.setVisibility(View.VISIBLE);
                        Glide.with(homeActivity).load(HomeManager.getInstance().getSnowflake().getSnowSprayerMachine().getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_snowsprayer);
                        // hasSnow is set only when the sprayer image path is non-empty.
                        hasSnow = true;
                    }
                }
                // 2，雪花铃铛和转动动画
                if (HomeManager.getInstance().getSnowflake().getSnowSprayerMachine() != null) {// 雪花帘不为空(KV)
                    if (StringUtils.isNotEmpty(HomeManager.getInstance().getSnowflake().getSmallBellBell().getPath())) {// 铃铛图片地址
                        home_me_iv_snowbell.setVisibility(View.VISIBLE);
                        Glide.with(homeActivity).load(HomeManager.getInstance().getSnowflake().getSmallBellBell().getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_snowbell);
                        mRotateAnim = AnimationUtils.loadAnimation(homeActivity, 2130771998);// 铃铛转动动画
                        // Message 1 is posted 700 ms later, and the handler starts the continuous
                        // rotation with mRotateAnim. The animation is loaded first so it is ready
                        // when that message arrives.
                        home_snowflake_json_Handler.sendEmptyMessageDelayed(1, 700);// 延迟执行创建连续转动的动画
                    }
                }
                // 点击雪花帘，点击事件
                home_me_iv_snowsprayer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 点击下去
                            try {
                                // 开启定时器，300毫秒后视为长按
                                timer_snowsprayer = new Timer();
                                timerTask_snowsprayer = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Clearing the flag before sending message 3 makes the
                                        // later ACTION_UP take the long-press branch instead of
                                        // sending 2024.
                                        isCick_snowsprayer = false;
                                        home_snowflake_json_Handler.sendEmptyMessage(3);
                                    }
                                };
                                isCick_snowsprayer = true;
                                // The first run comes 300 ms after the press and would then repeat
                                // every 86,400,000 ms (24 h). ACTION_UP cancels both the task and
                                // the timer, so it fires at most once per press in practice. If
                                // the finger lifts before 300 ms, isCick_snowsprayer is still true
                                // and the press counts as a click.
                                timer_snowsprayer.schedule(timerTask_snowsprayer, 300, 1000 * 60 * 60 * 24);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 点击抬起
                            try {
                                if (isCick_snowsprayer) {// 等待时间内抬起，视为点击
                                    home_snowflake_json_Handler.sendEmptyMessage(2024);
                                } else {// 长按后抬起
                                    // After a long press, message 2 is sent only when the sprayer
                                    // exists and the snowflake animation has a following action.
                                    if (HomeManager.getInstance().getSnowflake().getSnowSprayerMachine() != null) {
                                        if (StringUtils.isNotEmpty(HomeManager.getInstance().getSnowflake().getSnowFlakeAnimation().getFollowingAction())) {
                                            home_snowflake_json_Handler.sendEmptyMessage(2);
                                        }
                                    }
                                }
                                timerTask_snowsprayer.cancel();
                                timer_snowsprayer.cancel();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // Returning true consumes every touch on the sprayer image, so any click
                        // listener on that view never sees these events.
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     * 加载Lottie动画
     *****/
    private void loadLottie(final YumLottieAnimationView lottie, String path, final boolean isPlayLoop) {
        try {
            // Paths without ".json" are ignored.
            if (path.contains(".json")) {
                // The task is created once and then reused. Later calls with another path add
                // listeners to that first task, so they load the first composition.
                if (lottieCompositionLottieTask == null) {
                    lottieCompositionLottieTask = LottieCompositionFactory.fromUrl(homeActivity, path);
                }
                lottieCompositionLottieTask.addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        // A listener added after the task has finished still receives the
                        // composition, so calls made after loading also play it.
                        lottie.setComposition(result);
                        lottie.playAnimation();
                        lottie.loop(isPlayLoop);
                    }
                }).addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        result.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init_home() {
        // Mode 1 with a null payload is called; home stays unchanged when that returns nothing.
        String localHomejson = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
        if (localHomejson != null && localHomejson != "") {
            home = HomeManager.getInstance().getHomeList(homeActivity, localHomejson);
        }
    }

    public void home() {
        // Refreshes the static userLogin that lotteryDraw and the prize click use. phone stays
        // null for a signed-out user and is still sent.
        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        String phone = null;
        if (userLogin != null) {
            phone = userLogin.getPhone();
        }
        HomeManager.getInstance().v2_homeV2(homeActivity, phone, new IHttpRep() {
            public void onError(String[] arg0) {
                LogUtils.i("applog", "------home------onError," + arg0[1]);
                // On a network error the stored home JSON is used if present, and this is reported
                // as success 0. Only a missing cache gives 100000.
                String localHomejson = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
                if (StringUtils.isNotEmpty(localHomejson)) {
                    LogUtils.i("applog", "------home------onError-2," + localHomejson);
                }
                if (localHomejson != null && localHomejson != "") {
                    home = HomeManager.getInstance().getHomeList(homeActivity, localHomejson);
                    Message message = new Message();
                    message.what = 0;// 成功
                    homeHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    homeHandler.sendMessage(message);
                }
            }

            public void onComplete(String result) {
                LogUtils.i("applog", "------home------onComplete," + result);
                String resultStr = HomeManager.getInstance().getHomeJson(homeActivity, result, 2);
                LogUtils.i("applog", "------home------onComplete-2," + resultStr);
                if (resultStr != null && resultStr != "") {
                    home = HomeManager.getInstance().getHomeList(homeActivity, resultStr);
                    Message message = new Message();
                    message.what = 0;// 成功
                    homeHandler.sendMessage(message);
                } else {
                    // An empty parse of the server result falls back to the same stored copy as
                    // the error path.
                    String localHomejson = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
                    if (localHomejson != null && localHomejson != "") {
                        home = HomeManager.getInstance().getHomeList(homeActivity, localHomejson);
                        Message message = new Message();
                        message.what = 0;// 成功
                        homeHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;// 失败
                        homeHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    public void common_cities() {
        // The busy dialog is shown only when a stored city with a name exists. It is posted to the
        // UI thread because this method may run elsewhere.
        City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
        if (city != null) {
            if (city.getName() != null) {
                homeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
                    }
                });
            }
        }
        HomeManager.getInstance().common_citiesV2(homeActivity, new IHttpRep() {

            public void onError(String[] arg0) {
                LogUtils.i("applog", "common_cities------onError," + arg0[1]);
                // On error the stored city list is read with mode 1. Its code decides success, and
                // str[1] carries the data to cityHandler.
                String[] str = HomeManager.getInstance().getCommonCitiesJson(homeActivity, null, 1);
                LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(str));
                if (Integer.valueOf(str[0]) == 0) {
                    Message message = new Message();
                    message.what = 0;// 成功
                    message.obj = str[1];// str[1]=数据
                    cityHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    cityHandler.sendMessage(message);
                }
            }

            public void onComplete(String result) {
                LogUtils.i("applog", "------common_cities------onComplete," + result);
                String[] str = HomeManager.getInstance().getCommonCitiesJson(homeActivity, result, 2);
                LogUtils.i("applog", "------common_cities------onComplete-2," + Arrays.toString(str));
                if (Integer.valueOf(str[0]) == 0) {
                    Message message = new Message();
                    message.what = 0;// 成功
                    message.obj = str[1];// str[1]=数据
                    cityHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;// 失败
                    // A failed server result still passes str[1] along; the error path sends no
                    // obj.
                    message.obj = str[1];
                    cityHandler.sendMessage(message);
                }
            }
        });
    }
}
