/*
 * Runs the home screen's pop-up sequence. A server-side AI switch gates a prediction request.
 * Personal, A/B-test and operations pop-up requests follow, then coupon and red-packet fallbacks,
 * and a threshold comparison picks which dialog to open. Each step is an HTTP call through
 * HomeManager whose callback posts a Message to a per-step Handler, and that handler starts the
 * next request, so control moves along a chain of callbacks instead of returning to the caller.
 * Results such as the prediction record, the personal and A/B ads, the chosen ad and the unique id
 * live in fields of the singleton and are read by later steps. initHomeV5AiSwitch must supply the
 * activity before any other call, since every step uses it.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bellelor.android.superapp.interfaces.IDialogHandler;
import com.bellelor.android.superapp.presenter.RedPacketRainPresenter;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.ui.HomeDownLoadgiftDialog3;
import com.bellelor.android.superapp.ui.HomeDynameTrackDialog;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.bellelor.android.superapp.vo.HomeApp;
import com.bellelor.android.superapp.vo.MIGuAd;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;

import java.util.Arrays;

/**
 * desc 首页相关业务（广告、弹窗），预测接口分流
 */
public class HomeV5AiSwitchImpl {

    /**
     * Marked volatile so that a thread passing the unsynchronised null check in getInstance sees a
     * fully constructed instance, not a partly initialised one.
     */
    private static volatile HomeV5AiSwitchImpl homeV5AiSwitchImpl;

    private HomeV5AiSwitchImpl() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance. The Handler
     * fields are created while the instance is constructed, so the first call must come from a
     * thread with a Looper, and every handler then delivers its messages on that thread.
     */
    public static HomeV5AiSwitchImpl getInstance() {
        if (homeV5AiSwitchImpl == null) {
            synchronized (HomeV5AiSwitchImpl.class) {
                if (homeV5AiSwitchImpl == null)
                    homeV5AiSwitchImpl = new HomeV5AiSwitchImpl();
            }
        }
        return homeV5AiSwitchImpl;
    }

    /**
     * Shared by every request, preference read and dialog below; it stays null until
     * initHomeV5AiSwitch runs, and the singleton keeps the reference after that.
     */
    private Activity homeActivity;

    /**
     * Only stores the activity; it must run before homeV5_ai_switch, dynamicad_prediction or
     * apppop_index, because those pass homeActivity straight to HomeManager and LoginManager.
     */
    public void initHomeV5AiSwitch(Activity homeActivity) {
        try {
            this.homeActivity = homeActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /******************* ------  提前请求模块:ai分流  ------ *****************************/
    /**
     * 请求ai分流开关并保存
     *
     * @param type 为2且开关打开时，随后请求预测接口
     */
    public void homeV5_ai_switch(int type) {

        // Without a logged-in user no request is sent, so the saved switch keeps whatever value it
        // held before.
        UserLogin userLoginEntity = LoginManager.getInstance().geUserLogin(this.homeActivity);
        if (userLoginEntity == null) {
            return;
        }
        String token = userLoginEntity.getToken();

        HomeManager.getInstance().
                homeV5_ai_switch(homeActivity, token, new IHttpRep() {
                    @Override
                    public void onError(String[] s) {
                        LogUtils.i("applog", "home_ai_switch------onError," + s[1]);
                    }

                    @Override
                    public void onComplete(String s) {
                        try {
                            LogUtils.i("applog", "home_ai_switch------------onComplete," + s);
                            // The raw response is parsed into the switch flag here, on the HTTP
                            // callback thread; saving it is left to the handler.
                            boolean isAi = HomeManager.getInstance().getHomeAiSwitch(homeActivity, s);
                            LogUtils.i("applog", "home_ai_switch------------isAi," + isAi);

                            // The flag is boxed into obj and the caller's type rides in arg1, so
                            // the handler thread receives both without reading shared fields.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = isAi;
                            msg.arg1 = type;
                            home_ai_switch_json_Handler.sendMessage(msg);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Example: isAi true with type 2 saves "true" and starts the prediction at once; isAi true
     * with type 1, or isAi false with any type, only saves the flag.
     */
    private Handler home_ai_switch_json_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {
                    case 0:
                        try {
                            boolean isAi = (boolean) msg.obj;
                            int type = msg.arg1;
                            // Saved as the string "true" or "false"; the four-argument
                            // dynamicad_prediction reads it back through getHomeAiSwitch, so the
                            // save has to happen before that call.
                            HomeManager.getInstance().setHomeAiSwitch(homeActivity, isAi + "");
                            if (isAi && type == 2) {
                                dynamicad_prediction(type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // ----------------------------- dynamicad_prediction start---------------------------------------

    UserLogin userLogin;

    /**
     * Entry point of the prediction step. It refreshes the shared userLogin field, which
     * personAdPop and abtestPop later read for their token. Type 2 skips the red-packet presenter,
     * type 3 skips the new-guest check, and any other type goes through both.
     */
    public void dynamicad_prediction(int type) {


        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        LogUtils.i("applog", "popwindow_dynamicad_prediction------type," + type);
        if (userLogin != null) {
            String finalToken = userLogin.getToken();
            String finalPhone = userLogin.getPhone();
            String finalUserId = userLogin.getId();

            // For types other than 3, a user that isMadNewUser reports as new ends the chain here,
            // and no personal, A/B or operations pop-up is requested.
            if (type != 3) {//不是红包雨时，新客不再请求预测
                boolean isMadNewGuest = HomeManager.getInstance().isMadNewUser(homeActivity, userLogin);
                if (isMadNewGuest) {
                    LogUtils.i("applog", "popwindow_dynamicad_prediction------close2,");
                    return;
                }
            }

            // For every type except 2 the prediction request waits until RedPacketRainPresenter
            // calls stop() on its IDialogHandler; the captured token, phone and id are passed into
            // that callback.
            if (type != 2) {
                new RedPacketRainPresenter(homeActivity, new IDialogHandler() {

                    @Override
                    public void stop() {
                        dynamicad_prediction(type, finalToken, finalPhone, finalUserId);

                    }
                });
            } else {
                dynamicad_prediction(type, finalToken, finalPhone, finalUserId);
            }
        } else {
            // Without a login the prediction, personal and A/B steps are skipped, so the chain
            // jumps to the operations pop-up with the ad fields holding whatever values they had
            // before.
            apppop_index();
        }
    }

    //【首页】弹窗接口
    private void dynamicad_prediction(int type, String token, String
            phone, String userId) {

        try {
            // With the switch off the prediction request is skipped, and message 100000 moves the
            // chain on to personAdPop.
            boolean homeAiSwitch = HomeManager.getInstance().getHomeAiSwitch(homeActivity);
            if (!homeAiSwitch) {
                LogUtils.i("applog", "popwindow_dynamicad_prediction------close,");
                Message msg = new Message();
                msg.what = 100000;
                dynamicad_trackHandler.sendMessage(msg);
                return;
            }


            HomeManager.getInstance().
                    dynamicad_prediction(homeActivity, token, phone, userId, new IHttpRep() {
                        @Override
                        public void onError(String[] s) {
                            LogUtils.i("applog", "popwindow_dynamicad_prediction------onError," + s[1]);

                            Message msg = new Message();
                            msg.what = 100000;
                            dynamicad_trackHandler.sendMessage(msg);
                        }

                        @Override
                        public void onComplete(String s) {
                            LogUtils.i("applog", "popwindow_dynamicad_prediction------------onComplete," + s);
                            try {
                                // As used below, index 0 holds the ad payload, 1 the unique id, 2
                                // the experiment id and 3 a boolean string that selects the migu
                                // branch.
                                String[] jsonData = HomeManager.getInstance().getDynamicad_predictionJson(homeActivity, s, userLogin.getPhone());
                                ai_floatingbar = HomeManager.getInstance().getDynamicadAifloatingbar(homeActivity, s);
                                // Type 2 only refreshes ai_floatingbar from this response; it does
                                // not touch dynamicadTrac or muniqueId and picks no dialog.
                                if (type == 2) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    dynamicad_trackHandler.sendMessage(msg);
                                } else {

                                    if (jsonData[0] != null && !jsonData[0].isEmpty()) {
                                        LogUtils.i("applog", "popwindow_dynamicad_track------------onComplete-2," + jsonData[0]);
                                        // Boolean.valueOf gives true only for "true" in any letter
                                        // case and false for null, so a missing flag falls through
                                        // to the prediction record branch.
                                        if (Boolean.valueOf(jsonData[3]) && StringUtils.isNotEmpty(HomeManager.getInstance().getMIGuAd(homeActivity, jsonData[0]).getPath())) {
                                            MIGuAd miGu = HomeManager.getInstance().getMIGuAd(homeActivity, jsonData[0]);
                                            Message msg = new Message();
                                            msg.obj = miGu;
                                            msg.what = 2;
                                            // The migu message opens its dialog after one second,
                                            // and its handler case does not call personAdPop, so
                                            // the personal, A/B and operations steps do not run on
                                            // this pass.
                                            dynamicad_trackHandler.sendMessageDelayed(msg, 1000);
                                            LogUtils.i("applog", "popwindow_dynamicad_migu------------onComplete," + jsonData[0]);
                                        } else {
                                            // Overwrites any earlier record; a null result clears
                                            // it, which later decides whether selectedPop or the
                                            // coupon fallback runs.
                                            dynamicadTrac = HomeManager.getInstance().getDynamicadTrac(homeActivity, jsonData[0]);
                                            if (dynamicadTrac != null) {
                                                dynamicadTrac.setUniqueId(jsonData[1]);
                                                dynamicadTrac.setExperimentId(jsonData[2]);
                                                Message msg = new Message();
                                                msg.what = 0;
                                                // Messages 0 and 100000 both lead to personAdPop;
                                                // the only difference between them is whether
                                                // dynamicadTrac now holds a record.
                                                dynamicad_trackHandler.sendMessageDelayed(msg, 1000);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = 100000;
                                                dynamicad_trackHandler.sendMessage(msg);
                                            }
                                        }
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 100000;
                                        dynamicad_trackHandler.sendMessage(msg);
                                    }
                                    // Saved even when the payload was empty, and passed to every
                                    // HomeDynameTrackDialog built afterwards.
                                    muniqueId = jsonData[1];
                                }
                                try {

                                    // The floating-bar message is sent on its own, after and apart
                                    // from the dialog path, for type 2 as well as for the other
                                    // types.
                                    if (ai_floatingbar != null) {
                                        Message msg = new Message();
                                        msg.what = 3;
                                        dynamicad_trackHandler.sendMessage(msg);
                                    }
                                } catch (Throwable e) {
                                    e.getMessage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The last floating bar parsed; handler case 3 reads this field and not the message, so a
     * newer response that arrives before the message is handled replaces what gets shown.
     */
    AdNewLaunch ai_floatingbar;
    /**
     * Delayed messages 0 and 2 arrive one second after parsing, while 100000 and 3 are handled as
     * soon as the looper reaches them.
     */
    private Handler dynamicad_trackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    personAdPop();//个人运营位
                    break;
                case 2://migu热图
                    try {
                        MIGuAd miGu = (MIGuAd) msg.obj;

                        // While hasHomeEvaluate is true the migu dialog is not opened.
                        if (!hasHomeEvaluate) {
                            openHomeDynameTrackDialog(5, 0, dynamicadTrac, null, miGu, null);
                            hasHomeEvaluate = false;
                        }
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    break;
                case 3://ai悬浮球
                    try {

                        // The cast requires homeActivity to be a PhHomeV3Activity; for any other
                        // activity the ClassCastException is caught and the floating bar is not
                        // shown.
                        if (ai_floatingbar != null) {
                            ((PhHomeV3Activity) homeActivity).notifyViewStates(new ViewObserverEvent(ViewObserverType.Ai_floatingBar, ai_floatingbar));
                        }
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    break;
                case 100000:
                    personAdPop();
                    break;
            }
        }
    };
    boolean isFirstShowdynamicad = true;
    /**
     * Prediction record from the last successful prediction parse, compared against ad thresholds
     * in apppop_json_Handler and selectedPop.
     */
    DynamicadTrac dynamicadTrac;//预测拉新
    /**
     * Only one dialog is tracked; openHomeDynameTrackDialog dismisses and replaces it.
     */
    HomeDynameTrackDialog homeDynameTrackDialog;//预测拉新

    /**
     * Guard checked before the dialog-opening handler cases and selectedPop; when true those cases
     * return without showing anything.
     */
    boolean hasHomeEvaluate = false;


    /**
     * Callers use type 2 for the prediction dialog, 3 for the ad returned by getPopAdForLaw, 4 for
     * common, personal or A/B ads and 5 for migu; id is used only when the shown ad is recorded.
     * Any dialog that is still open is dismissed first.
     */
    private void openHomeDynameTrackDialog(int type, long id, DynamicadTrac dynamicadTrac, AdNewLaunch adNewLaunch, MIGuAd miGu, String dynamicad_type) {
        if (!homeActivity.isFinishing()) {
            try {
                if (homeDynameTrackDialog != null && !homeActivity.isFinishing()) {
                    if (homeDynameTrackDialog.isShowing()) {
                        homeDynameTrackDialog.dismiss();
                    }
                    homeDynameTrackDialog = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (!homeActivity.isFinishing()) {
                    boolean isShowing = true;
                    //判断有无deeplink
                    if (HomeManager.getInstance().openWithDeeplink) {
                        isShowing = false;
                    }
                    if (type == 3) {
                        isShowing = true;
                    }
                    // Checked again because the activity may have started finishing after the
                    // first check.
                    if (homeActivity.isFinishing())
                        isShowing = false;
                    if (isShowing) {
                        homeDynameTrackDialog = new HomeDynameTrackDialog(homeActivity, true, dynamicadTrac, adNewLaunch, miGu, dynamicad_type, muniqueId);
                        homeDynameTrackDialog.show();
                        if (adNewLaunch != null) {
                            // Records the shown ad with its type, id and time-to-live type
                            // whenever an AdNewLaunch is shown, whatever the type.
                            HomeManager.getInstance().savePopAdForPeopleList(homeActivity, type, id, adNewLaunch.getTimeToLiveType());
                        }
                        if (type == 3) {
                            // Marks the type 3 pop-up as shown; isShowedPopAdForLaw reads this
                            // mark later when deciding whether the coupon step runs.
                            HomeManager.getInstance().showPopAdForLaw(homeActivity);
                        }
                        if (miGu != null) {//如果是migu,保存migu活动id
                            UserLogin userLoginEntity = LoginManager.getInstance().geUserLogin(homeActivity);
                            // If no user is logged in here, getPhone throws and the outer catch
                            // swallows it after the dialog is already showing.
                            HomeManager.getInstance().saveMiGuActivityPopId(homeActivity, miGu.getActivityId(), userLoginEntity.getPhone());
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Unique id from the last prediction parse of a type other than 2; it stays null if no such
     * parse has happened.
     */
    String muniqueId;

    // ----------------------------- dynamicad_prediction end---------------------------------------

    // ----------------------------- apppop_index start---------------------------------------


    public void apppop_index() {
        //优先级为：专享运营位 >ab_test运营位>开屏运营位 >优惠券5合 1
        HomeManager.getInstance().apppop_indexV2(homeActivity, new IHttpRep() {
            // On failure the message goes to apppop_json_Handler, whose 100000 case runs the same
            // fallback as apppop_index_Handler.
            @Override
            public void onError(String[] s) {
                LogUtils.i("applog", "------popwindow_apppop_index,onError," + s[1]);
                Message msg = new Message();
                msg.what = 100000;
                apppop_json_Handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String s) {
                LogUtils.i("applog", "------popwindow_apppop_index,onComplete," + s);
                // An empty body or a null parse result both fall back through message 100000.
                if (!TextUtils.isEmpty(s)) {
                    homeOpApp = HomeManager.getInstance().getHomePopJsonApp(homeActivity, s);
                    if (homeOpApp != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        apppop_index_Handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        apppop_index_Handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    apppop_index_Handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Index result from apppop_index; apppop_json sends it with its request and reads its version,
     * so it must be set before apppop_json runs.
     */
    HomeApp homeOpApp;

    /**
     * Case 0 fetches the pop-up detail; case 100000 is the fallback when no index was obtained.
     */
    private Handler apppop_index_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    apppop_json();
                    break;
                case 100000:
                    // Example: with no prediction record and no personal or A/B ad, and the type 3
                    // pop-up not yet marked as shown, the coupon check runs; if it was already
                    // shown, the chain ends here.
                    if (dynamicadTrac == null && personAdNewLaunch == null && abTestAdNewLaunch == null)
                    {
                        boolean isShowedPopAd = HomeManager.getInstance().isShowedPopAdForLaw(homeActivity);
                        if (!isShowedPopAd) {
                            madCouponLogic(false);// 6、获取是否领取过5合1
                        }
                    } else {
                        // When at least one candidate exists, selectedPop chooses among them
                        // unless hasHomeEvaluate is set.
                        if (hasHomeEvaluate)
                            return;
                        selectedPop();
                        hasHomeEvaluate = false;
                    }
                    break;

            }
        }
    };
    // ----------------------------- apppop_index end---------------------------------------

    // ----------------------------- apppop_json start---------------------------------------
    AdNewLaunch adNewLaunchOP;

    /**
     * Called only from apppop_index_Handler case 0, after homeOpApp has been parsed as non-null.
     */
    public void apppop_json() {
        HomeManager.getInstance().apppop_jsonV2(homeActivity, homeOpApp, new IHttpRep() {
            @Override
            public void onError(String[] s) {
                LogUtils.i("applog", "------popwindow_apppop_json,onError," + s[1]);
                Message msg = new Message();
                msg.what = 100000;
                apppop_json_Handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String s) {
                LogUtils.i("applog", "------popwindow_apppop_json,onComplete," + s);
                // The response is reduced with the fixed argument 2 and the index version before
                // it is parsed as either kind of ad.
                String json = HomeManager.getInstance().
                        get_apppop_json(homeActivity, s, 2, homeOpApp.getVersion());
                LogUtils.i("applog", "------popwindow_apppop_json,onComplete-2," + json);
                if (StringUtils.isNotEmpty(json)) {
                    adNewLaunchOP = HomeManager.getInstance().getPopAdForLaw(homeActivity, json);
                    // An ad from getPopAdForLaw with a path goes straight to the type 3 dialog,
                    // without any threshold comparison against the other ads.
                    if (adNewLaunchOP != null && StringUtils.isNotEmpty(adNewLaunchOP.getPath())) {
                        Message msg = new Message();
                        msg.what = 0;
                        apppop_json_Handler.sendMessage(msg);
                    } else {
                        adNewLaunchOP = HomeManager.getInstance().getPopAdForComm2(homeActivity, json);
                        if (adNewLaunchOP != null) {
                            // Example: common threshold 50, personal 30, A/B 40. With a prediction
                            // record, 50 > 40 keeps the common ad; at 40 or below the A/B ad wins.
                            // Without a prediction record the A/B ad replaces the common ad
                            // whatever its threshold.
                            if (getBigThrFOrPersonAdAOrAbtestAd() != null) {//比较门槛大小，门槛高的优先（只比较个人运营位以及ab_test运营位的门槛），前提是拿到了个人或ab_test运营位的任一运营位
                                if (dynamicadTrac != null) {
                                    if (adNewLaunchOP.getThreshold() > getBigThrFOrPersonAdAOrAbtestAd().getThreshold()) {
                                    } else {
                                        adNewLaunchOP = getBigThrFOrPersonAdAOrAbtestAd();
                                    }
                                } else {
                                    adNewLaunchOP = getBigThrFOrPersonAdAOrAbtestAd();
                                }
                            }
                            // Message 1 then compares the chosen ad with the prediction score, or
                            // shows the ad directly.
                            Message msg = new Message();
                            msg.what = 1;
                            apppop_json_Handler.sendMessage(msg);

                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            apppop_json_Handler.sendMessage(msg);
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    apppop_json_Handler.sendMessage(msg);
                }

            }
        });

    }

    //优先级为：专享运营位 >ab_test运营位
    AdNewLaunch personAdNewLaunch;

    /**
     * Set by abtestPop; together with personAdNewLaunch it forms the candidate pair that
     * selectedPop and getBigThrFOrPersonAdAOrAbtestAd compare.
     */
    AdNewLaunch abTestAdNewLaunch;

    /**
     * Example: personal threshold 30 and A/B 30 picks the personal ad, because only a strictly
     * higher A/B threshold wins; A/B 45 picks the A/B ad. Each chosen ad goes through message 1.
     */
    private void selectedPop() {
        try {
            if (personAdNewLaunch != null && abTestAdNewLaunch != null) {//两者都有
                if (abTestAdNewLaunch.getThreshold() > personAdNewLaunch.getThreshold()) {//ab_test运营位的阀值较高
                    adNewLaunchOP = abTestAdNewLaunch;
                } else {//专享运营位 的阀值高
                    adNewLaunchOP = personAdNewLaunch;
                }
                apppop_json_Handler.sendEmptyMessage(1);
            } else {
                if (personAdNewLaunch != null) {//个人运营位有
                    adNewLaunchOP = personAdNewLaunch;
                    apppop_json_Handler.sendEmptyMessage(1);
                } else {
                    if (abTestAdNewLaunch != null) {//ab_test运营位阀值有
                        adNewLaunchOP = abTestAdNewLaunch;
                        apppop_json_Handler.sendEmptyMessage(1);
                    } else {
                        // With neither ad, only the prediction record can still be shown, as the
                        // type 2 dialog.
                        if (dynamicadTrac != null) {
                            openHomeDynameTrackDialog(2, 0, dynamicadTrac, null, null, null);
                        }
                    }
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Case 0 shows the type 3 ad, case 1 weighs the chosen ad against the prediction, and case
     * 100000 repeats the index fallback.
     */
    private Handler apppop_json_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        try {
                            if (!hasHomeEvaluate) {
                                // The ad id is parsed with Long.valueOf; a non-numeric id throws,
                                // the catch swallows it and nothing is shown.
                                openHomeDynameTrackDialog(3, Long.valueOf(adNewLaunchOP.getId()), null, adNewLaunchOP, null, null);
                                hasHomeEvaluate = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            if (hasHomeEvaluate)
                                return;
                            UserLogin entity = LoginManager.getInstance().geUserLogin(homeActivity);

                            if (entity != null) {
                                hasHomeEvaluate = false;
                                if (dynamicadTrac != null) {
                                    // Example: score 80 against threshold 60 shows the prediction
                                    // dialog; score 60 or 50 shows the ad labelled "normal_low".
                                    if (dynamicadTrac.getScore() > adNewLaunchOP.getThreshold()) {
                                        openHomeDynameTrackDialog(2, 0, dynamicadTrac, null, null, null);
                                    } else {
                                        openHomeDynameTrackDialog(4, Long.valueOf(adNewLaunchOP.getId()), null, adNewLaunchOP, null, "normal_low");
                                    }
                                } else {
                                    // The label is "normal_low" for any threshold above 0 and
                                    // "normal" for 0 or below; the logged-out branch uses the same
                                    // rule.
                                    openHomeDynameTrackDialog(4, Long.valueOf(adNewLaunchOP.getId()), null, adNewLaunchOP, null, adNewLaunchOP.getThreshold() > 0 ? "normal_low" : "normal");
                                }

                            } else {//未登录
                                openHomeDynameTrackDialog(4, Long.valueOf(adNewLaunchOP.getId()), null, adNewLaunchOP, null, adNewLaunchOP.getThreshold() > 0 ? "normal_low" : "normal");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 100000:
                        // Same fallback as apppop_index_Handler case 100000, reached when the
                        // index or detail request fails or yields no usable ad.
                        if (dynamicadTrac == null && personAdNewLaunch == null && abTestAdNewLaunch == null) {
                            boolean isShowedPopAd = HomeManager.getInstance().isShowedPopAdForLaw(homeActivity);
                            if (!isShowedPopAd) {
                                madCouponLogic(false);// 6、获取是否领取过5合1
                            }
                        } else {
                            if (hasHomeEvaluate)
                                return;
                            selectedPop();
                            hasHomeEvaluate = false;
                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // ----------------------------- apppop_json end---------------------------------------


    // ----------------------------- queryNewGuestCoupon_Handler start---------------------------------------

    private int queryNewGuestCouponCount = 0;

    //6、获取是否领取过5合1,true传入的包含了再次判断开屏运营位没有的情况，false不包含
    public void madCouponLogic(boolean isChcekLow) {
        // With isChcekLow false a login with a non-null token is always required. With true, the
        // token is required only once the type 3 pop-up was shown; otherwise the query is tried at
        // once.
        try {
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if (isChcekLow) {
                boolean isShowedPopAd = HomeManager.getInstance().isShowedPopAdForLaw(homeActivity);
                if (isShowedPopAd) {
                    if (userLogin != null) {
                        if (userLogin.getToken() != null) {
                            queryNewGuestCoupon();
                        }
                    }
                } else {
                    queryNewGuestCoupon();
                }
            } else {
                if (userLogin != null) {
                    if (userLogin.getToken() != null) {
                        queryNewGuestCoupon();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A query needs a logged-in user that isMadNewUser reports as new.
     */
    public void queryNewGuestCoupon() {
        UserLogin entity = LoginManager.getInstance().geUserLogin(homeActivity);
        boolean isMadNewGuest = HomeManager.getInstance().isMadNewUser(homeActivity, entity);
        if (!isMadNewGuest) return;
        // The counter is set to 1 before the request, is private, and is never reset in this
        // class, so this instance sends at most one coupon query. It also stops the loop coupon
        // failure, red packet, prediction, personal and A/B ads, index fallback and back to this
        // method from sending a second query.
        if (queryNewGuestCouponCount > 0) return;
        if (entity != null) {
            String token = entity.getToken();
            queryNewGuestCouponCount = 1;
            HomeManager.getInstance().user_queryNewGuestCoupon(homeActivity, token, new IHttpRep() {
                @Override
                public void onError(String[] s) {
                    LogUtils.i("applog", "popwindow_queryNewGuestCoupon------onError," + s[1]);
                    Message msg = new Message();
                    msg.what = 100000;
                    queryNewGuestCoupon_Handler.sendMessage(msg);
                }

                @Override
                public void onComplete(String s) {
                    LogUtils.i("applog", "popwindow_queryNewGuestCoupon------------onComplete," + s);
                    String[] json = HomeManager.getInstance().getQueryNewGuestCouponGson(homeActivity, s);
                    LogUtils.i("applog", "popwindow_queryNewGuestCoupon------------onComplete-2," + Arrays.toString(json));
                    // A first element of 0 hands json[1] to the coupon dialog; any other number,
                    // or a request error, continues to the red-packet step.
                    if (Integer.valueOf(json[0]) == 0) {
                        Message msg = new Message();
                        msg.obj = json[1];
                        msg.what = 0;
                        queryNewGuestCoupon_Handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        queryNewGuestCoupon_Handler.sendMessage(msg);
                    }
                }
            });

        }
    }

    private Handler queryNewGuestCoupon_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    try {
                        String couponHaveStr = (String) msg.obj;
                        // An empty coupon payload shows nothing, and the chain stops here.
                        boolean show = StringUtils.isNotEmpty(couponHaveStr);
                        if (show) {
                            openDownLoadDialog3(couponHaveStr);//开启优惠券弹窗
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        // Type 3 skips the new-guest check and waits for the red-packet presenter
                        // before the prediction request.
                        dynamicad_prediction(3);// 7、红包活动
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * The coupon payload reaches HomeDownLoadgiftDialog3 as the "data" extra; the dialog is an
     * activity started from homeActivity.
     */
    private void openDownLoadDialog3(String json) {
        try {
            Intent intent;
            intent = new Intent(homeActivity, HomeDownLoadgiftDialog3.class);
            intent.putExtra("data", json);
            homeActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ----------------------------- personAdPop start---------------------------------------

    public void personAdPop() {
        // The token comes from the userLogin field set by dynamicad_prediction(int); if that
        // method has not set it, an empty token is sent.
        String token = "";
        try {
            if (userLogin != null){
                token = userLogin.getToken();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        HomeManager.getInstance().
                personAd_pop(homeActivity, token, new IHttpRep() {
                    @Override
                    public void onError(String[] s) {
                        LogUtils.i("applog", "popwindow_personAdPop------onError," + s[1]);
                        Message msg = new Message();
                        msg.what = 100000;
                        personAdPop_Handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(String s) {
                        LogUtils.i("applog", "popwindow_personAdPop------------onComplete," + s);
                        // Overwritten on every response, so a null parse clears a personal ad kept
                        // from an earlier run.
                        personAdNewLaunch = HomeManager.getInstance().getPopPersonData(homeActivity, s);
                        if (personAdNewLaunch != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            personAdPop_Handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            personAdPop_Handler.sendMessage(msg);
                        }
                    }
                });

    }

    /**
     * Both cases go on to abtestPop; the personal result is passed only through personAdNewLaunch.
     */
    private Handler personAdPop_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    //abtest_pop
                    try {

                        abtestPop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {

                        abtestPop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    // ----------------------------- personAdPop end---------------------------------------

    // ----------------------------- abtestPop start---------------------------------------

    public void abtestPop() {
        // Same token rule as personAdPop: taken from the shared userLogin, empty when it is null.
        String token = "";
        try {
            if (userLogin != null) {
                token = userLogin.getToken();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //获取定位城市id
        long cityId = 0;
        try {
            // The city id stays 0 when no city is found or the lookup throws.
            City currentCity = HomeManager.getInstance().getCity(homeActivity, null, 1);
            if (currentCity != null) {
                cityId = currentCity.getId_new();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        HomeManager.getInstance().
                abtest_pop(homeActivity, token, cityId, new IHttpRep() {
                    @Override
                    public void onError(String[] s) {
                        LogUtils.i("applog", "popwindow_abtestPop------onError," + s[1]);
                        Message msg = new Message();
                        msg.what = 100000;
                        abtestPop_Handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(String s) {
                        LogUtils.i("applog", "popwindow_abtestPop------------onComplete," + s);
                        // Overwritten on every response, so a null parse clears an A/B ad kept
                        // from an earlier run.
                        abTestAdNewLaunch = HomeManager.getInstance().getPopAbTestData(homeActivity, s);
                        if (abTestAdNewLaunch != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            abtestPop_Handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            abtestPop_Handler.sendMessage(msg);
                        }
                    }
                });

    }

    /**
     * Both outcomes continue to apppop_index; the A/B result is passed only through
     * abTestAdNewLaunch.
     */
    private Handler abtestPop_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    try {

                        apppop_index();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {

                        apppop_index();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // ----------------------------- abtestPop end---------------------------------------

    /**
     * 比较门槛大小，门槛高的优先（弹窗中只比较个人运营位以及ab_test运营位的门槛）
     */
    private AdNewLaunch getBigThrFOrPersonAdAOrAbtestAd() {

        // Example: personal 30 and A/B 30 returns the personal ad; A/B 45 returns the A/B ad; with
        // only one present that one is returned, and with neither the result is null.
        try {
            if (personAdNewLaunch != null && abTestAdNewLaunch != null) {//两者都有
                if (abTestAdNewLaunch.getThreshold() > personAdNewLaunch.getThreshold()) {//abtest的阀值较高

                    return abTestAdNewLaunch;
                } else {//专享个人的阀值高
                    return personAdNewLaunch;
                }
            } else {
                if (personAdNewLaunch != null) {//个人
                    return personAdNewLaunch;
                } else {
                    if (abTestAdNewLaunch != null) {
                        return abTestAdNewLaunch;
                    } else {
                        return null;
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();

            return null;
        }

    }

}
