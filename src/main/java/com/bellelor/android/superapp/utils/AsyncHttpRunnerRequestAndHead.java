/*
 * A Thread that runs one HttpManager.openUrlAndHead call with the fields its creator set before
 * start(). It passes the response text to listener.onComplete, or an HttpException to
 * listener.onError, both on this thread.
 */
package com.bellelor.android.superapp.utils;

import android.content.Context;

import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpManager;
import com.smart.sdk.android.http.net.RequestListener;

import java.util.Map;

final class AsyncHttpRunnerRequestAndHead extends Thread {

	String url;
	Context context;
	String httpMethod;
	HttpParameters params;
	RequestListener listener;
	Map map;

	@Override
	public void run() {
		String resp = null;
		try {
			String pic = params.getValue("pic");				
			params.remove("pic");
			// Unsigned request like AsyncHttpRunnerRequest, with map also sent to openUrlAndHead.
			resp = HttpManager.openUrlAndHead(context, url, httpMethod,params, pic, map);
			if(listener != null)
			listener.onComplete(resp);
		} catch (HttpException e) {
			
			// Other exceptions are not caught, so they end the thread without a callback.
			if(listener != null)
			listener.onError(e);
		}
	}
}
