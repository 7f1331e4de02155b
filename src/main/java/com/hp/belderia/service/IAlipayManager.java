package com.hp.belderia.service;

import android.app.Activity;

/**
 * Alipay payment. The result string is the Alipay SDK's result (JSON with resultStatus, memo and
 * result); resultStatus "9000" is paid, anything else is not.
 */
public interface IAlipayManager {

	/** Pays an order string signed by the server (Alipay "payV2"). */
	void payv2(Activity activity, String orderInfo, CallbackListener listener);

	/** Pays an order string (Alipay "pay", the older form). */
	void pay(Activity activity, String orderInfo, CallbackListener listener);

	/**
	 * Called for every outcome, paid or not; read resultStatus in the string to tell which.
	 */
	interface CallbackListener {

		void onSuccess(String result);
	}
}
