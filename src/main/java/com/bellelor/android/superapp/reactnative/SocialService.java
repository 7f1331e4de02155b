/*
 * Bridges share requests from React Native JavaScript to the social service that BeldeRia's
 * service locator returns for "TENCENT_WEIXIN_SERVICE". share picks a target from the JSON "site"
 * value and calls the service at once, while shareTo shows a CommonSocialDialog and calls the
 * service only after the user picks a target in it. Requests settle their promise with plain
 * strings such as "success", "error", "cancel" or "exception", and those results are reported to
 * LoganManager keyed by promise.toString(). The last dialog shown is kept in commonSocialDialog so
 * that a new one replaces it and closeSocialDialog can stop it.
 */
package com.bellelor.android.superapp.reactnative;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.ISocialService;
import com.bellelor.android.superapp.ui.CommonSocialDialog;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class SocialService extends ReactContextBaseJavaModule {
    /**
     * Set from the constructor; openRuleDialog receives the current activity through a parameter
     * of the same name and does not read this field.
     */
    public Context mcontext;
    /**
     * The dialog most recently shown by shareTo, or null before the first one; stopping it does
     * not clear this reference.
     */
    CommonSocialDialog commonSocialDialog;
    
    public SocialService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }

    @Override
    public String getName() {
        // Name JavaScript uses for this module; the log line runs on every call.
        LogUtils.i("applog", "------SocialService,");
        return "SocialService";
    }

    @ReactMethod
    public void share(String shareInfo, final Promise promise) {
        try {
            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), promise.toString(), "share", new Object[]{shareInfo}, getName(), null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // shareInfo must be JSON object text; a parse failure or a missing "site" key throws
            // into the catch below, which resolves "error".
            JSONObject opts = new JSONObject(shareInfo);

            final String strSite = opts.getString("site");

            // optString gives an empty string when content or imagePath is absent, so both fields
            // may be omitted.
            String strContent = opts.optString("content");// 文本内容

            String strImagePath = opts.optString("imagePath");

            // The locator is fetched once per call, while the service itself is looked up inside
            // each branch.
            final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();

            // The site is matched ignoring case against the two constants at the bottom of the
            // class: the session value shares with scene 0 and the moment value with scene 1, so
            // an upper-case SNS_TENCENT_WEICHAT_2 value still takes the second branch.
            if (SNS_TENCENT_WEICHAT_1.equalsIgnoreCase(strSite)) {
                // The lookup result is cast to ISocialService, and a null result skips the share
                // call.
                ISocialService sTencent = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");

                if (null != sTencent) {
                    // The full opts object is passed along besides content and image path, so any
                    // extra keys in shareInfo reach the service unchanged.
                    sTencent.share(
                            strContent,
                            strImagePath,
                            0,// 0：分享到微信好友，1：分享到微信朋友圈
                            getCurrentActivity(),
                            opts,
                            new ISocialService.CallbackListener() {
                                // Both onSuccess overloads resolve the same "success" string; the
                                // code, message and content from the service are not passed back
                                // to JavaScript.
                                @Override
                                public void onSuccess() {
                                    // Resolve happens before the report, so a reporting failure
                                    // cannot stop JavaScript from receiving the result.
                                    promise.resolve("success");

                                    try {
                                        LoganManager.getInstance()
                                                .resolveReactMethodExecute(promise.toString(), "success");
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(int code, String msg, JSONObject content) {
                                    promise.resolve("success");

                                    try {
                                        LoganManager.getInstance()
                                                .resolveReactMethodExecute(promise.toString(), "success");
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(int code, String msg, JSONObject content) {
                                    promise.resolve("error");

                                    try {
                                        LoganManager.getInstance()
                                                .resolveReactMethodExecute(promise.toString(), "error");
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            },
                            null
                    );
                }
            } else if (SNS_TENCENT_WEICHAT_2.equalsIgnoreCase(strSite)) {
                // Same call as the session branch except for scene 1.
                ISocialService sTencent = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");

                if (null != sTencent) {
                    sTencent.share(
                            strContent,
                            strImagePath,
                            1,// 0：分享到微信好友，1：分享到微信朋友圈
                            getCurrentActivity(),
                            opts,
                            new ISocialService.CallbackListener() {
                                @Override
                                public void onSuccess() {
                                    promise.resolve("success");

                                    try {
                                        LoganManager.getInstance()
                                                .resolveReactMethodExecute(promise.toString(), "success");
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(int code, String msg, JSONObject content) {
                                    promise.resolve("success");
                                    try {
                                        LoganManager.getInstance()
                                                .resolveReactMethodExecute(promise.toString(), "success");
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(int code, String msg, JSONObject content) {
                                    promise.resolve("error");
                                    try {
                                        LoganManager.getInstance()
                                                .resolveReactMethodExecute(promise.toString(), "error");
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            },
                            null
                    );
                }
            } else {
                // Any other site, including an empty one, resolves "error" without contacting the
                // service.
                promise.resolve("error");
                try {
                    LoganManager.getInstance()
                            .resolveReactMethodExecute(promise.toString(), "error");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve("error");
            try {
                LoganManager.getInstance()
                        .resolveReactMethodExecute(promise.toString(), "error");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void shareTo(String shareInfo, final Promise promise) {
        try {
            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), promise.toString(), "shareTo", new Object[]{shareInfo}, getName(), null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            JSONObject opts = new JSONObject(shareInfo);

            String strContent = opts.optString("content");// 文本内容
            String strImagePath = opts.optString("imagePath");
            // scene falls back to 1 only when the key is absent; a present but non-integer value
            // makes optInt return 0. For example {"scene":0} and {"scene":"x"} both give 0, while
            // {} gives 1.
            int scene = JSONUtils.isJsonHasKey(opts, "scene") ? opts.optInt("scene") : 1;

            // Captured by the dialog callbacks below, so the service lookup happens only when the
            // user makes a choice; content, image path and opts are captured the same way and must
            // stay effectively final.
            final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();

            // The promise stays pending while the dialog is open and is settled by whichever
            // callback the dialog invokes.
            openRuleDialog(getCurrentActivity(), new CommonSocialDialog.ISocialDialog() {

                        @Override
                        public void shareToWechatSession() {
                            ISocialService sTencent = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");

                            if (null != sTencent) {
                                sTencent.share(
                                        strContent,
                                        strImagePath,
                                        0,// 0：分享到微信好友，1：分享到微信朋友圈
                                        getCurrentActivity(),
                                        opts,
                                        new ISocialService.CallbackListener() {
                                            // Success and failure here resolve "success" or
                                            // "error" exactly as share does.
                                            @Override
                                            public void onSuccess() {
                                                promise.resolve("success");

                                                try {
                                                    LoganManager.getInstance()
                                                            .resolveReactMethodExecute(promise.toString(), "success");
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(int code, String msg, JSONObject content) {
                                                promise.resolve("success");
                                                try {
                                                    LoganManager.getInstance()
                                                            .resolveReactMethodExecute(promise.toString(), "success");
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFail(int code, String msg, JSONObject content) {
                                                promise.resolve("error");

                                                try {
                                                    LoganManager.getInstance()
                                                            .resolveReactMethodExecute(promise.toString(), "error");
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }
                                        },
                                        null
                                );
                            }
                        }

                        @Override
                        public void shareToWechatSmall() {
                            ISocialService sTencent = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");

                            if (null != sTencent) {
                                sTencent.share(
                                        strContent,
                                        strImagePath,
                                        0,// 0：分享到微信好友，1：分享到微信朋友圈
                                        getCurrentActivity(),
                                        opts,
                                        new ISocialService.CallbackListener() {
                                            // Callbacks identical to those of
                                            // shareToWechatSession.
                                            @Override
                                            public void onSuccess() {
                                                promise.resolve("success");
                                                try {
                                                    LoganManager.getInstance()
                                                            .resolveReactMethodExecute(promise.toString(), "success");
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(int code, String msg, JSONObject content) {
                                                promise.resolve("success");
                                                try {
                                                    LoganManager.getInstance()
                                                            .resolveReactMethodExecute(promise.toString(), "success");
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFail(int code, String msg, JSONObject content) {
                                                promise.resolve("error");
                                                try {
                                                    LoganManager.getInstance()
                                                            .resolveReactMethodExecute(promise.toString(), "error");
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }
                                        },
                                        null
                                );
                            }
                        }

                        @Override
                        public void shareToWechatMoment() {
                            ISocialService sTencent = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");

                            if (null != sTencent) {
                                sTencent.share(
                                        strContent,
                                        strImagePath,
                                        1,// 0：分享到微信好友，1：分享到微信朋友圈
                                        getCurrentActivity(),
                                        opts,
                                        new ISocialService.CallbackListener() {
                                            // Callbacks identical to those of
                                            // shareToWechatSession.
                                            @Override
                                            public void onSuccess() {
                                                promise.resolve("success");
                                                try {
                                                    LoganManager.getInstance()
                                                            .resolveReactMethodExecute(promise.toString(), "success");
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(int code, String msg, JSONObject content) {
                                                promise.resolve("success");
                                                try {
                                                    LoganManager.getInstance()
                                                            .resolveReactMethodExecute(promise.toString(), "success");
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFail(int code, String msg, JSONObject content) {
                                                promise.resolve("error");
                                                try {
                                                    LoganManager.getInstance()
                                                            .resolveReactMethodExecute(promise.toString(), "error");
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }
                                        },
                                        null
                                );
                            }
                        }

                        @Override
                        public void shareToSina() {

                        }

                        @Override
                        public void cancel() {
                            // Dismissing the dialog resolves "cancel", a value share never
                            // returns.
                            promise.resolve("cancel");
                            try {
                                LoganManager.getInstance()
                                        .resolveReactMethodExecute(promise.toString(), "cancel");
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    },
                    scene
            );
        } catch (Exception e) {
            // Failures before the dialog opens, such as shareInfo that is not JSON, resolve
            // "exception" here, whereas share resolves "error" for the same input.
            promise.resolve("exception");
            try {
                LoganManager.getInstance()
                        .resolveReactMethodExecute(promise.toString(), "exception");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void openRuleDialog(Activity mcontext, CommonSocialDialog.ISocialDialog isocialDialog, int scene) {
        // Stops any dialog still showing before opening the next, so only one dialog from this
        // module is tracked at a time; the new one is stored for closeSocialDialog.
        if (commonSocialDialog != null) commonSocialDialog.stop();
        // The mcontext here is the Activity parameter, which shadows the Context field of the same
        // name; scene is passed on to the dialog unchanged.
        commonSocialDialog = CommonSocialDialog.show(mcontext, true, isocialDialog, scene);
    }

    //关闭拉起的分享面板
    public void closeSocialDialog(){
        // Not annotated with @ReactMethod, so only Java code can call it; the field keeps its
        // reference after stopping, and a Throwable from stop is only printed.
        try {
            if (commonSocialDialog != null) commonSocialDialog.stop();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Site value matched case-insensitively in share to select scene 0.
     */
    public static final String SNS_TENCENT_WEICHAT_1 = "wechat.session";
    /**
     * Site value matched case-insensitively in share to select scene 1.
     */
    public static final String SNS_TENCENT_WEICHAT_2 = "wechat.moment";
}
