/*
 * Describes a GET to queryAvailableCoupon on the coupon host. Seven positional arguments map to
 * token, topActivityIds, couponUseTabs, isBeforeStart, needTabCount, channelId and pageSize.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class QueryAvailableCouponApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerCouponUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Built once and cached in httpParams, so only the first call's arguments count.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try {
                // The first two must be non-empty Strings. The other five only need to be non-null
                // and are stored as given, so their JSON type follows the caller's objects.
                if (args[0] != null && StringUtils.isNotEmpty((String) args[0])) {
                    httpParams.put("token", args[0]);
                }
                if (args[1] != null && StringUtils.isNotEmpty((String) args[1])) {
                    httpParams.put("topActivityIds", args[1]);
                }
                if (args[2] != null ) {
                    httpParams.put("couponUseTabs", args[2]);
                }
                if (args[3] != null ) {
                    httpParams.put("isBeforeStart", args[3]);
                }
                if (args[4] != null ) {
                    httpParams.put("needTabCount", args[4]);
                }
                if (args[5] != null ) {
                    httpParams.put("channelId", args[5]);
                }
                // All seven slots are read. Passing fewer throws at the first missing index, which
                // is caught, so that field and every later one are absent.
                if (args[6] != null ) {
                    httpParams.put("pageSize", args[6]);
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
        return "/crm/queryAvailableCoupon";
    }
}
