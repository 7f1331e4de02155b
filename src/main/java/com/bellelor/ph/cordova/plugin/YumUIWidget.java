/*
 * Bridges JavaScript calls from a Cordova web view to native screens: a time picker dialog, a
 * searchable list, a barcode scanner, a message screen and a splash-stop request. execute matches
 * the action name case-insensitively to a private handler, and anything unmatched or failing falls
 * through to the parent widget. The handlers that open another activity store the caller's
 * callback in one of two fields and register this plugin as the activity-result receiver.
 * onActivityResult then routes each returning result by request code and by which callback field
 * is set, sends a single reply and clears the field. The time picker replies from dialog listeners
 * instead and keeps its callback open meanwhile.
 */
package com.bellelor.ph.cordova.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.cordova.plugin.NativeUIWidget;
import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.utils.SocialJsonUtil;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.ui.NewMsgActivity2;
import com.bellelor.android.superapp.ui.NewSysContainerActivity;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.MipcaActivityCapture;
import com.bellelor.ph.services.IKFCUIManager;
import com.bellelor.ph.ui.TimePickerDialog;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import java.util.HashMap;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumUIWidget extends NativeUIWidget {
    private static final String TAG = "YumUIWidget";

    public static final String COMMAND_KEY_STARTSPLASH = "startSplash";
    public static final String COMMAND_KEY_STOPSPLASH="stopSplash";

    public static final String COMMAND_KEY_SHOW_TIMEPICKER = "showTimePicker";
    public static final String COMMAND_KEY_SEARCH_LIST = "openSearchList";
    public static final String OPENNATIVEVIEW = "openNativeView";
    /**
     * The search list and the barcode scanner both use this request code, so onActivityResult
     * tells their results apart by which callback field is non-null.
     */
    private static final int REQ_CODE_SEARCHLIST = 1001;
    private static final int NEWMSG2_CODE = 1008;
	public static final String COMMAND_READBARCODE="readBarcode";

    /**
     * Pending caller for a search-list result, or for a message-screen cancel. Each new call
     * overwrites it, so only the latest caller is answered.
     */
    private CallbackContext mCallbackContext;
	/**
	 * Pending caller for a barcode scan. It is set only by readBarcode and cleared after any
	 * result that arrives for request code 1001.
	 */
	private CallbackContext mBarcodeCallbackContext;

    /**
     * Returns a handler's boolean when the action matches. If no action matches, or a handler
     * throws, control reaches super.execute with the same arguments.
     */
    @Override
    public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext)
            throws JSONException {
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(),action, args, "yum.nativeUIWidget");
            // Wraps the Cordova callback so every handler in this class works with the same
            // callback type.
            CallbackContext cordovaCallback = new CallbackContext(callbackContext);
			LogUtils.i("applog", "------YumUIWidget,action="+action);
            if (COMMAND_KEY_SHOW_TIMEPICKER.equalsIgnoreCase(action)) {
            	return showTimePicker(args,cordovaCallback);
            }else if (COMMAND_KEY_SEARCH_LIST.equalsIgnoreCase(action)) {
            	return doOpenSearchList(args, cordovaCallback);
            }else if (COMMAND_READBARCODE.equalsIgnoreCase(action)) {
            	return readBarcode(args, cordovaCallback);
            }else if (COMMAND_KEY_STARTSPLASH.equalsIgnoreCase(action)) {
                return startSplash(args, cordovaCallback);
            }else if (COMMAND_KEY_STOPSPLASH.equalsIgnoreCase(action)) {
                return stopSplash(args, cordovaCallback);
            }else if (OPENNATIVEVIEW.equalsIgnoreCase(action)) {
                return openNativeView(args, cordovaCallback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * Reads the "code" field of the first argument. "siteSms" opens NewMsgActivity2 for a result,
     * and "8001" hands off to HomeManager.gotoScanQR. Any other code, or a missing key, does
     * nothing and still reports the action as handled.
     */
    private boolean openNativeView(JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------openNativeView,"+args.toString());
            JSONObject jsonObject=args.getJSONObject(0);
            if(Utils.isJsonHasKey(jsonObject,"code")) {
                String code = jsonObject.getString("code");
                // The callback stored here is answered in onActivityResult under NEWMSG2_CODE,
                // where only a cancel sends a reply.
                if(TextUtils.equals(code,"siteSms")){
                    CordovaActivity ctx = (CordovaActivity) this.cordova.getActivity();
                    Intent intent = new Intent(cordova.getActivity(), NewMsgActivity2.class);
                    cordova.startActivityForResult(this, intent, NEWMSG2_CODE);
                    cordova.setActivityResultCallback(this);
                    this.mCallbackContext=callbackContext;
                }else if(TextUtils.equals(code,"8001")){
                    HomeManager.getInstance().gotoScanQR(cordova.getActivity(),false);
                    this.mCallbackContext=callbackContext;
                    cordova.setActivityResultCallback(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Looks up the UI service through the service locator and asks it to stop the splash. The call
     * runs on the UI thread because it acts on the current activity.
     */
    private boolean stopSplash(JSONArray args, final CallbackContext callbackContext) {
        LogUtils.i("applog", "------stopSplash,");
        try {
            final IKFCUIManager iKFCUIManager=(IKFCUIManager) BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE");
            final Activity act=cordova.getActivity();
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        iKFCUIManager.stopSplash(act);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean startSplash(JSONArray args, final CallbackContext callbackContext) {
        return true;
    }

    /**
     * Passes the first argument, serialized as JSON, to SearchListActivity in the "option" extra.
     * The reply comes later from onActivityResult.
     */
    private boolean doOpenSearchList(JSONArray args, CallbackContext callbackContext) throws JSONException {
    	cordova.setActivityResultCallback(this);
    	JSONObject jsonObject=args.getJSONObject(0);
    	CordovaActivity ctx = (CordovaActivity) this.cordova.getActivity();
    	Intent readbarcodeIntent = new Intent(cordova.getActivity(), SearchListActivity.class);
    	readbarcodeIntent.putExtra("option",jsonObject.toString());
    	cordova.startActivityForResult(this, readbarcodeIntent, REQ_CODE_SEARCHLIST);
    	cordova.setActivityResultCallback(this);
    	this.mCallbackContext=callbackContext;
        return true;
    }
    
    /**
     * Each block tests its own request code, so one result can pass through more than one block.
     * super.onActivityResult runs afterwards on every path, including after an exception.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	try {
    		 // Handles the search list when a search-list caller is waiting. With RESULT_OK, the
    		 // "result" extra is parsed as a JSON object into a map and sent as a ClientResult
    		 // with code 0.
    		 if(REQ_CODE_SEARCHLIST == requestCode && this.mCallbackContext != null) {
                 CordovaActivity ctx = (CordovaActivity) this.cordova.getActivity();
                 if (resultCode == Activity.RESULT_OK) 
                 {
                     Bundle extras = intent.getExtras();
                     String content = extras.getString("result");
                     // Gson reads the string into a HashMap of String to Object, so nested JSON
                     // becomes maps and lists and numbers become doubles.
                     HashMap<String, Object> map = new Gson().fromJson(
                             content, new TypeToken<HashMap<String, Object>>() {
                             }.getType());
                     PluginResult pluginResult = new PluginResult(
                             Status.OK, ClientResult
                             .generateClientResult(this.cordova.getActivity(),
                                     0, map)
                             .toJSONObject());
                  	 this.mCallbackContext.sendPluginResult(pluginResult);
                 }
                 // Cleared for every result code, so a cancel ends the request without any reply
                 // to the search-list caller.
                 this.mCallbackContext = null;
             }
    		 // For the message screen, RESULT_OK may ask the host to show its tab bar. This needs
    		 // the host activity to be a NewSysContainerActivity.
    		 if(NEWMSG2_CODE == requestCode) {
                 CordovaActivity ctx = (CordovaActivity) this.cordova.getActivity();
                 if (resultCode == Activity.RESULT_OK) {
                 	Bundle extras = intent.getExtras();
                    String content = extras.getString("MSGOPENTABBAR");
                    // The extra's value is compared with its own key name, so the tab bar is shown
                    // only when the screen returns the literal text "MSGOPENTABBAR".
                    if("MSGOPENTABBAR".equals(content)) {
                    	((NewSysContainerActivity) ctx).setAppTabbar(true);
                    }
                 }else if(resultCode == Activity.RESULT_CANCELED){
                     // Cancelling the message screen replies through mCallbackContext, which
                     // openNativeView set for this request.
                     JSONObject obj = SocialJsonUtil.toJSONObject(this.cordova.getActivity(), -2,
                             "cancel", null);
					 this.mCallbackContext.sendPluginResult(new PluginResult(Status.ERROR,obj));
                 }

             }
    		 // Handles a barcode scan when the barcode caller is waiting. The "result" extra
    		 // becomes the scanned content in readBarcodeOK.
    		 if(REQ_CODE_SEARCHLIST == requestCode && this.mBarcodeCallbackContext != null) {
                 CordovaActivity ctx = (CordovaActivity) this.cordova.getActivity();
				 LogUtils.i("applog", "------resultCode,"+resultCode);
                 if (resultCode == Activity.RESULT_OK)
                 {
                     Bundle extras = intent.getExtras();
                     String content = extras.getString("result");
                     LogUtils.i("applog", "------readBarcode,"+content);
                     readBarcodeOK(this.mBarcodeCallbackContext, content);
                 }else if(resultCode == Activity.RESULT_CANCELED){
                     // A cancelled scan replies with ERROR and code -2, which callers can tell
                     // apart from the -1 that resultERROR sends when the scanner fails to start.
                     JSONObject obj = SocialJsonUtil.toJSONObject(this.cordova.getActivity(), -2,
                             "cancel", null);
                     this.mBarcodeCallbackContext.sendPluginResult(new PluginResult(Status.ERROR,obj));
                 }
				 this.mBarcodeCallbackContext = null;
             }

             // A successful result under request code 1002 is passed straight to
             // HomeManager.handleScanQR, and no callback is answered.
             if (1002 == requestCode && resultCode== Activity.RESULT_OK) {
                 Bundle extras = intent.getExtras();
                 String content = extras.getString("result");
                 HomeManager.getInstance().handleScanQR(cordova.getActivity(),content);
             }

		} catch (Exception e) {
			e.printStackTrace();
		}
    	super.onActivityResult(requestCode, resultCode, intent);
    }
    
    /**
     * 选择时间。
     * @param args
     * @param callbackContext
     * @return
     * @throws JSONException
     */
    
    private boolean showTimePicker(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Reads the dialog options from the first argument before switching threads, so a missing
        // argument throws here and nothing is shown.
        final JSONObject jsonObject=args.getJSONObject(0);

        final Activity ctx = (Activity) this.cordova.getActivity();

        // The dialog is built and shown on the UI thread. This method returns at once after
        // sending the keep-alive result below.
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                // Missing fields fall back to 00:00 with a step of 1.
                int hour=0;
                int minute=0;
            	if(jsonObject.has("hourOfDay")){
            		hour=jsonObject.optInt("hourOfDay");
            	}
            	if(jsonObject.has("minute")){
            		minute=jsonObject.optInt("minute");
            	}
            	int step=1;
            	if(jsonObject.has("step")){
            		step = jsonObject.optInt("step",1);
            	}
                // The starting hour and minute also serve as the lower bound unless starttime sets
                // a later one.
                TimePickerDialog tplicker = new TimePickerDialog(ctx, 1,
            			step,hour,minute);
                // Replies OK with a ClientResult whose code is 0 and whose data is the JSON text
                // of hourOfDay and minute.
                tplicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
	                public void onTimeSet(TimePickerDialog dialog ,int hourOfDay, int minute) {
	                	JSONObject jo = new JSONObject();
	                	try {
	                		jo.put("hourOfDay", hourOfDay);
	                		jo.put("minute", minute);
						} catch (JSONException e) {
						}
	                	ClientResult result = ClientResult.generateClientResult(YumUIWidget.this.cordova.getActivity(), 0, jo.toString());
		                callbackContext.sendPluginResult(new PluginResult(Status.OK,result.toJSONObject()));
	                }
	            });
                String starttime = "";
                if (jsonObject.has("starttime")) {
                    starttime = jsonObject.optString("starttime");
                }
                String endtime = "";
                if (jsonObject.has("endtime")) {
                    endtime = jsonObject.optString("endtime");
                }
                // Only a starttime shaped "date time" with a single space, and a time of exactly
                // "H:M", can raise the minimum. Every other shape falls back to hour:minute.
                if (!TextUtils.isEmpty(starttime)) {
                    if (starttime.indexOf(" ") != -1) {
                        String[] split = starttime.split(" ");
                        if (split != null && split.length == 2) {
                            // 时分秒
                            if (split[1].indexOf(":") != -1) {
                                String[] ss = split[1].split(":");
                                if (ss != null && ss.length == 2) {
                                    // 小时
                                    int hours = 0;
                                    int minutes = 0;
                                    try {
                                        hours = Integer.parseInt(ss[0]);
                                        minutes = Integer.parseInt(ss[1]);
                                        // The later of starttime and the starting time wins. With
                                        // a start of 9:00 and a starttime time of 10:30, the
                                        // minimum is "10:30". With a start of 10:45, 10:30 is
                                        // earlier, so the minimum becomes "10:45". Values are
                                        // joined without zero padding, so 9 and 5 give "9:5".
                                        if ((hours == hour && minutes > minute)
                                                || hours > hour) {
                                            tplicker.setMinTime(hours + ":"
                                                    + minutes);
                                        } else {
                                            tplicker.setMinTime(hour + ":"
                                                    + minute);
                                        }
                                    } catch (Exception e) {
                                        tplicker.setMinTime(hour + ":"
                                                + minute);
                                    }
                                } else {
                                	tplicker.setMinTime(hour+":"+minute);
                                }
                            } else {
                            	tplicker.setMinTime(hour+":"+minute);
                            }

                        } else {
                        	tplicker.setMinTime(hour+":"+minute);
                        }
                    } else {
                    	tplicker.setMinTime(hour+":"+minute);
                    }
                } else {
                	tplicker.setMinTime(hour+":"+minute);
                }
                // The maximum is the text after the single space in endtime, passed as is. Without
                // a space, or with more than two parts, no maximum is set.
                if (!TextUtils.isEmpty(endtime)) {
                    if (endtime.indexOf(" ") != -1) {
                        String[] split = endtime.split(" ");
                        if (split != null && split.length == 2) {
                        	tplicker.setMaxTime(split[1]);
                        }
                    }
                }
            	// Dismissing the dialog replies with ERROR and a ClientResult with code -2 and no
            	// data.
            	tplicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						ClientResult result = ClientResult.generateClientResult(YumUIWidget.this.cordova.getActivity(), -2, null);
		                callbackContext.sendPluginResult(new PluginResult(Status.ERROR,result.toJSONObject()));
					}
				});
            	tplicker.show();
            }
        });

        // NO_RESULT with keepCallback leaves the JavaScript callback open, so the later OK or
        // cancel reply from the dialog still reaches it.
        PluginResult keepCallback=new PluginResult(Status.NO_RESULT);
        keepCallback.setKeepCallback(true);
        callbackContext.sendPluginResult(keepCallback);
        return true;
    }
	
	/**
	 * Opens MipcaActivityCapture and stores the caller for the barcode branch of onActivityResult.
	 * If the launch throws, the caller gets resultERROR at once.
	 */
	private boolean readBarcode(JSONArray args, CallbackContext callbackContext) {
		try {
			cordova.setActivityResultCallback(this);
			CordovaActivity ctx = (CordovaActivity) this.cordova.getActivity();
			Intent readbarcodeIntent = new Intent(cordova.getActivity(), MipcaActivityCapture.class);
			cordova.startActivityForResult(this, readbarcodeIntent, REQ_CODE_SEARCHLIST);
			cordova.setActivityResultCallback(this);
			this.mBarcodeCallbackContext=callbackContext;
		} catch (Exception e) {
			resultERROR(callbackContext);
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Sends OK with the scanned text under "content", an empty "message" and a "result" of 0. A
	 * null callback is skipped.
	 */
	private void readBarcodeOK(CallbackContext callbackContext, String content) {
		if (callbackContext != null) {
			JSONObject obj=new JSONObject();
			try {
				obj.put("content", content);
				obj.put("message", "");
				obj.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtils.i("applog", "------readBarcodeOK,"+obj.toString());
			callbackContext.sendPluginResult(new PluginResult(Status.OK,obj));
		}
		
	}
	
	/**
	 * Sends ERROR with an empty JSON object as "content", an empty "message" and a "result" of -1.
	 * A null callback is skipped.
	 */
	private void resultERROR(CallbackContext callbackContext) {
		if (callbackContext != null) {
			JSONObject obj=new JSONObject();
			try {
				obj.put("content", new JSONObject());
				obj.put("message", "");
				obj.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(Status.ERROR,obj));
		}
	}
}
