/*
 * Runs when the success dialog closes after a WeChat payment: it stores the bridge result as the
 * owner's client response, then finishes through doSuccess.
 */
package com.bellelor.giftcard.ui;

import org.json.JSONObject;

class WxpaySuccessDismissListener implements CardPaySuccessDialog.ICardPaySuccessDialog {

	final Object result;
	final WxpayCallback callback;

	WxpaySuccessDismissListener (final WxpayCallback callback, final Object result){
		this.callback = callback;
		this.result = result;
	}

	public void dismiss() {
		try{
			// result must be a JSON string. Otherwise the cast or parse fails, js_clientResponse
			// keeps its old value, and doSuccess still runs.
			callback.handler.owner.js_clientResponse = new JSONObject((String)result);
		}catch (Exception e){e.printStackTrace();}
		callback.handler.owner.doSuccess();
	}

}
