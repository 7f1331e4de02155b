/*
 * Exposes screen controls to React Native JavaScript: reading the system brightness, overriding
 * the current window's brightness, returning stored screen dimensions, and converting between
 * pixels and dp through DeviceTools. Every bridge method first reports its call to LoganManager
 * and then reports the value it resolves, keyed by promise.toString(), and each report is wrapped
 * so that its failure is only printed. Brightness and the wake lock share the wakeLock field:
 * setBrightness at full brightness acquires it, any other level releases it, and host destruction
 * releases it too. Activity results with request code 3006 settle the pending mpromise, falling
 * back to the stored KEY_SCREEN_DIMENSIONS property.
 */
package com.bellelor.android.superapp.reactnative;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.belderia.android.json.JSONTools;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class ScreenService extends ReactContextBaseJavaModule {
    /**
     * Holds the ReactApplicationContext given to the constructor; the methods below use
     * getCurrentActivity() instead, which is null when no activity is attached.
     */
    public Context mcontext;
    /**
     * Pending promise that onActivityResult settles for request code 3006; it is cleared once
     * settled, so a later result with the same code does nothing.
     */
    Promise mpromise;

    /**
     * The single wake lock this module owns; it is null whenever no lock is held, which lets
     * acquireWakeLock create at most one at a time.
     */
    private PowerManager.WakeLock wakeLock = null;

    private final LifecycleEventListener mLifecycleEventListener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
        }

        @Override
        public void onHostPause() {
        }

        @Override
        public void onHostDestroy() {
            // release is only called on a held lock, since releasing an unheld reference-counted
            // lock throws; the field is nulled either way so a new host starts clean.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    };

    public ScreenService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
        // mActivityEventListener is declared below the constructor, but Java runs all field
        // initializers before this constructor body, so both listeners are already built when they
        // are registered here.
        reactContext.addActivityEventListener(mActivityEventListener);
        reactContext.addLifecycleEventListener(mLifecycleEventListener);
    }

    @Override
    public String getName() {
        // Returns the name JavaScript uses to reach this module through NativeModules; the log
        // line runs on every call.
        LogUtils.i("applog", "------ScreenService,");
        return "ScreenService";
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(
                final Activity activity,
                final int requestCode,
                final int resultCode,
                final Intent data) {
            try {
                // Only results for request code 3006 are handled, and only while a promise is
                // pending; every other result passes through untouched.
                if (requestCode == 3006) {
                    if (mpromise != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            // The JSON is parsed before resolve runs, so a null data intent, a
                            // missing "dimensions" extra or bad JSON throws before the promise is
                            // touched, and control moves to the stored-value fallback below.
                            try {
                                mpromise.resolve(
                                        JSONTools.getWritableMap(
                                                new JSONObject(
                                                        data.getStringExtra("dimensions"))));

                                // This report has its own catch so that a reporting failure after
                                // a successful resolve cannot reach the outer catch and resolve
                                // the promise a second time.
                                try {
                                    LoganManager.getInstance()
                                            .resolveReactMethodExecute(mpromise.toString(), new JSONObject(data.getStringExtra("dimensions")));
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            } catch (Throwable t) {
                                // First fallback: the dimensions last stored under
                                // KEY_SCREEN_DIMENSIONS; if that value is absent or not a JSON
                                // object, the next catch resolves null.
                                try {
                                    t.printStackTrace();
                                    mpromise.resolve(
                                            JSONTools.getWritableMap(
                                                    new JSONObject(
                                                            SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity()))));

                                    try {
                                        LoganManager.getInstance()
                                                .resolveReactMethodExecute(mpromise.toString(), new JSONObject(SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity())));
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    mpromise.resolve(null);

                                    try {
                                        LoganManager.getInstance()
                                                .resolveReactMethodExecute(mpromise.toString(), "");
                                    } catch (Throwable logError) {
                                        logError.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A cancelled or failed result ignores the intent entirely and answers
                            // with the stored dimensions, or with null when none can be parsed.
                            try {
                                mpromise.resolve(
                                        JSONTools.getWritableMap(
                                                new JSONObject(
                                                        SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity()))));

                                try {
                                    LoganManager.getInstance()
                                            .resolveReactMethodExecute(mpromise.toString(), new JSONObject(SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity())));
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                                mpromise.resolve(null);

                                try {
                                    LoganManager.getInstance()
                                            .resolveReactMethodExecute(mpromise.toString(), "");
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }

                        // Clearing the promise after a handled result means each pending promise
                        // gets at most one answer from this listener.
                        mpromise = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * 获取屏幕亮度
     *
     * @param promise
     */
    @ReactMethod
    public void getBrightness(Promise promise) {
        try {
            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), promise.toString(), "getBrightness", new Object[]{}, getName(), null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // Stays 0 when no activity is attached or the setting cannot be read, so those cases
            // resolve 0 instead of failing.
            float value = 0;

            try {
                LogUtils.i("applog", "------getUser,");

                // Reads the system-wide SCREEN_BRIGHTNESS setting, an integer the platform keeps
                // on a 0 to 255 scale, not the 0 to 1.0 window value that setBrightness writes;
                // for example a system level of 128 resolves as 128.0.
                value = Settings.System.getInt(
                        getCurrentActivity().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

            promise.resolve(value);

            try {
                LoganManager.getInstance()
                        .resolveReactMethodExecute(promise.toString(), value);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness
     */
    @ReactMethod
    public void setBrightness(final float brightness) {
        // With no promise to key on, the fixed string "setBrightness" is used as the report key
        // for both the call and its empty result.
        try {
            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), "setBrightness", "setBrightness", new Object[]{brightness}, getName(), null);

            LoganManager.getInstance()
                    .resolveReactMethodExecute("setBrightness", "");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // Window attributes must be changed on the UI thread; if no activity is attached at
            // this point, the NullPointerException is caught below and nothing changes.
            getCurrentActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside run because the activity can detach between
                            // posting and running.
                            if (getCurrentActivity() != null) {
                                WindowManager.LayoutParams lp = getCurrentActivity().getWindow().getAttributes();
                                // Example: 0.5 sets this window to half brightness whatever the
                                // system setting is; the override affects only this window.
                                lp.screenBrightness = brightness; // 0 - 1.0
                                getCurrentActivity().getWindow().setAttributes(lp);

                                /************************* 保持屏幕常亮 **********************************/
                                if (brightness == 1.0f) {
                                    acquireWakeLock();
                                } else {
                                    releaseWakeLock();
                                }
                                /************************* 保持屏幕常亮 **********************************/
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock() {
        // Expects a current activity; setBrightness calls it only after checking that one exists.
        // FLAG_KEEP_SCREEN_ON is added on every call, while the PowerManager lock is created and
        // acquired only when none is held, so repeated calls at full brightness do not stack
        // locks.
        getCurrentActivity().getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getCurrentActivity()
                    .getSystemService(Context.POWER_SERVICE);
            // Acquired without a timeout, so it stays held until releaseWakeLock or onHostDestroy
            // releases it.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        // Clears the window flag on every call, even when no lock is held, so any level below 1.0
        // ends the keep-screen-on state.
        getCurrentActivity().getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @ReactMethod
    public void dimensions(final Promise promise) {
        try {
            LogUtils.i("applog", "------dimensions,");

            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), promise.toString(), "dimensions", new Object[]{}, getName(), null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Resolves the stored KEY_SCREEN_DIMENSIONS JSON as a map, and the stored string is read
        // and parsed a second time for the report; if it is absent or not a JSON object, the catch
        // resolves null.
        try {
            promise.resolve(
                    JSONTools.getWritableMap(
                            new JSONObject(
                                    SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity()))));

            try {
                LoganManager.getInstance()
                        .resolveReactMethodExecute(promise.toString(), new JSONObject(SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity())));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            promise.resolve(null);

            try {
                LoganManager.getInstance()
                        .resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void pxToDp(final float pxValue, final Promise promise) {
        try {
            LogUtils.i("applog", "------pxToDp,");

            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), promise.toString(), "pxToDp", new Object[]{pxValue}, getName(), null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // DeviceTools converts using the current activity; the conversion runs again for the
            // report, and the float result is widened to Double for the bridge.
            promise.resolve(
                    Double.valueOf(
                            DeviceTools.pxToDp(getCurrentActivity(), pxValue)));

            try {
                LoganManager.getInstance()
                        .resolveReactMethodExecute(promise.toString(), (double) DeviceTools.pxToDp(getCurrentActivity(), pxValue));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // On any failure, such as no attached activity, the promise resolves the integer 0
            // rather than a Double.
            promise.resolve(0);

            try {
                LoganManager.getInstance()
                        .resolveReactMethodExecute(promise.toString(), 0);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void dpToPx(final float dipValue, final Promise promise) {
        try {
            LogUtils.i("applog", "------dpToPx,");

            LoganManager.getInstance()
                    .reactMethodExecute(getCurrentActivity(), promise.toString(), "dpToPx", new Object[]{dipValue}, getName(), null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // Mirror of pxToDp in the other direction, with the same repeated conversion and the
            // same 0 fallback.
            promise.resolve(
                    Double.valueOf(
                            DeviceTools.dpToPx(getCurrentActivity(), dipValue)));

            try {
                LoganManager.getInstance()
                        .resolveReactMethodExecute(promise.toString(), (double) DeviceTools.dpToPx(getCurrentActivity(), dipValue));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            promise.resolve(0);

            try {
                LoganManager.getInstance()
                        .resolveReactMethodExecute(promise.toString(), 0);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
