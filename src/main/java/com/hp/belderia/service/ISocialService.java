package com.hp.belderia.service;

import android.app.Activity;

import org.json.JSONObject;

/**
 * A social platform service (share, login, account binding). TencentWeiXinService implements it
 * for WeChat.
 */
public interface ISocialService {

	/** Share the content to the platform's chat (0) or moments/timeline (1) scene. */
	void share(String content, String imagePath, int type, Activity activity, JSONObject opts,
			CallbackListener listener);

	/** As share, and the second listener also gets the raw reply of the platform. */
	void share(String content, String imagePath, int type, Activity activity, JSONObject opts,
			CallbackListener listener, CallbackV2Listener v2Listener);

	/** Sign in with the platform account. */
	void login(CallbackListener listener, Activity activity, JSONObject opts);

	/** Bind the platform account to the app's user. */
	void bind(CallbackListener listener, Activity activity);

	/**
	 * Removes the binding made by bind.
	 */
	void unbind(CallbackListener listener, JSONObject opts);

	/** Whether a platform account is bound to the app's user. */
	void isBound(CallbackListener listener, Activity activity, JSONObject opts);

	/**
	 * Ask the user to accept a one-time subscribe message of the platform.
	 *
	 * @param scene      the scene number the app gives the request
	 * @param templateId the message template
	 * @param reserved   data handed back with the answer (the user's open id)
	 */
	void onSubscribeMessage(int scene, String templateId, String reserved, CallbackListener listener);

	/**
	 * Success comes through one of the onSuccess forms; failure comes through onFail.
	 */
	interface CallbackListener {

		void onSuccess();

		void onSuccess(int result, String message, JSONObject jsonObject);

		/**
		 * errorCode is the platform's code (-1 from TencentWeiXinService), and jsonObject may
		 * carry the platform's raw reply.
		 */
		void onFail(int errorCode, String errorMsg, JSONObject jsonObject);
	}

	interface CallbackV2Listener {

		/**
		 * Gets the platform's reply as JSON, for example {"errCode":-1,"errStr":...} when a
		 * request fails.
		 */
		void onCallback(JSONObject obj);
	}
}
