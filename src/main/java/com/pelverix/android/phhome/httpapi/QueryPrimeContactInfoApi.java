/*
 * Describes a GET call to the prime host at /prime/queryPrimeContactInfo whose only parameter is
 * the token taken from the first argument.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class QueryPrimeContactInfoApi extends HttpAbstractApi{
    @Override
    protected String urlHost() {
        return PhHomeConstant.getAppprimeUrl();
    }
    
    @Override
    protected JSONObject getHttpParams(Object... params) {
        // The parameter object is filled once and cached in httpParams, and later calls return it
        // unchanged. A null or empty token leaves it empty.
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
        return "GET";
    }
    
    @Override
    protected String urlMethod() {
        return "/prime/queryPrimeContactInfo";
    }
}
