/*
 * Fetches a rule payload over HTTP and turns its primeCard object into a PhHomePageRuleModel using
 * Gson. The asynchronous getHttpApiModel runs the request, passes the body through getHttpData,
 * parses the result with getHttpApiModel(String) and hands the model to the caller's
 * IHttpCallback. When needLocal is set, a valid body is stored encrypted under one storage key,
 * and that copy is read back when the request fails. getLocalHttpData and getLocalHttpApiModel
 * read the same key without any network call.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpapi.PhHomePageRuleApi;
import com.pelverix.android.phhome.model.http.PhHomePageRuleModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class PhHomePageRuleBiz extends HttpAbstractBiz {

    /**
     * 把接口返回的字符串先解析
     *
     * @param httpDataSource 数据来源
     * @param data 接口返回的字符串
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String data) {
        try {
            switch (httpDataSource) {
                case REMOTE://直接用网络数据
                    try {
                        // Parsing here only checks that the body is a JSON object; the raw string
                        // goes into the result, not the parsed object. A parse failure falls
                        // through to the REMOTE_LOCAL case, which parses the same string again,
                        // fails the same way and reaches the ERROR return.
                        JSONObject js_data = new JSONObject(data);
                        return new HttpData(HttpDataStatus.OK, data);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                case REMOTE_LOCAL://用网络数据，保存本地，网络数据获取失败，从本地数据拿
                    try {
                        JSONObject js_data = new JSONObject(data);
                        // The whole body is cached only after it parses, so getLocalHttpData later
                        // returns a string of the same shape, with primeCard at the root, which
                        // getHttpApiModel(String) expects.
                        StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_PhHomePageRule_RESP", data);
                        return new HttpData(HttpDataStatus.OK, data);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached after any parse failure, and for any HttpDataSource value other than REMOTE and
        // REMOTE_LOCAL.
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }

    /**
     * 从本地读取保存的接口返回字符串
     */
    public HttpData getLocalHttpData(final Context context) {
        try {
            String respStr = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_PhHomePageRule_RESP");
            // A stored value that fails isNotEmpty, as when nothing has been cached yet, gives
            // ERROR with an empty message. A failed read gives the "Exception" message instead.
            if (StringUtils.isNotEmpty(respStr)) {
                return new HttpData(HttpDataStatus.OK, respStr);
            }
            return new HttpData(HttpDataStatus.ERROR, "");
        } catch (Throwable e) {
            e.printStackTrace();
            return new HttpData(HttpDataStatus.ERROR, "Exception");
        }
    }

    /**
     * 从本地数据源拿数据
     */
    public PhHomePageRuleModel getLocalHttpApiModel(Context context) {
        PhHomePageRuleModel exchangeModel = new PhHomePageRuleModel();
        try {
            HttpData httpData = getLocalHttpData(context);
            if (httpData.getStatus() == HttpDataStatus.OK) {
                // The empty model from above survives only when the cache read is not OK. A cached
                // body without primeCard, or with bad JSON, makes getHttpApiModel return null,
                // which replaces it.
                exchangeModel = getHttpApiModel(httpData.getData());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return exchangeModel;
    }

    /**
     * 解析接口返回的数据，转化成PhHomePageRuleModel
     *
     * @param data json字符串
     * @return PhHomePageRuleModel
     */
    public PhHomePageRuleModel getHttpApiModel(String data) {
        PhHomePageRuleModel exchangeModel = null;
        try {
            JSONObject js_data = new JSONObject(data);
            // Without a primeCard key the method returns null. Gson maps only the primeCard
            // object, and other root keys are ignored.
            if (JSONUtils.isJsonHasKey(js_data, "primeCard")) {
                exchangeModel = new Gson().fromJson(js_data.getJSONObject("primeCard").toString(), PhHomePageRuleModel.class);
            }
            return exchangeModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exchangeModel;
    }

    /**
     * 从网络请求数据源拿数据
     *
     * @param iHttpCallback 回调函数
     */
    public void getHttpApiModel(final Context context, final boolean needLocal, final IHttpCallback iHttpCallback) {
        try {
            final PhHomePageRuleApi httpRequest = new PhHomePageRuleApi();
            httpRequest.httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(String data) {
                    PhHomePageRuleModel exchangeModel = null;
                    try {
                        LogUtils.i("applog", "PhHomePageRuleBiz------------onComplete," + data);
                        // needLocal selects REMOTE_LOCAL, so a body that parses is also cached for
                        // later failures.
                        HttpData httpData = getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, data);
                        LogUtils.i("applog", "PhHomePageRuleBiz------------onComplete-2," + httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            exchangeModel = getHttpApiModel(httpData.getData());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // 通过回调返回数据
                    if (iHttpCallback != null) {
                        // The code is always "200" on this path, even when parsing failed and the
                        // model is null, so callers must check the model itself.
                        iHttpCallback.callback("200", exchangeModel);
                    }
                }

                @Override
                public void onError(String[] exception) {
                    // exception must hold at least two entries. Index 1 is logged here outside any
                    // try, and index 0 becomes the callback code.
                    LogUtils.i("applog", "PhHomePageRuleBiz------onError," + exception[1]);
                    PhHomePageRuleModel exchangeModel = null;
                    try {
                        // Without needLocal no cache is read, and the callback receives a null
                        // model.
                        if (needLocal) {
                            HttpData httpData = getLocalHttpData(context);
                            if (httpData.getStatus() == HttpDataStatus.OK) {
                                exchangeModel = getHttpApiModel(httpData.getData());
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // 通过回调返回数据
                    if (iHttpCallback != null) {
                        iHttpCallback.callback(exception[0], exchangeModel);
                    }
                }
            });
        } catch (Throwable e) {
            // A Throwable from building or starting the request is only printed, and this method
            // makes no callback itself.
            e.printStackTrace();
        }

    }

}
