/*
 * Counts a user's coupons through QueryCouponApi and can cache the raw response so a count is
 * still available when the request fails. The needLocal flag selects REMOTE_LOCAL, which stores
 * each non-empty response under KEY_QueryCoupon_RESP and reads it back when the response is empty.
 * On onError, needLocal also makes the handler read that cache. getHttpApiModel(String) reduces
 * the accepted JSON to the length of its "body" array. No errCode is checked anywhere here, so any
 * non-empty response counts as OK.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpapi.QueryCouponApi;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class QueryCouponBiz extends HttpAbstractBiz {
    public HttpData getHttpData(final Context context, @NonNull final HttpDataSource httpDataSource, final String httpResp) {
        try {
            switch (httpDataSource) {
                case REMOTE://请求接口 返回数据
                    try {
                        // Only emptiness is tested, so an error body that is non-empty is still
                        // passed on as OK and is parsed later.
                        if (StringUtils.isNotEmpty(httpResp)) {
                            return new HttpData(HttpDataStatus.OK, httpResp);
                        } else {
                            return new HttpData(HttpDataStatus.ERROR, "");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case REMOTE_LOCAL://请求接口 返回数据 失败则获取缓存
                    try {
                        if (StringUtils.isNotEmpty(httpResp)) {
                            // Writes the cache before returning, so a later failed call can fall
                            // back to the most recent non-empty response. The whole raw response
                            // is stored, not an inner object.
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_QueryCoupon_RESP", httpResp);
                            return new HttpData(HttpDataStatus.OK, httpResp);
                        } else {
                            // An empty response falls back to the cached copy, which may be ERROR
                            // if nothing was stored.
                            return getLocalHttpData(context);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }

    /**
     * Returns OK only when the decrypted cache string is non-empty. A missing or empty entry gives
     * ERROR with "", and a thrown exception gives ERROR with "Exception".
     */
    public HttpData getLocalHttpData(final Context context) {
        try {
            String localData = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_QueryCoupon_RESP");
            if (StringUtils.isNotEmpty(localData)) {
                return new HttpData(HttpDataStatus.OK, localData);
            } else {
                return new HttpData(HttpDataStatus.ERROR, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return new HttpData(HttpDataStatus.ERROR, "Exception");
        }
    }

    /**
     * Example: {"body":[{},{}]} gives 2. A missing "body" key, unparsable text, or a "body" that
     * is not an array leaves the count at 0.
     */
    public Integer getHttpApiModel(final String jsonData) {
        Integer count = 0;
        try {
            JSONObject jb = new JSONObject(jsonData);
            if (JSONUtils.isJsonHasKey(jb, "body")) {
                count = jb.getJSONArray("body").length();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The userCode and fixed arguments go to the request. needLocal decides both how a completed
     * response is checked and whether onError consults the cache.
     */
    public void getHttpApiModel(final Context context, final boolean needLocal, final String userCode, final IHttpCallback callback) {
        try {
            new QueryCouponApi().httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(final String httpResp) {
                    // Stays null when the status is not OK, and the callback still receives "200".
                    Integer result = null;
                    try {
                        LogUtils.i("applog", "QueryCouponBiz" + "------------" + "onComplete" + "," + httpResp);
                        HttpData httpData;
                        if (needLocal) {
                            httpData = getHttpData(context, HttpDataSource.REMOTE_LOCAL, httpResp);
                        } else {
                            httpData = getHttpData(context, HttpDataSource.REMOTE, httpResp);
                        }
                        LogUtils.i("applog", "QueryCouponBiz" + "------------" + "onComplete" + "-" + "2" + "," + httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            result = getHttpApiModel(httpData.getData());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.callback("200", result);
                    }
                }

                @Override
                public void onError(String[] errInfo) {
                    LogUtils.i("applog", "QueryCouponBiz" + "------" + "onError" + "," + errInfo[1]);
                    String code = errInfo[0];
                    Integer result = null;
                    try {
                        // Only with needLocal is the cache read. The callback then receives the
                        // transport error code together with a count that may come from the cached
                        // response.
                        if (needLocal) {
                            HttpData localData = getLocalHttpData(context);
                            if (localData.getStatus() == HttpDataStatus.OK) {
                                result = getHttpApiModel(localData.getData());
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.callback(code, result);
                    }
                }
            }, "PH", "210112", userCode, 1, 0, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
