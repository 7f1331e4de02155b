/*
 * Fetches a name-and-image payload through GetNameAndImgApi and reduces the server envelope to its
 * "data" object before handing it to a caller's IHttpCallback. The request callback runs
 * getHttpData on the raw response and forwards the extracted JSON string. No model class is
 * involved.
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
import com.pelverix.android.phhome.httpapi.GetNameAndImgApi;

import org.json.JSONObject;

public class GetNameAndImgBiz extends HttpAbstractBiz {

    /**
     * Only REMOTE is handled; any other source returns the initial ERROR/"Exception" result.
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String data) {
        HttpData retHttpData = new HttpData(HttpDataStatus.ERROR, "Exception");
        try {
            switch (httpDataSource) {
                case REMOTE:
                    try {
                        JSONObject jo = new JSONObject(data);
                        int errCode = jo.getInt("errCode");
                        // A non-zero errCode is not mapped separately, so it also yields
                        // ERROR/"Exception". A missing "data" object or unparsable JSON throws
                        // into the catch below with the same result.
                        if (errCode == 0) {
                            JSONObject jb = jo.getJSONObject("data");
                            retHttpData = new HttpData(HttpDataStatus.OK, jb.toString());
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:

                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return retHttpData;
    }

    /**
     * The access token is passed straight to the API request.
     */
    public void getHttpApiModel(final Context context, String accessToken, final IHttpCallback callback) {

        try {
            new GetNameAndImgApi().httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(String data) {
                    String modelData = null;
                    try {
                        LogUtils.i("applog", "GetNameAndImgBiz------------onComplete,"+data);
                        HttpData httpData = getHttpData(context, HttpDataSource.REMOTE, data);

                        LogUtils.i("applog", "GetNameAndImgBiz------------onComplete-2,"+httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            modelData = httpData.getData();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // The code is always "200" on completion, even when the envelope was an error;
                    // callers must test the payload for null. On success the payload is the "data"
                    // JSON string.
                    if (callback != null) callback.callback("200", modelData);
                }

                @Override
                public void onError(String[] error) {
                    // error[0] is forwarded as the result code and error[1] is used only for
                    // logging, so the array needs at least two entries.
                    LogUtils.i("applog", "GetNameAndImgBiz------onError,"+error[1]);
                    if (callback != null) callback.callback(error[0], null);
                }
            }, accessToken);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
