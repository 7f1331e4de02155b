/*
 * A Thread that sends one unsigned request through HttpManager.openUrl and reports to the listener
 * from this thread. Its creator sets the fields before start(), and "pic" is taken out of params
 * and passed separately.
 */
package com.bellelor.android.superapp.utils;

import android.content.Context;

import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpManager;
import com.smart.sdk.android.http.net.RequestListener;

final class AsyncHttpRunnerRequest extends Thread {

	String url;
	Context context;
	String httpMethod;
	HttpParameters params;
	RequestListener listener;

	@Override
	public void run() {
		String resp = null;
		try {
			String pic = params.getValue("pic");				
			params.remove("pic");
			resp = HttpManager.openUrl(context, url, httpMethod,params, pic);
			if(listener != null)
			listener.onComplete(resp);
		} catch (HttpException e) {
			// Only HttpException is caught. Any other runtime exception ends the thread with no
			// listener call.
			if(listener != null)
			listener.onError(e);
		}
	}
}
