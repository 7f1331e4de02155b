/*
 * Describes a GET to the offline member code path on the server common host, with a phone
 * parameter.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class OfflineMemCodeApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerCommonUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Cached after the first call, so a different phone passed later is ignored.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try{
                // A null or empty phone leaves the body empty, and the request still goes out
                // without it.
                if(args[0]!=null && StringUtils.isNotEmpty((String)args[0])){
                    httpParams.put("phone",args[0]);
                }
            }catch (Throwable e){e.printStackTrace();}
        }

        return httpParams;
    }

    @Override
    protected String httpMethod() {
        return "GET";
    }

    @Override
    protected String urlMethod() {
        return "/home/v2/offlineMemCode";
    }
}
