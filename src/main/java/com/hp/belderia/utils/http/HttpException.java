package com.hp.belderia.utils.http;

/**
 * An HTTP request failed: no answer, or an answer with an error status. Same as the smart SDK's
 * HttpException, plus the status code when there was one.
 */
public class HttpException extends com.smart.sdk.android.http.exception.HttpException {

	/**
	 * Stays -1 unless a response status was passed in.
	 */
	private int statusCode = -1;

	public HttpException() {
	}

	public HttpException(String msg) {
		super(msg);
	}

	/**
	 * Used when a response arrived with a non-2xx status.
	 */
	public HttpException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getStatusCode() {
		return statusCode;
	}
}
