/*
 * Handles one head-image HTTP result for StoreHeadImgApiBiz and reports a JSONObject or null
 * through IHttpCallback. Both callbacks read biz, needLocal, context and iHttpCallback, so these
 * need values before the reply arrives.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;

import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

class StoreHeadImgApiBizReply implements IHttpRep {
    StoreHeadImgApiBiz biz;
    boolean needLocal;
    Context context;
    IHttpCallback iHttpCallback;

    @Override
    public void onComplete(String encryptData) {
        JSONObject result = null;
        try {
            LogUtils.i("applog", "StoreHeadImgApiBiz------------onComplete," + encryptData);
            // With needLocal, REMOTE_LOCAL also stores the body so that onError can serve it
            // later.
            HttpData httpData = biz.getHttpData(context, (needLocal) ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, encryptData);
            LogUtils.i("applog", "StoreHeadImgApiBiz------------onComplete-2," + httpData.getData());
            if (httpData.getStatus() == HttpDataStatus.OK) {
                result = biz.getHttpApiModel(httpData.getData());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (iHttpCallback != null) {
            // A null result with code "200" means the body did not parse.
            iHttpCallback.callback("200", result);
        }
    }

    @Override
    public void onError(String[] error) {
        // error needs at least two entries: index 1 is logged, and index 0 is forwarded as the
        // code.
        LogUtils.i("applog", "StoreHeadImgApiBiz------onError," + error[1]);
        String errorCode = error[0];
        JSONObject result = null;
        try {
            // The cached body is read only with needLocal; otherwise the callback receives null.
            if (needLocal) {
                HttpData httpData = biz.getLocalHttpData(context);
                if (httpData.getStatus() == HttpDataStatus.OK) {
                    result = biz.getHttpApiModel(httpData.getData());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (iHttpCallback != null) {
            iHttpCallback.callback(errorCode, result);
        }
    }
}
