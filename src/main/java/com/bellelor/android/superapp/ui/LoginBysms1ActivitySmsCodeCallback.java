/*
 * HTTP callback for an SMS-code request: completion only logs, while an error logs data[1] and
 * posts 100000 without text to smscodeHandler, which shows the generic network-error toast.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class LoginBysms1ActivitySmsCodeCallback implements IHttpRep{
	LoginBysms1Activity activity;

	@Override
	public void onComplete(String data) {
		LogUtils.i("applog", "------------onComplete,smscode,"+data);
		
	}

	@Override
	public void onError(String[] data) {
		LogUtils.i("applog", "------onError,smscode,"+data[1]);
		Message message = new Message();
		message.what = 100000;
		activity.smscodeHandler.sendMessage(message);
	}
}
