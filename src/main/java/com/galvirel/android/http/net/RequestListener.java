/*
 * Callback pair for a request outcome: response text or error strings.
 */
package com.galvirel.android.http.net;

public interface RequestListener {
	public void onComplete(String response);
	public void onError(String[] errArray);
}
