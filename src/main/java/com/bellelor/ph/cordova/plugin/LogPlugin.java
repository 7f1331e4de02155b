/*
 * Accepts "postLog" calls from JavaScript and answers with a ClientResult: code 0 with OK when
 * args has a value at index 0, and code -1 with ERROR otherwise. The value is read but neither
 * stored nor forwarded.
 */
package com.bellelor.ph.cordova.plugin;

import com.hp.belderia.domain.ClientResult;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class LogPlugin extends CordovaPlugin {
    public static final String ACTION_POST_LOG = "postLog";
    private static final String TAG = "LogPlugin";


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "LogPlugin");
            com.pelverix.cordova.CallbackContext mycallbackContext = new com.pelverix.cordova.CallbackContext(callbackContext);
            LogUtils.i("applog", "------LogPlugin,action=" + action);
            if (ACTION_POST_LOG.equalsIgnoreCase(action)) {
                return doPostLog(args, mycallbackContext);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Unknown actions and caught throwables fall through to the base class, which returns
        // false.
        return super.execute(action, args, callbackContext);
    }

    private boolean doPostLog(JSONArray args, com.pelverix.cordova.CallbackContext mycallback) throws JSONException {
        ClientResult clientResult = null;
        try {
            // Serves only as a check: a missing or null entry throws JSONException, which leads to
            // the -1 result.
            args.getString(0);
            clientResult = ClientResult.generateClientResult(cordova.getActivity(), 0, null);
            mycallback.sendPluginResult(new PluginResult(PluginResult.Status.OK, clientResult.toJSONObject()));
        } catch (Exception e) {
            clientResult = ClientResult.generateClientResult(cordova.getActivity(), -1, null);
            mycallback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, clientResult.toJSONObject()));
        }
        return true;
    }


}
