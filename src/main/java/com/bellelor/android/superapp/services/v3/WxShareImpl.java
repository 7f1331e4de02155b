/*
 * Shows a social share dialog and, for the two WeChat targets, updates lucky-draw share data, then
 * shares the given text and image path through the TENCENT_WEIXIN_SERVICE found in the service
 * locator. Unlike the other services it is not a singleton; each instance keeps its own last
 * dialog and replaces it when a new one opens. Only the WeChat session and moment choices trigger
 * a share, using scene 0 and scene 1.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.ISocialService;
import com.bellelor.android.superapp.services.LuckyDragManager;
import com.bellelor.android.superapp.ui.CommonSocialDialog;

import org.json.JSONObject;

public class WxShareImpl {


    /**
     * Last dialog opened by this instance; openRuleDialog stops it before showing another, so each
     * instance has at most one live dialog.
     */
    CommonSocialDialog commonSocialDialog;

    /**
     * 分享
     */
    public void shareAll(final Activity activity, final String sharecontent,
                         final String pngPath, boolean isUi, final JSONObject opts ) {
        try {
            //分享
            final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
            // Nothing is shown or shared when isUi is false.
            if (isUi) {
                openRuleDialog(activity, new CommonSocialDialog.ISocialDialog() {
                    @Override
                    public void shareToWechatSession() {
                        // Share data is updated before the service lookup, so it is recorded even
                        // when the WeChat service is missing and nothing is shared.
                        LuckyDragManager.getInstance().updateLuckyDrawShareData(activity);
                        // Looked up when the user picks the target, not when shareAll runs; a null
                        // result skips the share.
                        ISocialService weixinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
                        if (weixinService != null) {
                            // 0：微信会话
                            weixinService.share(sharecontent, pngPath, 0,
                                    activity, opts,
                                    new ISocialService.CallbackListener() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onSuccess(int stateCode, String message, JSONObject extra) {
                                        }

                                        @Override
                                        public void onFail(int stateCode, String message, JSONObject extra) {
                                        }
                                    }, null);
                        }
                    }

                    @Override
                    public void shareToWechatMoment() {
                        // Same as the session path except that scene 1 is passed instead of 0.
                        LuckyDragManager.getInstance().updateLuckyDrawShareData(activity);
                        ISocialService weixinService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
                        if (weixinService != null) {
                            // 1：微信朋友圈
                            weixinService.share(sharecontent, pngPath, 1,
                                    activity, opts,
                                    new ISocialService.CallbackListener() {

                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onSuccess(int stateCode, String message,
                                                              JSONObject extra) {

                                        }

                                        @Override
                                        public void onFail(int stateCode, String message, JSONObject extra) {

                                        }
                                    }, null);
                        }
                    }

                    @Override
                    public void shareToWechatSmall() {

                    }

                    @Override
                    public void shareToSina() {

                    }

                    @Override
                    public void cancel() {
                    }
                }, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * [Rule 社交分享 UI]
     */
    private void openRuleDialog(Activity context, CommonSocialDialog.ISocialDialog dialogListener, int from) {
        // Stopping the previous dialog first keeps repeated shareAll calls from stacking dialogs.
        if (commonSocialDialog != null) {
            commonSocialDialog.stop();
        }
        commonSocialDialog = CommonSocialDialog.show(context,
                true, dialogListener, from);
    }


}
