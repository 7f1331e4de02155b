/*
 * Runs one signed HTTP request on its own thread and reports the outcome to a listener. The caller
 * fills the fields and starts the thread. run then builds the signing headers and merges extra
 * headers from the "headers-json" parameter into the same map. It performs the request
 * synchronously through HttpV2Manager. Status 200 or 204 passes the body to onComplete, other
 * statuses pass the whole response array to onError, and exceptions become {"-1", message}.
 */
package com.bellelor.android.superapp.utils;

import android.content.Context;

import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpV2Manager;
import com.smart.sdk.android.http.net.RequestV2Listener;
import com.smart.sdk.android.lang.StringUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求Http类	
 */
final class HttpToolsSignedRequest extends Thread{
    /**
     * None of these fields are set in this class, so all must be assigned before start().
     */
    Context context;
	String url;
	String httpType;
    HttpParam httpParam;
	HttpParameters params;
	RequestV2Listener listener;
	String method;

	public void run() {
		try {
            Map<String, String> signmap = null;
            // Only the exact string "POST" uses POST signing; null, empty or lower-case values
            // fall through to GET signing.
            if (StringUtils.isNotEmpty(httpType) && httpType.equals("POST")) {
               signmap = HttpTools.getSignmapForPost(params, method);
            } else {
               signmap = HttpTools.getSignmapForGet(params, method);
            }
            //添加head
            try {
                String headerparams = params.getValue("headers-json");
                if (headerparams != null) {
                    JSONObject jsonheader = new JSONObject(headerparams);
                    Iterator<String> headerit = jsonheader.keys();
                    //遍历所有头字段
                    while (headerit.hasNext()) {
                        String key = headerit.next();
                        String value = jsonheader.getString(key);
                        // Custom headers are added after signing, so a key such as kbck in
                        // headers-json would replace the signing value.
                        signmap.put(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

			String[] resps = HttpV2Manager.requestAndHeadJsonNoThread(context, url, httpType, httpParam.getCONNECTION_TIMEOUT(), httpParam.getSOCKET_TIMEOUT(), httpParam.isKeyStore(), httpParam.getUserAgent(), params,signmap);
            // resps[0] is compared as text, so only "200" and "204" count as success; resps[1] is
            // the body handed to onComplete.
            if(resps[0].equals("200") || resps[0].equals("204")){
            	listener.onComplete(resps[1]);
            }else {
				listener.onError(resps);
            }
        } catch (HttpException e) {
            if(listener!=null){
            	listener.onError(new String[]{"-1",e.getMessage()});
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(listener!=null){
				listener.onError(new String[]{"-1",e.getMessage()});
            }
        }
	}
}
