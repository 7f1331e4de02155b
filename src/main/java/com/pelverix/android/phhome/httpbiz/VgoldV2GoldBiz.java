/*
 * Fetches a VGold coin record through VgoldV2GoldApi, stores the returned "data" object encrypted
 * in local storage and delivers it as a CrmGoldModel to a callback. getHttpApiModel with a token
 * starts the request; onComplete passes the body to getHttpData in REMOTE or REMOTE_LOCAL mode,
 * then maps the OK data with the Gson-based getHttpApiModel. Both modes write the cache under the
 * same key that getLocalHttpData and getLocalHttpApiModel read, and onError reads it back only
 * when needLocal is true.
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
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpapi.VgoldV2GoldApi;
import com.pelverix.android.phhome.model.http.CrmGoldModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

/**
 * 获取VGold金币信息
 */

public class VgoldV2GoldBiz extends HttpAbstractBiz {


    @Override
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String s) {
        try {
            switch (httpDataSource) {
                case REMOTE:
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int errCode = jsonObject.getInt("errCode");
                        // REMOTE requires errCode 0 and, unlike the user-message version, also
                        // refreshes the cache, so later local reads see this body.
                        if (errCode == 0) {
                            jsonObject = jsonObject.getJSONObject("data");
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_VgoldV2Gold_RESP", jsonObject.toString());
                            return new HttpData(HttpDataStatus.OK, jsonObject.toString());
                        }
                        // A nonzero errCode gives ERROR with "" and writes nothing, so any earlier
                        // cached body stays in place.
                        return new HttpData(HttpDataStatus.ERROR, "");

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // REMOTE_LOCAL never reads errCode: a body such as {"errCode":5,"data":{}} is
                // cached and returned as OK.
                case REMOTE_LOCAL:
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // optJSONObject gives null when "data" is missing, so such a body ends as
                        // a cache read.
                        jsonObject = jsonObject.optJSONObject("data");
                        if (jsonObject != null) {
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_VgoldV2Gold_RESP", jsonObject.toString());
                            return new HttpData(HttpDataStatus.OK, jsonObject.toString());
                        } else {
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
     * A missing or empty cache gives ERROR with "", and a storage failure gives ERROR with
     * "Exception".
     */
    public HttpData getLocalHttpData(Context context) {
        try {

            String cacheString = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_VgoldV2Gold_RESP");
            if (StringUtils.isNotEmpty(cacheString)) {
                return new HttpData(HttpDataStatus.OK, cacheString);
            }
            return new HttpData(HttpDataStatus.ERROR, "");


        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }

    /**
     * Returns the cached data as a JSONObject, or null when nothing is cached or the stored text
     * is not a JSON object.
     */
    public JSONObject getLocalHttpApiModel(Context context) {
        JSONObject result = null;
        try {
            HttpData httpData = getLocalHttpData(context);
            if (httpData.getStatus() == HttpDataStatus.OK) {
                JSONObject jsonObject = new JSONObject(httpData.getData());
                result = jsonObject;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Malformed JSON or a field type mismatch is caught and leaves model null for the caller to
     * handle.
     */
    public CrmGoldModel getHttpApiModel(String mString) {
        CrmGoldModel model = null;
        try {
            Gson gson = new Gson();
            model = gson.fromJson(mString, CrmGoldModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * needLocal decides both the parsing mode on success and whether onError falls back to the
     * cache; the callback may be null, in which case results are dropped.
     */
    public void getHttpApiModel(final Context context, final boolean needLocal, final String token, final IHttpCallback iHttpCallback) {
        try {
            VgoldV2GoldApi vgoldV2GoldApi = new VgoldV2GoldApi();
            vgoldV2GoldApi.httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(String s) {
                    CrmGoldModel model = null;
                    try {
                        LogUtils.i("applog", "VgoldV2GoldBiz------------onComplete," + s);
                        // With needLocal the response is accepted whenever it carries a "data"
                        // object, otherwise only when errCode is 0.
                        HttpData httpData = getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, s);
                        LogUtils.i("applog", "VgoldV2GoldBiz------------onComplete-2," + httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            model = getHttpApiModel(httpData.getData());
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    // "200" is sent even when parsing failed and model is null, so callers should
                    // test the model rather than the code.
                    if (iHttpCallback != null)
                        iHttpCallback.callback("200", model);
                }

                @Override
                public void onError(String[] errCodes) {
                    // Index 1 is logged and index 0 is forwarded, so the array must hold at least
                    // two entries or this throws before the callback runs.
                    LogUtils.i("applog", "VgoldV2GoldBiz------onError," + errCodes[1]);
                    String errCode = errCodes[0];

                    CrmGoldModel model = null;
                    try {
                        // Without needLocal the callback always gets a null model here; with it,
                        // the last cached body is mapped and sent along with the error code.
                        if (needLocal) {
                            HttpData httpData = getLocalHttpData(context);
                            if (httpData.getStatus() == HttpDataStatus.OK) {
                                model = getHttpApiModel(httpData.getData());
                            }
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    if (iHttpCallback != null)
                        iHttpCallback.callback(errCode, model);
                }
            }, token);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
