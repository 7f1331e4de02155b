/*
 * Lets React Native JavaScript read, write and remove string properties by key, and reports each
 * call to LoganManager before the storage work runs. readProperty answers through a promise, while
 * persistProperty and removeProperty return nothing, so JavaScript gets no sign of whether they
 * succeeded.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

/**
 * React Native bridge module over SmartStorageManager; KEY_USER and KEY_CITY use the
 * readProperty and persistProperty calls, and all other keys use getProperty and setProperty.
 */
public class StorageService extends ReactContextBaseJavaModule {
    /**
     * The ReactApplicationContext from the constructor; every storage call and the broadcast in
     * removeProperty use it, so they work without a current activity.
     */
    public Context context;

    public StorageService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------StorageService,");

        return "StorageService";
    }

    @ReactMethod
    public void readProperty(final String key, final Promise promise) {
        try {
            LogUtils.i("applog", "------readProperty,");

            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), promise.toString(), "readProperty", new Object[]{key}, getName(), null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            String value = null;

            // KEY_USER and KEY_CITY are read with readProperty, as persistProperty below (and
            // HomeManager.saveCity) write them.
            if ((key != null) && (key.equals("KEY_USER") || key.equals("KEY_CITY"))) {
                value = SmartStorageManager.readProperty(key, context);
            } else {
                value = SmartStorageManager.getProperty(key, context);
            }

            LogUtils.i("applog", "------readProperty,key，" + key);
            LogUtils.i("applog", "------readProperty,value，" + value);

            // A missing value resolves the four-character string "null" rather than a JavaScript
            // null, so callers must compare against that text.
            if (null == value) {
                promise.resolve("null");
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "null");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                promise.resolve(value);

                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), value);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @ReactMethod
    public void persistProperty(final String key, final String value) {
        try {
            LogUtils.i("applog", "------persistProperty,");

            // With no promise to key on, the fixed string "persistProperty" is used as the report
            // id for both the call and its empty result.
            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), "persistProperty", "persistProperty", new Object[]{key, value}, getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("persistProperty", "");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // A null key fails the first test and goes to setProperty.
            if ((key != null) && (key.equals("KEY_USER") || key.equals("KEY_CITY"))) {
                SmartStorageManager.persistProperty(key, value, context);
            } else {
                SmartStorageManager.setProperty(key, value, context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @ReactMethod
    public void removeProperty(final String key) {
        try {
            LogUtils.i("applog", "------removeProperty,");

            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), "removeProperty", "persistProperty", new Object[]{key}, getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("removeProperty", "");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Unlike the reporting above, this call sits outside any try, so an exception from removal
        // reaches the bridge and the broadcast below is skipped.
        SmartStorageManager.removeProperty(key, context);

        // Removing the user key broadcasts ACTION_CONTAINER_CLOSE through the module context.
        if (TextUtils.equals(key, "KEY_USER")) {
            Intent launchItent = new Intent("ACTION_CONTAINER_CLOSE");
            context.sendBroadcast(launchItent);
        }
    }

}
