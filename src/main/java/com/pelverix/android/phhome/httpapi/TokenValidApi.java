/*
 * Describes a POST to the host from getServerWeiUrl at /user/token/valid, with the first argument
 * as the token when it is a non-empty string.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class TokenValidApi extends HttpAbstractApi{
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerWeiUrl();
    }
    
    @Override
    protected JSONObject getHttpParams(Object... params) {
        // httpParams is filled only while it is still null, so one instance keeps the token from
        // its first call for every later request.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try {
                if (params[0] != null && StringUtils.isNotEmpty((String) params[0])) {
                    httpParams.put("token",params[0]);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return httpParams;
    }
    
    @Override
    protected String httpMethod() {
        return "POST";
    }
    
    @Override
    protected String urlMethod() {
        return "/user/token/valid";
    }
}
