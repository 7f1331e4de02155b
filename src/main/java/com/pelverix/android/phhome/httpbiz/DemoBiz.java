/*
 * Extracts the "data" object from a Demo JSON reply and parses it into a DemoModel with Gson,
 * using an encrypted cache under KEY_Demo_RESP. In REMOTE_LOCAL mode every successful reply
 * overwrites the cache, and a nonzero errCode falls back to it. REMOTE mode neither reads nor
 * writes the cache. DemoBizReply drives these methods from the network callbacks.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.phhome.model.http.DemoModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

/**
 * Demo业务逻辑
 */
public class DemoBiz extends HttpAbstractBiz {

    /**
     * 从HTTP原始数据中获取真实数据：按数据来源区分处理
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, final String sourceData) {
        // Default result, kept if parsing the reply or reading "errCode" or "data" throws.
        HttpData httpData = new HttpData(HttpDataStatus.ERROR, "Exception");
        try {
            switch (httpDataSource) {
                case REMOTE:
                    try {
                        JSONObject outerJo = new JSONObject(sourceData);
                        if (outerJo.getInt("errCode") == 0) {
                            JSONObject contentJo = outerJo.getJSONObject("data");
                            httpData = new HttpData(HttpDataStatus.OK, contentJo.toString());
                        } else {
                            // In REMOTE mode a nonzero errCode gives ERROR with empty data and no
                            // cache fallback.
                            httpData = new HttpData(HttpDataStatus.ERROR, "");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case REMOTE_LOCAL:
                    try {
                        JSONObject outerJo = new JSONObject(sourceData);
                        if (outerJo.getInt("errCode") == 0) {
                            JSONObject contentJo = outerJo.getJSONObject("data");
                            // Each successful reply replaces the cached copy; no timestamp is
                            // compared or saved here.
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_Demo_RESP", contentJo.toString());
                            httpData = new HttpData(HttpDataStatus.OK, contentJo.toString());
                        } else {
                            // The cache fallback is OK only if a non-empty copy was stored by an
                            // earlier REMOTE_LOCAL success.
                            httpData = getLocalHttpData(context);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return httpData;
    }

    /**
     * 从本地缓存获取原始数据
     */
    public HttpData getLocalHttpData(final Context context) {
        HttpData httpData = new HttpData(HttpDataStatus.ERROR, "Exception");
        try {
            String localData = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_Demo_RESP");
            // Null and empty strings both count as no cache and give ERROR with empty data.
            if (StringUtils.isNotEmpty(localData)) {
                httpData = new HttpData(HttpDataStatus.OK, localData);
            } else {
                httpData = new HttpData(HttpDataStatus.ERROR, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return httpData;
    }

    /**
     * 封装Model
     */
    public DemoModel getHttpApiModel(String data) {
        DemoModel model = null;
        try {
            // Malformed JSON throws inside Gson, the exception is caught, and null is returned.
            model = new Gson().fromJson(data, DemoModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
