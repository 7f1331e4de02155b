/*
 * Cordova plugin that answers two actions from the web view: one returns the logged-in user's data
 * as a JSON object taken from the login service, the other returns a stored city list as a JSON
 * array. Both handlers reply with an OK status even when the lookup fails, sending null or an
 * empty array instead.
 */
package com.bellelor.ph.cordova.plugin;

import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.bellelor.android.superapp.services.LoginManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService extends CordovaPlugin {

	public static final String COMMAND_GET_USER = "getUser";

	public static final String COMMAND_GET_CITY = "getCity";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Matching ignores case, so "GETUSER" also routes here; any other action falls through to
		// the base class.
		if (COMMAND_GET_USER.equalsIgnoreCase(action)) {
			return getUser(args, callbackContext);
		} else if (COMMAND_GET_CITY.equalsIgnoreCase(action)) {
			return getCity(args, callbackContext);
		}
		return super.execute(action, args, callbackContext);
	}

	// 获取用户，返回参数为json对象
	private boolean getUser(JSONArray args, final CallbackContext context) throws JSONException {
		if (context != null) {
			JSONObject js_user = null;
			try {
				String[] rq_registered = LoginManager.getInstance().getUserLoginJson(cordova.getActivity(), null, 1, null);
				// Index 0 holds a numeric status and index 1 the JSON text. Only status 0 with
				// non-empty text yields a user; a non-numeric status or a shorter array throws, is
				// swallowed, and leaves the user null.
				if (Integer.valueOf(rq_registered[0]).intValue() == 0 && StringUtils.isNotEmpty(rq_registered[1])) {
					js_user = new JSONObject(rq_registered[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			context.sendPluginResult(new PluginResult(PluginResult.Status.OK, js_user));
		}
		// True is returned even when the callback is null and nothing is sent.
		return true;
	}
	
	// 获取城市，返回参数为json数组
	private boolean getCity(JSONArray args, final CallbackContext context) throws JSONException {
		try {
			JSONArray js_city = new JSONArray();
			try {
				// If the stored value is missing or not a JSON array, this throws and the empty
				// array is sent instead.
				js_city = new JSONArray(SmartStorageManager.readProperty("KEY_CITY",cordova.getActivity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			context.sendPluginResult(new PluginResult(PluginResult.Status.OK, js_city));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;		
	}	
}
