/*
 * Describes a POST to the demo path on the app index host. It sends brandId and channelId when
 * they are given as non-empty strings.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class DemoApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getAppIndexHost();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Created once and reused, so arguments passed on later calls have no effect.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try {
                // A null and an empty first argument are treated alike and omit brandId. channelId
                // is still checked on its own.
                if (args[0] != null && StringUtils.isNotEmpty((String) args[0])) {
                    httpParams.put("brandId", args[0]);
                }
                if (args[1] != null && StringUtils.isNotEmpty((String) args[1])) {
                    httpParams.put("channelId", args[1]);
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
        return "/xxx/xxx/demo";
    }
}
