/*
 * Extracts the "data" object of the EmapGetAllCitys reply as a JSON string and caches it encrypted
 * together with the server's "ts" timestamp. REMOTE mode unwraps the reply without caching.
 * REMOTE_LOCAL mode saves only when the timestamp differs from the stored one, and falls back to
 * the cached copy on a nonzero errCode. getHttpApiModel hands the string back unchanged, so
 * callers receive raw JSON, and EmapGetAllCitysBizReply drives these calls.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

/**
 * EmapGetAllCitys业务逻辑
 */
public class EmapGetAllCitysBiz extends HttpAbstractBiz {

    /**
     * 从HTTP原始数据中获取真实数据：按数据来源区分处理
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, final String sourceData) {
        // Default result, returned if parsing or a missing "errCode", "data" or "ts" key throws.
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
                            // In REMOTE mode a nonzero errCode gives ERROR with empty data; the
                            // cache is not consulted.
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
                            // A reply without "ts" throws here, so REMOTE_LOCAL yields the default
                            // ERROR even with errCode 0.
                            Long ts = contentJo.getLong("ts");
                            String oldTs = SmartStorageManager.readProperty("KEY_EmapGetAllCitys_TS", context);
                            // A stored value that is null or "" always triggers a save. For
                            // example, stored "42" with ts 42 matches and skips the write, while
                            // ts 43 rewrites both keys.
                            if (oldTs == null || oldTs.equals("") || !oldTs.equals("" + ts)) {//时间戳不同步，保存并返回新数据
                                StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_EmapGetAllCitys_RESP", contentJo.toString());
                                StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_EmapGetAllCitys_TS", "" + ts);
                                httpData = new HttpData(HttpDataStatus.OK, contentJo.toString());
                            } else {//时间戳同步
                                // Matching timestamps skip the writes but still return the data
                                // just received.
                                httpData = new HttpData(HttpDataStatus.OK, contentJo.toString());
                            }
                        } else {
                            // A nonzero errCode returns the cached string, or ERROR with empty
                            // data if nothing was stored.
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
            String localData = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_EmapGetAllCitys_RESP");
            // Null and empty strings both count as no cache.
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
     * 封装Model：直接返回数据字符串
     */
    public String getHttpApiModel(String data) {
        // Identity: the received or cached "data" JSON string is itself the model, so nothing can
        // fail here.
        return data;
    }
}
