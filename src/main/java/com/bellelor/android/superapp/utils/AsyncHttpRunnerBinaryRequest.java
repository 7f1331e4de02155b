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
	 * "pic" is read but not removed from params; the body is handed to onComplete as text.
	 */
	@Override
	public void run() {
		try {
			String pic = params.getValue("pic");				
			byte[] resp = HttpManager.openUrl4Binary(context, url, httpMethod,params, pic);
			if(listener != null)
			listener.onComplete(new String(resp));
		} catch (HttpException e) {
			
			if(listener != null)
			listener.onError(e);
		}
	}
}
