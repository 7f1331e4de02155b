/*
 * Describes a GET to /user/getNameAndImg on the wei server host, with the token as its only
 * parameter.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class GetNameAndImgApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerWeiUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Cached after the first call, so a later token is ignored.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try{
                // A null or empty token leaves the body empty. A call with no arguments throws an
                // index error that is caught, giving the same empty object.
                if(args[0]!=null && StringUtils.isNotEmpty((String)args[0])){
                    httpParams.put("token",args[0]);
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
        return "/user/getNameAndImg";
    }
}
