/*
 * IHttpRep callback for the phone-registered check of RegistStep3Activity, turning each outcome
 * into a what code posted to its loginHandler.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.UserPhoneRegistered;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class RegistStep3ActivityPhoneCheckCallback implements IHttpRep{
	RegistStep3Activity activity;

	RegistStep3ActivityPhoneCheckCallback(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String[] result) {
		// Request failures post 100000 with no message text.
		LogUtils.i("applog","------onError,user_phone_registered,"+ result[1]);
		Message msg = new Message();
		msg.what = 100000;
		activity.loginHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(String response) {
		LogUtils.i("applog","------------onComplete,user_phone_registered,"+ response);
		String[] result = LoginManager.getInstance().getUserPhoneRegisteredJson(activity.registStep3Activity,response,2);
		// Code 0 is decoded into UserPhoneRegistered: isData0 and isData2 both true posts 0,
		// isData0 true with isData2 false posts 1, isData0 false posts 2, and a null object posts
		// 100000.
		if (result != null&&Integer.valueOf(result[0]) == 0) {
			UserPhoneRegistered userPhoneRegistered = LoginManager.getInstance().getUserPhoneRegistered(result[1]);
			if(userPhoneRegistered != null && userPhoneRegistered.isData0() && userPhoneRegistered.isData2()){
				Message msg = new Message();
				msg.what = 0;
				activity.loginHandler.sendMessage(msg);
			}else if(userPhoneRegistered != null && userPhoneRegistered.isData0() && !userPhoneRegistered.isData2()){
				Message msg = new Message();
				msg.what = 1;
				activity.loginHandler.sendMessage(msg);
			}else if(userPhoneRegistered != null && !userPhoneRegistered.isData0()){
				Message msg = new Message();
				msg.what = 2;
				activity.loginHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 100000;
				activity.loginHandler.sendMessage(msg);
			}
		}else{
			// A non-zero result code posts 100000 with result[1] as the message text for the
			// handler to show.
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = result[1];
			activity.loginHandler.sendMessage(msg);
		}
	}

}
