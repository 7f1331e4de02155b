/*
 * Gives JavaScript the device fingerprint from HomeManager and lets it start and stop collection
 * in SDKEntry. Each method first records the call with LoganManager. getId keys that record by
 * promise.toString(), while beginReport and endReport have no promise, use their own method name
 * as the key, and report completion at once. Failures are printed, and getId resolves null when
 * the fingerprint lookup throws.
 */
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

public class PhoneInfoService extends ReactContextBaseJavaModule {

    public Context context;

    public PhoneInfoService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        // getName is also called inside each method for LoganManager, so this line is logged on
        // every call and not only at registration.
        LogUtils.i("applog", "------PhoneInfoService,");
        return "PhoneInfoService";
    }

    /**
     * 获取设备指纹
     */
    @ReactMethod
    public void getId(final Promise promise) {
        try{
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getId",new Object[0],getName(),null);
        }catch(Throwable e){
            e.printStackTrace();
        }

        try {
            // The fingerprint is fetched once for the promise and again for the log record, so
            // HomeManager is queried twice on a successful call.
            promise.resolve(HomeManager.getInstance().getFingerprint(getCurrentActivity()));
            try{
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),HomeManager.getInstance().getFingerprint(getCurrentActivity()));
            }catch(Throwable e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // JavaScript receives null here, while LoganManager records an empty string.
            promise.resolve(null);
            try{
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"");
            }catch(Throwable e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * 风控数据采集开始
     */
    @ReactMethod
    public void beginReport() {
        try{
            // The fixed key beginReport stands in for the promise key used elsewhere. The call is
            // marked resolved before the SDK work below runs.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"beginReport","beginReport",new Object[0],getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("beginReport","");
        }catch(Throwable e){
            e.printStackTrace();
        }

        try {
            // start runs with a null first argument and an empty map, and then the sensor
            // collector starts with the application. If start throws, the collector is skipped.
            SDKEntry.INSTANCE(getCurrentActivity()).start(null, new HashMap());
            SDKEntry.INSTANCE(getCurrentActivity()).startSensorCollector(getCurrentActivity().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 风控数据采集结束
     */
    @ReactMethod
    public void endReport() {
        try{
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"endReport","endReport",new Object[0],getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("endReport","");
        }catch(Throwable e){
            e.printStackTrace();
        }

        try {
            // Calls postSensorBack on SDKEntry for the current activity, and nothing is returned
            // to JavaScript.
            SDKEntry.INSTANCE(getCurrentActivity()).postSensorBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
