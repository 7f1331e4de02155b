/*
 * Cordova plugin with a single action, pay, which passes the order string from JavaScript to the
 * payment manager looked up from the service locator and returns its result.
 */
package com.bellelor.ph.cordova.plugin;

import android.text.TextUtils;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IAlipayManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDAlipayService extends CordovaPlugin {
	
	private static final String ACTION_PAY = "pay";
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		try {
			LoganCordovaManager.getInstance().beforeCordovaExecute(
					callbackContext.toString(),action,args,"alipayService");
			
			// Wraps Cordova's callback in the adapter type that pay expects.
			com.pelverix.cordova.CallbackContext myCallbackContext = new com.pelverix.cordova.CallbackContext(callbackContext);
			
			LogUtils.i("applog", "------CDAlipayService,action=" + action);

			// Matched ignoring case; any other action, or an error thrown anywhere in the handler,
			// falls to super.execute.
			if (ACTION_PAY.equalsIgnoreCase(action)) {
				return pay(args, myCallbackContext);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return super.execute(action, args, callbackContext);
	}
	
	
	private boolean pay(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		// With no argument at all, getString throws JSONException, which execute catches.
		String url = args.getString(0);
		// An empty order string returns true without answering the callback.
		if (url == null || TextUtils.isEmpty(url)) {
			return true;
		}
		((IAlipayManager) BeldeRia.singleton().getServiceLocator()
				.lookupService("SMARTMOBILEALIPAY_MANAGER"))
		.payv2(cordova.getActivity(), url, new IAlipayManager.CallbackListener(){
			@Override
			public void onSuccess(String result) {
				JSONObject jsonObj = new JSONObject();
				try {
					// If result is not valid JSON, the empty object built above is sent instead,
					// still with OK status.
					jsonObj = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
				LogUtils.i("applog", "------支付成功," + result);
			}
		});
		return true;
	}
	
}
