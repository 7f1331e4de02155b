/*
 * React Native module named RNYumcWechat that answers whether the WeChat app is installed and
 * launches a mini program, both through the WechatImpl singleton. Each method reports the call to
 * the RN monitor, resolves a boolean, and reports the result under the promise's string id. Any
 * failure resolves false.
 */
package com.pelverix.android.reactlibrary;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.monitor.Monitor;
import com.pelverix.android.wechat.WechatImpl;

public class RNYumcWechatModule extends ReactContextBaseJavaModule {
    String mAppId = "";

    public RNYumcWechatModule(ReactApplicationContext reactContext,String appId) {
        super(reactContext);
        this.mAppId=appId;
    }

    @Override
    public String getName() {
        return "RNYumcWechat";
    }

    @ReactMethod
    public  void isInstalled(final Promise promise) {
        try {
            LogUtils.i("applog","------isInstalled,");
            // The monitor records this call under the method name "isEnabled".
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(),promise.toString(),getName(),"isEnabled",new Object[]{},mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            boolean isEnabled = WechatImpl.getInstance().isWXAppInstalled(getCurrentActivity());
            promise.resolve(isEnabled);
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(),promise.toString(),isEnabled);
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(false);

        }
    }

    @ReactMethod
    public  void launchMini(ReadableMap params, final Promise promise) {
        try {
            LogUtils.i("applog","------launchMini,");
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(),promise.toString(),getName(),"launchMini",new Object[]{params},mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The params map is passed on as a HashMap; WechatImpl decides which keys it reads.
            // Null params throw, and the catch then resolves false.
            boolean isSuccess = WechatImpl.getInstance().launchMini(getCurrentActivity() , params.toHashMap());
            promise.resolve(isSuccess);
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(),promise.toString(),isSuccess);
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(false);
        }
    }
}
