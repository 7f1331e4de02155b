/*
 * Shows a full-screen promotional popup for one of three ad sources and reports its display,
 * click, close and dwell time to several tracking services. The constructor picks the image path
 * and keeps the ad objects. onCreate reads the screen size, wires the image and close buttons,
 * starts a one-second counter and posts a message so Glide loads the image and sizes both image
 * views. Taps on the lower image or the close button send tracking events, may launch the ad's
 * action, and then call dismiss. dismiss stops the counter and turns off the active flag so later
 * image messages are ignored.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.belderia.android.lang.DeviceTools;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.bellelor.android.superapp.vo.MIGuAd;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 首页动态广告轨道
 */
public class HomeDynameTrackDialog extends ProgressDialog {
    /**
     * Placeholder screen size, replaced with the real display metrics in onCreate before any view
     * is sized.
     */
    int mScreenWidth = 1080;
    int mScreenHeight = 1920;
    // 首页动态广告
    ImageView home_downgif_iv_1, home_downgif_iv_2;
    ImageView common_iv_back;
    TimerTask task;// 计时任务
    Timer timer;// 计时器
    /**
     * Checked by imageViewHandler, so image messages that arrive after dismiss are dropped.
     */
    public boolean isActive = false;// 判断页面是否激活
    Activity mcontext;
    String mimagePath;
    DynamicadTrac mdynamicadTrac;
    /**
     * Static, so one login snapshot is shared by every instance; each onCreate reloads it before
     * dynamicad_track reads it.
     */
    private static UserLogin userLogin;
    AdNewLaunch madNewLaunch;
    MIGuAd mMiGuAd;
    /**
     * Stays empty unless a MIGuAd is given; the close-click and MIGuAd events send it as the
     * activity id.
     */
    String activityId = "";
    String mexperimentId;
    String muniqueId;

    /**
     * Exceptions are caught and printed, so a failure part-way leaves later fields unset instead
     * of failing construction.
     */
    public HomeDynameTrackDialog(Activity context, boolean cancelable, DynamicadTrac dynamicadTrac, AdNewLaunch adNewLaunch, MIGuAd moMiGuAd, String experimentId, String uniqueId) {
        super(context, R.style.MyDialog);
        try {
            this.setCancelable(cancelable);
            Window win = this.getWindow();
            // Clearing both flags lets the dialog window take focus and input-method focus.
            win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            isActive = true;
            mcontext = context;
            // The image path is overwritten in order, so the last non-null source wins: MIGuAd
            // over AdNewLaunch over DynamicadTrac. Click handling checks them in the opposite
            // order.
            if (dynamicadTrac != null) {
                this.mdynamicadTrac = dynamicadTrac;
                mimagePath = dynamicadTrac.getPath();
            }
            if (adNewLaunch != null) {
                this.madNewLaunch = adNewLaunch;
                // An AdNewLaunch shows its WebP path when that path is non-empty, otherwise its
                // plain path.
                if (StringUtils.isNotEmpty(adNewLaunch.getPathWebp())) {
                    mimagePath = madNewLaunch.getPathWebp();
                } else {
                    mimagePath = adNewLaunch.getPath();
                }

            }
            if (moMiGuAd != null) {
                this.mMiGuAd = moMiGuAd;
                activityId = moMiGuAd.getActivityId();
                mimagePath = moMiGuAd.getPath();
            }
            // Only dynamicad_track reads these, and only for an AdNewLaunch; an empty experimentId
            // turns off its track requests.
            mexperimentId = experimentId;
            muniqueId = uniqueId;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_downgif_1);
        DisplayMetrics dm = new DisplayMetrics();
        // 获得屏幕的宽高
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The login must be loaded before initData, because initData's display track reads it.
        userLogin = LoginManager.getInstance().geUserLogin(mcontext);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // Views must be found before initData, whose image messages size and fill those views.
        initView();
        initData();
        TCAgent.onPageStart(mcontext, "app_phapp_homePage_popup_expose");
        tcAgent_load();
    }

    public void initView() {
        // 首页动态广告
        home_downgif_iv_1 = findViewById(R.id.home_downgif_iv_1);
        home_downgif_iv_2 = findViewById(R.id.home_downgif_iv_2);
        home_downgif_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The click track (type 2) is sent first, using the counter's current value as
                    // dwell time.
                    dynamicad_track(2);

                    // Only the first non-null source acts: DynamicadTrac, then AdNewLaunch, then
                    // MIGuAd. Each analytics call has its own try, so one failed event does not
                    // stop the next.
                    if (mdynamicadTrac != null) {
                        HomeManager.getInstance().sysSchemeAction(mcontext, mdynamicadTrac.getTpaction(), HomeManager.getInstance().getParseUriJson(mdynamicadTrac.getTpaction(), mcontext), false, null);
                        try {
                            TCAgent.onEvent(mcontext, "app_phapp_homePage_popup_click", "app_phapp_homePage_popup_click", HomeManager.getInstance().getTCMapDynameTrack_action(mcontext, mdynamicadTrac.getAdType(), mdynamicadTrac.getTitle(), HomeManager.getInstance().getPortalSource(mcontext, mdynamicadTrac.getTpaction())));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            TCAgent.onEvent(mcontext, "app_phapp_popup_buttom_click", "app_phapp_popup_buttom_click", HomeManager.getInstance().getTCMapCid(mdynamicadTrac.getId(), HomeManager.getInstance().getPortalSource(mcontext, mdynamicadTrac.getTpaction())));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else if (madNewLaunch != null) {
                        // A T6 action is handed to script code in the host screen instead of being
                        // opened as a page.
                        if (HomeManager.getInstance().isActionTypeT6(madNewLaunch.getTpaction())) {
                            try {
                                // Element 0 is used as the function or event name and element 1 as
                                // its argument; nothing is sent when the name is empty.
                                String[] fun = HomeManager.getInstance().getT6Body(madNewLaunch.getTpaction());
                                if (StringUtils.isNotEmpty(fun[0])) {
                                    // A NewSysContainerActivity host gets a direct script call
                                    // through the container held by CommonManager. Any other host
                                    // gets a React Native device event, found through the instance
                                    // manager registered under the activity's toString().
                                    if (mcontext instanceof NewSysContainerActivity) {
                                        if (CommonManager.getInstance().sysContainerActivity != null) {
                                            ((NewSysContainerActivity) CommonManager.getInstance().sysContainerActivity).callJsFunction(fun[0], fun[1]);
                                        }
                                    } else {

                                        ReactInstanceManager reactInstanceManager = ReactNativeManager.getInstance().getReactInstanceManagerByActivity(mcontext.toString());
                                        if (reactInstanceManager != null) {
                                            ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
                                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(fun[0], fun[1]);
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Actions that are not T6 are opened through HomeManager.
                            HomeManager.getInstance().gotoAdNewLaunch(mcontext, madNewLaunch);

                        }
                        try {
                            TCAgent.onEvent(mcontext, "app_phapp_homePage_popup_click", "app_phapp_homePage_popup_click", HomeManager.getInstance().getTCMapDynameTrack_action(mcontext, madNewLaunch.getAdType(), madNewLaunch.getTitle(), HomeManager.getInstance().getPortalSource(mcontext, madNewLaunch.getTpaction())));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            TCAgent.onEvent(mcontext, "app_phapp_popup_buttom_click", "app_phapp_popup_buttom_click", HomeManager.getInstance().getTCMapCid(madNewLaunch.getId() + "", HomeManager.getInstance().getPortalSource(mcontext, madNewLaunch.getTpaction())));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else if (mMiGuAd != null) {
                        HomeManager.getInstance().floatingBarOnclick(mcontext, mMiGuAd.getAction());
                        try {
                            TCAgent.onEvent(mcontext, "app_phapp_popup_buttom_click", "app_phapp_popup_buttom_click", HomeManager.getInstance().getTCMapUserCodeAndActivityId(mcontext, activityId));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Outside the outer try, so the popup closes even when the action or tracking
                // throws.
                dismiss();
            }
        });
        // 关闭按钮
        common_iv_back = findViewById(R.id.common_iv_back);
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This close event is sent for every source; the richer popup-close event
                    // below is sent only for DynamicadTrac or AdNewLaunch.
                    TCAgent.onEvent(mcontext, "app_phapp_popup_close_click", "app_phapp_popup_close_click", HomeManager.getInstance().getTCMapUserCodeAndActivityId(mcontext, activityId));
                    if (mdynamicadTrac != null) {
                        try {
                            TCAgent.onEvent(mcontext, "app_phapp_homePage_popup_close", "app_phapp_homePage_popup_close", HomeManager.getInstance().getTCMapDynameTrack_action(mcontext, mdynamicadTrac.getAdType(), mdynamicadTrac.getTitle(), HomeManager.getInstance().getPortalSource(mcontext, mdynamicadTrac.getTpaction())));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else if (madNewLaunch != null) {
                        TCAgent.onEvent(mcontext, "app_phapp_homePage_popup_close", "app_phapp_homePage_popup_close", HomeManager.getInstance().getTCMapDynameTrack_action(mcontext, madNewLaunch.getAdType(), madNewLaunch.getTitle(), HomeManager.getInstance().getPortalSource(mcontext, madNewLaunch.getTpaction())));
                    }
                    // The close track (type 3) carries the dwell time counted so far.
                    dynamicad_track(3);
                    try {
                        // With no DynamicadTrac or AdNewLaunch, the id is never set and the log
                        // goes out without one.
                        SourceType sourceType = new SourceType();
                        if (mdynamicadTrac != null) {
                            sourceType.setId(mdynamicadTrac.getId());
                        } else if (madNewLaunch != null) {
                            sourceType.setId(madNewLaunch.getId() + "");
                        }


                        // A new random sid is made for each close, so two close logs never share
                        // one.
                        sourceType.setSid(UUID.randomUUID().toString());
                        X23Lib.writeLog(sourceType, X23Type.LoganTypeAdClose);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }

    /**
     * Sends the display event; isClose is true when the image was sized and shown, false when the
     * rounded bitmap came back null. MIGuAd ads send no display event.
     */
    private void tcAgent_display(boolean isClose) {
        try {
            if (mdynamicadTrac != null) {
                TCAgent.onEvent(mcontext, "app_phapp_homepagepopup_display", "app_phapp_homepagepopup_display", HomeManager.getInstance().getTCMapDynameTrack_display(mcontext, isClose, mdynamicadTrac.getAdType(), mdynamicadTrac.getTitle()));
            } else if (madNewLaunch != null) {
                TCAgent.onEvent(mcontext, "app_phapp_homepagepopup_display", "app_phapp_homepagepopup_display", HomeManager.getInstance().getTCMapDynameTrack_display(mcontext, isClose, madNewLaunch.getAdType(), madNewLaunch.getTitle()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one load event, picking the first non-null source in the same order as the click
     * handler.
     */
    private void tcAgent_load() {
        try {
            if (mdynamicadTrac != null) {
                TCAgent.onEvent(mcontext, "app_phapp_popup_page_load", "app_phapp_popup_page_load", HomeManager.getInstance().getTCMapDynameTrack_load(mcontext, mdynamicadTrac.getId(), mdynamicadTrac.getAdType(), mdynamicadTrac.getTitle()));
            } else if (madNewLaunch != null) {
                TCAgent.onEvent(mcontext, "app_phapp_popup_page_load", "app_phapp_popup_page_load", HomeManager.getInstance().getTCMapDynameTrack_load(mcontext, madNewLaunch.getId() + "", madNewLaunch.getAdType(), madNewLaunch.getTitle()));
            } else if (mMiGuAd != null) {
                TCAgent.onEvent(mcontext, "app_phapp_popup_page_load", "app_phapp_popup_page_load", HomeManager.getInstance().getTCMapUserCodeAndActivityId(mcontext, activityId));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The counter must start before the display track below, whose dwell value is read from it.
     */
    public void initData() {
        try {
            initSendMsgTimer();
            if (StringUtils.isNotEmpty(mimagePath)) {
                // Message 2 makes imageViewHandler load mimagePath with Glide; nothing loads when
                // the path is empty.
                imageViewHandler.sendEmptyMessage(2);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The display track (type 1) is sent right after the timer starts, so its dwell value is
        // about 0.
        dynamicad_track(1);
        try {
            if (mdynamicadTrac != null) {
                // A DynamicadTrac is logged by id and position; an AdNewLaunch is passed whole.
                LoganManager.getInstance().LoganTypeAdShowing(mdynamicadTrac.getId(), mdynamicadTrac.getPositionId());
            } else if (madNewLaunch != null) {
                LoganManager.getInstance().LoganTypeAdShowing(madNewLaunch);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态广告轨道
     *
     * @param btyp 1 展示, 2 点击, 3 关闭
     */
    public void dynamicad_track(int btyp) {
        // Every field starts empty or zero, so a failure while reading the ad still sends a
        // request with whatever was filled in.
        String adId = "";
        String ruleId = "";
        String experimentId = "";
        String uniqueId = "";
        String usercodeType = "";
        String usercode = "";
        String token = "";
        double threshold = 0;
        String btypStr = "";
        // A DynamicadTrac always takes this branch, even when an AdNewLaunch was also given.
        if (mdynamicadTrac != null) {
            try {
                if (btyp == 1) {
                    btypStr = "display_popup";
                } else if (btyp == 2) {
                    btypStr = "click_go";
                    // A coupon ad reports its click as click_get rather than click_go. A btyp
                    // other than 1, 2 or 3 leaves the action empty, and the request is still sent.
                    if (mdynamicadTrac.isCoupon()) {
                        btypStr = "click_get";
                    }
                } else if (btyp == 3) {
                    btypStr = "close";
                }
                try {
                    // A guest is identified by the device token with an empty type. A logged-in
                    // user sends a session token and user code with type usercode; the code falls
                    // back to empty if any part of the account chain throws.
                    if (userLogin == null) {
                        usercode = DeviceTools.getDeviceToken(mcontext);
                        usercodeType = "";
                    } else {
                        token = userLogin.getToken();
                        try {
                            usercode = userLogin.getKgu().getAccountInfo().getUserCode();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            usercode = "";
                        }
                        usercodeType = "usercode";
                    }
                    // Joining with "" makes a null id, experiment or rank into the text null
                    // instead of throwing.
                    uniqueId = mdynamicadTrac.getUniqueId() + "";
                    experimentId = mdynamicadTrac.getExperimentId() + "";
                    adId = "" + mdynamicadTrac.getId();
                    ruleId = "" + mdynamicadTrac.getRank();
                    threshold = mdynamicadTrac.getScore();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                btypStr = "";
            }
        } else if (madNewLaunch != null && StringUtils.isNotEmpty(mexperimentId)) {
            try {
                if (btyp == 1) {
                    btypStr = "display_popup";
                } else if (btyp == 2) {
                    btypStr = "click_go";
                } else if (btyp == 3) {
                    btypStr = "close";
                }

                try {
                    if (userLogin == null) {
                        usercode = DeviceTools.getDeviceToken(mcontext);
                        usercodeType = "";
                    } else {
                        token = userLogin.getToken();
                        try {
                            usercode = userLogin.getKgu().getAccountInfo().getUserCode();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            usercode = "";
                        }
                        usercodeType = "usercode";
                    }
                    // AdNewLaunch ids come from the constructor arguments, and its rule id is
                    // always 1.
                    uniqueId = muniqueId;
                    experimentId = mexperimentId;
                    adId = "" + madNewLaunch.getId();
                    ruleId = "1";
                    threshold = madNewLaunch.getThreshold();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return;
        }

        // sendMsgTime counts timer ticks, so multiplying by 1000 gives milliseconds. The first
        // tick fires at once, so a close 4.5 s after start follows ticks at 0 to 4 s and sends
        // 5000.
        HomeManager.getInstance().dynamicad_track(mcontext, sendMsgTime * 1000, token, btypStr, usercode, usercodeType, uniqueId, experimentId, adId, ruleId, threshold, new IHttpRep() {

            @Override
            public void onError(String[] fRet) {
                // Assumes the error array has at least two elements and logs the second.
                LogUtils.i("applog", "dynamicad_track_action------onError," + fRet[1]);
            }

            @Override
            public void onComplete(String json) {
                LogUtils.i("applog", "dynamicad_track_action------------onComplete," + json);

                // The same reply is logged again after HomeManager parses it.
                LogUtils.i("applog", "dynamicad_track_action------------onComplete-2," + HomeManager.getInstance().getDynamicad_trackJson(mcontext, json));
            }

        });
    }

    /**
     * Restarts the count at zero and ticks once a second; each tick is handed to handlerTimer
     * instead of changing the counter on the Timer thread.
     */
    private void initSendMsgTimer() {
        try {
            sendMsgTime = 0;
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handlerTimer.sendMessage(msg);
                }
            };
            // Zero delay makes the first tick fire at once, so the counter is about the elapsed
            // whole seconds plus one.
            timer.schedule(task, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written only by handlerTimer and read by dynamicad_track; it is never reset except in
     * initSendMsgTimer.
     */
    int sendMsgTime = 0;

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that created the
     * dialog, which is where the counter is increased.
     */
    private Handler handlerTimer = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        sendMsgTime++;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        ;
    };

    /**
     * Handles view sizing: message 1 carries a ready BaseImageObj bitmap, message 2 starts a Glide
     * load of mimagePath. Both use the same layout rule.
     */
    private Handler imageViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissing clears isActive, so a message still queued after close does nothing.
            if (isActive) {
                int what = msg.what;
                switch (what) {
                    case 1:
                        try {
                            // A missing view or a null or recycled bitmap ends the case without a
                            // display event.
                            BaseImageObj result = (BaseImageObj) msg.obj;
                            if (home_downgif_iv_1 == null || result.getBitmap() == null || result.getBitmap().isRecycled())
                                return;
                            // A corner radius of 0 dp is passed to BitmapUtils; a null result
                            // takes the else branch and logs a failed display.
                            Bitmap viewHome = BitmapUtils.toRoundCorner(result.getBitmap(), DeviceUtils.dip2px(mcontext, 0));
                            if (viewHome != null) {

                                ViewGroup.LayoutParams layoutParams3 = home_downgif_iv_1.getLayoutParams();// 取控件当前的布局参数
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutParams3;
                                // Width is the screen width scaled by 300 over 375, so a 1080 px
                                // screen gives about 864 px. Height keeps the bitmap's aspect
                                // ratio: a 600 x 900 image gives about 1296 px.
                                layoutParams.width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(300, 375)).intValue();
                                layoutParams.height = Double.valueOf(layoutParams.width * DoubleTools.divisionForInt(viewHome.getHeight(), viewHome.getWidth())).intValue();
                                home_downgif_iv_1.setLayoutParams(layoutParams);
                                home_downgif_iv_1.setImageBitmap(viewHome);
                                tcAgent_display(true);
                                try {
                                    ViewGroup.LayoutParams layoutParams1 = home_downgif_iv_2.getLayoutParams();// 取控件当前的布局参数
                                    RelativeLayout.LayoutParams layoutParams11 = (RelativeLayout.LayoutParams) layoutParams1;
                                    layoutParams11.width = layoutParams.width;
                                    // The lower view matches the width and takes a quarter of the
                                    // height, so for 864 x 1296 it is 864 x 324.
                                    layoutParams11.height = Double.valueOf(layoutParams.height * DoubleTools.divisionForInt(1, 4)).intValue();
                                    home_downgif_iv_2.setLayoutParams(layoutParams11);

                                } catch (Throwable e) {
                                    e.getMessage();
                                }
                            } else {
                                tcAgent_display(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // Glide loads the image into the upper view; the listener only sizes the
                        // views when the drawable is ready.
                        Glide.with(mcontext
                        ).load(mimagePath
                        ).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    //这里就拿到了图片的宽度和高度
                                    int intrinsicWidth = resource.getIntrinsicWidth();
                                    int intrinsicHeight = resource.getIntrinsicHeight();
                                    // 根据屏幕宽度和图片宽高比设置控件宽高
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_downgif_iv_1.getLayoutParams();
                                    // Same rule as case 1, using the drawable's intrinsic size. An
                                    // intrinsic size of -1 or 0, as for some drawables, gives an
                                    // unusable ratio, and the exception is swallowed below.
                                    layoutParams.width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(300, 375)).intValue();
                                    layoutParams.height = Double.valueOf(layoutParams.width * DoubleTools.divisionForInt(intrinsicHeight, intrinsicWidth)).intValue();
                                    home_downgif_iv_1.setLayoutParams(layoutParams);
                                    tcAgent_display(true);
                                    try {
                                        ViewGroup.LayoutParams layoutParams1 = home_downgif_iv_2.getLayoutParams();// 取控件当前的布局参数
                                        RelativeLayout.LayoutParams layoutParams11 = (RelativeLayout.LayoutParams) layoutParams1;
                                        layoutParams11.width = layoutParams.width;
                                        layoutParams11.height = Double.valueOf(layoutParams.height * DoubleTools.divisionForInt(1, 4)).intValue();
                                        home_downgif_iv_2.setLayoutParams(layoutParams11);

                                    } catch (Throwable e) {
                                        e.getMessage();
                                    }
                                } catch (Throwable e) {
                                    e.getMessage();
                                }

                                // Returning false lets Glide still put the drawable into
                                // home_downgif_iv_1 after the sizing here.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide; no display
                                // event is logged, so a failed load reports neither true nor
                                // false.
                                return false;
                            }
                        }).into(home_downgif_iv_1);
                        break;
                }
            }
        }
    };
    private Handler dynamicad_track_actionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void dismiss() {
        try {
            // Set first so the image handler ignores anything that arrives while the dialog
            // closes.
            isActive = false;
            if (task != null) {
                // Both the task and the timer are cancelled so no more ticks reach handlerTimer
                // and the Timer thread ends. This runs only when initData created a task.
                task.cancel();
                timer.cancel();
            }
            // Any exception from dismissing or from the page-end call is caught here, so calling
            // dismiss again after close does not throw.
            super.dismiss();
            imageViewHandler.removeMessages(0);
            // Pairs with the onPageStart in onCreate to end the popup's page-time measurement.
            TCAgent.onPageEnd(mcontext, "app_phapp_homePage_popup_expose");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
