/*
 * Handler for the share dialog. The session and moment actions each record the share date, look up
 * the social service by key, and share content and imagePath with target 0 or 1 plus a matching
 * callback. The other dialog actions do nothing.
 */
package com.bellelor.android.superapp.services;

import android.app.Activity;

import com.hp.belderia.IServiceLocator;
import com.hp.belderia.service.ISocialService;
import com.bellelor.android.superapp.ui.CommonSocialDialog;

import org.json.JSONObject;

class LuckyDragManagerWechatShare implements CommonSocialDialog.ISocialDialog {

	String content;
	String imagePath;

	@Override
	public void shareToWechatSession() {
		// The date is recorded before the lookup, so it is stored even when no service is found
		// and nothing is shared.
		LuckyDragManager.getInstance().updateLuckyDrawShareData(activity);
		ISocialService wxfy = (ISocialService) sLocator
				.lookupService("TENCENT_WEIXIN_SERVICE");
		if (wxfy != null) {
			wxfy.share(content, imagePath, 0, activity,
					opts, new WechatSessionCallback(this), null);
		}
	}

	@Override
	public void shareToWechatMoment() {
		LuckyDragManager.getInstance().updateLuckyDrawShareData(activity);
		ISocialService wxfy = (ISocialService) sLocator
				.lookupService("TENCENT_WEIXIN_SERVICE");
		if (wxfy != null) {
			wxfy.share(content, imagePath, 1,
					activity, opts, new WechatMomentCallback(this), null);
		}
	}

	@Override
	public void shareToWechatSmall() {
	}

	@Override
	public void shareToSina() {
	}

	@Override
	public void cancel() {
	}

	/**
	 * activity, opts and sLocator must be set by whoever creates this handler; a null sLocator
	 * throws on lookup.
	 */
	Activity activity;
	JSONObject opts;
	IServiceLocator sLocator;
}
