/*
 * Describes a POST to the A/B router path on the A/B platform host. The JSON body is built from
 * channel, city code and rule parameters, plus fixed platform and os fields.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class AbTestAdRouterApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getABPlatformUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Built once and cached in httpParams, so only the first call's arguments are used.
        if (null == httpParams) {
            httpParams = new JSONObject();
            try{
                if(args[0]!=null){
                    httpParams.put("channel",args[0]);
                }
                if (args[1]!=null){
                    // newCity is sent only together with a cityCode, and a null second argument
                    // omits both.
                    httpParams.put("cityCode", args[1]);
                    httpParams.put("newCity",true);//代表是新城市编码
                }
                if (args[2]!=null){
                    httpParams.put("ruleParams", args[2]);
                }
                // These two fields come last, so an exception above, such as one from too few
                // arguments, skips them.
                httpParams.put("platform","app");
                httpParams.put("os","android");
            }catch (Throwable e){e.printStackTrace();}
        }
        return httpParams;
    }

    @Override
    protected String httpMethod() {
        return "POST";
    }

    @Override
    protected String urlMethod() {
        return "/abtest/ph/adRouter";
    }
}
