/*
 * Network reply handler for the EmapGetAllCitys request that hands the callback a status and
 * either the extracted data JSON string or null. onComplete runs the body through
 * EmapGetAllCitysBiz.getHttpData in REMOTE or REMOTE_LOCAL mode according to needLocal. onError
 * passes on the error status and, if needLocal is set, the cached string.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;

import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class EmapGetAllCitysBizReply implements IHttpRep {
    boolean needLocal;
    Context context;
    EmapGetAllCitysBiz biz;
    IHttpCallback iHttpCallback;

    EmapGetAllCitysBizReply(EmapGetAllCitysBiz biz, Context context, IHttpCallback iHttpCallback, boolean needLocal) {
        this.biz = biz;
        this.context = context;
        this.iHttpCallback = iHttpCallback;
        this.needLocal = needLocal;
    }

    @Override
    public void onComplete(String result) {
        String model = null;
        // Every completion reports "200"; a null model is the only sign that the body could not be
        // used.
        String statusCode = "200";

        try {
            LogUtils.i("applog", "EmapGetAllCitysBiz------------onComplete," + result);
            // REMOTE_LOCAL lets a nonzero errCode still produce the cached string.
            HttpData httpData = biz.getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, result);
            LogUtils.i("applog", "EmapGetAllCitysBiz------------onComplete-2," + httpData.getData());
            if (httpData.getStatus() == HttpDataStatus.OK) {
                model = biz.getHttpApiModel(httpData.getData());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (iHttpCallback != null) {
            iHttpCallback.callback(statusCode, model);
        }
    }

    @Override
    public void onError(String[] result) {
        // Needs at least two entries in the array: index 1 is logged and index 0 is reported, both
        // before the try.
        LogUtils.i("applog", "EmapGetAllCitysBiz------onError," + result[1]);
        String model = null;
        String statusCode = result[0];
        try {
            // Without needLocal the model stays null; with it, an empty cache also leaves null.
            if (needLocal) {
                HttpData httpData = biz.getLocalHttpData(context);
                if (httpData.getStatus() == HttpDataStatus.OK) {
                    model = biz.getHttpApiModel(httpData.getData());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (iHttpCallback != null) {
            iHttpCallback.callback(statusCode, model);
        }
    }
}
