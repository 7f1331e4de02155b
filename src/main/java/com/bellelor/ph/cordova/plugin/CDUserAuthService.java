/*
 * Runs a native login for Cordova pages and returns the logged-in user to the page. login stores
 * the callback in mCallbackContext, asks CommonManager to open the login flow, and registers a
 * broadcast receiver. The answer comes from onActivityResult with request code 2, or from the
 * ACTION_USER_LOGIN, ACTION_USER_REGIST or ACTION_USER_LOGIN_CANCLE broadcasts. Each path that
 * answers then clears mCallbackContext, so whichever arrives later finds it null and sends
 * nothing. The user is read from LoginManager as a status and JSON pair.
 */
package com.bellelor.ph.cordova.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDUserAuthService extends CordovaPlugin {
    public static final String COMMAND_LOGIN = "login";

    /**
     * Kept in a field so that the next initReceiver call can unregister it before creating a new
     * one.
     */
    BroadcastReceiver loginCommandReceiver;
    /**
     * Holds the pending callback; null means no login is awaiting an answer. A second login call
     * overwrites it, and the earlier caller never gets a reply.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext)
        throws JSONException {
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "userAuthService");
            CallbackContext newCallbackContext = new CallbackContext(callbackContext);

            LogUtils.i("applog", "------CDUserAuthService,action=" + action);
            if (COMMAND_LOGIN.equalsIgnoreCase(action)) {
                return login(args, newCallbackContext);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    private boolean login(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before the login flow starts, so either result path can find it.
        this.mCallbackContext = callbackContext;
        CommonManager.getInstance().gotoLogin(cordova.getActivity());
        initReceiver();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.i("applog", "------onActivityResult," + requestCode);
        // 2 is the login request code
        if (2 == requestCode && mCallbackContext != null) {
            // The cast requires the host activity to be a CordovaActivity.
            CordovaActivity activity = (CordovaActivity) cordova.getActivity();
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // getUserLoginJson returns [status, json]. For ["0", "{...}"] the JSON is
                    // parsed and sent; for a non-zero status or empty JSON, null is sent. A
                    // non-numeric status throws NumberFormatException, which the catch turns into
                    // an empty object.
                    String[] resultStr = LoginManager.getInstance().getUserLoginJson(cordova.getActivity(), null, 1,
                        null);
                    JSONObject obj;
                    if (Integer.valueOf(resultStr[0]) == 0 && StringUtils.isNotEmpty(resultStr[1])) {
                        obj = new JSONObject(resultStr[1]);
                        LogUtils.i("applog", "------getUser," + obj.toString());
                    } else {
                        obj = null;
                    }
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
            }
            // Clearing the callback makes later login broadcasts ignore this request.
            // super.onActivityResult is reached only inside this branch.
            mCallbackContext = null;
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 初始化广播接收器
     */
    public void initReceiver() {
        // 启动登录功能监听
        // The receiver left from an earlier login is unregistered before a new one replaces it.
        if (cordova.getActivity() != null && loginCommandReceiver != null) {
            try {
                cordova.getActivity().unregisterReceiver(loginCommandReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The filter covers the same three actions that onReceive checks.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_USER_LOGIN");
        filter.addAction("ACTION_USER_REGIST");
        filter.addAction("ACTION_USER_LOGIN_CANCLE");

        loginCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.i("applog", "------intent.getAction()," + intent.getAction());
                // A login and a registration are handled in the same way.
                if (intent.getAction().equals("ACTION_USER_LOGIN")
                    || intent.getAction().equals("ACTION_USER_REGIST")) {
                    if (mCallbackContext != null) {
                        try {
                            String[] resultStr = LoginManager.getInstance().getUserLoginJson(
                                cordova.getActivity(), null, 1, null);
                            if (Integer.valueOf(resultStr[0]) == 0 && StringUtils.isNotEmpty(resultStr[1])) {
                                LogUtils.i("applog", "------getUser," + resultStr[1]);
                                // This path sends resultStr[1] as a raw string, while
                                // onActivityResult sends a parsed JSONObject, so the page gets
                                // different value types depending on which path answers.
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, resultStr[1]));
                                // After answering, the receiver unregisters itself, so it handles
                                // one login per registration.
                                try {
                                    if (cordova.getActivity() != null && loginCommandReceiver != null) {
                                        cordova.getActivity().unregisterReceiver(loginCommandReceiver);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mCallbackContext
                                    .sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                                try {
                                    if (cordova.getActivity() != null && loginCommandReceiver != null) {
                                        cordova.getActivity().unregisterReceiver(loginCommandReceiver);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // If reading the login data throws, this line is skipped, so the
                            // callback stays pending with no result sent.
                            mCallbackContext = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (intent.getAction().equals("ACTION_USER_LOGIN_CANCLE")) {
                    if (mCallbackContext != null) {
                        // The cancel branch does not unregister the receiver; the next
                        // initReceiver call removes it.
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                    }
                    mCallbackContext = null;
                }
            }
        };
        if (cordova.getActivity() != null && loginCommandReceiver != null) {
            // The receiver is registered only when an activity exists; otherwise the field still
            // holds the new, unregistered receiver.
            BaseActivityManager.registerAppReceiver(cordova.getActivity(), loginCommandReceiver, filter);
        }
    }
}
