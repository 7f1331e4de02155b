/*
 * Describes a GET to /common/law on the server common host, with one optional numeric ts
 * parameter.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class CommonLawApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerCommonUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Built once and cached in httpParams, so only the first call's argument counts.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try {
                if (args[0] != null && StringUtils.isNotEmpty((String) args[0])) {
                    // The string is parsed to a long, so "1700" becomes 1700. A non-numeric string
                    // throws NumberFormatException, which is caught below, and ts is left out.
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
        return "/common/law";
    }
}
