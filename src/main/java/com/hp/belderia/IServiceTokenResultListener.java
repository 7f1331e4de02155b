package com.hp.belderia;

/**
 * Result of a token request made on behalf of a service (for example the one-click login token).
 */
public interface IServiceTokenResultListener {

	void onTokenSuccess(String result);

	/**
	 * Called instead of onTokenSuccess when no token could be obtained.
	 */
	void onTokenFailed(String result);
}
