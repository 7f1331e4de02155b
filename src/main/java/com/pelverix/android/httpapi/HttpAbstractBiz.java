package com.pelverix.android.httpapi;

import android.content.Context;

/**
 * Base of the request/parse/cache classes ("Biz"). Each one turns a response into HttpData
 * (getHttpData: from the remote reply, optionally updating or falling back to its local cache),
 * reads its cached copy (getLocalHttpData) and builds its model from the data string
 * (getHttpApiModel). The defaults here answer "no data".
 */
public abstract class HttpAbstractBiz {

    public HttpData getHttpData(Context context, HttpDataSource httpDataSource, String data) {
        return new HttpData(HttpDataStatus.ERROR, "");
    }

    public HttpData getLocalHttpData(Context context) {
        return new HttpData(HttpDataStatus.ERROR, "");
    }

    public Object getHttpApiModel(String data) {
        return null;
    }

    public Object getLocalHttpApiModel(Context context) {
        return null;
    }
}
