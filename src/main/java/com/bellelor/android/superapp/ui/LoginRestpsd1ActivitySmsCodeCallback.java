/*
 * HTTP callback for an SMS-code request. A completed response is logged and passed to
 * smscode_response for parsing. An error only logs response[1], then posts what 100000 with no
 * text to smscodeHandler, so the default network message is shown.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class LoginRestpsd1ActivitySmsCodeCallback implements IHttpRep{
	

	LoginRestpsd1Activity activity;

	LoginRestpsd1ActivitySmsCodeCallback(LoginRestpsd1Activity activity) {
		this.activity = activity;
	}


	public void onComplete(String response) {

		 LogUtils.i("applog", "------------onComplete,smscode,"+response);
		
		 activity.smscode_response(response);
			
		 
	}

	public void onError(String[] response) {

		 LogUtils.i("applog", "------onError,smscode,"+response[1]);
		 
		 Message m = new Message();
	     m.what = 100000;
	         
	     activity.smscodeHandler.sendMessage(m);
	}

}
