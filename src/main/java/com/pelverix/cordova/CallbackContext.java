package com.pelverix.cordova;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps Cordova's CallbackContext for the app's plugins: every result is forwarded to it
 * unchanged and then reported to LoganCordovaManager.afterCordovaExecute under the key the plugin
 * gave beforeCordovaExecute, which is the wrapped context's toString(). toString() here returns
 * the same key.
 */
public class CallbackContext {

	private final org.apache.cordova.CallbackContext raw;

	public CallbackContext(org.apache.cordova.CallbackContext raw) {
		this.raw = raw;
	}

	/** The wrapped Cordova callback context. */
	public org.apache.cordova.CallbackContext getRawCallbackContext() {
		return raw;
	}

	public String getCallbackId() {
		return raw.getCallbackId();
	}

	public boolean isFinished() {
		return raw.isFinished();
	}

	public void sendPluginResult(PluginResult pluginResult) {
		// The result reaches Cordova before it is reported, so reporting never delays or blocks
		// the plugin answer.
		raw.sendPluginResult(pluginResult);
		report(pluginResult);
	}

	public void success(JSONObject message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void success(JSONArray message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void success(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void success(int message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.Status.OK));
	}

	public void error(JSONObject message) {
		sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
	}

	public void error(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
	}

	public void error(int message) {
		sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
	}

	/**
	 * Catches Throwable so a reporting failure never reaches the plugin.
	 */
	private void report(PluginResult pluginResult) {
		try {
			Object response = pluginResult == null ? null : pluginResult.getMessage();
			// The key must equal the one given to beforeCordovaExecute, which is raw.toString(); a
			// null result reports a null response.
			LoganCordovaManager.getInstance().afterCordovaExecute(raw.toString(), response);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// Returns the same key report() uses, so this wrapper can stand in for the raw context
		// when calling beforeCordovaExecute.
		return raw.toString();
	}
}
