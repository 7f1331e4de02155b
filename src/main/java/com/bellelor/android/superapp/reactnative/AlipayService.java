/*
 * Exposes a React Native pay method that hands an order string to the Alipay manager found in the
 * BeldeRia service locator, and resolves the JS promise with the message it reports on success.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IAlipayManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

public class AlipayService extends ReactContextBaseJavaModule {
    public Context context;

    public AlipayService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------AlipayService,");
        return "AlipayService";
    }


    @ReactMethod
    public void pay(String paramsStr, final Promise promise) {
        try {
            // Reported to LoganManager before anything else, so even an empty request is logged.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "pay", new Object[]{paramsStr}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // A null or empty paramsStr does nothing further and leaves the promise unsettled; so
            // does a failed lookup or cast, which the catch below swallows.
            if (paramsStr != null && !TextUtils.isEmpty(paramsStr)) {
                ((IAlipayManager) BeldeRia.singleton().getServiceLocator()
                        .lookupService("SMARTMOBILEALIPAY_MANAGER")).payv2(getCurrentActivity(),
                        paramsStr, new IAlipayManager.CallbackListener() {
                            // onSuccess is the only path in this method that settles the promise.
                            @Override
                            public void onSuccess(String msg) {
                                LogUtils.i("applog", "------支付成功," + msg);
                                promise.resolve(msg);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), msg);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
