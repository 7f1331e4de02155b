/*
 * Bridges two stored values to React Native through SmartStorageManager: a string under
 * KEY_PH_lbsOrdering and a number kept as text under KEY_PH_tn_lbsOrdering. Each value has a
 * getter and a setter. A setter given null removes the key, and a getter resolves null when
 * reading or parsing fails. Every method logs its call and its settled value to LoganManager keyed
 * by promise.toString(). On the failure paths JavaScript receives null while the log records an
 * empty string.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

public class DeliveryService extends ReactContextBaseJavaModule {
    public Context mcontext;
    public DeliveryService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mcontext = reactContext;
    }

    /**
     * React Native exposes the module to JavaScript under this returned name.
     */
    @Override
    public String getName() {
        LogUtils.i("applog","------DeliveryService,");
        return "DeliveryService";
    }

    /**
     * Resolves the stored string unchanged; what comes back for a key that was never set is
     * whatever SmartStorageManager.getProperty returns.
     */
    @ReactMethod
    public void lbsOrdering(final Promise promise) {
        try {
            LogUtils.i("applog","------lbsOrdering,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "lbsOrdering", new Object[]{},getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            String lbsOrdering = SmartStorageManager.getProperty("KEY_PH_lbsOrdering", mcontext);
            LogUtils.i("applog","------lbsOrdering," + lbsOrdering);
            promise.resolve(lbsOrdering);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), lbsOrdering);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * A JavaScript null arrives as a null String and clears the key instead of being stored. The
     * promise echoes the argument either way, so a successful clear resolves null, the same as a
     * failure.
     */
    @ReactMethod
    public void setLbsOrdering(String value, final Promise promise) {
        try {
            LogUtils.i("applog","------setLbsOrdering," + value);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "setLbsOrdering", new Object[]{value},getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (value == null) {
                SmartStorageManager.removeProperty("KEY_PH_lbsOrdering", mcontext);
            } else {
                SmartStorageManager.setProperty("KEY_PH_lbsOrdering", value, mcontext);
            }
            promise.resolve(value);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The time is stored as text, so it is parsed back with Double.valueOf: a stored "1.5"
     * resolves 1.5. Empty or missing text resolves null. Text that is not a number throws
     * NumberFormatException, which the outer catch also turns into null.
     */
    @ReactMethod
    public void lbsOrderingTime(final Promise promise) {
        try {
            LogUtils.i("applog","------lbsOrderingTime,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "lbsOrderingTime", new Object[]{},getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            String lbsOrderingTime = SmartStorageManager.getProperty("KEY_PH_tn_lbsOrdering", mcontext);
            LogUtils.i("applog","------lbsOrderingTime," + lbsOrderingTime);
            if (StringUtils.isNotEmpty(lbsOrderingTime)) {
                promise.resolve(Double.valueOf(lbsOrderingTime));
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Double.valueOf(lbsOrderingTime));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                promise.resolve(null);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Takes a boxed Double so a JavaScript null can arrive and clear the key. A non-null value is
     * stored through String.valueOf, so 2.0 becomes "2.0", which lbsOrderingTime reads back as
     * 2.0.
     */
    @ReactMethod
    public void setLbsOrderingTime(Double value, final Promise promise) {
        try {
            LogUtils.i("applog","------setLbsOrderingTime,"+ value);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "setLbsOrderingTime", new Object[]{value},getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (value == null) {
                SmartStorageManager.removeProperty("KEY_PH_tn_lbsOrdering", mcontext);
            } else {
                SmartStorageManager.setProperty("KEY_PH_tn_lbsOrdering", String.valueOf(value), mcontext);
            }
            promise.resolve(value);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

}
