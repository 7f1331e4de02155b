/*
 * Describes a GET to the priOwnCount path on the coupon server host. Three string arguments become
 * token, type and ts.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class CrmPriOwnCountApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerCouponUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Filled only on the first call, and later calls return the cached object unchanged.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try {
                // Each argument must be a non-empty String. A non-String value throws
                // ClassCastException, which the catch absorbs, and any later fields stay unset.
                if (args[0] != null && StringUtils.isNotEmpty((String) args[0])) {
                    httpParams.put("token", args[0]);
                }
                if (args[1] != null && StringUtils.isNotEmpty((String) args[1])) {
                    httpParams.put("type", args[1]);
                }
                if (args[2] != null && StringUtils.isNotEmpty((String) args[2])) {
                    // ts is parsed to a long. A bad number drops only ts, because it is the last
                    // field.
                    httpParams.put("ts", Long.valueOf((String) args[2]));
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
        return "/crm/priOwnCount";
    }
}
