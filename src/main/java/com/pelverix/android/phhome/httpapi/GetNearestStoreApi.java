/*
 * Describes a GET to the nearest store path on the server common host. It sends longitude,
 * latitude and city code as strings, plus platform "APP".
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class GetNearestStoreApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerCommonUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Built once and cached in httpParams, so only the first call's arguments count.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try{
                // Coordinates are passed through as strings without parsing. Each null or empty
                // value is omitted on its own.
                if(args[0]!=null && StringUtils.isNotEmpty((String)args[0])){
                    httpParams.put("lon",args[0]);
                }
                if (args[1]!=null && StringUtils.isNotEmpty((String)args[1])){
                    httpParams.put("lat", args[1]);
                }
                if (args[2]!=null && StringUtils.isNotEmpty((String)args[2])){
                    httpParams.put("gbCityCode", args[2]);
                }
                // platform is added after the three lookups, so an exception from them leaves it
                // out.
                httpParams.put("platform", "APP");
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
        return "/emap/getNearestStore";
    }
}
