/*
 * Runs when the success dialog closes after an Alipay payment: it hands the whole Alipay result
 * JSON to the owner dialog and finishes the flow.
 */
package com.bellelor.giftcard.ui;

import org.json.JSONObject;

class AlipaySuccessDismissListener implements CardPaySuccessDialog.ICardPaySuccessDialog {

	final JSONObject jsResult;
	final AlipayCallback callback;

	AlipaySuccessDismissListener (final AlipayCallback callback, final JSONObject jsResult){
		this.callback = callback;
		this.jsResult = jsResult;
	}

	public void dismiss() {
		// Assigned before doSuccess runs, so the owner already holds this response when doSuccess
		// is called.
		callback.handler.owner.js_clientResponse = jsResult;
		callback.handler.owner.doSuccess();
	}

}
