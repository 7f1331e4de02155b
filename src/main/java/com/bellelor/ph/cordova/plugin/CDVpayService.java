/*
 * Exposes card listing, card binding, card payment and a UnionPay wallet check and payment to
 * Cordova JavaScript. execute sends each action name, matched without regard to case, to a private
 * handler. listCardsData and isClientInstalled answer at once; the other handlers start an Android
 * activity or the UnionPay SDK and keep the JavaScript callback in mCallbackContext.
 * onActivityResult, and for binding a listener registered on VpayBankManager, later turn the
 * returned code and message into an OK or ERROR PluginResult and clear that field. Because one
 * field holds the pending callback, a new activity-based request replaces the callback of any
 * earlier one still waiting.
 */
package com.bellelor.ph.cordova.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;
import com.bellelor.giftcard.ui.CardPayTypeDialog;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.ui.VpayBankCardBindInputAccNo;
import com.bellelor.vpay.ui.VpayBankCardConsume;
import com.bellelor.vpay.ui.VpayBankCardList;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin whose actions all return true once handled, so JavaScript results come only
 * through sendPluginResult, either at once or later.
 */
public class CDVpayService extends CordovaPlugin {
    /**
     * The pending callback for the activity and SDK flows. It is set when a flow starts, read by
     * onActivityResult or the bind listener, and set back to null after one result is sent so that
     * no callback is answered twice.
     */
    private CallbackContext mCallbackContext;

    /**
     * Hands the call to LoganCordovaManager first, then wraps Cordova's callback. Names are
     * compared with equalsIgnoreCase, so "PAY" and "pay" reach the same handler. An unknown
     * action, or any Throwable from a handler, falls through to super.execute, which by
     * CordovaPlugin's default returns false.
     */
    @Override
    public boolean execute(String action, JSONArray args,
                           org.apache.cordova.CallbackContext callbackContext)
            throws JSONException {
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "vpayService");
            // Each handler gets this wrapper, not the raw Cordova callback, so every result sent
            // from this class goes through the wrapper type.
            CallbackContext _mCallbackContext = new CallbackContext(callbackContext);
            LogUtils.i("applog", "------CDVpayService,action=" + action);
            if ("listCards".equalsIgnoreCase(action)) {
                return listCards(args, _mCallbackContext);
            } else if ("listCardsWithOptions".equalsIgnoreCase(action)) {
                return listCardsWithOptions(args, _mCallbackContext);
            } else if ("bindCard".equalsIgnoreCase(action)) {
                return bindCard(args, _mCallbackContext);
            } else if ("bindCardWithOptions".equalsIgnoreCase(action)) {
                return bindCardWithOptions(args, _mCallbackContext);
            } else if ("pay".equalsIgnoreCase(action)) {
                return pay(args, _mCallbackContext);
            } else if ("listCardsData".equalsIgnoreCase(action)) {
                return listCardsData(args, _mCallbackContext);
            } else if ("isClientInstalled".equalsIgnoreCase(action)) {
                return isClientInstalled(args, _mCallbackContext);
            } else if ("payBySDK".equalsIgnoreCase(action)) {
                return payBySDK(args, _mCallbackContext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached for unmatched names and after a caught Throwable; handlers that return normally
        // never get here.
        return super.execute(action, args, callbackContext);
    }

    /**
     * Opens the card list screen under request code 3002 with a fixed eventExtraInfo JSON string;
     * args is not read.
     */
    private boolean listCards(JSONArray args,
                              final CallbackContext callbackContext) throws JSONException {
        Intent intent = new Intent(cordova.getActivity(), VpayBankCardList.class);
        intent.putExtra("eventExtraInfo", "{\"touchPage\":\"PH_VPAY-BANKCARD\"}");
        // The following setActivityResultCallback registers this plugin so the result reaches
        // onActivityResult below. The callback is stored after the activity has been launched.
        cordova.startActivityForResult(null, intent, 3002);
        cordova.setActivityResultCallback(this);
        mCallbackContext = callbackContext;
        return true;
    }

    private boolean listCardsWithOptions(JSONArray args,
                                         final CallbackContext callbackContext) throws JSONException {
        Intent intent = new Intent(cordova.getActivity(), VpayBankCardList.class);
        // Unlike listCards, args[0] must be a JSON object; its text is passed through as
        // eventExtraInfo. A missing or non-object first element throws JSONException before any
        // activity starts.
        intent.putExtra("eventExtraInfo", args.getJSONObject(0).toString());
        cordova.startActivityForResult(null, intent, 3002);
        cordova.setActivityResultCallback(this);
        mCallbackContext = callbackContext;
        return true;
    }

    /**
     * Queries the user's cards with no extra parameters and answers straight from the HTTP
     * callback, leaving mCallbackContext untouched so it cannot disturb a pending activity flow.
     */
    private boolean listCardsData(JSONArray args,
                                  final CallbackContext callbackContext) throws JSONException {
        VpayBankManager.getInstance().queryUserCard(cordova.getActivity(), null, null, new IHttpRep() {
            @Override
            public void onError(String[] params) {
                // params is read at indexes 0 and 1, taken as code and message in the ERROR
                // payload, e.g. {"code":params[0],"message":params[1]}.
                VpayBankManager.getInstance().printLog(cordova.getActivity(), "applog", "queryUserCard服务器返回数据:" + params[0]);
                LogUtils.i("applog", "------queryUserCard,onError," + params[0] + "," + params[1]);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", params[0]);
                    obj.put("message", params[1]);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, obj));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(String response) {
                VpayBankManager.getInstance().printLog(cordova.getActivity(), "applog", "queryUserCard服务器返回数据:" + response);
                LogUtils.i("applog", "------queryUserCard,onComplete," + response);
                JSONObject obj = new JSONObject();
                try {
                    // The response must be a JSON object; for example "[]" or plain text makes the
                    // constructor throw and leads to the code "-1" error below.
                    obj = new JSONObject(response);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        JSONObject errorObj = new JSONObject();
                        // "-1" is the fixed code this class uses whenever a result cannot be
                        // turned into JSON.
                        errorObj.put("code", "-1");
                        errorObj.put("message", "数据格式化错误");
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        return true;
    }

    /**
     * Binding without options: gotoBindCard receives a null eventExtraInfo.
     */
    private boolean bindCard(JSONArray args,
                             final CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        gotoBindCard(args, null);
        return true;
    }

    private boolean bindCardWithOptions(JSONArray args,
                                        final CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        // args[0] must be a JSON object; its text becomes the bind screen's eventExtraInfo.
        gotoBindCard(args, args.getJSONObject(0).toString());
        return true;
    }

    /**
     * Starts the bind screen under request code 3003 and also registers a bind listener on the
     * VpayBankManager singleton. Whichever of the two answers first sends the result and clears
     * mCallbackContext, so the other finds null and sends nothing.
     */
    private void gotoBindCard(JSONArray args, String eventExtraInfo) throws JSONException {
        Intent intent = new Intent(cordova.getActivity(), VpayBankCardBindInputAccNo.class);
        intent.putExtra("eventExtraInfo", eventExtraInfo);
        cordova.startActivityForResult(null, intent, 3003);
        cordova.setActivityResultCallback(this);
        // Each call replaces the listener held by the singleton; the listener reads the field at
        // the time it fires, not the callback that was current at registration.
        VpayBankManager.getInstance().setICardVpayBind(new CardPayTypeDialog.ICardVpayBind() {
            @Override
            public void result(String code, String msg) {
                if (null != mCallbackContext) {
                    try {
                        // "-102" gives an OK result with an empty object, "200" gives an OK result
                        // with msg parsed as a JSON object, and any other code, including null,
                        // gives an ERROR result carrying code and msg.
                        if (code != null && code.equals("-102")) {
                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                        } else if (code != null && code.equals("200")) {
                            // If msg is null or not a JSON object, the constructor throws and the
                            // outer catch sends the "-1" error instead.
                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject(msg)));
                        } else {
                            try {
                                JSONObject errorObj = new JSONObject();
                                errorObj.put("code", code);
                                errorObj.put("message", msg);
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            JSONObject errorObj = new JSONObject();
                            errorObj.put("code", "-1");
                            errorObj.put("message", "数据格式化错误");
                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Cleared even when no callback was pending, so a later activity result for 3003
                // finds null and is skipped.
                mCallbackContext = null;
            }
        });
    }

    /**
     * args[0] is read as a string and parsed, so it must be JSON text with "cardInfo" and
     * "payInfo" objects. Both are passed to the consume screen as strings under request code 3004.
     */
    private boolean pay(JSONArray args,
                        final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------pay," + args.toString());
            // Any parse or missing-key failure is caught below: no activity starts, nothing is
            // sent, and mCallbackContext keeps its earlier value because the assignment comes
            // last.
            JSONObject payInfoJSON = new JSONObject(args.getString(0));
            JSONObject cardInfoJSON = payInfoJSON.getJSONObject("cardInfo");
            JSONObject payInfo = payInfoJSON.getJSONObject("payInfo");
            Intent intent = new Intent(cordova.getActivity(), VpayBankCardConsume.class);
            intent.putExtra("cardInfo", cardInfoJSON.toString());
            intent.putExtra("payInfo", payInfo.toString());
            cordova.startActivityForResult(null, intent, 3004);
            cordova.setActivityResultCallback(this);
            mCallbackContext = callbackContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Always answers OK with a boolean: the result of the UnionPay wallet check, or false if the
     * check throws.
     */
    private boolean isClientInstalled(JSONArray args,
                                      final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------isClientInstalled,");
            boolean isInstalled = UPPayAssistEx.checkWalletInstalled(cordova.getActivity());
            if (isInstalled) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
            } else {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
        }
        return true;
    }

    /**
     * args[0] is the tn value and args[1] the serverMode, both passed as strings to
     * UPPayAssistEx.startPay with null for the two middle arguments.
     */
    private boolean payBySDK(JSONArray args,
                             final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------payBySDK," + args.toString());
            String tn = args.getString(0);
            String serverMode = args.getString(1);
            UPPayAssistEx.startPay(cordova.getActivity(), null, null, tn, serverMode);
            // Registers this plugin for activity results; onActivityResult's branch for request
            // code 10 is the one that reads a "pay_result" extra.
            cordova.setActivityResultCallback(this);
            mCallbackContext = callbackContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sends at most one result per call, to the pending callback, keyed by request code. Each
     * branch needs mCallbackContext to be non-null; otherwise the result is ignored. Any exception
     * that escapes a branch is only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.i("applog", "------onActivityResult," + requestCode);
        try {
            // For 3002, 3003 and 3004, RESULT_OK leads to reading the "code" and "msg" extras.
            // "200" sends OK with msg parsed as a JSON object, and any other code sends ERROR,
            // e.g. code="500", msg="x" gives {"code":"500","message":"x"}. A null intent or a msg
            // that is not a JSON object sends the "-1" error.
            if (3002 == requestCode && mCallbackContext != null) {
                if (null != mCallbackContext) {
                    if (Activity.RESULT_OK == resultCode) {
                        try {
                            String code = intent.getStringExtra("code");
                            String msg = intent.getStringExtra("msg");
                            if (code != null && code.equals("200")) {
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject(msg)));
                            } else {
                                try {
                                    JSONObject errorObj = new JSONObject();
                                    errorObj.put("code", code);
                                    errorObj.put("message", msg);
                                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                JSONObject errorObj = new JSONObject();
                                errorObj.put("code", "-1");
                                errorObj.put("message", "数据格式化错误");
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        // Only the list flow reports a non-OK activity result as the "-1" ERROR;
                        // 3003 and 3004 answer OK with an empty object.
                        try {
                            JSONObject errorObj = new JSONObject();
                            errorObj.put("code", "-1");
                            errorObj.put("message", "数据格式化错误");
                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                mCallbackContext = null;
                // Only this branch passes the result on to CordovaPlugin's onActivityResult before
                // returning.
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            } else if (requestCode == 3003 && mCallbackContext != null) {
                if (null != mCallbackContext) {
                    if (Activity.RESULT_OK == resultCode) {
                        try {
                            String code = intent.getStringExtra("code");
                            String msg = intent.getStringExtra("msg");
                            if (code != null && code.equals("200")) {
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject(msg)));
                            } else {
                                try {
                                    JSONObject errorObj = new JSONObject();
                                    errorObj.put("code", code);
                                    errorObj.put("message", msg);
                                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                JSONObject errorObj = new JSONObject();
                                errorObj.put("code", "-1");
                                errorObj.put("message", "数据格式化错误");
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        // Any result code other than RESULT_OK still resolves the JavaScript call
                        // as OK with an empty object.
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                    }
                }
                mCallbackContext = null;
                return;
            } else if (requestCode == 3004 && mCallbackContext != null) {
                if (null != mCallbackContext) {
                    if (Activity.RESULT_OK == resultCode) {
                        try {
                            String code = intent.getStringExtra("code");
                            String msg = intent.getStringExtra("msg");
                            if (code != null && code.equals("200")) {
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject(msg)));
                            } else {
                                try {
                                    JSONObject errorObj = new JSONObject();
                                    errorObj.put("code", code);
                                    errorObj.put("message", msg);
                                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                JSONObject errorObj = new JSONObject();
                                errorObj.put("code", "-1");
                                errorObj.put("message", "数据格式化错误");
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errorObj));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        // As for binding, a non-OK result code is reported as OK with an empty
                        // object.
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                    }
                }
                mCallbackContext = null;
            } else if (requestCode == 10 && mCallbackContext != null) {
                if (null != mCallbackContext) {
                    try {
                        // Reads the "pay_result" string from the extras and sends it as an OK
                        // string result; a null intent or null extras throws and "fail" is sent
                        // instead.
                        Bundle bundle = intent.getExtras();
                        String result = bundle.getString("pay_result");
                        LogUtils.i("applog", "------pay_result," + result);
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "fail"));
                    }
                }
                // Cleared after the attempt whether or not a result was sent, so a repeated result
                // for code 10 does nothing.
                mCallbackContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
