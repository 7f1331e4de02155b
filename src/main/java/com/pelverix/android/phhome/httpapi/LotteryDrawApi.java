/*
 * Describes a POST to the lottery draw path on the campaign host. The body holds token, activityId
 * and filterNull set to false.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class LotteryDrawApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getServerCampaignUrl();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Filled once, and later calls return the same cached object.
        if (null == httpParams) {
            httpParams = new JSONObject();
            try{
                // Only null is filtered here, not empty strings. Values keep the caller's types
                // because no cast is made.
                if(args[0]!=null){
                    httpParams.put("token",args[0]);
                }
                if (args[1]!=null){
                    httpParams.put("activityId", args[1]);
                }
                // filterNull is added last, so an earlier exception leaves it out.
                httpParams.put("filterNull", false);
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
        return "/mkt/ld/lotteryDraw/draw";
    }
}
