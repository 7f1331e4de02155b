/*
 * Base for one HTTP endpoint: subclasses supply method, host and path, and httpRequest bundles
 * body and header JSON with connection settings and hands them to HttpApi. Body and header objects
 * are created lazily and kept in fields, so every call on the same instance reuses, and can
 * accumulate into, the same JSONObject. The signature map is computed from that same body object.
 */
package com.pelverix.android.httpapi;

import android.content.Context;

import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.phhome.utils.PhHomeUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class HttpAbstractApi {
	
	protected JSONObject httpParams;
	protected JSONObject httpHead;
	
	protected abstract String httpMethod();

	protected abstract String urlHost();

	protected abstract String urlMethod();
	
	public void httpRequest(final Context context,IHttpRep iOKHttpRep,Object... params) {
        try {
            JSONObject jsParams = new JSONObject();
            // getHttpParams and getHttpHead ignore params here; subclasses can override them to
            // build per-call content.
            jsParams.put("httpParams",getHttpParams(params));
            jsParams.put("headersParams",getHttpHead(params));
            
            HttpApi.httpRequest(HttpApi.generateRequestId(), urlHost() + urlMethod(), httpMethod(), jsParams,getOkHttpDefaultParam(context, params), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected JSONObject getHttpParams(Object... params) {
        if (null == this.httpParams) {
            this.httpParams = new JSONObject();
        }
        return this.httpParams;
    }
    
    protected JSONObject getHttpHead(Object... params) {
        if (null == this.httpHead) {
            this.httpHead = new JSONObject();
        }
        return this.httpHead;
    }
    
    protected Map<String, String> getSignMap(Object... params) {
    	// POST and DELETE share the POST-style signature; every other method, such as GET or PUT,
    	// gets the GET-style one.
    	if(httpMethod().equals("POST")) {
    		return HeadSignUtils.getSignPostMap(urlMethod(), getHttpParams(params));
    	}else if(httpMethod().equals("DELETE")){
    		return HeadSignUtils.getSignPostMap(urlMethod(), getHttpParams(params));
    	}
    	return HeadSignUtils.getSignGetMap(urlMethod(), getHttpParams(params));
    }
    
    protected OkHttpDefaultParam getOkHttpDefaultParam(Context context, Object... params) {
    	// The SSL flag is looked up for the full host-plus-path URL, the same string httpRequest
    	// sends.
    	return new OkHttpDefaultParam(context, 8000, 8000, PhHomeUtils.isUrlSSLList(context, urlHost() + urlMethod())
    			, getSignMap(params));
    }
}
