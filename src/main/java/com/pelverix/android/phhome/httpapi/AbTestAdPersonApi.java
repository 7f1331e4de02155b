/*
 * Describes a POST to the personal ad path on the host from PhHomeConstant.getDynamicadAppAdUrl().
 * getHttpParams turns positional arguments into a JSON body marked with platform "app".
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class AbTestAdPersonApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getDynamicadAppAdUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // The body is built only while the inherited httpParams is null. Later calls return that
        // same object and ignore their arguments.
        if (null == httpParams) {
            httpParams = new JSONObject();
            try{
                // Positions are fixed as token, positionId and channel, and a null slot is left
                // out. With fewer than three arguments an index error is caught below, leaving a
                // partial body.
                if(args[0]!=null){
                    httpParams.put("token",args[0]);
                }
                if (args[1]!=null){
                    httpParams.put("positionId", args[1]);
                }
                if (args[2]!=null){
                    httpParams.put("channel", args[2]);
                }
                httpParams.put("platform","app");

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
        return "/homePage/v3/personalAd";
    }
}
