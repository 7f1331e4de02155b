/*
 * IHttpRep callback for a RegistStep1Activity SMS-code request: errors post what 100000 with no
 * text to smscodeHandler, so the default network-error toast appears, and completed responses go
 * to smscode_response for parsing and the resend countdown.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class RegistStep1ActivitySmsCodeCallback implements IHttpRep{
	RegistStep1Activity activity;

	RegistStep1ActivitySmsCodeCallback(RegistStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String[] result) {
		LogUtils.i("applog","------onError,smscode,"+ result[1]);
		Message msg = new Message();
		msg.what = 100000;
		activity.smscodeHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(String response) {
		LogUtils.i("applog","------------onComplete,smscode,"+ response);
		activity.smscode_response(response);
	}

}
