/*
 * Opens the map page for a result and reports what it returns. showMap registers this plugin for
 * activity results, passes args[0] as the "option" extra and keeps the callback in
 * mCallbackContext. onActivityResult matches request code 1001 and replies: RESULT_OK parses the
 * returned "result" extra into the payload, and any other code sends an error payload. It then
 * clears the callback, so one reply goes out per request.
 */
package com.bellelor.ph.cordova.plugin;

import android.app.Activity;
import android.content.Intent;

import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Map extends CordovaPlugin {
	public static final String COMMAND_SHOWMAP = "showMap";
	private static final int REQ_CODE_SEARCHLIST = 1001;// 地图页面的请求码
	private CallbackContext mCallbackContext;
	@Override
	public boolean execute(String action, JSONArray args,
                           org.apache.cordova.CallbackContext callbackContext) throws JSONException {
		boolean isSuccessful = false;
		try {
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "yum.map");
			CallbackContext mycallbackContext=new CallbackContext(callbackContext);
			LogUtils.i("applog","------Map,action="+action);
			if (COMMAND_SHOWMAP.equalsIgnoreCase(action)) {
				isSuccessful = showMap(args, mycallbackContext);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	    // true from showMap is returned as is; otherwise the base class answers false.
	    return isSuccessful != false?isSuccessful:super.execute(action, args, callbackContext);

	}

	private boolean showMap(JSONArray args, CallbackContext mycallbackContext) throws JSONException {
		cordova.setActivityResultCallback(this);
		// args[0] must be a JSON object; a missing entry throws, which execute catches before any
		// activity starts.
		JSONObject opts = args.getJSONObject(0);
		CordovaActivity context = (CordovaActivity) this.cordova.getActivity();// 获取当前Activity
		Intent i = new Intent(cordova.getActivity(), null);
		i.putExtra("option", opts.toString());
		cordova.startActivityForResult(this, i, REQ_CODE_SEARCHLIST);
		cordova.setActivityResultCallback((CordovaPlugin) this);
		// Stored so onActivityResult can answer; a second showMap before a result replaces the
		// first callback.
		this.mCallbackContext = mycallbackContext;
		return true;
	}


	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (REQ_CODE_SEARCHLIST == requestCode && mCallbackContext != null) {
			CordovaActivity context = (CordovaActivity) this.cordova.getActivity();// 获取当前Activity
			if (resultCode == Activity.RESULT_OK) {
				// The "result" extra must be JSON object text. If it does not parse, showMapOK
				// catches the exception and sends an empty object with OK.
				String resultInfo = intent.getExtras().getString("result");
			    showMapOK(mCallbackContext, resultInfo);
	    	}else{
	    		showMapERROR(mCallbackContext);
	    	}
			// Cleared so later results with the same request code are ignored.
			mCallbackContext = null;
		}
		// Always passed on to the base class, whether or not the request code matched.
		super.onActivityResult(requestCode, resultCode, intent);
	}
	private void showMapOK(CallbackContext callbackContext, String resultInfo) {
		if (callbackContext != null) {
			JSONObject result = new JSONObject();
			try {
				result.put("content", new JSONObject(resultInfo));
				result.put("message", "");
				result.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
					result));
		}
	}
	/**
	 * Payload is {content:{}, message:"", result:-1} with ERROR status, sent for a cancel or any
	 * code other than RESULT_OK.
	 */
	private void showMapERROR(CallbackContext callbackContext) {
		if (callbackContext != null) {
			JSONObject result = new JSONObject();
			try {
				result.put("content", new JSONObject());
				result.put("message", "");
				result.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
					result));
		}
	}

}
