/*
 * Sends one preload item's POST request and stores its reply in the preload cache.
 * preload_itme_http builds a request whose body holds the device location and the Codepush bundle
 * info. It then merges in any body fields and headers that Codepush returns for the appId. The
 * request is signed from the URL path and sent through HttpApi, and the reply goes to the caller's
 * IHttpRep. get_preload_itme_http either reads the cached reply (type 1) or wraps a new reply with
 * a timestamp and writes it through DataPreload. It returns a two-element array of status code and
 * data.
 */
package com.pelverix.android.datapreload.httpapi;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.Codepush;

import java.util.Iterator;

import org.json.JSONObject;

public class PreloadItemApi {

    public void preload_itme_http(final Context context,final String appId,String urlP
            ,JSONObject extBody
            ,String token, double latLocal,double lonLocal, IHttpRep iOKHttpRep) {
        try {
            // The signature is computed over the URL path, not the full URL.
            String postMethod = getURLMethod(urlP);
            JSONObject httpParams = new JSONObject();
            // Stays null if the Codepush header lookup throws before it assigns, so the request
            // may carry no header object.
            JSONObject headersParams = null;
            // The token is added only when it is non-empty; it sits beside body in httpParams, so
            // it is also part of the signed parameters.
            if (StringUtils.isNotEmpty(token)) {
                httpParams.put("token",token);
            }
            JSONObject jsonObjectBody = new JSONObject();
            try {
                // 经纬度
                JSONObject json_geoLocation = new JSONObject();
                json_geoLocation.put("lng",lonLocal);
                json_geoLocation.put("lat",latLocal);
                jsonObjectBody.put("geoLocation",json_geoLocation);
                // bundle 版本信息
                try {
                    String key = Codepush.getDeploymentKeyByCode(context,appId);
                    String bundlePath = Codepush.getBundlePath(context,key);
                    JSONObject json_bundleInfo = new JSONObject();
                    // Prefers the bundle path for the deployment key and falls back to the local
                    // bundle path. If both are empty, bundleInfo is sent as an empty object.
                    if (StringUtils.isEmpty(bundlePath)){
                        String bundleInfoLocal = Codepush.getLocalBundlePath(context,key);
                        if (StringUtils.isNotEmpty(bundleInfoLocal)){
                            json_bundleInfo = Codepush.getInfoJsonLocal(context,bundleInfoLocal);
                        }
                    } else {
                        json_bundleInfo = Codepush.getInfoJson2(context,key);// 旧 info.json
                    }
                    // If either Codepush info call returned null, toString throws here. The
                    // surrounding catch then leaves bundleInfo out of the body.
                    LogUtils.i("applog", "------preload_itme_http,appId=" + appId + ",json_bundleInfo=" + json_bundleInfo.toString());
                    jsonObjectBody.put("bundleInfo", json_bundleInfo);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // 根据 iapisdk 获取body
                try {
                    // The same head/body description feeds both the extra body fields and the
                    // headers below.
                    JSONObject json_body_head = Codepush.getInfoJsonHeadBody(context,appId);
                    try {
                        JSONObject json_iapi_body = Codepush.getInfoJsonBody(json_body_head,extBody);
                        if (json_iapi_body != null){
                            // Keys from the Codepush body overwrite same-named keys already set,
                            // such as geoLocation or bundleInfo.
                            jsonObjectBody = mergeJSONObject(jsonObjectBody, json_iapi_body);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // 根据 iapisdk 获取header
                    try {
                        headersParams = Codepush.getInfoJsonHead(json_body_head);
                        // A null header result becomes an empty object, so headersParams is null
                        // only when the lookup threw.
                        if (headersParams == null) headersParams = new JSONObject();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body is attached whatever happened in the steps above; failed steps just leave
            // their keys out.
            httpParams.put("body", jsonObjectBody);
            LogUtils.i("applog", "------preload_itme_http,json_coupons_cat,"+ httpParams.toString() );

            JSONObject requestParams = new JSONObject();
            requestParams.put("httpParams",httpParams);
            requestParams.put("headersParams", headersParams);

            // Uses a fresh request id, two 10000 ms timeout values and a sign map built from the
            // URL path plus httpParams (token and body).
            HttpApi.httpRequest(HttpApi.generateRequestId(), urlP , "POST", requestParams, new OkHttpDefaultParam(context,
                    10000,10000,true, HeadSignUtils.getSignPostMap(postMethod,httpParams)), iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getURLMethod(String url){
        try {
            String txt = url.substring(url.indexOf("//")+2);
            return txt.substring(txt.indexOf("/"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 合并 JsonObject
     */
    public JSONObject mergeJSONObject(JSONObject jsonObject1, JSONObject jsonObject2) {
        // Mutates and returns jsonObject1; the new object is used only when jsonObject1 is null.
        // An exception mid-loop leaves the keys copied so far in place.
        JSONObject newJsonObject = new JSONObject();
        if (jsonObject1 == null)jsonObject1 = newJsonObject;
        if (jsonObject2 != null){
            Iterator<String> iterator = jsonObject2.keys();
            try {
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    jsonObject1.put(name, jsonObject2.get(name));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject1;
    }

    /**
     * With type 1, returns the cached data for appId and url and ignores res. Otherwise it caches
     * res and returns an empty data string. Status "0" means done, and "100000" means res was
     * empty or caching failed.
     */
    public String[] get_preload_itme_http(final Context context,String res, int type, final String appId, String url) {
        String[] res_cat_out = new String[2];
        if (type == 1) {
            res_cat_out[0] = "0";
            res_cat_out[1] = DataPreload.getRNData(context, appId, url);
            return res_cat_out;
        }
        try {
            if (StringUtils.isNotEmpty(res)){
                JSONObject json = new JSONObject();

                JSONObject res_coupons_cat_tmp = null;
                // 缓存当前数据
                long ts = System.currentTimeMillis();
                try {
                    // A reply that is not valid JSON is still cached, stored as a plain string
                    // under "data".
                    res_coupons_cat_tmp = new JSONObject(res);
                    json.put("data",res_coupons_cat_tmp);
                } catch (Throwable e) {
                    e.printStackTrace();
                    json.put("data",res);
                }
                json.put("time",ts);
                // The cached value has the shape {"data": reply, "time": milliseconds at caching}.
                DataPreload.setRNData(context,appId, url, json.toString());

                try {
                    // 记录时间戳
                    if (res_coupons_cat_tmp != null) {
                        // The timestamp is recorded only when the reply parsed and its errorCode
                        // is 0. A missing or non-numeric errorCode throws and is ignored, so no
                        // timestamp is written.
                        if (res_coupons_cat_tmp.getInt("errorCode") == 0) {
                            DataPreload.setRNTN(context, appId, url, String.valueOf(ts));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                res_cat_out[0] = "0";
                res_cat_out[1] = "";
            } else {
                res_cat_out[0] = "100000";
                res_cat_out[1] = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            res_cat_out[0] = "100000";
            res_cat_out[1] = "";
        }
        return res_cat_out;
    }

}
