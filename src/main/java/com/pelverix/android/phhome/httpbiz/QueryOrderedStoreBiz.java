/*
 * Loads a user's ordered store through QueryOrderedStoreApi and builds a NearestStoreModel from
 * it, optionally backed by an encrypted cache. With needLocal, REMOTE_LOCAL stores the "data"
 * object under KEY_QueryOrderedStore_RESP when errCode is 0 and reads the cache back otherwise.
 * Without it, REMOTE requires errCode 0 and a "data" key. getHttpApiModel(Context, String) copies
 * store fields, computes the distance from the device location, and lets a marketing image replace
 * the media. Transport errors never consult the cache and report null.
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
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpapi.QueryOrderedStoreApi;
import com.pelverix.android.phhome.model.http.NearestStoreModel;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class QueryOrderedStoreBiz extends HttpAbstractBiz {
    /**
     * In REMOTE_LOCAL the cache is only consulted for a nonzero errCode. An unparsable body or a
     * missing errCode throws, so it reaches the ERROR "Exception" result instead of the cache.
     */
    public HttpData getHttpData(final Context context, @NonNull final HttpDataSource httpDataSource, final String httpResp) {
        try {
            switch (httpDataSource) {
                case REMOTE_LOCAL://请求接口 返回数据
                    try {
                        JSONObject json = new JSONObject(httpResp);
                        int errCode = json.getInt("errCode");
                        if (errCode == 0) {
                            JSONObject data = json.getJSONObject("data");
                            // Storing the data object rather than the envelope means
                            // getLocalHttpData returns the same shape as a fresh response, so the
                            // same parser handles both.
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_QueryOrderedStore_RESP", data.toString());
                            return new HttpData(HttpDataStatus.OK, data.toString());
                        } else { //判断缓存
                            return getLocalHttpData(context);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case REMOTE://请求接口 返回数据
                    try {
                        JSONObject json = new JSONObject(httpResp);
                        int errCode = json.getInt("errCode");
                        // The extra key check turns a zero errCode without "data" into ERROR with
                        // "" rather than an exception.
                        if (errCode == 0 && JSONUtils.isJsonHasKey(json, "data")) {
                            JSONObject data = json.getJSONObject("data");
                            return new HttpData(HttpDataStatus.OK, data.toString());
                        } else {
                            return new HttpData(HttpDataStatus.ERROR, "");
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
     * OK only for a non-empty decrypted string; otherwise ERROR with "", or "Exception" if the
     * read throws.
     */
    public HttpData getLocalHttpData(final Context context) {
        try {
            String localData = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_QueryOrderedStore_RESP");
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
     * Returns null only when jsonData does not parse. Otherwise every key present is copied, and
     * the type is always set to 2.
     */
    public NearestStoreModel getHttpApiModel(final Context context, final String jsonData) {
        NearestStoreModel model = null;
        try {
            JSONObject jb = new JSONObject(jsonData);
            model = new NearestStoreModel();
            if (JSONUtils.isJsonHasKey(jb, "path")) {
                model.setPath(jb.getString("path"));
            }
            if (JSONUtils.isJsonHasKey(jb, "storeName")) {
                model.setStoreName(jb.getString("storeName"));
            }
            // "storeNameShort" is used when "storeName" is missing or empty.
            if (StringUtils.isEmpty(model.getStoreName())) {
                if (JSONUtils.isJsonHasKey(jb, "storeNameShort")) {
                    model.setStoreName(jb.getString("storeNameShort"));
                }
            }
            // Kept in its own try, so a missing coordinate or a failed location lookup leaves the
            // distance unset without losing the other fields.
            try {
                String longitude = jb.getString("longitude");
                String latitude = jb.getString("latitude");
                // The location array is code, latitude, longitude at indexes 0, 1, 2.
                String[] locat = PhHome.getPhHomeService().getAMapLocation(context);
                // A code other than 0 skips the distance; a non-numeric code throws into the inner
                // catch.
                int errCode = Integer.valueOf(locat[0]);
                if (errCode == 0) { //locatSuc
                    double myLongitude = Double.valueOf(locat[2]);
                    double myLatitude = Double.valueOf(locat[1]);
                    // The arguments are the store's longitude and latitude followed by the
                    // device's longitude and latitude. The result is truncated, so 1234.9 becomes
                    // 1234.
                    int distance = (int) PhHomeUiUtil.getDistance(Double.valueOf(longitude), Double.valueOf(latitude), myLongitude, myLatitude);
                    model.setDistance(distance);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (JSONUtils.isJsonHasKey(jb, "label")) {
                model.setLabels(jb.getJSONArray("label"));
            }
            if (JSONUtils.isJsonHasKey(jb, "storeQueue")) {
                model.setStoreQueues(jb.getJSONArray("storeQueue"));
            }
            if (JSONUtils.isJsonHasKey(jb, "mediaType")) {
                model.setMediaType(jb.getString("mediaType"));
            }
            if (JSONUtils.isJsonHasKey(jb, "mediaPath")) {
                model.setMediaPath(jb.getString("mediaPath"));
            }
            if (JSONUtils.isJsonHasKey(jb, "longitude")) {
                model.setLongitude(jb.getString("longitude"));
            }
            if (JSONUtils.isJsonHasKey(jb, "latitude")) {
                model.setLatitude(jb.getString("latitude"));
            }
            if (JSONUtils.isJsonHasKey(jb, "gbCityCode")) {
                model.setGbCityCode(jb.getString("gbCityCode"));
            }
            if (JSONUtils.isJsonHasKey(jb, "storeCode")) {
                model.setStoreCode(jb.getString("storeCode"));
            }
            model.setType(2);
            // Separate try, so a "marketingImg" that is not an object leaves the model as already
            // filled.
            try {
                if (JSONUtils.isJsonHasKey(jb, "marketingImg")) {
                    JSONObject marketingImg = jb.getJSONObject("marketingImg");
                    if (JSONUtils.isJsonHasKey(marketingImg, "pic")) {
                        model.setMarketingImg(marketingImg.getString("pic"));
                        // A marketing picture clears the media type and path read earlier, so the
                        // picture takes their place.
                        model.setMediaPath("");
                        model.setMediaType("");
                    }
                    if (JSONUtils.isJsonHasKey(marketingImg, "action")) {
                        model.setTpaction(marketingImg.getJSONObject("action"));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * needLocal picks REMOTE_LOCAL or REMOTE for the completed response. The token is the only
     * caller value sent to the request.
     */
    public void getHttpApiModel(final Context context, final boolean needLocal, final String token, final IHttpCallback callback) {
        try {
            new QueryOrderedStoreApi().httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(final String httpResp) {
                    NearestStoreModel result = null;
                    try {
                        LogUtils.i("applog", "PhHomeBannerPresenter---QueryOrderedStoreBiz" + "------------" + "onComplete" + "," + httpResp);
                        HttpData httpData;
                        if (needLocal) {
                            httpData = getHttpData(context, HttpDataSource.REMOTE_LOCAL, httpResp);
                        } else {
                            httpData = getHttpData(context, HttpDataSource.REMOTE, httpResp);
                        }
                        LogUtils.i("applog", "PhHomeBannerPresenter---QueryOrderedStoreBiz" + "------------" + "onComplete" + "-" + "2" + "," + httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            result = getHttpApiModel(context, httpData.getData());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        // "200" is sent even when result is null because the envelope was rejected
                        // or the cache was empty.
                        callback.callback("200", result);
                    }
                }

                @Override
                public void onError(String[] errInfo) {
                    // Even when needLocal is set, a transport error does not read the cache. The
                    // callback gets errInfo[0] and null.
                    LogUtils.i("applog", "PhHomeBannerPresenter---QueryOrderedStoreBiz" + "------" + "onError" + "," + errInfo[1]);
                    String code = errInfo[0];
                    if (callback != null) {
                        callback.callback(code, null);
                    }
                }
            }, token);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
