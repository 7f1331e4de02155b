/*
 * Bridges JavaScript calls to native dialogs from the UI service, which is looked up through
 * BeldeRia's service locator. execute matches the action name without regard to case and hands off
 * to one handler per action. Most handlers read a JSON object from the first argument and post the
 * dialog to the UI thread. They answer through the wrapped callback: a user cancel becomes an
 * ERROR result with code -2, and a choice becomes OK with code 0 and the chosen value. Actions
 * that don't match, or that throw, fall through to the base class.
 */
package com.hp.belderia.cordova.plugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeUIWidget extends CordovaPlugin {
	private static final String TAG = "NativeUIWidget";
	public static final String COMMAND_KEY_START_BUSY = "startBusy";
	public static final String COMMAND_KEY_STOP_BUSY = "stopBusy";
	public static final String COMMAND_KEY_SHOW_INSTANT_MESSAGE = "showInstantMessage";
	public static final String COMMAND_KEY_SHOW_POPUP_MENU = "showPopupMenu";
	public static final String COMMAND_KEY_SHOW_COMBO_BOX = "showComboBox";
	public static final String COMMAND_KEY_SEARCH_LIST = "openSearchList";

	@Override
	public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		try{
			// LoganCordovaManager is told about each call before dispatch, keyed by the callback's
			// string form and labelled "belderia.nativeUIWidget".
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "belderia.nativeUIWidget");
			// Every handler gets this wrapper rather than Cordova's raw context, so all replies go
			// through it.
			final com.pelverix.cordova.CallbackContext context = new com.pelverix.cordova.CallbackContext(callbackContext);
			LogUtils.i("applog", "------NativeUIWidget,"+args.toString());
			// equalsIgnoreCase means "STARTBUSY" or "startbusy" both reach startBusy.
			if (COMMAND_KEY_START_BUSY.equalsIgnoreCase(action)) {
				return startBusy(args, context);
			} else if (COMMAND_KEY_STOP_BUSY.equalsIgnoreCase(action)) {
				return stopBusy(args, context);
			} else if (COMMAND_KEY_SHOW_INSTANT_MESSAGE.equalsIgnoreCase(action)) {
				return showInstantMessage(args, context);
			} else if (COMMAND_KEY_SHOW_POPUP_MENU.equalsIgnoreCase(action)) {
				return showPopupMenu(args, context);
			} else if (COMMAND_KEY_SHOW_COMBO_BOX.equalsIgnoreCase(action)) {
				return showComboBox(args, context);
			}else if(COMMAND_KEY_SEARCH_LIST.equalsIgnoreCase(action)){
				// searchList lets JSONException escape, for example when "title" is missing; it is
				// printed here and control drops to super.execute instead of sending a
				// JSON_EXCEPTION result.
				try {
					return searchList(args,context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		// Reached for unknown actions and after any caught Throwable; Cordova's base execute
		// treats the action as unhandled.
		return super.execute(action, args, callbackContext);
	}

	/**
	 * Shows a busy dialog captioned by "caption". When "cancelable" is absent or false, no cancel
	 * listener is given and this call never answers the callback. When it is true, the only answer
	 * comes when the user cancels.
	 */
	private boolean startBusy(final JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			JSONObject jsonObject = args.getJSONObject(0);
			final String message = jsonObject.optString("caption");
			final boolean optBoolean = jsonObject.optBoolean("cancelable", false);
			// The service is looked up on the calling thread; only the dialog call itself is
			// posted to the UI thread.
			final IUIManager uimgr = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
			final Activity act = this.cordova.getActivity();
			if(!optBoolean){
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uimgr.showBusyDialog(act, message, null);
					}
				});
			}else{
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uimgr.showBusyDialog(act, message, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// A user cancel is reported as ERROR with client code -2, the same
								// code the other dialogs use for cancel.
								ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), -2 , null);
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result.toJSONObject()));
							}
						});
					}
				});
			}
		} catch (JSONException e) {
			// A missing or non-object first argument yields JSON_EXCEPTION, yet true is still
			// returned so Cordova counts the action as handled.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}

		return true;
	}

	/**
	 * Ignores args; it dismisses the dialog on the UI thread and only then sends OK, so the JS
	 * side hears back after the dialog is gone.
	 */
	private boolean stopBusy(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
		final IUIManager uimgr = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		final Activity act = this.cordova.getActivity();
		cordova.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				uimgr.stopBusyDialog(act);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			}
		});

		return true;
	}

	/**
	 * "content" defaults to an empty string and "duration" to 1000, passed through unchanged to
	 * the UI service.
	 */
	private boolean showInstantMessage(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			JSONObject jsonObject = args.getJSONObject(0);
			final String content = jsonObject.optString("content");
			final long duration = jsonObject.optLong("duration",1000);

			final IUIManager uimgr = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
			cordova.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					uimgr.showInstantMessage(cordova.getActivity(), content,duration);
					// OK is sent right after the message is shown, not when it goes away.
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				}
			});
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
		return true;
	}
	/**
	 * Unlike the other handlers, this calls the UI service on the calling thread without
	 * runOnUiThread. "title" and "items" are required, so a missing key throws to execute.
	 */
	private boolean searchList(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) throws JSONException{
		LogUtils.i("applog", "2--------------,"+args.toString());
		IUIManager manager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		JSONObject jsonObject = args.getJSONObject(0);
		String title = jsonObject.getString("title");
		JSONArray items = jsonObject.getJSONArray("items");

		manager.searchlist(this.cordova.getActivity(), title, items, new IUIManager.UIManagerCallBack() {
			@Override
			public void ecSuccess(Object result) {
				LogUtils.i("applog", "-------------------ecSuccess");
				// The string "-1" from the search list means the user cancelled and maps to code
				// -2; any other value is returned with code 0 as the result data.
				if (result.toString().equals("-1")) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, ClientResult.generateClientResult(cordova.getActivity(), -2 , null).toJSONObject()));
				}else {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0 , result).toJSONObject()));
				}
			}
			@Override
			public void ecFail(Object result) {
				LogUtils.i("applog", "-------------------ecFail");
				// A failure carries no ClientResult payload, only the ERROR status.
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
			}
		});
		return  true;
	}
	/**
	 * Requires "title" and "items"; a missing one yields JSON_EXCEPTION before any UI work is
	 * posted.
	 */
	private boolean showPopupMenu(final JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			JSONObject jsonObject = args.getJSONObject(0);
			final String title = jsonObject.getString("title");
			final JSONArray items = jsonObject.getJSONArray("items");

			final IUIManager uimgr = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uimgr.showPopupMenu(cordova.getActivity(), title, items,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// which == -1 marks a cancel. Otherwise the item index is sent
									// back; picking the third item gives which = 2, so OK is sent
									// with code 0 and data 2.
									if (which == -1) {
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, ClientResult.generateClientResult(cordova.getActivity(), -2 , null).toJSONObject()));
									} else {
										callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0 , which).toJSONObject()));
									}
								}
							});
				}
			});
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
		return true;
	}

	/**
	 * Runs the combo box call directly on the calling thread. Each entry in "items" must be an
	 * object with a "caption" string, or getString throws and JSON_EXCEPTION is sent.
	 */
	private boolean showComboBox(final JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			JSONObject jsonObject = args.getJSONObject(0);
			IUIManager uimgr = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
			final String title = jsonObject.getString("title");
			JSONArray items = jsonObject.getJSONArray("items");
			int length = items.length();
			String[] list = new String[length];
			for (int i = 0; i < length; i++) {
				list[i] = items.getJSONObject(i).getString("caption");
			}
			// The raw items array, not the caption list, is what the UI service receives; the
			// click handling matches showPopupMenu.
			uimgr.showComboBox(cordova.getActivity(), title, items, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == -1) { // cancel
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, ClientResult.generateClientResult(cordova.getActivity(), -2 , null).toJSONObject()));
					} else {
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0 , which).toJSONObject()));
					}
				}
			}, true, null);
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}

		return true;
	}
}
