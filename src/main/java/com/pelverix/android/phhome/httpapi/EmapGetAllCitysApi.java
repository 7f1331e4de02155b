/*
 * Describes a GET to the all-cities path on the server common host, with an optional numeric ts
 * parameter.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class EmapGetAllCitysApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerCommonUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Built only on the first call, then reused as the cached httpParams.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try {
                if (args[0] != null && StringUtils.isNotEmpty((String) args[0])) {
                    // "42" becomes the long 42. A non-numeric value throws NumberFormatException,
                    // which is caught, and the body stays empty.
                    httpParams.put("ts", Long.valueOf((String) args[0]));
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
        return "/emap/getAllCitys";
    }
}
