/*
 * Exposes to React Native the JSON entries held by NavigatorDataManager. push adds an entry, pop
 * and popTo return entries, and getTop, get, toArray and count read them. Each method first
 * reports the call with the module name and mAppId to LoganManager, then does the operation and
 * resolves the promise, which is never rejected. JSON objects and arrays are converted to writable
 * maps and arrays. A null from the manager resolves to null, and any throwable resolves to null,
 * false for push or 0 for count. A second report carries the resolved value under the same
 * promise.toString() key.
 */
package com.bellelor.android.superapp.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.services.NavigatorDataManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigatorDataService extends ReactContextBaseJavaModule {

    /**
     * mAppId only labels log lines and reports; none of the NavigatorDataManager calls receive it,
     * so each instance of this module works on whatever getInstance() returns.
     */
    String mAppId = "";

    public NavigatorDataService(ReactApplicationContext reactContext, String appId) {
        super(reactContext);
        mAppId = appId;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------NavigatorDataService,");
        return "NavigatorDataService";
    }

    /**
     * Resolves true once the map is converted and NavigatorDataManager.push returns without
     * throwing, and false when either step throws.
     */
    @ReactMethod
    public void push(ReadableMap data, Promise promise){
        try {
            // data.toString() runs inside the reporting try, so a null map only aborts the logging
            // and report here; the operation block below still runs.
            LogUtils.i("applog","------push," + mAppId + "," + data.toString());
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "push", new Object[]{data}, getName(), mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        // The operation has its own try block, separate from the report, so a reporting failure
        // never keeps the push from happening.
        try {
            JSONObject jsonObject = JSONTools.toJSONObject(data);
            NavigatorDataManager.getInstance().push(jsonObject);
            promise.resolve(true);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(false);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void pop(Promise promise){
        try {
            LogUtils.i("applog","------pop," + mAppId);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "pop", new Object[0], getName(), mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = NavigatorDataManager.getInstance().pop();
            if (jsonObject != null) {
                promise.resolve(JSONTools.getWritableMap(jsonObject));
            } else {
                promise.resolve(null);
            }
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                // On failure the report gets an empty string instead of null; popTo, getTop, get
                // and toArray follow the same convention.
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void popTo(int index, Promise promise){
        try {
            LogUtils.i("applog","------popTo," + mAppId + "," + index);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "popTo", new Object[]{index}, getName(), mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            JSONArray jsonObjects = NavigatorDataManager.getInstance().popTo(index);
            if (jsonObjects != null) {
                // popTo and toArray return a JSONArray, so they convert with getWritableArray
                // instead of getWritableMap.
                promise.resolve(JSONTools.getWritableArray(jsonObjects));
            } else {
                promise.resolve(null);
            }
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObjects);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void getTop(Promise promise){
        try {
            LogUtils.i("applog","------getTop," + mAppId);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getTop", new Object[0], getName(), mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = NavigatorDataManager.getInstance().getTop();
            if (jsonObject != null) {
                promise.resolve(JSONTools.getWritableMap(jsonObject));
            } else {
                promise.resolve(null);
            }
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void get(int index, Promise promise){
        try {
            LogUtils.i("applog","------get," + mAppId + "," + index);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "get", new Object[]{index}, getName(), mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = NavigatorDataManager.getInstance().get(index);
            if (jsonObject != null) {
                promise.resolve(JSONTools.getWritableMap(jsonObject));
            } else {
                promise.resolve(null);
            }
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void toArray(Promise promise){
        try {
            LogUtils.i("applog","------toArray," + mAppId);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "toArray", new Object[0], getName(), mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            JSONArray jsonObjects = NavigatorDataManager.getInstance().toArray();
            if (jsonObjects != null) {
                promise.resolve(JSONTools.getWritableArray(jsonObjects));
            } else {
                promise.resolve(null);
            }
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObjects);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void count(Promise promise){
        try {
            LogUtils.i("applog","------count," + mAppId);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "count", new Object[0], getName(), mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // The value resolved comes from this count() call, and the report below makes its own
            // separate count() call.
            promise.resolve(NavigatorDataManager.getInstance().count());
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), NavigatorDataManager.getInstance().count());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // 0 is also the count of an empty store, so JS cannot tell a failure from an empty
            // store by this value alone.
            promise.resolve(0);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), 0);
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }
}
