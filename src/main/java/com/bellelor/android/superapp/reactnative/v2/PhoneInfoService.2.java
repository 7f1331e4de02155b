package com.bellelor.android.superapp.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.valvivik.idss.framework.sdk.SDKEntry;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;

/**
 * React Native module exposing device fingerprint lookup and the sensor report start and stop
 * calls to JavaScript under the name returned by getName.
 */
public class PhoneInfoService extends ReactContextBaseJavaModule {
    public Context context;

    public PhoneInfoService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------PhoneInfoService,");
        return "PhoneInfoService";
    }

    @ReactMethod
    public void getId(Promise promise) {
        try {
            // Logging runs in its own try so a failure there never stops the promise from being
            // settled below.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getId", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The promise is always settled: on any exception the catch below resolves it with
            // null instead of rejecting it.
            promise.resolve(HomeManager.getInstance().getFingerprint(getCurrentActivity()));

            try {
                // The fingerprint is fetched a second time only for the log entry, after the
                // promise has already been resolved.
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), HomeManager.getInstance().getFingerprint(getCurrentActivity()));
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);

            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void beginReport() {
        try {
            // These calls pass no promise, so a fixed tag stands in for the promise id.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "beginReport", "beginReport", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("beginReport", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // 信息上报
            SDKEntry.INSTANCE(getCurrentActivity()).start(null, new HashMap());
            SDKEntry.INSTANCE(getCurrentActivity()).startSensorCollector(getCurrentActivity().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void endReport() {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "endReport", "endReport", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("endReport", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // endReport is meant to follow beginReport; any exception here is swallowed and
            // JavaScript is not told of it.
            SDKEntry.INSTANCE(getCurrentActivity()).postSensorBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
