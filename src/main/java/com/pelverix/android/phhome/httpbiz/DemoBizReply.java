/*
 * Network reply handler that turns the outcome of a Demo request into a callback with a status
 * string and a DemoModel or null. The constructor captures the biz, context, callback and
 * needLocal flag. onComplete routes the body through DemoBiz.getHttpData and getHttpApiModel.
 * onError reports the given status and, when needLocal is set, a model parsed from the cache.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;

import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.http.DemoModel;

class DemoBizReply implements IHttpRep {
    boolean needLocal;
    Context context;
    DemoBiz biz;
    IHttpCallback iHttpCallback;

    DemoBizReply(DemoBiz biz, Context context, IHttpCallback iHttpCallback, boolean needLocal) {
        this.biz = biz;
        this.context = context;
        this.iHttpCallback = iHttpCallback;
        this.needLocal = needLocal;
    }

    @Override
    public void onComplete(String result) {
        DemoModel model = null;
        // A completed reply reports "200" even when the body holds a nonzero errCode or fails to
        // parse; only the model then reflects the outcome.
        String statusCode = "200";

        try {
            LogUtils.i("applog", "DemoBiz------------onComplete," + result);
            // With needLocal, a nonzero errCode can still yield a model built from the cached
            // copy.
            HttpData httpData = biz.getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, result);
            LogUtils.i("applog", "DemoBiz------------onComplete-2," + httpData.getData());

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
        // Requires an array of at least two entries: index 1 is logged and index 0 becomes the
        // status, both outside the try.
        LogUtils.i("applog", "DemoBiz------onError," + result[1]);
        DemoModel model = null;
        String statusCode = result[0];
        try {
            // Without needLocal the model stays null and only the error status reaches the
            // callback.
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
