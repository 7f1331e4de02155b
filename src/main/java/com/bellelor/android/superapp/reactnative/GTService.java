/*
 * Exposes a React Native module whose two promise methods run a verification flow through
 * GTManager on the UI thread. On success the promise resolves with an object holding captcha and
 * result; on failure it resolves with an empty object. requestGT goes straight to
 * checkParamsFromNet. openGT first checks the map it is given, continues the flow with it when it
 * is complete, and otherwise falls back to checkParamsFromNet. Promises here are only resolved,
 * never rejected. Each call is reported to LoganManager before the work starts and again with its
 * resolved value, and both reports use promise.toString() as the key.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.services.GTManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GTService extends ReactContextBaseJavaModule {

    public Context mcontext;

    public GTService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }

    @Override
    public String getName() {
        // The returned string is the module name used on the JS side, and each LoganManager report
        // also passes it as the module label.
        LogUtils.i("applog", "------GTService,");
        return "GTService";
    }

    /**
     * The promise settles later, not on return: checkParamsFromNet only schedules work on the UI
     * thread, and a GTManager callback resolves the promise.
     */
    @ReactMethod
    public void requestGT(int type, Promise promise){
        try {
            // Reporting sits in its own try block, so any throwable from LoganManager is printed
            // and the verification below still runs.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "requestGT", new Object[]{type}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            LogUtils.i("applog","------requestGT," + type);
            checkParamsFromNet(type, promise);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type is forwarded unchanged to GTManager, for example TYPE_SLIDE (1) or TYPE_TEXT (2) from
     * getConstants. A map such as {success: 1, gt: "a", challenge: "b"} continues the flow, while
     * {success: 0, ...} takes the checkParamsFromNet path.
     */
    @ReactMethod
    public void openGT(ReadableMap readableMap, int type, Promise promise){
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "openGT", new Object[]{readableMap, type}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            LogUtils.i("applog","------openGT," + readableMap);
            // The map must carry success == 1 plus non-empty gt and challenge; a missing key is
            // treated as invalid params.
            JSONObject jsonObject = JSONTools.toJSONObject(readableMap);
            // Without valid gt/challenge params, fetch fresh ones from the server
            if (jsonObject==null || jsonObject.optInt("success")!=1 || TextUtils.isEmpty(jsonObject.optString("gt")) || TextUtils.isEmpty(jsonObject.optString("challenge"))) {
                checkParamsFromNet(type, promise);
            } else {
                // getCurrentActivity() is null when no activity is attached; the resulting
                // exception is caught below and the promise resolves with an empty object.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // initGT runs on the UI thread before every continue call, using the
                        // activity that is current when the runnable executes, not when it was
                        // posted.
                        GTManager.getInstance().initGT(getCurrentActivity());
                        // The anonymous classes can capture jsonObject and type because neither is
                        // reassigned, so both are effectively final.
                        GTManager.getInstance().continueVerifyWithCallBack(getCurrentActivity(), jsonObject, type, new GTManager.IGTDialogResult() {
                            @Override
                            public void success(Map<String, String> result, JSONObject captcha, JSONObject responseResult) {
                                LogUtils.i("applog","------success,");
                                JSONObject temp = new JSONObject();
                                try {
                                    // JSONObject.put with a null value removes the key, so a null
                                    // captcha or responseResult leaves that key out of the
                                    // resolved map.
                                    temp.put("captcha", captcha);
                                    temp.put("result", responseResult);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The promise is resolved before the report, and the report is
                                // wrapped so a failure there is only printed.
                                promise.resolve(JSONTools.getWritableMap(temp));
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), temp);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void fail() {
                                LogUtils.i("applog","------fail,");
                                JSONObject temp = new JSONObject();
                                // The empty map matches the one the outer catch resolves with, so
                                // JS tells failure from success by whether captcha and result are
                                // present.
                                promise.resolve(JSONTools.getWritableMap(temp));
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), temp);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(JSONTools.getWritableMap(new JSONObject()));
        }
    }

    /**
     * type and promise are copied into final locals for the anonymous classes. If
     * getCurrentActivity() is null, runOnUiThread throws and the catch resolves an empty map at
     * once; otherwise the promise settles later in success or fail.
     */
    private void checkParamsFromNet(int type, Promise promise) {
        final int finalType = type;
        final Promise finalPromise = promise;
        try {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GTManager.getInstance().initGT(getCurrentActivity());
                    // Unlike continueVerifyWithCallBack in openGT, no parameter object is passed
                    // here, only the activity, the type and the callback.
                    GTManager.getInstance().startCustomVerify(getCurrentActivity(), finalType, new GTManager.IGTDialogResult() {
                        @Override
                        public void success(Map<String, String> result, JSONObject captcha, JSONObject responseResult) {
                            LogUtils.i("applog","------success,");
                            JSONObject temp = new JSONObject();
                            try {
                                temp.put("captcha", captcha);
                                temp.put("result", responseResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finalPromise.resolve(JSONTools.getWritableMap(temp));
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(finalPromise.toString(), temp);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void fail() {
                            LogUtils.i("applog","------fail,");
                            JSONObject temp = new JSONObject();
                            finalPromise.resolve(JSONTools.getWritableMap(temp));
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(finalPromise.toString(), temp);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finalPromise.resolve(JSONTools.getWritableMap(new JSONObject()));
        }
    }

    /**
     * JS reads TYPE_SLIDE as 1 and TYPE_TEXT as 2 and passes them as the type argument of
     * requestGT and openGT.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("TYPE_SLIDE", GTState.SLIDE.getValue());
        constants.put("TYPE_TEXT", GTState.TEXT.getValue());
        return constants;
    }

    /**
     * Each constant carries the integer sent across the bridge, and getConstants is where those
     * values are read.
     */
    public enum GTState {

        SLIDE(1),
        TEXT(2);

        private final int value;

        GTState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
