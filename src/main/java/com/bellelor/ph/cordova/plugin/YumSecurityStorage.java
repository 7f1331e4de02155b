/*
 * Bridges JS calls to a key-value store: execute routes "persistProperty", "readProperty" and
 * "removeProperty" to handlers that read a {key, value} JSON object from data[0]. Two keys,
 * KEY_USER and KEY_CITY, go through the persist/read pair of SmartStorageManager, and all other
 * keys go through the set/get pair. Every handler answers with a {content, message, result}
 * object, where result is 0 on success and -1 on error, and all of them return true.
 */
package com.bellelor.ph.cordova.plugin;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumSecurityStorage extends CordovaPlugin {

	public static final String COMMAND_READPROPERTY             = "readProperty";
	public static final String COMMAND_PERSISTPROPERTY          = "persistProperty";
	public static final String COMMAND_REMOVEPROPERTY           = "removeProperty";

	public static final String PARAM_key   = "key";
	public static final String PARAM_value = "value";

	private String tag = "YumSecurityStorage";

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
        try {
            // Records the call before dispatch; unknown actions and thrown errors fall through to
            // the base execute, which returns false.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, data, "belderia.storage");
			com.pelverix.cordova.CallbackContext mCallbackContext = new com.pelverix.cordova.CallbackContext(callbackContext);
			LogUtils.i("applog","------YumSecurityStorage,action="+action);
			if (YumSecurityStorage.COMMAND_PERSISTPROPERTY.equalsIgnoreCase(action)) {
				return persistProperty(data, mCallbackContext);
			} else if (YumSecurityStorage.COMMAND_READPROPERTY.equalsIgnoreCase(action)) {
				return readProperty(data, mCallbackContext);
			} else if (YumSecurityStorage.COMMAND_REMOVEPROPERTY.equalsIgnoreCase(action)) {
				return removeProperty(data, mCallbackContext);
			}
        } catch (Throwable t) {
            t.printStackTrace();
        }

		return super.execute(action, data, callbackContext);
	}

	private boolean persistProperty(JSONArray data, com.pelverix.cordova.CallbackContext callbackContext) {
		
		try {
		LogUtils.i("applog","------persistProperty,"+data.toString());
		JSONObject jsonObject = new JSONObject(data.getString(0));
		// Throws if "key" is missing or is not a string (a JSON number fails the cast), and that
		// is reported as an error; the same goes for "value".
		String key = (String) jsonObject.get(PARAM_key);
		String value = (String) jsonObject.get(PARAM_value);
		// KEY_USER and KEY_CITY are stored with persistProperty, as readProperty reads them.
		if(key !=null && ( key.equals("KEY_USER") || key.equals("KEY_CITY"))){
			SmartStorageManager.persistProperty(key, value, this.cordova.getActivity());
		}else{
			SmartStorageManager.setProperty(key, value, this.cordova.getActivity());
		}
		persistPropertyOK(callbackContext);
		} catch (Exception e) {
			resultERROR(callbackContext);
			e.printStackTrace();
		}
		
		return true;
	}

	private boolean readProperty(JSONArray data, com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			LogUtils.i("applog", "------readProperty," + data.toString());
			JSONObject jsonObject = new JSONObject(data.getString(0));
			String key = (String) jsonObject.get(PARAM_key);

			String result = "";
			if (key != null && (key.equals("KEY_USER") || key.equals("KEY_CITY"))) {
				result = SmartStorageManager.readProperty(key, this.cordova.getActivity());
			} else {
				// Keys other than KEY_USER and KEY_CITY are read with getProperty, matching
				// setProperty in persistProperty.
				result = SmartStorageManager.getProperty(key, this.cordova.getActivity());
			}
			// A null result, such as a key that was never stored, is reported as an error rather
			// than as empty content.
			if (result == null) {
				resultERROR(callbackContext);
			} else {
				readPropertyOK(callbackContext, result);
			}
		} catch (Exception e) {
			resultERROR(callbackContext);
			e.printStackTrace();
		}
		
		return true;
	}

	private boolean removeProperty(JSONArray data, com.pelverix.cordova.CallbackContext callbackContext) {
		
		try {
		LogUtils.i("applog","------removeProperty,"+data.toString());
		JSONObject jsonObject = new JSONObject(data.getString(0));
		String key = (String) jsonObject.get(PARAM_key);
		// Removal doesn't pick a storage path by key; removeProperty is called for every key.
		SmartStorageManager.removeProperty(key, this.cordova.getActivity());
		removePropertyOK(callbackContext);
		} catch (Exception e) {
			resultERROR(callbackContext);
			e.printStackTrace();
		}
		
		return true;
	}
	
	private void persistPropertyOK(com.pelverix.cordova.CallbackContext callbackContext){
		if (callbackContext != null) {
			JSONObject results = new JSONObject();
			try {
				results.put("content",new JSONObject() );
				results.put("message", "");
				results.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PluginResult result = new PluginResult(PluginResult.Status.OK,results);
			callbackContext.sendPluginResult(result);

		}
	}
	
	/**
	 * Parses the stored string as a JSON object, then as a JSON array, and otherwise returns it as
	 * plain text: "{\"a\":1}" gives an object, "[1,2]" gives an array, "abc" stays a string.
	 */
	private void readPropertyOK(com.pelverix.cordova.CallbackContext callbackContext,String data){
		if (callbackContext != null) {
			JSONObject results = new JSONObject();
			JSONObject inside = null;
			JSONArray inside2 = null;
			try {
				try {
					inside = new JSONObject(data);
				} catch (Exception e) {
					e.printStackTrace();
					//判断是否为数组结果
					try {
						inside2 = new JSONArray(data);
					} catch (Exception e1) {
						e.printStackTrace();
					}
				}

				if (inside != null) {
					results.put("content", inside);
				}else if(inside2 != null){
					results.put("content", inside2);
				} else {
					results.put("content", data);
				}
				results.put("message", "");
				results.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			LogUtils.i("applog","------readPropertyOK,"+results.toString());
			PluginResult result = new PluginResult(PluginResult.Status.OK,results);
			callbackContext.sendPluginResult(result);

		}
	}
	
	private void removePropertyOK(com.pelverix.cordova.CallbackContext callbackContext){
		if (callbackContext != null) {
			JSONObject results = new JSONObject();
			try {
				results.put("content",new JSONObject() );
				results.put("message", "");
				results.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PluginResult result = new PluginResult(PluginResult.Status.OK,results);
			callbackContext.sendPluginResult(result);

		}
	}
	
	/**
	 * Also logs the error payload before sending it with ERROR status.
	 */
	private void resultERROR(com.pelverix.cordova.CallbackContext callbackContext){
		if (callbackContext != null) {
			JSONObject results = new JSONObject();
			try {
				results.put("content",new JSONObject() );
				results.put("message", "");
				results.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			LogUtils.i("applog","------resultERROR,"+results.toString());
			PluginResult result = new PluginResult(PluginResult.Status.ERROR,results);
			callbackContext.sendPluginResult(result);

		}
	}
}
