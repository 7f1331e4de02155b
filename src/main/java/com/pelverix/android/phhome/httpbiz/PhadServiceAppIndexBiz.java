/*
 * Fetches the service index configuration, optionally caches it, and turns it into a
 * ScopeVersionModel for an IHttpCallback. getHttpApiModel(Context, boolean, IHttpCallback) sends
 * the request through PhadServiceAppIndexApi. A successful response passes through getHttpData,
 * which checks that it is a JSON object and, when isLoadLocal is true, stores it under
 * KEY_PhadServiceAppIndex_RESP. The parser getHttpApiModel(String) reads the "service" object from
 * that response. The resulting model carries the version and scopeGb that PhadServiceAppBiz uses
 * to build its request file name.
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
import com.pelverix.android.phhome.httpapi.PhadServiceAppIndexApi;
import com.pelverix.android.phhome.model.http.ScopeVersionModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class PhadServiceAppIndexBiz extends HttpAbstractBiz {

    /**
     * 获取接口数据(缓存或者远程)
     * @param context 上下文
     * @param httpDataSource 数据来源
     * @param handledResp 第三方接口已经处理的数据
     * @return HttpData
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String handledResp){
        HttpData httpData;
        try {
            // Only REMOTE and REMOTE_LOCAL can produce OK. Any other source returns ERROR with
            // "Exception".
            switch (httpDataSource){
                case REMOTE:
                    try {
                        // Re-serializing the parsed object rejects anything that is not a JSON
                        // object, and such input becomes ERROR with "Exception".
                        JSONObject jsonObject = new JSONObject(handledResp);
                        httpData = new HttpData(HttpDataStatus.OK,jsonObject.toString());
                    } catch (Throwable e) {
                        httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
                        e.printStackTrace();
                    }
                    break;
                case REMOTE_LOCAL:
                    try {
                        JSONObject jsonObject = new JSONObject(handledResp);
                        // The full response is cached, not just the service object. A storage
                        // failure turns a valid response into ERROR.
                        StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_PhadServiceAppIndex_RESP", jsonObject.toString());
                        httpData = new HttpData(HttpDataStatus.OK,jsonObject.toString());
                    } catch (Throwable e) {
                        httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
                        e.printStackTrace();
                    }
                    break;
                default:
                    httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
                    break;
            }
        } catch (Throwable e) {
            httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
            e.printStackTrace();
        }
        return httpData;
    }

    /**
     * 获取缓存
     * @param context 上下文
     * @return HttpData
     */
    public HttpData getLocalHttpData(final Context context){
        HttpData httpData;
        try {
            // This reads the key written by the REMOTE_LOCAL case. An empty or missing entry gives
            // ERROR with empty data, and a read failure gives ERROR with "Exception".
            String localResp = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_PhadServiceAppIndex_RESP");
            if(StringUtils.isNotEmpty(localResp))
                httpData = new HttpData(HttpDataStatus.OK,localResp);
            else httpData = new HttpData(HttpDataStatus.ERROR,"");
        } catch (Throwable e) {
            httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
            e.printStackTrace();
        }
        return httpData;
    }

    /**
     * 解析json数据
     * @param json json数据
     * @return 数据Model
     */
    public ScopeVersionModel getHttpApiModel(String json) {
        ScopeVersionModel scopeVersionModel = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-object "service" key throws here, so the method returns null.
            jsonObject = jsonObject.getJSONObject("service");
            Gson gson = new Gson();
            // Gson maps only the fields of the service object onto the model.
            scopeVersionModel = gson.fromJson(jsonObject.toString(),ScopeVersionModel.class);
            try {
                // scopeGb is stored separately as a JSONObject for the city lookup in
                // PhadServiceAppBiz.scopeHasCityId. Its own try keeps the Gson-built model if this
                // step fails.
                if(JSONUtils.isJsonHasKey(jsonObject, "scopeGb")){
                    JSONObject js_scopeGb = jsonObject.getJSONObject("scopeGb");
                    scopeVersionModel.setTpscopeGb(js_scopeGb);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scopeVersionModel;
    }

    /**
     * 获取远程或者缓存数据解析Model
     * @param context 上下文
     * @param isLoadLocal 断网或获取远程异常时，是否加载本地缓存
     * @param iHttpCallback 接口请求返回值
     */
    public void getHttpApiModel(final Context context, final boolean isLoadLocal, final IHttpCallback iHttpCallback) {
        try {
            PhadServiceAppIndexApi phadServiceAppIndexApi = new PhadServiceAppIndexApi();
            phadServiceAppIndexApi.httpRequest(context,new IHttpRep() {
                @Override
                public void onComplete(String handledResp) {
                    ScopeVersionModel scopeVersionModel = null;
                    try {
                        LogUtils.i("applog","PhadServiceAppIndexBiz------------onComplete,"+handledResp);
                        // REMOTE_LOCAL also writes the cache, so the cached fallback only ever
                        // holds responses fetched by callers that asked for it.
                        HttpData httpData = getHttpData(context, isLoadLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, handledResp);
                        LogUtils.i("applog","PhadServiceAppIndexBiz------------onComplete-2,"+httpData.getData());
                        if(httpData.getStatus() == HttpDataStatus.OK){
                            String data = httpData.getData();
                            scopeVersionModel = getHttpApiModel(data);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Completion always reports "200", even when validation or parsing produced a
                    // null model.
                    if(iHttpCallback!=null)
                        iHttpCallback.callback("200", scopeVersionModel);
                }

                @Override
                public void onError(String[] error) {
                    // error[0] is the code and error[1] the message, so at least two entries are
                    // required.
                    LogUtils.i("applog","PhadServiceAppIndexBiz------onError,"+error[1]);
                    String code = error[0];
                    ScopeVersionModel scopeVersionModel = null;
                    try {
                        // The cache is consulted only when isLoadLocal is true. Otherwise the
                        // model stays null.
                        if(isLoadLocal){
                            //网络请求失败, 获取本地缓存
                            HttpData httpData = getLocalHttpData(context);
                            if(httpData.getStatus() == HttpDataStatus.OK){
                                scopeVersionModel = getHttpApiModel(httpData.getData());
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // The error code is passed on unchanged, with either the cached model or null.
                    if(iHttpCallback!=null)
                        iHttpCallback.callback(code, scopeVersionModel);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
