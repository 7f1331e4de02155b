package com.bellelor.android.superapp.utils;

import android.content.Context;

import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpManager;
import com.smart.sdk.android.http.net.RequestListener;

final class AsyncHttpRunnerBinaryRequest extends Thread {

	String url;
	Context context;
	String httpMethod;
	HttpParameters params;
	RequestListener listener;

	/**
	 * "pic" is read but not removed from params, and the result of openUrl4Binary is discarded.
	 */
	@Override
	public void run() {
		try {
			String pic = params.getValue("pic");				
			HttpManager.openUrl4Binary(context, url, httpMethod,params, pic);
			// The empty statement means the listener is never told of success; it hears only of an
			// HttpException.
			if(listener != null)
			;
		} catch (HttpException e) {
			
			if(listener != null)
			listener.onError(e);
		}
	}
}
