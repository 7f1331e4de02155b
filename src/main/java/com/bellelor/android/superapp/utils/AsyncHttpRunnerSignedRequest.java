/*
 * A Thread that signs params with AsyncHttpRunner.getSignmap and sends them through
 * HttpManager.openUrlAndHeadJson, passing the fixed string "KEY_HTTP_COOKIES" as its last
 * argument. Its creator sets the fields before start(), and callbacks run on this thread.
 */
package com.bellelor.android.superapp.utils;

import android.content.Context;

import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpManager;
import com.smart.sdk.android.http.net.RequestListener;

import java.util.Map;

final class AsyncHttpRunnerSignedRequest extends Thread {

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
			Map<String, String> signmap = AsyncHttpRunner.getSignmap(params,url);
			String pic = params.getValue("pic");				
			params.remove("pic");
			resp = HttpManager.openUrlAndHeadJson(context, url, httpMethod,params, pic, map,signmap,"KEY_HTTP_COOKIES");
			if(listener != null)
			listener.onComplete(resp);
		} catch (HttpException e) {
			if(listener != null)
			listener.onError(e);
		}catch(Exception e){
			// Non-HTTP failures are only printed, and the listener hears nothing.
			e.printStackTrace();
		}
	}
}
