package com.bellelor.android.superapp.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.belderia.android.json.JSONTools;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

/**
 * React Native module "WXService": the WeChat actions of the Cordova plugin CDWXService (install
 * check, mini program launch, share of a link, image or mini program, pay) for RN bundles, through
 * the service registered as "TENCENT_WEIXIN_SERVICE". Each call is logged to LoganManager first,
 * and every answer is mirrored there under the promise's string key.
 */
public class WXService extends ReactContextBaseJavaModule {

    public WXService(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // logExecute calls getName, so this line is logged on every call too.
        LogUtils.i("applog", "------WXService,");
        return "WXService";
    }

    private TencentWeiXinService getService() {
        // Null when no service is registered under that name. A service of another type throws
        // ClassCastException here.
        return (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
    }

    private void logExecute(Promise promise, String method, Object[] args) {
        try {
            // The promise's string form pairs this entry with the one written on resolve.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), method, args, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void resolve(Promise promise, Object value) {
        // The bridge gets a WritableMap in place of a JSONObject; other values pass as they are.
        // The log gets the original value.
        promise.resolve(value instanceof JSONObject ? JSONTools.getWritableMap((JSONObject) value) : value);
        try {
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves true when WeChat is installed; a missing service or any failure resolves false.
     */
    @ReactMethod
    public void isInstalled(final Promise promise) {
        // Logged before any work, so a call that fails is still recorded.
        logExecute(promise, "isInstalled", new Object[]{});
        boolean installed = false;
        try {
            TencentWeiXinService tcs = getService();
            // getCurrentActivity may be null when no activity is in front.
            installed = tcs != null && tcs.isAvailable(getCurrentActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        resolve(promise, installed);
    }

    /**
     * Opens the mini program userName at path (miniType 0 release, 1 test, 2 preview); resolves
     * whether it was launched.
     */
    @ReactMethod
    public void launchMini(String userName, String path, int miniType, final Promise promise) {
        logExecute(promise, "launchMini", new Object[]{userName, path, miniType});
        boolean launched = false;
        try {
            TencentWeiXinService tcs = getService();
            launched = tcs != null && tcs.wxLaunchMini(userName, path, miniType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        resolve(promise, launched);
    }

    /**
     * Pays with the order JSON: resolves "success", rejects "WX Pay Failed" with the fail code;
     * a missing service rejects with "-1000".
     */
    @ReactMethod
    public void pay(ReadableMap options, final Promise promise) {
        logExecute(promise, "pay", new Object[]{options});
        try {
            TencentWeiXinService tcs = getService();
            if (tcs == null) {
                // Code "WX Pay Failed", message "-1000". Rejections go straight to the promise and
                // are not mirrored to LoganManager.
                promise.reject("WX Pay Failed", "-1000");
                return;
            }
            tcs.pay(JSONTools.toJSONObject(options).toString(), new IPayService.CallbackListener() {
                @Override
                public void onSuccess(Object object) {
                    resolve(promise, "success");
                }

                @Override
                public void onFail(Object object) {
                    // The service's failure object, turned into a string, is the message.
                    promise.reject("WX Pay Failed", String.valueOf(object));
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            promise.reject("WX Pay Failed", "-1000");
        }
    }

    /**
     * Shares a link (type 0 session, 1 moments) with title, description and icon; resolves the
     * share result, or an empty map when it could not be started.
     */
    @ReactMethod
    public void share(int type, String title, String describer, String shareUrl, String iconUrl, final Promise promise) {
        logExecute(promise, "share", new Object[]{type, title, describer, shareUrl, iconUrl});
        try {
            JSONObject opts = new JSONObject();
            opts.put("content", describer);
            opts.put("imagePath", iconUrl);
            opts.put("link", shareUrl);
            opts.put("title", title);
            // A link share always sends sendType 3 and scene 1; session or moments comes from
            // type.
            opts.put("sendType", 3);
            opts.put("scene", 1);
            shareAll(describer, iconUrl, type, opts, promise);
        } catch (Throwable e) {
            e.printStackTrace();
            // A failure resolves an empty map rather than rejecting, so the JS side sees {} on
            // errors.
            resolve(promise, new JSONObject());
        }
    }

    /**
     * Shares an image (scene 0 session, else moments).
     */
    @ReactMethod
    public void shareImage(int sceneType, int scene, String iconUrl, final Promise promise) {
        logExecute(promise, "shareImage", new Object[]{sceneType, scene, iconUrl});
        try {
            JSONObject opts = new JSONObject();
            opts.put("content", "");
            opts.put("imagePath", iconUrl);
            opts.put("link", "");
            opts.put("title", "");
            opts.put("sendType", 2);
            // Scene 0 maps to 1 and every other value to 6; sceneType goes on as the share type.
            opts.put("scene", scene == 0 ? 1 : 6);
            shareAll("", iconUrl, sceneType, opts, promise);
        } catch (Throwable e) {
            e.printStackTrace();
            resolve(promise, new JSONObject());
        }
    }

    /**
     * Shares a mini program card; shareUrl is the web page fallback and iconUrl the large image.
     */
    @ReactMethod
    public void shareMini(ReadableMap params, final Promise promise) {
        logExecute(promise, "shareMini", new Object[]{params});
        try {
            JSONObject p = JSONTools.toJSONObject(params);
            // optString gives "" for a missing key. Below, optBoolean gives false and optInt gives
            // 0, so missing fields go out with those defaults.
            String shareUrl = p.optString("shareUrl");
            String iconUrl = p.optString("iconUrl");
            String describer = p.optString("describer");
            JSONObject opts = new JSONObject();
            opts.put("content", describer);
            opts.put("imagePath", iconUrl);
            opts.put("link", shareUrl);
            opts.put("title", p.optString("title"));
            opts.put("sendType", 3);
            opts.put("scene", 5);
            JSONObject miniProgram = new JSONObject();
            miniProgram.put("webpageUrl", shareUrl);
            miniProgram.put("userName", p.optString("userName"));
            miniProgram.put("path", p.optString("path"));
            miniProgram.put("hdImagePath", iconUrl);
            miniProgram.put("withShareTicket", p.optBoolean("withShareTicket"));
            miniProgram.put("miniProgramType", p.optInt("miniProgramType"));
            opts.put("miniProgram", miniProgram);
            // Mini program cards always use type 0.
            shareAll(describer, iconUrl, 0, opts, promise);
        } catch (Throwable e) {
            e.printStackTrace();
            resolve(promise, new JSONObject());
        }
    }

    private void shareAll(String describer, String iconUrl, int type, JSONObject opts, final Promise promise) {
        TencentWeiXinService tcs = getService();
        if (tcs == null) {
            resolve(promise, new JSONObject());
            return;
        }
        // The first listener's callbacks are all empty, so the promise is settled only when the
        // service calls the V2 onCallback.
        tcs.share(describer, iconUrl, type, getCurrentActivity(), opts,
                new ISocialService.CallbackListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onSuccess(int result, String message, JSONObject jsonObject) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg, JSONObject jsonObject) {
                    }
                }, new ISocialService.CallbackV2Listener() {
                    @Override
                    public void onCallback(JSONObject obj) {
                        // A null result resolves an empty map.
                        resolve(promise, obj == null ? new JSONObject() : obj);
                    }
                });
    }
}
