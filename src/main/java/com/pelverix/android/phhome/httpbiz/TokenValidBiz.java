/*
 * Checks a token by sending it through TokenValidApi and passing the server's errCode to a
 * caller-supplied callback. getHttpApiModel starts the request, and its onComplete runs the raw
 * body through getHttpData, which handles only the REMOTE source and turns the integer errCode
 * into text. A finished request reports "200" with that errCode string, or with null when the body
 * could not be parsed. A transport error reports the first entry of the error array with no data.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpapi.TokenValidApi;

import org.json.JSONObject;

/**
 * Token校验Biz
 */

public class TokenValidBiz extends HttpAbstractBiz {


    @Override
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String s) {
        try {
            // Only REMOTE is handled here; any other source skips the switch and ends with the
            // ERROR "Exception" result below.
            switch (httpDataSource) {
                case REMOTE:
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int errCode = jsonObject.getInt("errCode");
                        // Status is OK for any errCode, not only 0: {"errCode":401} gives OK with
                        // data "401", so the caller must read the code itself to judge the token.
                        return new HttpData(HttpDataStatus.OK, "" + errCode);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }

    public void getHttpApiModel(final Context context, String token, final IHttpCallback iHttpCallback) {
        try {
            TokenValidApi tokenValidApi = new TokenValidApi();
            tokenValidApi.httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(String s) {
                    String result = null;
                    try {
                        LogUtils.i("applog", "TokenValidBiz------------onComplete," + s);
                        HttpData httpData = getHttpData(context, HttpDataSource.REMOTE, s);
                        LogUtils.i("applog", "TokenValidBiz------------onComplete-2," + httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            result = httpData.getData();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    // "200" here means the request finished, not that the token is valid; result
                    // stays null when the body was not JSON or lacked an integer errCode.
                    if (iHttpCallback != null)
                        iHttpCallback.callback("200", result);
                }

                @Override
                public void onError(String[] errCodes) {
                    // Index 1 is logged and index 0 is forwarded, so the array must hold at least
                    // two entries or this throws before the callback runs.
                    LogUtils.i("applog", "TokenValidBiz------onError," + errCodes[1]);
                    String errCode = errCodes[0];
                    if (iHttpCallback != null)
                        iHttpCallback.callback(errCode, null);
                }
            }, token);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
