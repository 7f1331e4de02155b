/*
 * Bridges JavaScript calls to the service registered as "TENCENT_WEIXIN_SERVICE" in the BeldeRia
 * service locator: checking availability, launching and sharing mini programs, sharing links and
 * images, paying and subscribing to messages. execute wraps the Cordova callback in the project's
 * CallbackContext and dispatches on the action name, ignoring case. Each handler looks the service
 * up afresh, reads positional values from the JSONArray and answers through that wrapper, often
 * later from a listener. The three share handlers build an options object and funnel into
 * shareAll, which either shows a share dialog held in commonSocialDialog or shares directly.
 * Several failure paths still answer with Status.OK and false or an empty object, so JavaScript
 * must tell failure by payload.
 */
package com.bellelor.ph.cordova.plugin;

import android.app.Activity;

import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.hp.belderia.utils.SocialJsonUtil;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.ui.CommonSocialDialog;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDWXService extends CordovaPlugin {
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        try {
            // Runs before dispatch, so every action, including unknown ones, is handed to
            // LoganCordovaManager with the "wxService" tag.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "wxService");
            CallbackContext yumContext = new CallbackContext(callbackContext);
            LogUtils.i("applog", "------CDWXService,action=" + action);
            if ("isInstalled".equalsIgnoreCase(action)) {
                return isInstalled(args, yumContext);
            } else if ("share".equalsIgnoreCase(action)) {
                return share(args, yumContext);
            } else if ("shareImage".equalsIgnoreCase(action)) {
                return shareImage(args, yumContext);
            } else if ("launchMini".equalsIgnoreCase(action)) {
                return launchMini(args, yumContext);
            } else if ("shareMini".equalsIgnoreCase(action)) {
                return shareMini(args, yumContext);
            } else if ("pay".equalsIgnoreCase(action)) {
                // pay answers later from its listener and returns nothing, so true is returned
                // here to mark the action as handled.
                pay(args, yumContext);
                return true;
            } else if ("subscribeMessage".equalsIgnoreCase(action)) {
                return subscribeMessage(args, yumContext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached for unknown actions and after a caught throwable; the base CordovaPlugin
        // implementation returns false, which Cordova treats as an unhandled action.
        return super.execute(action, args, callbackContext);
    }

    /**
     * args[0] must be a JSON object; its text is passed to the service's pay. Success answers OK
     * with a SocialJsonUtil payload of code 0 and "success". Failure answers ERROR with the error
     * object's text read as the code.
     */
    private void pay(JSONArray args, final CallbackContext mMycallbackContext) throws JSONException {
        final String options = args.getJSONObject(0).toString();
        final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
        TencentWeiXinService tcs = (TencentWeiXinService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
        if (tcs != null) {
            tcs.pay(options, new IPayService.CallbackListener() {

                @Override
                public void onSuccess(Object aObj) {
                    mMycallbackContext.sendPluginResult(
                            new PluginResult(PluginResult.Status.OK,
                                    SocialJsonUtil.toJSONObject(cordova.getActivity(),
                                            0, "success", null)));
                    LogUtils.i("applog", "------支付成功," + aObj);
                }

                @Override
                public void onFail(Object anErrorObj) {
                    // Integer.valueOf needs the error object's text to be a decimal integer, e.g.
                    // "-2" gives code -2; any other text throws here and is only printed.
                    try {
                        mMycallbackContext.sendPluginResult(
                                new PluginResult(PluginResult.Status.ERROR,
                                        SocialJsonUtil.toJSONObject(cordova.getActivity(),
                                                Integer.valueOf(anErrorObj.toString()), "error", null)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * Always answers with OK and a boolean: true only when the service is registered and
     * isAvailable reports true for the current activity. A missing service or any exception gives
     * false.
     */
    private boolean isInstalled(JSONArray args, CallbackContext mMycallbackContext) throws JSONException {
        try {

            LogUtils.i("applog", "------isInstalled,");
            IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
            TencentWeiXinService tcs = (TencentWeiXinService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
            if (tcs != null) {
                if (tcs.isAvailable(cordova.getActivity())) {
                    mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                } else {
                    mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                }
            } else {

                mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
        }
        return true;
    }

    private boolean launchMini(JSONArray args, CallbackContext mMycallbackContext) throws JSONException {

        // args are [userName, path, miniType]. The result is OK with the boolean from
        // wxLaunchMini, or false when the service is missing or an argument is absent or of the
        // wrong type, since the JSONArray getters throw.
        try {
            LogUtils.i("applog", "------launchMini," + args.toString());

            String userName = args.getString(0);
            String path = args.getString(1);
            int miniType = args.getInt(2);
            IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
            TencentWeiXinService tcs = (TencentWeiXinService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
            if (tcs != null) {
                if (tcs.wxLaunchMini(userName, path, miniType)) {
                    mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                } else {
                    mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                }
            } else {

                mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
        }
        return true;
    }

    //分享
    private boolean share(JSONArray args, final CallbackContext mMycallbackContext) throws JSONException {

        // args are [type, title, description, shareUrl, iconUrl, isUi]; this builds a link share
        // with sendType 3 and scene 1. type matters only when isUi is false; the dialog path picks
        // 0 or 1 itself.
        try {
            LogUtils.i("applog", "------share," + args.toString());
            int type = args.getInt(0);
            String title = args.getString(1);
            String describer = args.getString(2);
            String shareUrl = args.getString(3);
            String iconUrl = args.getString(4);
            boolean isUi = args.getBoolean(5);

            JSONObject opts = new JSONObject();
            opts.put("content", describer);
            opts.put("imagePath", iconUrl);
            opts.put("link", shareUrl);
            opts.put("title", title);
            opts.put("sendType", 3);
            opts.put("scene", 1);

            shareAll(describer, iconUrl, type, isUi, opts, mMycallbackContext);
        } catch (Exception e) {
            e.printStackTrace();
            // An argument or JSON error answers OK with an empty object, the same payload a
            // cancelled dialog sends.
            mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
        }
        return true;
    }

    //分享小程序
    private boolean shareMini(JSONArray args, final CallbackContext mMycallbackContext) throws JSONException {

        // args are eight values [title, description, shareUrl, iconUrl, userName, path,
        // withShareTicket, miniProgramType]. The same base options are used with scene 5, plus a
        // nested miniProgram object. This path always shares directly with type 0 and never shows
        // the dialog.
        try {
            LogUtils.i("applog", "------shareMini," + args.toString());

            String title = args.getString(0);
            String describer = args.getString(1);
            String shareUrl = args.getString(2);
            String iconUrl = args.getString(3);
            String userName = args.getString(4);
            String path = args.getString(5);
            boolean withShareTicket = args.getBoolean(6);
            int miniProgramType = args.getInt(7);

            JSONObject opts = new JSONObject();
            opts.put("content", describer);
            opts.put("imagePath", iconUrl);
            opts.put("link", shareUrl);
            opts.put("title", title);
            opts.put("sendType", 3);
            opts.put("scene", 5);

            JSONObject miniProgram = new JSONObject();
            // shareUrl doubles as the fallback webpageUrl, and iconUrl is reused as hdImagePath.
            miniProgram.put("webpageUrl", shareUrl);
            miniProgram.put("userName", userName);
            miniProgram.put("path", path);
            miniProgram.put("hdImagePath", iconUrl);
            miniProgram.put("withShareTicket", withShareTicket);
            miniProgram.put("miniProgramType", miniProgramType);
            opts.put("miniProgram", miniProgram);

            shareAll(describer, iconUrl, 0, false, opts, mMycallbackContext);
        } catch (Exception e) {
            e.printStackTrace();
            mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
        }
        return true;
    }

    //分享图片
    private boolean shareImage(JSONArray args, final CallbackContext mMycallbackContext) throws JSONException {
        // args are [sceneType, scene, iconUrl, isUi]; the text fields stay empty and sendType is
        // 2. sceneType becomes the share type when isUi is false.
        try {
            LogUtils.i("applog", "------shareImage," + args.toString());
            int sceneType = args.getInt(0);
            int scene = args.getInt(1);
            String iconUrl = args.getString(2);
            boolean isUi = args.getBoolean(3);
            String describer = "";
            String shareUrl = "";
            String title = "";

            JSONObject opts = new JSONObject();
            opts.put("content", describer);
            opts.put("imagePath", iconUrl);
            opts.put("link", shareUrl);
            opts.put("title", title);
            opts.put("sendType", 2);
            // Only scene 0 maps to option scene 1; any other value, e.g. 3, maps to 6.
            if (scene == 0) {
                opts.put("scene", 1);
            } else {
                opts.put("scene", 6);
            }
            shareAll(describer, iconUrl, sceneType, isUi, opts, mMycallbackContext);
        } catch (Exception e) {
            e.printStackTrace();
            mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
        }
        return true;
    }

    /**
     * Holds the most recently shown share dialog so openRuleDialog can stop it before showing
     * another; nothing here resets it to null.
     */
    CommonSocialDialog commonSocialDialog;

    /**
     * With isUi, shows a dialog whose session and moment entries share with type 0 and 1, and
     * whose cancel answers with an empty object; without isUi, shares directly with the given
     * type. In every share path only the CallbackV2Listener answers JavaScript; the
     * CallbackListener methods have empty bodies.
     */
    public void shareAll(final String describer, final String iconUrl, int type, boolean isUi, final JSONObject opts, final CallbackContext mMycallbackContext) {
        try {
            final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
            if (isUi) {
                openRuleDialog(cordova.getActivity(), new CommonSocialDialog.ISocialDialog() {
                    // This entry and shareToWechatSmall have empty bodies, so choosing either
                    // sends no result.
                    public void shareToSina() {
                    }

                    public void shareToWechatSmall() {
                    }

                    public void shareToWechatSession() {
                        // The service is looked up when the entry is chosen, through the locator
                        // captured when shareAll ran.
                        ISocialService tcs = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
                        if (tcs != null) {
                            tcs.share(describer, iconUrl, 0, cordova.getActivity(), opts,
                                    new ISocialService.CallbackListener() {

                                        @Override
                                        public void onSuccess(int arg0, String arg1, JSONObject arg2) {

                                        }

                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onFail(int arg0, String arg1, JSONObject arg2) {

                                        }
                                    }, new ISocialService.CallbackV2Listener() {

                                        @Override
                                        public void onCallback(final JSONObject obj) {
                                            // Forwards the service's JSON object unchanged as the
                                            // OK result.
                                            mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
                                        }
                                    });
                        }
                    }

                    public void shareToWechatMoment() {
                        ISocialService tcs = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
                        if (tcs != null) {
                            tcs.share(describer, iconUrl, 1, cordova.getActivity(), opts,
                                    new ISocialService.CallbackListener() {

                                        @Override
                                        public void onSuccess(int arg0, String arg1, JSONObject arg2) {

                                        }

                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onFail(int arg0, String arg1, JSONObject arg2) {

                                        }
                                    }, new ISocialService.CallbackV2Listener() {

                                        @Override
                                        public void onCallback(final JSONObject obj) {
                                            mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
                                        }
                                    });
                        }
                    }

                    public void cancel() {
                        // Answers OK with an empty object, the same payload as a share error, so
                        // JavaScript cannot tell a cancel from a failure by status.
                        mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                    }
                }, 1);
            } else {

                // type passes through as given: the caller's type from share, 0 from shareMini,
                // and sceneType from shareImage.
                TencentWeiXinService tcs = (TencentWeiXinService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
                if (tcs != null) {
                    tcs.share(describer, iconUrl, type, cordova.getActivity(), opts,
                            new ISocialService.CallbackListener() {

                                @Override
                                public void onSuccess(int arg0, String arg1, JSONObject arg2) {

                                }

                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFail(int arg0, String arg1, JSONObject arg2) {

                                }
                            }, new ISocialService.CallbackV2Listener() {

                                @Override
                                public void onCallback(final JSONObject obj) {
                                    mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Only covers the lookup and dialog setup; callbacks that fire later run outside this
            // try.
            e.printStackTrace();
            mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
        }

    }

    /**
     * Stops any earlier dialog first, so this plugin tracks at most one share dialog at a time.
     * The meaning of true and shareType is left to CommonSocialDialog.show.
     */
    private void openRuleDialog(Activity context, CommonSocialDialog.ISocialDialog callback, int shareType) {
        if (commonSocialDialog != null) commonSocialDialog.stop();
        commonSocialDialog = CommonSocialDialog.show(context, true, callback, shareType);
    }

    /**
     * args are [templateID, templateUrl, openID]. The service's onSubscribeMessage reports back.
     * onSuccess with an object registers the subscription through HomeManager.subscribe and
     * answers with that object when the request completes. onFail and an HTTP error answer OK with
     * an empty object. The no-argument onSuccess only logs.
     */
    private boolean subscribeMessage(JSONArray args, final CallbackContext mMycallbackContext) {
        try {
            int templateID = args.getInt(0);
            String templateUrl = args.getString(1);
            String openID = args.getString(2);
            String defaultTemplateId = "";
            // When StringUtils.isEmpty reports templateUrl as empty, a fixed template id string is
            // used; otherwise templateUrl itself serves as the template id.
            if (StringUtils.isEmpty(templateUrl)) {
                defaultTemplateId = "gNPq87a5EIOWIfRu7KpRaCeFQHfbCvpaJ-4kUd0BUyY";
            } else {
                defaultTemplateId = templateUrl;
            }
            IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
            TencentWeiXinService tcs = (TencentWeiXinService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
            tcs.onSubscribeMessage(templateID, defaultTemplateId, openID, new ISocialService.CallbackListener() {
                @Override
                public void onSuccess() {
                    LogUtils.i("subscribeMessage", "------onSuccess()," + "");
                }

                @Override
                public void onFail(int arg0, String arg1, JSONObject arg2) {
                    mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                    LogUtils.i("subscribeMessage", "------onFail," + "");
                }

                @Override
                public void onSuccess(int arg0, String arg1, final JSONObject obj) {
                    LogUtils.i("subscribeMessage", "------onSuccess(),content = " + obj.toString());
                    try {
                        // All four keys must be present, or getString/getInt throw; the throwable
                        // is caught below and only printed, so no result is sent.
                        String action = obj.getString("action");
                        String templageId = obj.getString("templateId");
                        String openId = obj.getString("openId");
                        int scene = obj.getInt("scene");
                        HomeManager.getInstance().subscribe(cordova.getActivity(), action, templageId, scene, openId, new IHttpRep() {

                            @Override
                            public void onError(String[] errorInfo) {
                                LogUtils.i("subscribeMessage", "------onSuccess(),onError = " + errorInfo[1]);
                                mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                            }

                            @Override
                            public void onComplete(String aResultInfo) {
                                // Answers with the service's subscription object, not the HTTP
                                // response text, which is only logged.
                                mMycallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
                                LogUtils.i("subscribeMessage", "------onSuccess(),onComplete = " + aResultInfo);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Errors reading args or calling the service are printed only; the method still
            // returns true.
            e.printStackTrace();
        }
        return true;
    }
}
