/*
 * Sends the ReceiveCouponApi request with a token and linkid and reports success as a boolean
 * through IHttpCallback. getHttpData only checks errCode and carries no payload, and this class
 * reads and writes no cache.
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
import com.pelverix.android.phhome.httpapi.ReceiveCouponApi;

import org.json.JSONObject;

public class ReceiveCouponApiBiz extends HttpAbstractBiz {


    /**
     * Only REMOTE is handled, so any other source, or a parse error, returns ERROR "Exception". An
     * OK result always carries empty data, since only errCode is read from the body.
     */
    @Override
    public HttpData getHttpData(Context context, @NonNull HttpDataSource dataSource, String data) {
        try {
            switch (dataSource) {
                case REMOTE:
                    try {
                        JSONObject body = new JSONObject(data);
                        // For {"errCode":0} the result is OK, and for {"errCode":3} it is ERROR
                        // with empty data. A body without errCode throws and ends at the final
                        // return.
                        if (body.getInt("errCode") == 0) {

                            return new HttpData(HttpDataStatus.OK, "");
                        } else {
                            return new HttpData(HttpDataStatus.ERROR, "");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }


    public  void getHttpApiModel(final Context context, String token, String linkid, final IHttpCallback
            iHttpCallback){
        try {
            new ReceiveCouponApi().httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(String encryptData) {
                    boolean result = false;
                    try {
                        LogUtils.i("applog", "ReceiveCoupon------------onComplete," + encryptData);
                        // The source is fixed to REMOTE, so this path never reads or writes the
                        // cache.
                        HttpData httpData = getHttpData(context, HttpDataSource.REMOTE, encryptData);
                        LogUtils.i("applog", "ReceiveCoupon------------onComplete-2," + httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            result = true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (iHttpCallback != null) {
                        // Code "200" goes out with false when the body parsed badly or errCode was
                        // nonzero.
                        iHttpCallback.callback("200", result);
                    }
                }

                @Override
                public void onError(String[] error) {
                    // error must hold at least two entries, and the code at index 0 is forwarded
                    // with false.
                    LogUtils.i("applog", "ReceiveCoupon------onError," + error[1]);
                    String errorCode = error[0];
                    if (iHttpCallback != null) {
                        iHttpCallback.callback(errorCode, false);
                    }
                }
            }, token, linkid);
        } catch (Throwable e) {
            // A failure starting the request is only printed, and the callback is not called.
            e.printStackTrace();
        }
    }


}
