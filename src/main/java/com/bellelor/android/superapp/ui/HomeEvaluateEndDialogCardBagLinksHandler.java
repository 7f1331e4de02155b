/*
 * Parses the card-bag key response and stores the delivery and store link objects on the owning
 * dialog. Only what 0 is handled; a missing key or bad JSON is printed and stops assignment there.
 */
package com.bellelor.android.superapp.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class HomeEvaluateEndDialogCardBagLinksHandler extends Handler {
	HomeEvaluateEndDialog dialog;
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (dialog.res_mutikeys != null) {
				try {
					JSONObject jsonObject = new JSONObject(dialog.res_mutikeys);
					dialog.js_delivery = jsonObject.getJSONObject("PH_DELIVERY_Cardbag");
					dialog.js_store = jsonObject.getJSONObject("PH_STORE_Cardbag");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
