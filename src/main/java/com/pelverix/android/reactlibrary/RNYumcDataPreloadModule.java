/*
 * React Native module named RNYumcDatapreload that stores, reads and removes JSON object values
 * through DataPreload, scoped by the app id and the caller's key. Each bridge method first reports
 * the call to the RN monitor, using the promise's string form as an id, then does the storage
 * work, resolves the promise and reports the result under the same id. Monitor failures are caught
 * in their own try blocks, so they never stop the storage work.
 */
package com.pelverix.android.reactlibrary;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.monitor.Monitor;

import org.json.JSONObject;

public class RNYumcDataPreloadModule  extends ReactContextBaseJavaModule {
    /**
     * App id given by the package; every DataPreload call and monitor report is scoped by it.
     */
    String mAppId = "";
    public RNYumcDataPreloadModule(ReactApplicationContext reactContext,String appId) {
        super(reactContext);
        this.mAppId = appId;
    }

    @Override
    public String getName() {
        return "RNYumcDatapreload";
    }

    @ReactMethod
    public  void getData(String key, final Promise promise) {
        try {
            LogUtils.i("applog","------getData,");
            // promise.toString() is the id that ties this report to the later callbackReactMethod
            // report.
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(),promise.toString(),getName(),"getData",new Object[]{key},mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            String data = DataPreload.getRNData(getCurrentActivity(),mAppId,key);
            // A missing key resolves null. Stored text that is not a JSON object throws at the
            // parse below, and the outer catch also resolves null.
            if (data == null) {
                promise.resolve(null);
                try {
                    Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(),promise.toString(),"");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject jsonObject = new JSONObject(data);
                promise.resolve(JSONTools.getWritableMap(jsonObject));
                try {
                    Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(),promise.toString(),jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
        }
    }

    @ReactMethod
    public  void setData(String key, ReadableMap value, final Promise promise) {
        try {
            LogUtils.i("applog","------setData,");
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(),promise.toString(),getName(),"setData",new Object[]{key},mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // A null or unparsable map becomes an empty JSONObject, so "{}" is stored. The promise
            // resolves with the stored object converted back to a bridge map.
            JSONObject jsonObject = JSONTools.toJSONObject(value);
            DataPreload.setRNData(getCurrentActivity(),mAppId,key, jsonObject.toString());
            promise.resolve(JSONTools.getWritableMap(jsonObject));
            try {
                Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(),promise.toString(),jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public  void removeData(String key, final Promise promise) {
        try {
            LogUtils.i("applog","------removeData,");
            Monitor.getRNMonitor().executeReactMethod(getCurrentActivity(),promise.toString(),getName(),"removeData",new Object[]{key},mAppId);
            // The result is reported here with an empty string, before the value is read or
            // removed.
            Monitor.getRNMonitor().callbackReactMethod(getCurrentActivity(),promise.toString(),"");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The value is read before deletion so the promise resolves with what is being
            // removed. The removal below runs after resolution, and it runs even if this read
            // failed.
            String data = DataPreload.getRNData(getCurrentActivity(),mAppId,key);
            if (data == null) {
                promise.resolve(null);
            } else {
                JSONObject jsonObject = new JSONObject(data);
                promise.resolve(JSONTools.getWritableMap(jsonObject));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
        }
        try {
            DataPreload.removeRNData(getCurrentActivity(),mAppId,key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
