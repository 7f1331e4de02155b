/*
 * Runs a coupon "red packet rain" popup as an activity, driven by a JSON config passed in the
 * intent extra popJsonStr. initData reads the config and either shows a tappable popup image with
 * an optional Lottie overlay (get_coupon) or goes straight to a full-screen surprise Lottie loaded
 * from the network (put_coupon, full_screen). When that animation ends, the full_screen type
 * closes; the other types send a draw request with the user's token and the config's campaignId.
 * The request's result goes through a Handler that either builds the result page and coupon card
 * or toasts and closes. The config, screen size, full_screen flag and couponActId are fields
 * shared across these steps. Every close path ends in finish(), which also stops and clears the
 * presenter's static rainClosed hook.
 */
package com.bellelor.android.superapp.ui.v3;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.belderia.android.lang.DoubleTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.presenter.RedPacketRainPresenter;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.LottieUtil;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class HomeV3RedPacketRainDialog extends Activity {

    /**
     * Set in onCreate so anonymous listeners and callbacks can pass this activity as a Context; it
     * is null before onCreate runs.
     */
    HomeV3RedPacketRainDialog homeV3RedPacketRainDialog;
    /**
     * Fetched in initData; its token goes into the draw request when the surprise animation ends,
     * so a null login throws inside that catch and no request is sent.
     */
    UserLogin userLogin;
    //弹窗JSON
    JSONObject jsonObject;
    //手机宽高
    int mScreenWidth = 1080;
    /**
     * Defaults only; onCreate replaces both with the real display metrics before any view is sized
     * from them.
     */
    int mScreenHeight = 1920;

    //弹窗
    ImageView homev3_dialog_iv_back;
    /**
     * rel_1 holds the first popup and turns INVISIBLE once the surprise animation starts; iv_1 and
     * lottie1 are given one shared size so the overlay covers the image exactly.
     */
    ImageView homev3_dialog_iv_1;
    RelativeLayout homev3_dialog_rel_1;
    YumLottieAnimationView homev3_dialog_lottie1;
    /**
     * rel_2 is the result page shown after a successful draw; iv_2 and lottie3 share the
     * background box, and iv_3 is the button that opens the coupon link or the card bag.
     */
    RelativeLayout homev3_dialog_rel_2;
    ImageView homev3_dialog_iv_back_2;
    ImageView homev3_dialog_iv_2;
    ImageView homev3_dialog_iv_3;
    YumLottieAnimationView homev3_dialog_lottie3;
    //全屏
    YumLottieAnimationView homev3_dialog_lottie2;
    /**
     * Close button for the full-screen animation; it is shown with that animation and hidden again
     * when the result page appears.
     */
    ImageView homev3_dialog_iv_back_3;

    //抽召券结果页
    View homev3_item_redrain_draw_1;
    RelativeLayout homev3_item_redrain_rel1; //最外层的父类 ，用于设置背景等
    ImageView homev3_item_redrain_iv2;//比例持续加载的图片
    YumLottieAnimationView homev3_item_redrain_lottie1;
    ImageView homev3_item_redrain_iv1; //位于中间的固定长宽的图片
    TextView homev3_item_redrain_tv1;
    TextView homev3_item_redrain_tv2;
    TextView homev3_item_redrain_tv3;


    /**
     * Filled from the draw result in drawCouponRefresh; the result button appends it as activityId
     * and logs with it, so while it is null the button falls back to the default card bag.
     */
    String couponActId;
    /**
     * URL of the full-screen Lottie from the config; while it is empty, tapping the first popup
     * does nothing.
     */
    String surpriseAnimation;

    /**
     * Raw config string from the intent; jsonObject is parsed from it in initData.
     */
    String popJsonStr = "";
    /**
     * True only for the full_screen activity type; it makes the end of the surprise animation
     * close the activity instead of starting the draw request.
     */
    boolean full_screen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusbar();

        homeV3RedPacketRainDialog = this;
        setContentView(R.layout.activity_homev3_redpacket_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Real pixel size of the display; every width computed later scales from mScreenWidth.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // Must follow the metrics read above, because it sizes the window from them.
        setDisplay();

        // initView has to run first: initData loads into views that initView looks up, and for
        // put_coupon and full_screen it starts lottie2, whose end listener initView attaches.
        initView();
        initData();

    }


    @Override
    public void finish() {
        super.finish();
        // Every close goes on with the home's popup chain that showed the rain.
        if (RedPacketRainPresenter.rainClosed != null) {
            RedPacketRainPresenter.rainClosed.stop();
            RedPacketRainPresenter.rainClosed = null;
        }
    }

    /**
     * Dark status bar icons; any failure is only printed, so the popup still opens.
     */
    private void initStatusbar() {
        try {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The window is the full screen width and 30 dp taller than the reported display height; for
     * example, with 1920 px and dip2px giving 90 px at density 3, the height is 2010 px.
     */
    private void setDisplay() {
        try {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = mScreenHeight + DeviceUtils.dip2px(homeV3RedPacketRainDialog, 30);
            params.width = mScreenWidth;
            getWindow().setAttributes(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void initView() {
        try {


            // Taps outside the window do not close it, so finish() and the rainClosed hook run
            // through the buttons, the animation end or the draw result instead.
            setFinishOnTouchOutside(false);
            homev3_dialog_rel_1 = findViewById(R.id.homev3_dialog_rel_1);
            homev3_dialog_iv_1 = findViewById(R.id.homev3_dialog_iv_1);
            homev3_dialog_lottie1 = findViewById(R.id.homev3_dialog_lottie1);
            homev3_dialog_iv_back = findViewById(R.id.homev3_dialog_iv_back);


            homev3_dialog_rel_2 = findViewById(R.id.homev3_dialog_rel_2);
            homev3_dialog_iv_2 = findViewById(R.id.homev3_dialog_iv_2);
            homev3_dialog_iv_3 = findViewById(R.id.homev3_dialog_iv_3);
            homev3_dialog_lottie3 = findViewById(R.id.homev3_dialog_lottie3);
            homev3_dialog_iv_back_2 = findViewById(R.id.homev3_dialog_iv_back_2);

            homev3_dialog_lottie2 = findViewById(R.id.homev3_dialog_lottie2);
            homev3_dialog_iv_back_3 = findViewById(R.id.homev3_dialog_iv_back_3);


            // Each of the three close buttons logs its own event name with the popupId, then
            // finishes; the log has its own try, so a null config or a missing popupId still lets
            // the close go through.
            homev3_dialog_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        LoganManager.getInstance().LoganTypeAdShowing(jsonObject.getString("popupId"), "pop_coupon_win_close");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });

            homev3_dialog_iv_back_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        LoganManager.getInstance().LoganTypeAdShowing(jsonObject.getString("popupId"), "pop_coupon_close");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });


            homev3_dialog_iv_back_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计告诉服务器
                    try {
                        // This button logs through loganTypeAdClick, while the other two close
                        // buttons use LoganTypeAdShowing.
                        LoganManager.getInstance().loganTypeAdClick(jsonObject.getString("popupId"), "pop_coupon_lottie_close");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        //播放全屏礼包弹窗
        homev3_dialog_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only surpriseAnimation decides whether the tap does anything; the activity type
                // is not checked here.
                if (StringUtils.isNotEmpty(surpriseAnimation)) {
                    play_full_screen_surpriseAnimation();
                }
            }
        });

        //跳转卡包
        homev3_dialog_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (jsonObject != null) {
                        String buttonLink = jsonObject.getString("buttonLink");
                        if (StringUtils.isNotEmpty(buttonLink) && StringUtils.isNotEmpty(couponActId)) {
                            // Uses & when the link already has a query string and ? otherwise; a
                            // link holding ?a=1 with couponActId 7 ends in ?a=1&activityId=7.
                            if (buttonLink.contains("?")) {
                                buttonLink += "&activityId=" + couponActId;
                            } else {
                                buttonLink += "?activityId=" + couponActId;
                            }

                            // This local shadows the config field and only carries the url key for
                            // HomeManager's scheme helpers.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("url", buttonLink);
                            HomeManager.getInstance().sysSchemeAction(
                                    homeV3RedPacketRainDialog,
                                    HomeManager.getInstance().getNewTpaction(homeV3RedPacketRainDialog, jsonObject),
                                    HomeManager.getInstance().getParseUriJson(jsonObject, homeV3RedPacketRainDialog),
                                    false,
                                    null);

                        } else {
                            // Without both a link and a couponActId, the default card bag opens
                            // instead.
                            HomeManager.getInstance().openCardBag_Default(homeV3RedPacketRainDialog);
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Logged and closed whether or not the jump above threw, and even when the config
                // is null.
                try {
                    LoganManager.getInstance().LoganTypeAdShowing(couponActId, "pop_coupon_use");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                homeV3RedPacketRainDialog.finish();
            }
        });

        //全屏结束 回调
        homev3_dialog_lottie2.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                LogUtils.i("apppow---", "onAnimationEnd");
                // full_screen is set in the same initData step that starts the animation, so the
                // full_screen type always closes here without calling the draw API.
                if (full_screen) {
                    homeV3RedPacketRainDialog.finish();
                } else {
                    //礼包弹窗动画播完 ,抽库存券
                    try {
                        // A null config or login, or a missing campaignId, throws into this catch;
                        // no request is sent and the screen stays on the finished animation.
                        String campaignId = jsonObject.getString("campaignId");
                        draw_redPacketrain_api(userLogin.getToken(), campaignId);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * When there are no extras, nothing is loaded and the activity stays on its layout defaults.
     * Any config error, such as a missing activityType or surpriseAnimation, reaches the outer
     * catch and closes the activity.
     */
    private void initData() {

        try {
            userLogin = LoginManager.getInstance().geUserLogin(homeV3RedPacketRainDialog);
            if (getIntent().getExtras() != null) {
                popJsonStr = getIntent().getExtras().getString("popJsonStr");
                jsonObject = new JSONObject(popJsonStr);
                String activityType = jsonObject.getString("activityType");
                // Read before the type check, so every activity type needs this key, get_coupon
                // included.
                surpriseAnimation = jsonObject.getString("surpriseAnimation");
                // An unknown type matches no branch: the first popup stays as laid out with
                // nothing loaded into it, and pop_coupon is still logged.
                if (activityType.equals("get_coupon")) {
                    String popupMaterialImg = jsonObject.getString("popupMaterialImg");
                    if (StringUtils.isNotEmpty(popupMaterialImg)) {
                        //弹窗
                        Glide.with(homeV3RedPacketRainDialog).load(popupMaterialImg).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide still put the drawable into iv_1
                                // after the resize.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    int w = resource.getIntrinsicWidth();
                                    int h = resource.getIntrinsicHeight();
                                    RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) homev3_dialog_iv_1.getLayoutParams();
                                    // The width is 300/375 of the screen and the height follows
                                    // the image's aspect ratio. If divisionForInt gives the plain
                                    // quotient, a 1080 px screen and a 600 x 800 image give 864 x
                                    // 1152 px.
                                    double newWidth = mScreenWidth * DoubleTools.divisionForInt(300, 375);
                                    mLayoutParams.width = Double.valueOf(newWidth).intValue();

                                    double newHeight = mLayoutParams.width * DoubleTools.divisionForInt(h, w);
                                    mLayoutParams.height = Double.valueOf(newHeight).intValue();

                                    homev3_dialog_iv_1.setLayoutParams(mLayoutParams);
                                    // The same LayoutParams object goes to lottie1, so the overlay
                                    // takes the exact box of the image.
                                    homev3_dialog_lottie1.setLayoutParams(mLayoutParams);
                                } catch (Throwable e) {
                                    e.getMessage();
                                }

                                return false;
                            }
                        }).into(homev3_dialog_iv_1);
                    }


                    // A missing key here throws and closes the activity through the outer catch,
                    // even though the image has already been requested.
                    String popupMaterialLottie = jsonObject.getString("popupMaterialLottie");
                    if (StringUtils.isNotEmpty(popupMaterialLottie)) {
                        homev3_dialog_lottie1.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeV3RedPacketRainDialog, homev3_dialog_lottie1, popupMaterialLottie, true, false);
                    } else {
                        homev3_dialog_lottie1.setVisibility(View.GONE);
                    }
                } else if (activityType.equals("put_coupon")) {
                    // put_coupon skips the tappable popup; full_screen stays false, so the end of
                    // the animation leads to the draw request.
                    play_full_screen_surpriseAnimation();
                } else if (activityType.equals("full_screen")) {
                    play_full_screen_surpriseAnimation();
                    //切换出来后，直接关闭弹窗不走抽券接口
                    full_screen = true;
                }
                try {
                    // Logged for every type once the branch above ran without throwing.
                    LoganManager.getInstance().LoganTypeAdShowing(jsonObject.getString("popupId"), "pop_coupon");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }


    /**
     * Shows lottie2 over the popup and hides rel_1 with INVISIBLE, which keeps its space in the
     * layout. The callback only logs the play width, height and duration that LottieUtil reports
     * in an Object array tagged onResult; data of any other shape falls into the catch.
     */
    private void play_full_screen_surpriseAnimation() {
        try {
            homev3_dialog_lottie2.setVisibility(View.VISIBLE);
            LottieUtil.loadLottieFromNet(homeV3RedPacketRainDialog, homev3_dialog_lottie2, surpriseAnimation, true, false, new IObject() {
                @Override
                public void callback(Object data) {
                    try {
                        Object[] obj = (Object[]) data;
                        if (obj[0] != null && String.valueOf(obj[0]).equals("onResult")) {
                            LogUtils.i("applog", "------popwindow_redPacketRain surpriseAnimation "
                                    + " ,playWidth=" + (Integer) obj[1] + " ,playHeight=" + (Integer) obj[2]
                                    + " ,duration=" + ((Float) obj[3]).intValue());

                        }
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                }
            });

            homev3_dialog_rel_1.setVisibility(View.INVISIBLE);
            homev3_dialog_iv_back_3.setVisibility(View.VISIBLE);
            try {
                LoganManager.getInstance().LoganTypeAdShowing(jsonObject.getString("popupId"), "pop_coupon_lottie");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 调用结束后弹窗出来的是一个抽券动画弹窗
     */
    private void draw_redPacketrain_api(String mToken, String mCampaignId) {
        // Both callbacks hand their outcome to redPacketRain_draw_Handler. The Handler is built
        // with the activity on the main thread, so views are only changed in handleMessage and
        // never inside these callbacks.
        HomeManager.getInstance().draw_redPacketrain(homeV3RedPacketRainDialog, mToken, mCampaignId, new IHttpRep() {
            @Override
            public void onError(String[] strings) {
                LogUtils.i("applog", "------popwindow_redPacketRain_draw,onError," + strings[1]);
                // msg.obj stays null on error, so the handler has no text to toast and just
                // closes.
                Message msg = new Message();
                msg.what = 100000;
                redPacketRain_draw_Handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String s) {
                LogUtils.i("applog", "------popwindow_redPacketRain_draw,onComplete," + s);
                String[] result = HomeManager.getInstance().draw_redPacketrain_json(homeV3RedPacketRainDialog, s);
                // result[0] is read as a status code. 0 means success, with result[1] holding the
                // coupon JSON; any other value puts result[1] up as the toast text.
                if (Integer.valueOf(result[0]) == 0) {
                    String jsonStr = result[1];
                    // On success with an empty payload, nothing is posted, so the handler never
                    // runs and the activity stays open.
                    if (StringUtils.isNotEmpty(jsonStr)) {
                        Message msg = new Message();
                        msg.obj = jsonStr;
                        msg.what = 0;
                        redPacketRain_draw_Handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = result[1];
                    redPacketRain_draw_Handler.sendMessage(msg);
                }
            }
        });
    }


    private Handler redPacketRain_draw_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Code 0 builds the result page and coupon card, and 100000 toasts and closes; any
            // other code is ignored.
            switch (msg.what) {
                //0抽券完成
                case 0:
                    try {
                        String jsonStr = (String) msg.obj;
                        // Parsed from the draw result rather than the config; it shadows the
                        // field, and drawUiRefresh still reads the config field.
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // The result page comes first; then the animation layer and its close
                        // button are hidden, and the card is filled from the draw result.
                        drawUiRefresh();
                        homev3_dialog_lottie2.setVisibility(View.GONE);
                        homev3_dialog_iv_back_3.setVisibility(View.GONE);
                        drawCouponRefresh(jsonObject);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

                //请求失败提示文案
                case 100000:
                    try {
                        String info = (String) msg.obj;
                        if (StringUtils.isNotEmpty(info)) {
                            Toast.makeText(homeV3RedPacketRainDialog, info, Toast.LENGTH_SHORT).show();
                        }
                        // Closes whether or not there was text to show.
                        homeV3RedPacketRainDialog.finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };



    /**
     * Reads only the config field. A missing key makes getString throw, which skips every later
     * part, but rel_2 stays visible because it is shown first.
     */
    private void drawUiRefresh() {
        try {
            if (jsonObject != null) {
                //弹窗主页
                homev3_dialog_rel_2.setVisibility(View.VISIBLE);

                //结果页背景-最底层
                String resultBackgroundImg = jsonObject.getString("resultBackgroundImg");
                if (StringUtils.isNotEmpty(resultBackgroundImg)) {
                    Glide.with(homeV3RedPacketRainDialog).load(resultBackgroundImg).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                int w = resource.getIntrinsicWidth();
                                int h = resource.getIntrinsicHeight();
                                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) homev3_dialog_iv_2.getLayoutParams();
                                // Same rule as the first popup: on a 720 px screen, a 1000 x 500
                                // background gives 576 x 288 px, and lottie3 takes the same box.
                                double newWidth = mScreenWidth * DoubleTools.divisionForInt(300, 375);
                                mLayoutParams.width = Double.valueOf(newWidth).intValue();

                                double newHeight = mLayoutParams.width * DoubleTools.divisionForInt(h, w);
                                mLayoutParams.height = Double.valueOf(newHeight).intValue();

                                homev3_dialog_iv_2.setLayoutParams(mLayoutParams);
                                homev3_dialog_lottie3.setLayoutParams(mLayoutParams);

                            } catch (Throwable e) {
                                e.getMessage();
                            }

                            return false;
                        }
                    }).into(homev3_dialog_iv_2);
                }

                //按钮图片
                String buttonBackgroundImg = jsonObject.getString("buttonBackgroundImg");
                if (StringUtils.isNotEmpty(buttonBackgroundImg)) {
                    Glide.with(homeV3RedPacketRainDialog).load(buttonBackgroundImg).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                int w = resource.getIntrinsicWidth();
                                int h = resource.getIntrinsicHeight();
                                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) homev3_dialog_iv_3.getLayoutParams();
                                // The button gets the same 300/375 width with its own aspect
                                // ratio, so it is as wide as the background above it.
                                double newWidth = mScreenWidth * DoubleTools.divisionForInt(300, 375);
                                mLayoutParams.width = Double.valueOf(newWidth).intValue();

                                double newHeight = mLayoutParams.width * DoubleTools.divisionForInt(h, w);
                                mLayoutParams.height = Double.valueOf(newHeight).intValue();

                                homev3_dialog_iv_3.setLayoutParams(mLayoutParams);
                            } catch (Throwable e) {
                                e.getMessage();
                            }

                            return false;
                        }
                    }).into(homev3_dialog_iv_3);
                }


                //LOTTIE动画
                String resultBackgroundLottie = jsonObject.getString("resultBackgroundLottie");
                if (StringUtils.isNotEmpty(resultBackgroundLottie)) {
                    homev3_dialog_lottie3.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(homeV3RedPacketRainDialog, homev3_dialog_lottie3, resultBackgroundLottie, true, false);
                } else {
                    homev3_dialog_lottie3.setVisibility(View.GONE);
                }


            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * The card views are looked up here, not in initView, so they are only touched after a
     * successful draw. The background image and Lottie come from the config field
     * (this.jsonObject); the prize image, texts and couponActId come from the draw result
     * parameter.
     */
    private void drawCouponRefresh(JSONObject jsonObject) {
        try {

            homev3_item_redrain_draw_1 = findViewById(R.id.homev3_item_redrain_draw_1);
            homev3_item_redrain_rel1 = findViewById(R.id.homev3_item_redrain_rel1); //最外层的父类 ，用于设置背景等
            homev3_item_redrain_iv2 = findViewById(R.id.homev3_item_redrain_iv2);//比例持续加载的图片
            homev3_item_redrain_lottie1 = findViewById(R.id.homev3_item_redrain_lottie1);
            homev3_item_redrain_iv1 = findViewById(R.id.homev3_item_redrain_iv1); //位于中间的固定长宽的图片
            homev3_item_redrain_tv1 = findViewById(R.id.homev3_item_redrain_tv1);
            homev3_item_redrain_tv2 = findViewById(R.id.homev3_item_redrain_tv2);
            homev3_item_redrain_tv3 = findViewById(R.id.homev3_item_redrain_tv3);

            homev3_item_redrain_draw_1.setVisibility(View.VISIBLE);
            //背景图 背景图，会随着设备的宽高进行等比缩放

            //这一块的XML最外层 布局容器
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) homev3_item_redrain_rel1.getLayoutParams();
            double newWidth = mScreenWidth * DoubleTools.divisionForInt(300, 375);
            // The card is 300/375 of the screen less 40 dp wide and keeps an 84:260 height ratio.
            // With a 1080 px screen and 120 px for 40 dp, it is 744 px wide and 240 px high
            // (240.37 truncated).
            mLayoutParams.width = Double.valueOf(newWidth).intValue() - DeviceUtils.dip2px(homeV3RedPacketRainDialog, 40);

            double newHeight = mLayoutParams.width * DoubleTools.divisionForInt(84, 260);
            mLayoutParams.height = Double.valueOf(newHeight).intValue();

            homev3_item_redrain_rel1.setLayoutParams(mLayoutParams);

            // One LayoutParams instance now backs rel1, iv2 and lottie1, so all three share this
            // box.
            homev3_item_redrain_iv2.setLayoutParams(mLayoutParams);
            homev3_item_redrain_lottie1.setLayoutParams(mLayoutParams);


            // These config keys are optional; isJsonHasKey checks for them, so a missing key skips
            // its step instead of throwing.
            if (JSONUtils.isJsonHasKey(this.jsonObject, "couponBackgroundImg")) {
                Glide.with(homeV3RedPacketRainDialog).load(this.jsonObject.getString("couponBackgroundImg")).into(homev3_item_redrain_iv2);
            }

            if(JSONUtils.isJsonHasKey(this.jsonObject,"couponBackgroundLottie")){
                homev3_item_redrain_lottie1.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(homeV3RedPacketRainDialog,homev3_item_redrain_lottie1,this.jsonObject.getString("couponBackgroundLottie"),true,false);
            }else{
                homev3_item_redrain_lottie1.setVisibility(View.GONE);
            }

            //优惠券主视图
            String prizeSmallImage = jsonObject.getString("prizeSmallImage");
            Glide.with(homeV3RedPacketRainDialog).load(prizeSmallImage).into(homev3_item_redrain_iv1);

            if (JSONUtils.isJsonHasKey(jsonObject, "activity")) {
                homev3_item_redrain_tv1.setText(jsonObject.getString("activity"));
            }

            if (JSONUtils.isJsonHasKey(jsonObject, "discountPrice")) {
                homev3_item_redrain_tv2.setText(jsonObject.getString("discountPrice"));
            }


            // The limit text sits one level down, inside extendValue, and each level is checked
            // before it is read.
            if (JSONUtils.isJsonHasKey(jsonObject, "extendValue")) {
                JSONObject extendValue = jsonObject.getJSONObject("extendValue");
                if (JSONUtils.isJsonHasKey(extendValue, "limitationDescB")) {
                    homev3_item_redrain_tv3.setText(extendValue.getString("limitationDescB"));
                }
            }

            // Kept for the result button's activityId link and its pop_coupon_use log.
            couponActId = jsonObject.getString("couponActId");

            try {
                LoganManager.getInstance().LoganTypeAdShowing(couponActId, "pop_coupon_card");
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
