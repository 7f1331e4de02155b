/*
 * Converts store data between org.json objects, Gson-mapped Store, StoreAttr and StoreEmap values,
 * and display strings, and sends the store lookup GET requests whose replies go to an IHttpRep
 * callback. getStoreJson_amap takes a response body and returns its data array as a string,
 * caching it in SmartStorageManager under KEY_STORES_AMAP_RESP or falling back to that cache.
 * getStores_amap takes that array string, turns each element into a Store through getStoreEmap and
 * getStoreByStoreEmap, filters it and sorts it. getWalkinfo, getListDistance and getAddresstime
 * produce display text, and getInstance hands out one lazily created shared instance.
 */
package com.bellelor.android.superapp.services;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Store;
import com.bellelor.android.superapp.vo.StoreAttr;
import com.bellelor.android.superapp.vo.StoreEmap;
import com.bellelor.ph.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AddressManager {
    private static AddressManager couponManager = null;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized AddressManager getInstance() {
        if (couponManager == null) {
            couponManager = new AddressManager();
        }
        return couponManager;
    }

    /**
     * Maps each element of the store's attrs array through getStoreAttr. A null attrs array
     * (getStore sets it when the key is absent) throws inside the try and yields an empty list. A
     * failure part-way keeps the entries already added.
     */
    public List<StoreAttr> getStoreAttrs(Store store) {
        List<StoreAttr> storeAttrs = new ArrayList<StoreAttr>();
        try {
            for (int i = 0; i < store.getTpattrs().length(); i++) {
                StoreAttr storeAttr = getStoreAttr(store.getTpattrs().getJSONObject(i));
                storeAttrs.add(storeAttr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------storeAttrs.size()," + storeAttrs.size());
        return storeAttrs;
    }

    /**
     * Gson fills the plain fields from the JSON text, then the raw signConstraints object and
     * attrs array are copied in as org.json values, or null when the key is absent. Returns null
     * if the input is null or Gson fails; if a cast fails after that, the partly filled Store is
     * returned.
     */
    public Store getStore(JSONObject js_coupon) {
        Store coupon = null;
        try {
            Gson g = new Gson();
            coupon = g.fromJson(js_coupon.toString(), Store.class);
            coupon.setTpsignConstraints(Utils.isJsonHasKey(js_coupon, "signConstraints") ? (JSONObject) js_coupon.get("signConstraints") : null);
            coupon.setTpattrs(Utils.isJsonHasKey(js_coupon, "attrs") ? (JSONArray) js_coupon.get("attrs") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coupon;
    }

    /**
     * Same pattern as getStore for one attribute: Gson fills the fields and the raw action object
     * is copied in separately, or null when absent. Returns null when the input cannot be parsed.
     */
    public StoreAttr getStoreAttr(JSONObject js_coupon) {
        StoreAttr coupon = null;
        try {
            LogUtils.i("applog", "------getStoreAttr," + js_coupon.toString());
            Gson g = new Gson();
            coupon = g.fromJson(js_coupon.toString(), StoreAttr.class);
            coupon.setTpaction(Utils.isJsonHasKey(js_coupon, "action") ? (JSONObject) js_coupon.get("action") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coupon;
    }

    /**
     * Rebuilds a store's JSON using the same signConstraints and attrs keys that getStore reads,
     * so those values survive a round trip. The object is created before any getter is called, so
     * a null store gives an empty JSONObject rather than null.
     */
    public JSONObject getStoreJson(Store coupon) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("code", coupon.getCode());
            jsonObject.put("name", coupon.getName());
            jsonObject.put("pic", coupon.getPic());
            jsonObject.put("addr", coupon.getAddr());
            jsonObject.put("city", coupon.getCity());
            jsonObject.put("cityId", coupon.getCityId());
            jsonObject.put("lon", coupon.getLon());
            jsonObject.put("lat", coupon.getLat());
            jsonObject.put("score", coupon.getScore());
            jsonObject.put("sign", coupon.getSign());
            jsonObject.put("draw", coupon.getDraw());
            jsonObject.put("drawId", coupon.getDrawId());
            jsonObject.put("signConstraints", coupon.getTpsignConstraints());
            jsonObject.put("attrs", coupon.getTpattrs());
            jsonObject.put("distance", coupon.getDistance());
            LogUtils.i("applog", "------getStoreJson," + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Queries /emap/getByRange around the given point as a signed GET, with the parameters under
     * httpParams and empty headersParams, and the result goes to iOKHttpRep. A null distanceFilter
     * throws on unboxing in the cap check, which the outer catch absorbs, so no request is sent.
     */
    public void stores_amap(final Context context, Double mIglon, Double mIglat, String mSearchTv,int limit, int page, String addrFilter, Double distanceFilter,IHttpRep iOKHttpRep) {
        try {
            // Caps the search radius at 16000, so 20000.0 becomes 16000.0; intValue below
            // truncates, so 1500.7 is sent as 1500.
            if (distanceFilter > 16000) {
                distanceFilter = 16000.0;
            }
            String interfaceName = "/emap/getByRange";
            String url = AppProps.singleton().getServerCommonUrl() + interfaceName;
            JSONObject jsonObjectData = new JSONObject();
            try {
                // Coordinates are sent as strings; a null Double becomes the text "null".
                jsonObjectData.put("lon", "" + mIglon);
                jsonObjectData.put("lat", "" + mIglat);
                jsonObjectData.put("radius", distanceFilter.intValue());
                if (Utils.isStringNotBlank(mSearchTv)) {
                    jsonObjectData.put("keywords", mSearchTv);
                }
                jsonObjectData.put("includeNotOpenStore", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject iokhppClientParam = new JSONObject();
            iokhppClientParam.put("httpParams", jsonObjectData);
            iokhppClientParam.put("headersParams", new JSONObject());
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap(jsonObjectData, url));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", iokhppClientParam, okHttpDefaultParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a non-empty city, it calls /emap/getByCityName with cityName and no coordinates or
     * radius. Otherwise, it calls /emap/getByRange with lon, lat and the capped radius. Unlike
     * stores_amap, it sends the search text as keyword, sends includeNotOpenStore as 0, and signs
     * with HeadSignUtils.
     */
    public void stores_amapV2(final Context context, String city, Double mIglon, Double mIglat,String mSearchTv,int limit, int page, String addrFilter, Double distanceFilter,IHttpRep iOKHttpRep) {
        try {
            String interfaceName = "/emap/getByRange";
            String url = AppProps.singleton().getServerCommonUrl() + interfaceName;
            JSONObject jsonObjectData = new JSONObject();
            try {
                // The null check lets a city-only search pass a null distanceFilter.
                if (distanceFilter != null && distanceFilter > 16000) {
                    distanceFilter = 16000.0;
                }
                if (StringUtils.isNotEmpty(city)) {
                    jsonObjectData.put("cityName", city);
                    interfaceName = "/emap/getByCityName";
                    url = AppProps.singleton().getServerCommonUrl() + interfaceName;
                } else {
                    jsonObjectData.put("lon", "" + mIglon);
                    jsonObjectData.put("lat", "" + mIglat);
                    jsonObjectData.put("radius", distanceFilter.intValue());
                    interfaceName = "/emap/getByRange";
                    url = AppProps.singleton().getServerCommonUrl() + interfaceName;
                }
                if (StringUtils.isNotEmpty(mSearchTv)) {
                    jsonObjectData.put("keyword", mSearchTv);
                }
                jsonObjectData.put("includeNotOpenStore", 0);
                LogUtils.i("applog", "------stores_amap, url = " + url);
                LogUtils.i("applog", "------stores_amap, params = " + jsonObjectData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject iokhppClientParam = new JSONObject();
            iokhppClientParam.put("httpParams", jsonObjectData);
            iokhppClientParam.put("headersParams", new JSONObject());
            // The signature is built from the interfaceName chosen above and the completed
            // parameter object, so it matches the endpoint actually called.
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap(interfaceName, jsonObjectData));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", iokhppClientParam, okHttpDefaultParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a pair whose first entry is always "0" and whose second is a JSON array string. When
     * times is 1, resp is ignored and the cached array is returned. Otherwise, an errCode of 0
     * stores and returns the new data array. Any other errCode, or a parse failure, returns the
     * previously cached value.
     */
    public String[] getStoreJson_amap(final Context context, String resp, int times) {
        if (times == 1) {
            return new String[]{"0", SmartStorageManager.getProperty("KEY_STORES_AMAP_RESP", context)};
        }
        try {
            JSONObject json = new JSONObject(resp);
            if (json.getInt("errCode") == 0) {
                JSONArray data = json.getJSONArray("data");
                SmartStorageManager.setProperty("KEY_STORES_AMAP_RESP", data.toString(), context);
                return new String[]{"0", data.toString()};
            } else {
                return new String[]{"0", SmartStorageManager.getProperty("KEY_STORES_AMAP_RESP", context)};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"0", SmartStorageManager.getProperty("KEY_STORES_AMAP_RESP", context)};
    }

    /**
     * Parses the array string produced by getStoreJson_amap. A store is kept when distanceFilter
     * is null or array_brand is non-blank; otherwise it is kept only if its distance is at most
     * distanceFilter, so with 3000 a store at 2500 stays and one at 3200 is dropped. An unparsable
     * string gives an empty list.
     */
    public List<Store> getStores_amap(final Context context, String res_coupons_cat, Double latLocal, Double lonLocal, Double distanceFilter, String array_brand) {
        List<Store> coupons = new ArrayList<Store>();
        try {
            JSONArray js_coupons = new JSONArray(res_coupons_cat);
            for (int i = 0; i < js_coupons.length(); i++) {
                StoreEmap storeEmap = getStoreEmap(js_coupons.getJSONObject(i));
                Store storeOfStores = getStoreByStoreEmap(storeEmap);
                // The inner try means a failure while logging or filtering one store skips just
                // that store instead of ending the loop.
                try {
                    LogUtils.i("applog", "------getStores_amap," + storeOfStores.toString());
                    LogUtils.i("applog", "------getStores_amap,distance," + storeOfStores.getDistance());
                    LogUtils.i("applog", "------getStores_amap,r," + distanceFilter);
                    LogUtils.i("applog", "------getStores_amap,filter," + array_brand);
                    if (distanceFilter == null) {
                        coupons.add(storeOfStores);
                    } else if (Utils.isStringNotBlank(array_brand)) {
                        coupons.add(storeOfStores);
                    } else if (storeOfStores.getDistance() <= distanceFilter) {
                        coupons.add(storeOfStores);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses Store's natural ordering, so Store must be Comparable; this also runs on a partial
        // list left by an outer failure.
        Collections.sort(coupons);
        return coupons;
    }

    /**
     * Requires a "label" array. If it is missing or not an array, getJSONArray throws after Gson
     * has already filled the object, so the StoreEmap is returned with labels unset. Returns null
     * only when Gson parsing fails.
     */
    public StoreEmap getStoreEmap(JSONObject js_coupon) {
        StoreEmap coupon = null;
        try {
            Gson g = new Gson();
            coupon = g.fromJson(js_coupon.toString(), StoreEmap.class);
            coupon.setLabels(js_coupon.getJSONArray("label"));
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return coupon;
    }

    /**
     * Copies StoreEmap fields into a new Store and sets the fields the map data lacks to fixed
     * values: empty pic, sign and draw false, drawId 0, and empty signConstraints. Each conversion
     * that can fail has its own try, so a city code that fails Long.valueOf leaves cityId unset
     * and the rest is still copied. The result is never null.
     */
    public Store getStoreByStoreEmap(StoreEmap storeEmap) {
        Store storeOfStores = new Store();
        try {
            storeOfStores.setCode(storeEmap.getStoreCode());
            storeOfStores.setName(storeEmap.getStoreNameShort());
            storeOfStores.setPic("");
            storeOfStores.setAddr(storeEmap.getStoreAddress());
            storeOfStores.setCity(storeEmap.getCityName());
            try {
                storeOfStores.setCityId(Long.valueOf(storeEmap.getCityCode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Longitude and latitude share one try, so a bad longitude also leaves latitude
                // unset.
                storeOfStores.setLon(Double.valueOf(storeEmap.getLongitude()));
                storeOfStores.setLat(Double.valueOf(storeEmap.getLatitude()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            storeOfStores.setSign(false);
            storeOfStores.setDraw(false);
            storeOfStores.setDrawId(0L);
            storeOfStores.setTpsignConstraints(new JSONObject());
            try {
                storeOfStores.setTpattrs(storeEmap.getLabels());
            } catch (Exception e) {
                e.printStackTrace();
            }
            storeOfStores.setDistance((float) storeEmap.getDistance());
            try {
                storeOfStores.setBusinessHours(storeEmap.getBusinessHours());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeOfStores;
    }

    /**
     * Walking time assumes 80 metres per minute with integer division: a distance that converts to
     * 1000 gives 1000 / 80 = 12 minutes and 1000 metres in the text.
     */
    public String getWalkinfo(Store coupon) {
        return "步行约" + (Utils.floatToInt(coupon.getDistance()) / 80) + "分钟(" + (Utils.floatToInt(coupon.getDistance())) + "米)";
    }

    /**
     * Returns the distance in kilometres to one decimal place and the kilometre unit as a separate
     * string. Distances under 100 metres are raised to 100, so 50 becomes "0.1". The "#.0" pattern
     * drops the leading zero, so ".1" becomes "0.1", and 2360 gives "2.4".
     */
    public String[] getListDistance(Store coupon) {
        String distance = "";
        try {
            int disint = Utils.floatToInt(coupon.getDistance());
            if (disint < 100) {
                disint = 100;
            }
            DecimalFormat df = new DecimalFormat("#.0");
            distance = df.format((double) disint / 1000);
            if (distance.equals(".0")) {
                distance = "0";
            } else if (distance.startsWith(".")) {
                distance = "0" + distance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{distance, "公里"};
    }

    /**
     * Rounds the current HH:mm time up to the next five-minute mark, and returns it unchanged when
     * the minute already ends in 0 or 5. It adds five minutes and then sets the last digit to 5 if
     * that digit is 5 or more, or to 0 otherwise. For example, 10:07 becomes 10:12 and then
     * "10:10", 10:03 becomes 10:08 and then "10:05", and 23:58 wraps to "00:00".
     */
    public String getAddresstime() {
        Date date = new Date(new Date().getTime());
        SimpleDateFormat ad_sdf = new SimpleDateFormat("HH:mm");
        String addresstime = ad_sdf.format(date);
        if (addresstime.endsWith("0") || addresstime.endsWith("5")) {
            return addresstime;
        }
        long dd_timemillis = new Date().getTime() + (5 * 60 * 1000);
        addresstime = ad_sdf.format(new Date(dd_timemillis));
        String addresstime_lo = addresstime.substring(0, addresstime.length() - 1);
        String addresstime_los = addresstime.substring(addresstime.length() - 1, addresstime.length());
        int indextime = Integer.valueOf(addresstime_los);
        if (indextime < 0 || indextime >= 5) {
            addresstime_los = "5";
        } else {
            addresstime_los = "0";
        }
        addresstime = addresstime_lo + addresstime_los;
        return addresstime;
    }
}
