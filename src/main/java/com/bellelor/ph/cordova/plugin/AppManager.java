/*
 * Cordova plugin letting the web layer control the container activity held in
 * CommonManager.sysContainerActivity: close it, change or hide its title, and show or hide its tab
 * bar. execute logs and reports each call, then dispatches on the action name ignoring case;
 * unknown actions and any Throwable during dispatch fall through to the base
 * CordovaPlugin.execute. The title and tab bar handlers read options from the first element of
 * args and reply with a code 0 "success" object, or an ERROR result with code -1 if anything
 * throws, including when that activity is null.
 */
package com.bellelor.ph.cordova.plugin;

import android.text.TextUtils;

import com.hp.belderia.utils.SocialJsonUtil;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.utils.Utils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager extends CordovaPlugin {
	public static final String COMMAND_STOPTOPAPP = "stopTopApp";
	public static final String COMMAND_SETTOPAPPTITLE = "setTopAppTitle";
	public static final String COMMAND_SETAPPTABBAR = "setAppTabbar";

	@Override
	public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext rawCallbackContext) throws JSONException {
		try {
			LoganCordovaManager.getInstance().beforeCordovaExecute(rawCallbackContext.toString(), action, args, "belderia.appmanager");
			com.pelverix.cordova.CallbackContext callbackContext = new com.pelverix.cordova.CallbackContext(rawCallbackContext);
			LogUtils.i("applog", "------AppManager,action=" + action);
			// Argument logging has its own try so a failure while turning args into a string does
			// not skip dispatch.
			if (args != null) {
				try {
					LogUtils.i("applog", "------AppManager,args=" + args.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 根据命令不同进入不同的方法
			if (COMMAND_STOPTOPAPP.equalsIgnoreCase(action)) {
				return stopTopApp(args, callbackContext);
			} else if (COMMAND_SETTOPAPPTITLE.equalsIgnoreCase(action)) {
				return setTopAppTitle(args, callbackContext);
			} else if (COMMAND_SETAPPTABBAR.equalsIgnoreCase(action)) {
				return setAppTabbar(args, callbackContext);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return super.execute(action, args, rawCallbackContext);
	}

	/**
	 * Finishes the container activity only if it exists and is not already finishing; no callback
	 * result is sent in any case, and true is returned.
	 */
	private boolean stopTopApp(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		try {
			if (null != CommonManager.getInstance().sysContainerActivity && !CommonManager.getInstance().sysContainerActivity.isFinishing()) {
				CommonManager.getInstance().sysContainerActivity.finish();
			}
		} catch (Exception e) {
			// 出现异常
			e.printStackTrace();
		}

		return true;
	}

	private boolean setTopAppTitle(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		try {
			// Both keys are optional: {"title":"Home"} only sets the title, {"isShow":false} only
			// hides it, and an empty object changes nothing but still reports success.
			JSONObject obj = args.getJSONObject(0);
			if (Utils.isJsonHasKey(obj, "title")) {
				String title = obj.getString("title");
				CommonManager.getInstance().sysContainerActivity.setTitle(title);
			}

			if (Utils.isJsonHasKey(obj, "isShow")) {
				boolean isShow = obj.getBoolean("isShow");
				CommonManager.getInstance().sysContainerActivity.setShowTitle(isShow);
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),
					0, "success", null)));
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),
					-1, "error", null)));
		}
		return true;
	}

	private boolean setAppTabbar(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		try {
			JSONObject obj = args.getJSONObject(0);
			// Only the exact strings "show" and "hidden" change the tab bar; any other value, or a
			// missing key, leaves it as is and still sends OK.
			if (Utils.isJsonHasKey(obj, "tabbar")) {
				String status = obj.getString("tabbar");
				if (TextUtils.equals(status, "show")) {
					CommonManager.getInstance().sysContainerActivity.setAppTabbar(true);
				} else if (TextUtils.equals(status, "hidden")) {
					CommonManager.getInstance().sysContainerActivity.setAppTabbar(false);
				}
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),
					0, "success", null)));
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),
					-1, "error", null)));
		}
		return true;
	}

}
