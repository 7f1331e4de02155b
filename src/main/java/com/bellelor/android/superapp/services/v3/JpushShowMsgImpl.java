/*
 * Routes a push message (a JSON string) to the matching handler. An "action" payload either opens
 * an evaluation popup or is handed to HomeManager.sysSchemeAction. The popup is an H5 container,
 * or a native dialog chosen by brand code. An "info" payload is stored on CommonManager and
 * rebroadcast as "ACTION_JPUSH_RN". One lazily created instance holds the Activity given to
 * initJpushShowMsg. That call must come before jpushShowMsg, since every HomeManager call and the
 * broadcast use this Activity.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.phonegap.JPushPlugin;

import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.ui.HomeEvaluateQuestion2Dialog;
import com.bellelor.android.superapp.ui.HomeEvaluateQuestionDialog;
import com.bellelor.android.superapp.utils.Utils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class JpushShowMsgImpl {

    /**
     * Last delivery-style evaluation dialog shown, kept so a later one can stop it before
     * replacing it.
     */
    HomeEvaluateQuestion2Dialog homeEvaluateQuestion2Dialog;
    HomeEvaluateQuestionDialog homeEvaluateQuestionDialog;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile JpushShowMsgImpl jpushShowMsgImpl;
    private Activity homeActivity;
    /**
     * Becomes true once the native evaluation path is taken; nothing here resets it to false.
     */
    boolean hasHomeEvaluate = false;


    private JpushShowMsgImpl() {
    }

    /**
     * The first check skips the lock once the instance exists. The second, inside the lock, stops
     * two threads that both saw null from creating two instances.
     */
    public static JpushShowMsgImpl getInstance() {
        if (jpushShowMsgImpl == null) {
            synchronized (JpushShowMsgImpl.class) {
                if (jpushShowMsgImpl == null) {
                    jpushShowMsgImpl = new JpushShowMsgImpl();
                }
            }
        }
        return jpushShowMsgImpl;
    }

    public void initJpushShowMsg(Activity activity) {
        try {
            this.homeActivity = activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 极光弹窗展示
     *
     * @param msg String
     */
    public void jpushShowMsg(String msg) {
        try {
            LogUtils.i("applog", "------jpushShowMsg," + msg);
            // A null or blank message skips all handling but still reaches the clearing of
            // notificationMsg after the try.
            if (Utils.isStringNotBlank(msg)) {
                JSONObject function = new JSONObject(msg);
                // "action" wins over "info" when both keys are present. Its value is itself a JSON
                // string, so it is parsed a second time.
                if (Utils.isJsonHasKey(function, "action")) {
                    String actionJS = function.getString("action");
                    JSONObject json = new JSONObject(actionJS);
                    // Any failure while choosing the evaluation popup drops to the catch, which
                    // still runs sysSchemeAction, so the push always gets some handling.
                    try {
                        Integer type = HomeManager.getInstance().getActionType(json);
                        // Only type 0 enters the evaluation path; null or any other type goes
                        // straight to sysSchemeAction.
                        if (type != null && type == 0) {
                            Map<String, String> appconfig = HomeManager.getInstance().getAppconfigSwitchMap(this.homeActivity, "", 1);
                            // If the "app_ges" switch is off, a type-0 action is dropped, with no
                            // fallback to sysSchemeAction.
                            if (HomeManager.getInstance().getAppConfigKeyValue(this.homeActivity, appconfig, "app_ges")) {
                                String uid = HomeManager.getInstance().getActionUuid(json);
                                String url = HomeManager.getInstance().getActionUrl(json);
                                if (HomeManager.getInstance().isUseH5ges(this.homeActivity)) {
                                    // The H5 route checks only that url is non-empty; uid is
                                    // passed on without a check.
                                    if (StringUtils.isNotEmpty(url)) {
                                        if (HomeManager.getInstance().isOpenEvaluate(this.homeActivity, uid)) {
                                            HomeManager.getInstance().openLocalContainerDialog(this.homeActivity, url, uid);
                                        }
                                    }
                                } else {
                                    String brandCode = HomeManager.getInstance().getActionBrandCode(json);
                                    String planType = HomeManager.getInstance().getActionPlanType(json);
                                    String channel = HomeManager.getInstance().getActionChannel(json);
                                    // All four fields are needed for a native dialog. If any one
                                    // is empty, the action is handed to sysSchemeAction instead.
                                    if (StringUtils.isNotEmpty(uid) && StringUtils.isNotEmpty(brandCode) &&
                                            StringUtils.isNotEmpty(planType) && StringUtils.isNotEmpty(channel)) {
                                        if (HomeManager.getInstance().isShowedEvaluate(this.homeActivity, uid)) {
                                            hasHomeEvaluate = true;
                                            // "PH_DELIVERY" opens the second dialog type, while
                                            // "PH_STORE" or "PH_TAKEOUT" open the first. Any other
                                            // code, such as "PH_OTHER", shows nothing even though
                                            // hasHomeEvaluate is already true.
                                            if (brandCode.equals("PH_DELIVERY")) {
                                                openHomeEvaluate2Dialog(this.homeActivity, uid, brandCode, planType, channel);
                                            } else if (brandCode.equals("PH_STORE") || brandCode.equals("PH_TAKEOUT")) {
                                                openHomeEvaluateDialog(this.homeActivity, uid, brandCode, planType, channel);
                                            }
                                        }
                                    } else {
                                        HomeManager.getInstance().sysSchemeAction(this.homeActivity, json, new JSONObject(), false, null);
                                    }
                                }
                            }
                        } else {
                            HomeManager.getInstance().sysSchemeAction(this.homeActivity, json, new JSONObject(), false, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HomeManager.getInstance().sysSchemeAction(this.homeActivity, json, new JSONObject(), false, null);
                    }
                } else if (Utils.isJsonHasKey(function, "info")) {
                    String infoJS = function.getString("info");
                    JSONObject json = new JSONObject(infoJS);
                    JSONObject jsonObject = json.getJSONObject("msg");
                    // Stored before broadcasting, so receivers can also read the same object from
                    // CommonManager.
                    CommonManager.getInstance().vpayPushMsg = jsonObject;
                    Intent intent = new Intent("ACTION_JPUSH_RN");
                    intent.putExtra("msg", jsonObject.toString());
                    homeActivity.sendBroadcast(intent);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so JPushPlugin's pending notification is cleared on every
        // call, whether the message was handled, ignored or failed.
        JPushPlugin.notificationMsg = null;
    }

    /**
     * Stops the previous dialog of this kind so only one stays open, then keeps the newly shown
     * one for the next call.
     */
    private void openHomeEvaluate2Dialog(Activity context, String uid, String brandCode, String planType, String channel) {
        if (homeEvaluateQuestion2Dialog != null) {
            homeEvaluateQuestion2Dialog.stop();
        }
        // 快速弹窗-展示评价
        homeEvaluateQuestion2Dialog = HomeEvaluateQuestion2Dialog.show(context, false, uid, brandCode, planType, channel);
    }

    /**
     * Same replace-and-show pattern as openHomeEvaluate2Dialog, for the store and takeout dialog
     * type.
     */
    private void openHomeEvaluateDialog(Activity context, String uid, String brandCode, String planType, String channel) {
        if (homeEvaluateQuestionDialog != null) {
            homeEvaluateQuestionDialog.stop();
        }
        // 快速弹窗-展示评价
        homeEvaluateQuestionDialog = HomeEvaluateQuestionDialog.show(context, false, uid, brandCode, planType, channel);
    }
}
