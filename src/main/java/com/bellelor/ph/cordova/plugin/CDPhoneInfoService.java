/*
 * Gives Cordova pages a device identifier and lets them start and stop sensor reporting in the
 * SDKEntry SDK. execute reports each call to LoganCordovaManager, wraps the callback, and
 * dispatches getId, beginReport and endReport without regard to case. getId always answers with an
 * OK result, falling back to an empty string. beginReport and endReport send no result and return
 * true even if the SDK calls throw.
 */
package com.bellelor.ph.cordova.plugin;

import com.valvivik.idss.framework.sdk.SDKEntry;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class CDPhoneInfoService extends CordovaPlugin {
    public static final String COMMAND_getId = "getId";
    public static final String COMMAND_beginReport = "beginReport";
    public static final String COMMAND_endReport = "endReport";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args,
                    "phoneInfoService");
            // Handlers receive only the wrapped callback; the JSON arguments are ignored by all
            // three actions.
            com.pelverix.cordova.CallbackContext newCallbackContext = new com.pelverix.cordova.CallbackContext(
                    callbackContext);

            LogUtils.i("applog", "------CDPhoneInfoService,action=" + action);
            if (COMMAND_beginReport.equalsIgnoreCase(action)) {
                return beginReport(newCallbackContext);
            } else if (COMMAND_endReport.equalsIgnoreCase(action)) {
                return endReport(newCallbackContext);
            } else if (COMMAND_getId.equalsIgnoreCase(action)) {
                return getId(newCallbackContext);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    private boolean getId(com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------getId," );
            String idInfo = HomeManager.getInstance().getFingerprint(cordova.getActivity());
            // A null or empty fingerprint is sent as "", with OK status in both cases, so callers
            // detect a missing id only by the empty string.
            if (StringUtils.isNotEmpty(idInfo)) {
                callbackContext.sendPluginResult(
                        new PluginResult(PluginResult.Status.OK, idInfo));
            } else {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ""));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // Failures also send "", so every getId call resolves the web callback exactly once.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ""));
        }
        return true;
    }

    private boolean beginReport(com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------beginReport,");
            try {
                // start runs with a null first argument and an empty map, before the sensor
                // collector is started with the application context.
                SDKEntry.INSTANCE(cordova.getActivity()).start(null, new HashMap());
                SDKEntry.INSTANCE(cordova.getActivity()).startSensorCollector(cordova.getActivity().getApplication());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    private boolean endReport(com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------endReport,");
            try {
                // No check is made that beginReport ran first.
                SDKEntry.INSTANCE(cordova.getActivity()).postSensorBack();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }
}
