/*
 * Answers two Cordova queries from native state: getUser returns the logged-in user's JSON from
 * LoginManager with the device model added, and getCity returns a JSON array read from
 * SmartStorageManager. execute reports each call to LoganCordovaManager, wraps the callback and
 * dispatches without regard to case. Both handlers send OK even on failure, with an empty object
 * or empty array as the fallback, so pages always get a value of the expected shape.
 */
package com.bellelor.ph.cordova.plugin;

import com.bellelor.android.superapp.services.LoginManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDUserService extends CordovaPlugin {
    public static final String COMMAND_GET_USER = "getUser";
    public static final String COMMAND_GET_CITY = "getCity";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args,
                "userService");
            com.pelverix.cordova.CallbackContext newCallbackContext = new com.pelverix.cordova.CallbackContext(
                callbackContext);
            LogUtils.i("applog", "------UserService,action=" + action);
            if (COMMAND_GET_USER.equalsIgnoreCase(action)) {
                return getUser(args, newCallbackContext);
            } else if (COMMAND_GET_CITY.equalsIgnoreCase(action)) {
                return getCity(args, newCallbackContext);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return super.execute(action, args, callbackContext);
    }

    private boolean getUser(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
        // With a null callback nothing is sent, yet true is still returned.
        if (callbackContext != null) {
            // The empty object is what gets sent when the status is non-zero, the JSON is empty,
            // or the lookup throws.
            JSONObject obj = new JSONObject();
            try {
                String[] resultStr = LoginManager.getInstance().getUserLoginJson(cordova.getActivity(), null, 1,
                    null);
                // Only status "0" with non-empty JSON counts as logged in; for example ["0",
                // "{\"id\":1}"] yields that object plus deviceName.
                if (Integer.valueOf(resultStr[0]) == 0 && StringUtils.isNotEmpty(resultStr[1])) {
                    obj = new JSONObject(resultStr[1]);
                    try {
                        // put replaces any deviceName already in the login JSON; if this step
                        // fails, the user data is still sent without it.
                        obj.put("deviceName", DeviceUtils.getMODEL());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    LogUtils.i("applog", "------getUser," + obj.toString());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Exactly one OK result is sent whenever the callback is non-null.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
        }
        return true;
    }

    /**
     * "KEY_CITY" must hold a JSON array string; if it is missing or not an array, an empty array
     * is sent, as the RN UserService.getCity does.
     */
    private boolean getCity(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------getCity,");
            JSONArray obj = new JSONArray();
            try {
                // The property is read with the activity as context; a null value or a non-array
                // string makes the parse below throw.
                String sCity = SmartStorageManager.readProperty("KEY_CITY", cordova.getActivity());
                obj = new JSONArray(sCity);
                LogUtils.i("applog", "------getCity," + obj.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }
}
