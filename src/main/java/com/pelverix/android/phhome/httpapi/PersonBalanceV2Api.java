/*
 * Describes a GET to the balance v2 path on the server common host. Four string arguments map in
 * order to brandId, channelId, mobile and token.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class PersonBalanceV2Api extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerCommonUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Built once and cached in httpParams, so only the first call's arguments are used.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try{
                // Order matters. Arguments ("b", "", null, "t") give only brandId "b" and token
                // "t". A missing fourth argument throws an index error that is caught, keeping the
                // first three fields.
                if(args[0]!=null && StringUtils.isNotEmpty((String)args[0])){
                    httpParams.put("brandId",args[0]);
                }
                if (args[1]!=null && StringUtils.isNotEmpty((String)args[1])){
                    httpParams.put("channelId", args[1]);
                }
                if (args[2]!=null && StringUtils.isNotEmpty((String)args[2])){
                    httpParams.put("mobile", args[2]);
                }
                if (args[3]!=null && StringUtils.isNotEmpty((String)args[3])){
                    httpParams.put("token", args[3]);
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
        return "/egc/ws/person/balance/v2";
    }
}
