/*
 * Loads the full preload configuration and turns it into PreloadItem objects. preload_all issues a
 * GET to DataPreload's preload-all URL with empty parameters and no sign map. get_preload_all
 * stores a reply in BigDataStorageUtils under a fixed module name and key, or reads it back.
 * getPreloadItems parses that text into items grouped by appId and keeps only those whose switch
 * is on. The three-argument getPreloadItem finds a single item in the cached configuration by
 * appId and key.
 */
package com.pelverix.android.datapreload.httpapi;

import android.content.Context;

import com.google.gson.Gson;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.datapreload.model.PreloadItem;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.storage.BigDataStorageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreloadJsonApi {

    public void preload_all(final Context context,IHttpRep iOKHttpRep) {
        try {
            String url = DataPreload.getPreloadAllUrl();
            LogUtils.i("applog", "------preload_all url," + url);
            JSONObject httpParams = new JSONObject();
            JSONObject headersParams = new JSONObject();
            JSONObject requestParams = new JSONObject();
            requestParams.put("httpParams",httpParams);
            requestParams.put("headersParams",headersParams);

            // Uses short timeouts of 3000 ms and no sign map, unlike the per-item POST.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url , "GET", requestParams,
                    new OkHttpDefaultParam(context,
                    3000,3000,true,null), iOKHttpRep);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With type 1, returns the cached configuration. Otherwise it parses res_coupons_cat and
     * caches it. If parsing fails, including on null, it falls back to the cached copy and still
     * reports "0".
     */
    public String[] get_preload_all(final Context context,String res_coupons_cat, int type) {
        String[] res_cat_out = new String[2];
        if (type == 1) {
            res_cat_out[0] = "0";
            res_cat_out[1] = BigDataStorageUtils.getData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_preload_all");
            return res_cat_out;
        }
        try {
            JSONObject json = new JSONObject(res_coupons_cat);

            // What gets stored is the re-serialised JSON, not the raw reply text.
            BigDataStorageUtils.setData(context,"com.pelverix.android.datapreload","DataPreload_KEY_preload_all",json.toString());

            res_cat_out[0] = "0";
            res_cat_out[1] = json.toString();
        } catch (Throwable e) {
            e.printStackTrace();

            // 解析失败时返回已缓存的数据
            res_coupons_cat = BigDataStorageUtils.getData(context,"com.pelverix.android.datapreload","DataPreload_KEY_preload_all");

            res_cat_out[0] = "0";
            res_cat_out[1] = res_coupons_cat;
        }

        return res_cat_out;
    }

    /**
     * Expects an object mapping each appId to an array of item objects, for example
     * {"a1":[{"key":"k","switch":true}]}. A failure inside one appId's array skips that array's
     * remaining items only. Unparsable input yields an empty list.
     */
    public List<PreloadItem> getPreloadItems(final Context context, String res_coupons_cat) {
        List<PreloadItem> preloadItems = new ArrayList<PreloadItem>();
        try {
            JSONObject json_coupons_cat = new JSONObject(res_coupons_cat);
            Iterator<String> iterator = json_coupons_cat.keys();
            try {
                while (iterator.hasNext()) {
                    try {
                        String appId = iterator.next();
                        JSONArray arr = json_coupons_cat.getJSONArray(appId);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject res_coupon = arr.getJSONObject(i);
                            PreloadItem preloadItem = getPreloadItem(context,res_coupon,appId);
                            // Items whose switch is false or absent are dropped. A null item (when
                            // Gson failed) throws here and ends that appId's loop.
                            if (preloadItem.isTpswitch()){
                                preloadItems.add(preloadItem);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return preloadItems;
    }

    /**
     * Gson fills the fields whose JSON names match. "switch" and "body" do not match tpswitch and
     * tpbody, so they are copied by hand. A non-empty appId argument overrides any appId in the
     * JSON. Returns null if Gson throws.
     */
    public PreloadItem getPreloadItem(final Context context, JSONObject res_coupon, String appId) {
        PreloadItem preloadItem = null;
        try {
            preloadItem = new Gson().fromJson(res_coupon.toString(), PreloadItem.class);
            // switch
            try {
                if (JSONUtils.isJsonHasKey(res_coupon, "switch")) {
                    preloadItem.setTpswitch(res_coupon.getBoolean("switch"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                // body
                try {
                    if (JSONUtils.isJsonHasKey(res_coupon, "body")) {
                        preloadItem.setTpbody(res_coupon.getJSONObject("body"));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // AppId
                try {
                    if (StringUtils.isNotEmpty(appId)){
                        preloadItem.setAppId(appId);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preloadItem;
    }

    public PreloadItem getPreloadItem(final Context context,String appId, String url) {
        try {
            // Reads only the cached configuration (type 1), so nothing is parsed from the null
            // reply. The url argument is matched against each item's key, not its url field.
            // Returns null when nothing matches or when a compared field is null.
            List<PreloadItem> preloadItems = getPreloadItems(context,get_preload_all(context,null, 1)[1]);
            if (preloadItems != null) {
                for (PreloadItem preloadItem : preloadItems) {
                    if (preloadItem.getAppId().equals(appId) && preloadItem.getKey().equals(url)){
                        return preloadItem;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
