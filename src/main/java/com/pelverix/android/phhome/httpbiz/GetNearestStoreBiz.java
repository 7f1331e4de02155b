/*
 * Requests the nearest store for a longitude, latitude and city code, unwraps the server envelope
 * and maps the store JSON into a NearestStoreModel. The request callback sends the response
 * through getHttpData and then through the String overload of getHttpApiModel. The source passed
 * to getHttpData depends on the needLocal flag. With REMOTE_LOCAL, each successful response is
 * written to encrypted storage under one key, and getLocalHttpData reads it back when the server
 * reports an error.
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
import com.pelverix.android.phhome.httpapi.GetNearestStoreApi;
import com.pelverix.android.phhome.model.http.NearestStoreModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class GetNearestStoreBiz extends HttpAbstractBiz {

    /**
     * REMOTE_LOCAL both writes and reads the cache; REMOTE never touches it. Any other source
     * returns ERROR/"Exception".
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String data) {
        HttpData retHttpData = new HttpData(HttpDataStatus.ERROR, "Exception");
        try {
            switch (httpDataSource) {
                case REMOTE_LOCAL:
                    try {
                        JSONObject jo = new JSONObject(data);
                        int errCode = jo.getInt("errCode");

                        if (errCode == 0) {
                            JSONObject jb = jo.getJSONObject("data");
                            // cache the response so it can be served when the server reports an error
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_GetNearestStore_RESP", jb.toString());
                            retHttpData = new HttpData(HttpDataStatus.OK, jb.toString());
                        } else {
                            // Fallback only for a non-zero errCode. If the result comes from
                            // storage, the caller cannot tell it apart from a fresh response.
                            retHttpData = getLocalHttpData(context);
                        }
                    } catch (Throwable ex) {
                        // Unparsable JSON, or errCode 0 without a "data" object, lands here. The
                        // result stays ERROR/"Exception" with no cache fallback.
                        ex.printStackTrace();
                    }
                    break;
                case REMOTE:
                    try {
                        JSONObject jo = new JSONObject(data);
                        int errCode = jo.getInt("errCode");

                        if (errCode == 0) {
                            // The explicit key check makes a missing "data" return ERROR with an
                            // empty message rather than "Exception".
                            if (JSONUtils.isJsonHasKey(jo, "data")) {
                                JSONObject jb = jo.getJSONObject("data");
                                retHttpData = new HttpData(HttpDataStatus.OK, jb.toString());
                            }else{
                                retHttpData =  new HttpData(HttpDataStatus.ERROR, "");
                            }
                        } else {
                            retHttpData =  new HttpData(HttpDataStatus.ERROR, "");
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:

                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return retHttpData;
    }

    /**
     * Returns OK with the stored string when it is non-empty. It returns ERROR with "" when
     * nothing is stored and ERROR with "Exception" if reading fails.
     */
    public HttpData getLocalHttpData(final Context context) {
        try {
            String dataStr = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_GetNearestStore_RESP");
            if (StringUtils.isNotEmpty(dataStr)) {
                return new HttpData(HttpDataStatus.OK, dataStr);
            }
            return new HttpData(HttpDataStatus.ERROR, "");
        } catch (Throwable e) {
            e.printStackTrace();
            return new HttpData(HttpDataStatus.ERROR, "Exception");
        }
    }

    /**
     * Fields are only set for keys that are present. Because the model exists before the first
     * field is read, a failure partway through returns a partly filled model. For example,
     * "distance":"abc" makes getInt throw, so the path and name are kept and later fields are
     * skipped. Input that is not JSON returns null.
     */
    public NearestStoreModel getHttpApiModel(String dataStr) {
        NearestStoreModel model = null;
        try {
            JSONObject jo = new JSONObject(dataStr);
            model = new NearestStoreModel();
            if (JSONUtils.isJsonHasKey(jo, "path")) model.setPath(jo.getString("path"));
            if (JSONUtils.isJsonHasKey(jo, "storeName")) model.setStoreName(jo.getString("storeName"));
            // The short name is used when "storeName" is absent or empty. For example,
            // {"storeName":"","storeNameShort":"A"} gives the name "A".
            if (StringUtils.isEmpty(model.getStoreName()) && JSONUtils.isJsonHasKey(jo, "storeNameShort")) {
                model.setStoreName(jo.getString("storeNameShort"));
            }
            if (JSONUtils.isJsonHasKey(jo, "distance")) model.setDistance(jo.getInt("distance"));
            if (JSONUtils.isJsonHasKey(jo, "label")) model.setLabels(jo.getJSONArray("label"));
            if (JSONUtils.isJsonHasKey(jo, "storeQueue"))
                model.setStoreQueues(jo.getJSONArray("storeQueue"));
            if (JSONUtils.isJsonHasKey(jo, "mediaType"))
                model.setMediaType(jo.getString("mediaType"));
            if (JSONUtils.isJsonHasKey(jo, "mediaPath"))
                model.setMediaPath(jo.getString("mediaPath"));
            if (JSONUtils.isJsonHasKey(jo, "longitude"))
                model.setLongitude(jo.getString("longitude"));
            if (JSONUtils.isJsonHasKey(jo, "latitude"))
                model.setLatitude(jo.getString("latitude"));
            if (JSONUtils.isJsonHasKey(jo, "gbCityCode")) model.setGbCityCode(jo.getString("gbCityCode"));
            if (JSONUtils.isJsonHasKey(jo, "storeCode")) model.setStoreCode(jo.getString("storeCode"));

            // Every model built here gets type 1, whatever the response says.
            model.setType(1);
            try {
                // The separate try keeps a malformed "marketingImg" from discarding the fields
                // already read above.
                if (JSONUtils.isJsonHasKey(jo, "marketingImg")) {

                    JSONObject subjc = jo.getJSONObject("marketingImg");
                    if(JSONUtils.isJsonHasKey(subjc, "pic")){
                        model.setMarketingImg(subjc.getString("pic"));
                        // A marketing picture takes precedence: the media path and type read
                        // earlier are blanked so only the picture is shown.
                        model.setMediaPath("");
                        model.setMediaType("");
                    }
                    if(JSONUtils.isJsonHasKey(subjc, "action")){
                        model.setTpaction(subjc.getJSONObject("action"));
                    }

                }
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public void getHttpApiModel(final Context context, final boolean needLocal,String lon, String lat, String gbCityCode, final IHttpCallback callback) {

        try {
            new GetNearestStoreApi().httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(String data) {
                    NearestStoreModel modelData = null;
                    try {
                        LogUtils.i("applog", "PhHomeBannerPresenter---GetNearestStoreBiz------------onComplete,"+data);
                        // needLocal selects REMOTE_LOCAL, which caches and falls back to storage,
                        // or plain REMOTE.
                        HttpData httpData = getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, data);

                        LogUtils.i("applog", "PhHomeBannerPresenter---GetNearestStoreBiz------------onComplete-2,"+httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            modelData = getHttpApiModel(httpData.getData());
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    // The code is "200" whenever the request completes. A null model means the
                    // envelope or the store JSON could not be turned into a model.
                    if (callback != null) callback.callback("200", modelData);
                }

                @Override
                public void onError(String[] error) {
                    LogUtils.i("applog", "PhHomeBannerPresenter---GetNearestStoreBiz------onError,"+error[1]);
                    if (callback != null) callback.callback(error[0], null);
                }
            }, lon, lat, gbCityCode);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
