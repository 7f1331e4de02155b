package com.hp.belderia.service.impl;

import android.app.Activity;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.service.IAlipayManager;

import org.json.JSONObject;

/**
 * The Alipay payment service (registered as SMARTMOBILEALIPAY_MANAGER). The Alipay payment SDK is
 * not part of this build, so every payment ends unpaid: the listener gets resultStatus "6001"
 * (not paid, the user left the payment) with the order untouched, on the main thread.
 */
public class BeldeRiaAlipayManager extends BeldeRiaService implements IAlipayManager {

	/** Alipay result status: the payment did not happen. */
	public static final String RESULT_NOT_PAID = "6001";
	/** Alipay result status: paid. */
	public static final String RESULT_PAID = "9000";

	public BeldeRiaAlipayManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		BeldeRiaService.OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			// Ready at once; there is nothing to set up, so loading never waits on this service.
			listener.onReady(BeldeRiaAlipayManager.this);
		}
	}

	@Override
	public void payv2(Activity activity, String orderInfo, CallbackListener listener) {
		answerNotPaid(listener);
	}

	@Override
	public void pay(Activity activity, String orderInfo, CallbackListener listener) {
		answerNotPaid(listener);
	}

	private void answerNotPaid(final CallbackListener listener) {
		if (listener == null) {
			return;
		}
		// Built before posting. The listener runs on the main thread even when pay is called from
		// another thread.
		final String result = notPaidResult();
		getContext().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(result);
			}
		});
	}

	static String notPaidResult() {
		try {
			JSONObject json = new JSONObject();
			json.put("resultStatus", RESULT_NOT_PAID);
			json.put("memo", "Alipay is not installed; the order was not paid");
			json.put("result", "");
			return json.toString();
		} catch (Exception e) {
			// Used if the JSON can't be built; it still carries resultStatus, so callers read it
			// the same way.
			return "{\"resultStatus\":\"" + RESULT_NOT_PAID + "\"}";
		}
	}
}
