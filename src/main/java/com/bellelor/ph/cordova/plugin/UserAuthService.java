/*
 * Handles the "login" action from JavaScript by opening a login verification screen and, when it
 * returns, answering the saved callback with the user's login JSON. The callback is held in a
 * field between execute and onActivityResult, and request code 2 links the two.
 */
package com.bellelor.ph.cordova.plugin;

import android.app.Activity;
import android.content.Intent;

import com.smart.sdk.android.lang.StringUtils;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.ui.LoginVerify2Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthService extends CordovaPlugin {

	public static final String COMMAND_LOGIN = "login";
	private CallbackContext mCallbackContext;
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// The match ignores case, so "Login" also routes here; any other action goes to the base
		// class.
		if(COMMAND_LOGIN.equalsIgnoreCase(action)){
			return this.login(args, callbackContext);
		}
		return super.execute(action, args, callbackContext);
	}
	
	private boolean login(JSONArray args, CallbackContext callbackContext) throws JSONException{
		Intent i = new Intent(cordova.getActivity(), LoginVerify2Activity.class);
		this.cordova.startActivityForResult(this, i, 2);
		// Registers this plugin to receive the activity result in onActivityResult.
		this.cordova.setActivityResultCallback(this);
		// Returning true marks the action as handled, though the result is sent only later through
		// this saved context.
		mCallbackContext = callbackContext;
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results with another request code, or after the context was cleared, are ignored.
		if(2 == requestCode && mCallbackContext != null) {
			CordovaActivity activity = (CordovaActivity)cordova.getActivity();
			JSONObject js_user = null;
			if (resultCode == Activity.RESULT_OK) {
				try {
					String[] rq_registered = LoginManager.getInstance().getUserLoginJson(cordova.getActivity(), null, 1, null);
					// A zero status with a non-empty payload carries the user's login JSON.
					if (Integer.valueOf(rq_registered[0]) == 0 && StringUtils.isNotEmpty(rq_registered[1])) {
						js_user = new JSONObject(rq_registered[1]);
					}
					
					// js_user stays null when the status is non-zero or the payload is empty.
					mCallbackContext.sendPluginResult(new PluginResult(Status.OK, js_user));
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, such as a non-numeric status or invalid JSON, still reports OK,
					// with an empty object.
					mCallbackContext.sendPluginResult(new PluginResult(Status.OK, new JSONObject()));
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Other result codes send nothing.
				mCallbackContext.sendPluginResult(new PluginResult(Status.OK, new JSONObject()));
			}
			
			// Clearing makes a repeated result for code 2 a no-op.
			mCallbackContext = null;
			super.onActivityResult(requestCode, resultCode, intent);
		}
 	}
}
