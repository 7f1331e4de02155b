package com.hp.belderia.utils.http;

/**
 * Result of an asynchronous HTTP request: the body on success, else the error.
 */
public interface RequestListener {

	/**
	 * Gets the response body text.
	 */
	void onComplete(String response);

	/**
	 * getStatusCode() is -1 when no status was received.
	 */
	void onError(HttpException exception);
}
