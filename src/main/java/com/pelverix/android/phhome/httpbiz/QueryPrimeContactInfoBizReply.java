/*
 * Receives one contact-info HTTP result and turns it into a callback carrying a
 * QueryPrimeContactInfoModel or null. Both callbacks read the biz, needLocal, context and
 * iHttpCallback fields, so these need values before the reply arrives.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;

import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.http.QueryPrimeContactInfoModel;

class QueryPrimeContactInfoBizReply implements IHttpRep {
    QueryPrimeContactInfoBiz biz;
    boolean needLocal;
    Context context;
    IHttpCallback iHttpCallback;

    @Override
    public void onComplete(String encryptData) {
        QueryPrimeContactInfoModel result = null;
        try {
            LogUtils.i("applog", "QueryPrimeContactInfoBiz------------onComplete," + encryptData);
            // needLocal picks REMOTE_LOCAL, which caches a good reply and falls back to the cache
            // on a nonzero errCode.
            HttpData httpData = biz.getHttpData(context, (needLocal) ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, encryptData);
            LogUtils.i("applog", "QueryPrimeContactInfoBiz------------onComplete-2," + httpData.getData());
            if (httpData.getStatus() == HttpDataStatus.OK) {
                result = biz.getHttpApiModel(httpData.getData());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (iHttpCallback != null) {
            // Code "200" is sent even when parsing failed, so a null result with "200" means the
            // body was unusable.
            iHttpCallback.callback("200", result);
        }
    }

    @Override
    public void onError(String[] error) {
        // The error array needs at least two entries: index 1 is only logged, and index 0 is
        // passed on as the code.
        LogUtils.i("applog", "QueryPrimeContactInfoBiz------onError," + error[1]);
        String errorCode = error[0];
        QueryPrimeContactInfoModel result = null;
        try {
            // Without needLocal the cache is never read, and the callback gets null.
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
