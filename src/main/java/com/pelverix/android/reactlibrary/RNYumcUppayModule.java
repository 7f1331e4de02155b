/*
 * React Native module named RNYumcUppay that bridges the UnionPay payment SDK. isClientInstalled
 * resolves whether the wallet app is present. pay stores its promise in mpromise and starts a
 * payment through UPPayAssistEx.startPay. The outcome arrives later in the activity listener
 * registered by the constructor, which resolves the stored promise with a code and data map and
 * then clears it. Only one pending payment is tracked, and each call is reported to the RN monitor
 * before and after.
 */
package com.pelverix.android.reactlibrary;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.unionpay.UPPayAssistEx;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.monitor.Monitor;

import java.util.Map;

public class RNYumcUppayModule extends ReactContextBaseJavaModule {
    String mAppId = "";
    /**
     * Request code that onActivityResult matches; results with any other code are ignored.
     */
    public static final int RequestCode_10 = 10;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            try {
                LogUtils.i("applog","------onActivityResult,"+requestCode);
                if (requestCode == RequestCode_10){
                    if(mpromise != null) {
                        String pay_result = null;
                        try {
                            // The pay_result extra becomes the "code" field. If the intent or its
                            // extras are null, the exception is caught and "fail" is resolved
                            // instead.
                            pay_result = data.getExtras().getString("pay_result");
                            LogUtils.i("applog","------pay_result,"+pay_result);
                            WritableMap params = Arguments.createMap();
                            params.putString("code",pay_result);
                            params.putString("data","");
                            mpromise.resolve(params);
                            // Uses the stored promise's string form as the id, so this report
                            // matches the executeReactMethod report made in pay.
                            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(),mpromise.toString(),params.toHashMap());
                        } catch (Throwable e) {
                            e.printStackTrace();

                            WritableMap params = Arguments.createMap();
                            params.putString("code","fail");
                            params.putString("data","");
                            mpromise.resolve(params);
                            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(),mpromise.toString(),params.toHashMap());
                        }
                    }
                    // Cleared even when no promise was pending, so a later result with the same
                    // code cannot resolve a finished promise.
                    mpromise = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    public RNYumcUppayModule(ReactApplicationContext reactContext,String appId) {
        super(reactContext);
        this.mAppId=appId;
        // Registered at construction so payment results reach this module for its whole lifetime.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "RNYumcUppay";
    }

    @ReactMethod
    public  void isClientInstalled(final Promise promise) {
        try {
            LogUtils.i("applog","------isClientInstalled,");
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(),promise.toString(),getName(),"isClientInstalled",new Object[]{},mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // If the check throws, the catch resolves false.
            boolean isWalletInstalled = UPPayAssistEx.checkWalletInstalled(getCurrentActivity());
            promise.resolve(isWalletInstalled);
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(),promise.toString(),isWalletInstalled);
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(false);
        }
    }

    /**
     * Holds the promise of the pending payment between pay and onActivityResult. Each new pay call
     * overwrites it.
     */
    Promise mpromise;
    @ReactMethod
    public  void pay(ReadableMap params, final Promise promise) {
        try {
            LogUtils.i("applog","------payBySDK,");
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(),promise.toString(),getName(),"pay",new Object[]{params},mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Stored before startPay so the activity result can find it.
            mpromise = promise;
            Map<String, Object> paramMap = params.toHashMap();
            String tn = "";
            String serverMode = "";

            // A missing tn or mode is passed to the SDK as an empty string. A non-String value
            // throws ClassCastException, and the promise then resolves the plain string "fail",
            // not a map.
            if (paramMap!=null&&paramMap.containsKey("tn")) {
                tn = (String) paramMap.get("tn");
            }

            if (paramMap!=null&&paramMap.containsKey("mode")) {
                serverMode = (String) paramMap.get("mode");
            }
            UPPayAssistEx.startPay(getCurrentActivity(), null, null, tn, serverMode);

        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve("fail");
        }
    }
}
