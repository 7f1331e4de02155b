/*
 * Turns the reply of a pre-consume HTTP request into a Message on owner's dopreConsumeTn_handler.
 * what is 0 with obj set to code_msg_tn[1] on success, and 100000 on a transport error or a
 * nonzero code. owner must be assigned before either callback runs.
 */
package com.bellelor.vpay.ui;

import android.os.Message;

import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;

class VpayBankCardConsumePreConsumeReply implements IHttpRep{
	VpayBankCardConsume owner;
	
	@Override
	public void onError(String[] param) {
		// Logging reads param[0] and param[1], so param must have at least two elements.
		LogUtils.i("applog", "------preConsumeTn,onError," + param[0] + "," + param[1]);
		Message msg = new Message();
		msg.what = 100000;
		owner.dopreConsumeTn_handler.sendMessage(msg);
	}
	@Override
	public void onComplete(String result) {
		
		LogUtils.i("applog", "------preConsumeTn,onComplete,"+result);
		String[] code_msg_tn = VpayBankManager.getInstance().get_preConsumeTn_result(owner.vpayBankCardConsume, result,
				2);
		LogUtils.i("applog", "------preConsumeTn,onComplete-2,"+ Arrays.toString( code_msg_tn));
		// code_msg_tn[0] must parse as an integer; a non-numeric code throws out of onComplete and
		// no message is posted.
		if (Integer.valueOf(code_msg_tn[0]) == 0 ) {
			// code = 0时
			// 成功
			Message msg = new Message();
			msg.what = 0;
			msg.obj = code_msg_tn[1];
			owner.dopreConsumeTn_handler.sendMessage(msg);
		} 
		else {
			
			// 失败
			Message msg = new Message();
			msg.what = 100000;
			owner.dopreConsumeTn_handler.sendMessage(msg);
		}
	}
}
