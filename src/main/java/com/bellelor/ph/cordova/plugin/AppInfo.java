/*
 * Cordova plugin answering the web layer's "getAppInfo" call with fixed app details, the
 * container's version name and an external storage root. execute first reports the call to
 * LoganCordovaManager and wraps the callback, then either stops early or sends the action to
 * doGetAppInfo, which returns a ClientResult with code 0 as an OK result.
 */
package com.bellelor.ph.cordova.plugin;

import com.hp.belderia.domain.ClientResult;
import com.belderia.android.lang.DeviceTools;
import com.belderia.android.lang.FileTools;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.util.HashMap;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class AppInfo extends CordovaPlugin {
	public static final String COMMAND_GET_APP_INFO = "getAppInfo";

	@Override
	public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext rawCallbackContext) throws JSONException {
		try {
			LoganCordovaManager.getInstance().beforeCordovaExecute(rawCallbackContext.toString(), action, args, "yum.appInfo");
			com.pelverix.cordova.CallbackContext callbackContext = new com.pelverix.cordova.CallbackContext(rawCallbackContext);
			LogUtils.i("applog", "------AppInfo,action=" + action);
			// When this is true the call is consumed: Cordova gets true but no callback result is
			// ever sent for it.
			if (HomeManager.getInstance().isAuthDialog(cordova.getActivity())) {
				LogUtils.i("applog", "------AppInfo,action,1");
				return true;
			} else {
				LogUtils.i("applog", "------AppInfo,action,2");
			}

			// Matching ignores case, so "GETAPPINFO" also reaches doGetAppInfo.
			if (COMMAND_GET_APP_INFO.equalsIgnoreCase(action)) {
				return doGetAppInfo(args, callbackContext);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached for unmatched actions and after any Throwable above, deferring to the base
		// CordovaPlugin handling.
		return super.execute(action, args, rawCallbackContext);
	}

	private boolean doGetAppInfo(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		try {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("id", "PHSuperApp");
			hashMap.put("label", "PHSuperApp");
			hashMap.put("version", "900000");
			hashMap.put("description", "PHSuperApp description");
			hashMap.put("minVersion", "1");
			hashMap.put("containerVer", DeviceTools.getVersionName(cordova.getActivity()));
			hashMap.put("minContainerVer", "5.2.0");
			hashMap.put("sourceRoot",FileTools.getExternalDir(cordova.getActivity(), null, 0)+"/");
			ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), 0, hashMap);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result.toJSONObject()));
			LogUtils.i("applog", "------AppInfo,doGetAppInfo,"+result.toJSONObject().toString());
		} catch (Exception e) {
			// 出现异常
			e.printStackTrace();
		}
		// Returns true even when building the result threw, in which case nothing reaches the
		// callback.
		return true;
	}
}
