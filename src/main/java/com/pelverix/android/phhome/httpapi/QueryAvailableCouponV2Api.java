/*
 * Describes a GET to the crowd coupon query path on the coupon host, with the token as its only
 * parameter.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class QueryAvailableCouponV2Api extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerCouponUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Filled once, then reused, so later tokens are ignored.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try {
                // A null or empty token gives an empty body. A non-String value throws
                // ClassCastException, which the catch absorbs.
                if (args[0] != null && StringUtils.isNotEmpty((String) args[0])) {
                    httpParams.put("token", args[0]);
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
        return "/clv/crowd/queryCoupon";
    }
}
