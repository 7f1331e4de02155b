/*
 * Adapts an HTTP reply to UserMsgBiz: onComplete runs the body through biz.getHttpData, choosing
 * REMOTE_LOCAL when needLocal is set, and hands the resulting PriOwnCountModel to httpCallback.
 * onError reports the server's code and, only when needLocal is set, a model rebuilt from the
 * cached body. All four fields must be assigned before the request finishes, since biz and context
 * are used directly.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;

import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.http.PriOwnCountModel;

class UserMsgBizReply implements IHttpRep{
    UserMsgBiz biz;
    Context context;
    boolean needLocal;
    IHttpCallback httpCallback;

    @Override
    public void onComplete(String obj) {
        PriOwnCountModel model = null;
        try {
            LogUtils.i("applog", "UserMsgBiz------------onComplete," + obj);
            // needLocal selects the mode that caches a good body and serves the cache when errCode
            // is nonzero.
            HttpData httpData = biz.getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, obj);
            LogUtils.i("applog", "UserMsgBiz------------onComplete-2," + httpData.getData());
            if (httpData.getStatus() == HttpDataStatus.OK) {
                model = biz.getHttpApiModel(httpData.getData());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        // "200" is sent even when model is null, so callers must check the model rather than the
        // code to know whether data arrived.
        if (httpCallback != null)
            httpCallback.callback("200", model);
    }

    @Override
    public void onError(String[] errCodes) {
        LogUtils.i("applog", "UserMsgBiz------onError," + errCodes[1]);
        String errCode = errCodes[0];

        PriOwnCountModel model = null;
        try {
            // Only with needLocal does an error fall back to cached data, so a non-200 code can
            // arrive together with a non-null model.
            if (needLocal) {
                HttpData httpData = biz.getLocalHttpData(context);
                if (httpData.getStatus() == HttpDataStatus.OK) {
                    model = biz.getHttpApiModel(httpData.getData());
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        if (httpCallback != null)
            httpCallback.callback(errCode, model);
    }
}
