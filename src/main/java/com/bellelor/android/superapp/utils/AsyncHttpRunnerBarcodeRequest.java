/*
 * A Thread that sends one signed request whose sign is built by
 * AsyncHttpRunner.getSignmap_forbarcode, so URL-encoded parameter values are signed in decoded
 * form. Its creator fills the package-private fields before start(), and run reads them on the new
 * thread. It takes "pic" out of params, adds the "headers-json" user agent and calls
 * HttpManager.requestAndHeadJsonNoThread. It then hands the response to the listener on this
 * thread.
 */
package com.bellelor.android.superapp.utils;

import android.content.Context;

import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpManager;
import com.smart.sdk.android.http.net.RequestListener;
import com.belderia.android.lang.DeviceTools;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AsyncHttpRunnerBarcodeRequest extends Thread {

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
			Map<String, String> signmap = AsyncHttpRunner.getSignmap_forbarcode(params,url);
			String pic = params.getValue("pic");			
			params.remove("pic");
			
			JSONObject json_head = new JSONObject();
			json_head.put("user-agent", AsyncHttpRunner.USER_AGENT + DeviceTools.getVersionName(context));
			String rq_head = json_head.toString();
			params.add("headers-json", rq_head);
			
			
			
			try{
				String _headers_json = params.getValue("headers-json");
				if(_headers_json!=null){
					//headers-json
					JSONObject json_head_h = new JSONObject(_headers_json);
					Iterator<String> it_h = json_head_h.keys();
					while(it_h.hasNext()){
						String key_h = it_h.next();
						String value_h = json_head_h.getString(key_h);
						
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			
			resp = HttpManager.requestAndHeadJsonNoThread(context, url, httpMethod,params, pic, map,signmap);
			
			if(listener != null)
			listener.onComplete(resp);
		} catch (HttpException e) {
			// Only HttpException reaches the listener. Other exceptions are printed, and the
			// listener is not called.
			if(listener != null)
				listener.onError(e);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
