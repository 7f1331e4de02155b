package com.bellelor.android.superapp.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.wechat.WechatImpl;

/**
 * React Native module "WebChatService": whether WeChat is installed, and opening a WeChat mini
 * program from a map of launch parameters, through WechatImpl. Failures resolve false rather than
 * reject. Each call is logged to LoganManager first, and every answer is mirrored there.
 */
public class WebChatService extends ReactContextBaseJavaModule {

    public WebChatService(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------WebChatService,");
        return "WebChatService";
    }

    @ReactMethod
    public void isInstalled(final Promise promise) {
        try {
            // Logging is wrapped so that a failure there never keeps the promise from being
            // answered.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "isInstalled", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stays false when the WeChat check throws, so JS always gets a boolean.
        boolean installed = false;
        try {
            installed = WechatImpl.getInstance().isWXAppInstalled(getReactApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The promise is only ever resolved, never rejected. Any failure above surfaces as false.
        promise.resolve(installed);
        try {
            // This is logged after resolving, keyed by promise.toString() to pair with the entry
            // made at the start.
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), installed);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void launchMini(ReadableMap params, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "launchMini", new Object[]{params}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        boolean launched = false;
        try {
            // With no foreground activity, the application context is passed instead. Null params
            // throw here, and the catch turns that into false.
            launched = WechatImpl.getInstance().launchMini(getCurrentActivity() != null ? getCurrentActivity() : getReactApplicationContext(), params.toHashMap());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        promise.resolve(launched);
        try {
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), launched);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
