/*
 * Callback given with moment shares. Every method is empty, so share results are not acted on and
 * the owner reference is only held.
 */
package com.bellelor.android.superapp.services;

import com.hp.belderia.service.ISocialService;

import org.json.JSONObject;

class WechatMomentCallback implements ISocialService.CallbackListener {

	final LuckyDragManagerWechatShare owner;

	WechatMomentCallback(final LuckyDragManagerWechatShare owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int arg0, String arg1, JSONObject arg2) {
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFail(int arg0, String arg1, JSONObject arg2) {
	}
}
