/*
 * Passes dial, SMS and email requests to system apps through Android intents. Action names must
 * match exactly, case included. Each handler reads a JSON object from the first argument, starts
 * the activity and reports success with code 0 at once. That success means only that the intent
 * was launched, not that a call, message or email went out.
 */
package com.hp.belderia.cordova.plugin;

import android.content.Intent;
import android.net.Uri;

import com.hp.belderia.domain.ClientResult;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneService extends CordovaPlugin {
	/**
	 * The JS side must send this exact spelling, "dail", to reach dial.
	 */
	public static final String COMMAND_DIAL = "dail";
	public static final String COMMAND_SMS = "sms";
	public static final String COMMAND_EMAIL = "email";

	/**
	 * Both this constant and CMD_ATTRI_NUMBER hold "number"; the handlers read through
	 * CMD_ATTRI_NUMBER.
	 */
	public static final String CMD_ATTRI_PHONE_NUMBERS = "number";
	public static final String CMD_ATTRI_NUMBER = "number";
	public static final String CMD_ATTRI_BODY = "body";
	public static final String CMD_ATTRI_TO = "to";
	public static final String CMD_ATTRI_CC = "cc";
	public static final String CMD_ATTRI_SUBJECT = "subject";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		try{
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "belderia.phoneService");
			final com.pelverix.cordova.CallbackContext context = new com.pelverix.cordova.CallbackContext(callbackContext);
			LogUtils.i("applog", "------PhoneService,action="+action);
		// Uses equals, so unlike the other plugins here the match is case-sensitive.
		if (COMMAND_DIAL.equals(action)) {
				return dial(args, context);
		} else if (COMMAND_SMS.equals(action)) {
			return sms(args, context);
		} else if (COMMAND_EMAIL.equals(action)) {
			return email(args, context);
		}
		}catch(Throwable e){
			e.printStackTrace();
		}
		// Returned for unknown actions and after any caught Throwable, such as a missing "number"
		// in dial; Cordova then treats the action as unhandled.
		return false;
	}

	/**
	 * ACTION_DIAL opens the dialer pre-filled and does not place the call; "number" 12345 becomes
	 * the URI "tel:12345".
	 */
	private boolean dial(final JSONArray args,final com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		Uri uri = Uri.parse("tel:" + args.getJSONObject(0).getString(CMD_ATTRI_NUMBER));
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		this.cordova.getActivity().startActivity(intent);
		callbackContext.success(ClientResult.generateClientResult(cordova.getActivity(), 0 , null).toJSONObject());
		return true;
	}

	/**
	 * The "number" field is a string that itself holds a JSON array. An absent field becomes "",
	 * which new JSONArray rejects, and the JSONException reaches execute.
	 */
	private boolean sms(final JSONArray args,final com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		final JSONObject jsonObject = args.getJSONObject(0);
		String str = jsonObject.optString(CMD_ATTRI_NUMBER, "");
		JSONArray numbers = new JSONArray(str);
		String[] numberList = new String[numbers.length()];
		for (int i = 0; i < numbers.length(); i++) {
			numberList[i] = numbers.getString(i);
		}
		String body = jsonObject.optString(CMD_ATTRI_BODY, "");
		StringBuilder recipientStr = new StringBuilder("");
		// Each number is followed by ";", so ["111","222"] gives "smsto:111;222;".
		for (int i = 0; i < numberList.length; i++) {
			recipientStr.append(numberList[i]).append(";");
		}

		Uri uri = Uri.parse("smsto:" + recipientStr.toString());
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", body);
		cordova.getActivity().startActivity(intent);
		callbackContext.success(ClientResult.generateClientResult(cordova.getActivity(), 0 , null).toJSONObject());
		return true;
	}

	private boolean email(final JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) throws JSONException {
		final JSONObject jsonObject = args.getJSONObject(0);
		final String toRecipients[] = jsonObject.optString(CMD_ATTRI_TO, "").split(";");
		String ccRecipients[] = jsonObject.optString(CMD_ATTRI_CC, "").split(";");
		String subject = jsonObject.optString(CMD_ATTRI_SUBJECT, "");
		String body = jsonObject.optString(CMD_ATTRI_BODY, "");

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, toRecipients);
		intent.putExtra(android.content.Intent.EXTRA_CC, ccRecipients);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		// The chooser lets the user pick a mail app. FLAG_ACTIVITY_NEW_TASK makes it open as a new
		// task.
		Intent chooser = Intent.createChooser(intent, "Choose Email Client");
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cordova.getActivity().startActivity(chooser);
		callbackContext.success(ClientResult.generateClientResult(cordova.getActivity(), 0 , null).toJSONObject());
		return true;
	}
}
