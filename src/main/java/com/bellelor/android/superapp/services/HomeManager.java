package com.bellelor.android.superapp.services;

import android.content.Context;
import com.google.gson.Gson;
import com.bellelor.android.superapp.ui.CommonSelectDialog;
import com.bellelor.android.superapp.ui.HomeGesPopupDialog;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.HomeMerger;
import com.bellelor.android.superapp.vo.OffLineMemberCode;
import com.bellelor.android.superapp.vo.WhiteListConfig;
import com.bellelor.ph.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton service that builds signed GET requests for home, offline member code, area and city
 * data, and caches their results in SmartStorageManager.
 */
public class HomeManager {

    private static HomeManager homeManager;
    private static String jpushRegId;
    CommonSelectDialog commonSelectDialog;
    public Home home;
    HomeGesPopupDialog homeGesPopupDialog;
    private WhiteListConfig whiteListConfig;

    public String splash_addurl = null;
    public boolean openWithDeeplink = false; // deeplink 标识
    public String splash_pageiconsph_action = null;
    String locationSid = null;
    private HomeMerger home_merger = null;
    public String deviceIdTemp = "";

    /**
     * Lazily creates the one shared instance. The method is synchronized so two threads calling at
     * the same time cannot create two instances.
     */
    public static synchronized HomeManager getInstance() {
            if (homeManager == null) {
                homeManager = new HomeManager();
            }

        return homeManager;
    }

     // 离线卡号
    public void offlineMemCodeV2(final Context context, String phone, IHttpRep iOKHttpRep) {
        String s = "";
        JSONObject httpParams = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            s = AppProps.singleton().getServerCommonUrl() + "/home/v2/offlineMemCode";

            try {
                if (phone != null && !phone.equals("")) {
                    httpParams.put("phone", phone);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonObject.put("httpParams", httpParams);
            jsonObject.put("headersParams", new JSONObject());

            // The signature is computed from the same httpParams object that is sent and from a
            // path that matches the URL suffix. Changing one without the other makes the signature
            // disagree with the request.
            HttpApi.httpRequest(HttpApi.generateRequestId(), s, "GET", jsonObject,
                    new OkHttpDefaultParam(context,
                            10000, 10000,
                            OkHttpSignUtils.isUrlSSLList(context, s),
                            HeadSignUtils.getSignGetMap("/home/v2/offlineMemCode", httpParams)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 1 returns the cached value without parsing. In any other mode, the "data" object is
     * taken from res_data, cached and returned. If parsing fails, the last cached value is
     * returned instead, which may be null if nothing was stored.
     */
    public String getOfflineMemCodeJson(final Context context, String res_data, int mode) {

        if (mode == 1) {
            return SmartStorageManager.getProperty("KEY_OFFLINECODE_RES", context);
        } else {
            try {
                JSONObject results = new JSONObject(res_data);
                JSONObject data = results.getJSONObject("data");

                // 先选择数据，再 setProperty
                SmartStorageManager.setProperty("KEY_OFFLINECODE_RES", data.toString(), context);
                return data.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return SmartStorageManager.getProperty("KEY_OFFLINECODE_RES", context);
            }
        }
    }

    /**
     * Returns null when Gson cannot parse res_data. The error is swallowed.
     */
    public OffLineMemberCode getOfflineMemCodeKey(final Context context, String res_data) {
        Gson gson = new Gson();
        OffLineMemberCode offLineMemberCode = null;

        try {
            offLineMemberCode = gson.fromJson(res_data, OffLineMemberCode.class);
        } catch (Throwable e) {
            String errorMsg = e.getMessage();
        }
        return offLineMemberCode;
    }
    /**
     * Sends the stored home timestamp so the server can compare it with its own. getHomeJson then
     * decides whether to use the cache.
     */
    public void v2_homeV2(final Context context, String phone, IHttpRep iOKHttpRep) {
        String s = "";
        JSONObject httpParams = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            s = AppProps.singleton().getServerCommonUrl() + "/home/v2/home";

            String ts = SmartStorageManager.readProperty("KEY_HOME_TS", context);
            try {
                if (Utils.isStringNotBlank(ts)) {
                    // A non-numeric stored ts throws here. It is caught locally, so the request is
                    // still sent without ts.
                    httpParams.put("ts",  Long.valueOf(ts));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // getCityId in mode 1 is assumed to read the saved city. A non-numeric cityId
                // makes Integer.valueOf throw NumberFormatException. The inner catch handles only
                // JSONException, so the outer catch takes it and no request is sent.
                String cityId = getCityId(context, null, 1);
                if (cityId != null && !cityId.equals("")) {
                    httpParams.put("cityId", Integer.valueOf(cityId));
                }

                if (phone != null && !phone.equals("")) {
                    httpParams.put("phone", phone);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonObject.put("httpParams", httpParams);
            jsonObject.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(), s, "GET", jsonObject,
                    new OkHttpDefaultParam(context,
                            10000, 10000,
                            OkHttpSignUtils.isUrlSSLList(context, s),
                            HeadSignUtils.getSignGetMap("/home/v2/home", httpParams)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 1 reads the cached home JSON. In any other mode, res_data must contain data.ts. If ts
     * matches the stored one, the cached body is returned instead of the new one. Otherwise both
     * ts and body are stored. On any parse error the cached body is returned.
     */
    public String getHomeJson(final Context context, String res_data, int mode) {

        if (mode == 1) {
            return SmartStorageManager.getProperty("KEY_HOME", context);
        } else {
            try {
                JSONObject results = new JSONObject(res_data);
                JSONObject data = results.getJSONObject("data");
                Long ts = data.getLong("ts");

                String cacheTs = SmartStorageManager.readProperty("KEY_HOME_TS", context);
                // For example, with stored "1700" and data.ts 1700, the cache is returned. With
                // data.ts 1701, "1701" is saved together with the new body.
                if (cacheTs != null && !cacheTs.equals("") && cacheTs.equals("" + ts)) {
                    // 取缓存数据
                    return SmartStorageManager.getProperty("KEY_HOME", context);

                } else {
                    // The timestamp is written with persistProperty and the body with setProperty.
                    // These are the same pair of calls used for the area and city caches.
                    SmartStorageManager.persistProperty("KEY_HOME_TS",  ts + "", context);
                    SmartStorageManager.setProperty("KEY_HOME", data.toString(), context);
                    return data.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return SmartStorageManager.getProperty("KEY_HOME", context);
            }
        }
    }

    /**
     * Builds a Home from the "data" JSON. Every key is optional. The object and boolean fields
     * above the first inner try share the outer catch. A wrong type on one of them stops parsing
     * of all later fields, and a partly filled Home is still returned, never null.
     */
    public Home getHomeList(final Context context, String res_data) {
        Home home = new Home();
        try {
            JSONObject data = new JSONObject(res_data);

            if (Utils.isJsonHasKey(data, "mwos")) {
                home.setMwos(data.getJSONObject("mwos"));
            }
            if (Utils.isJsonHasKey(data, "preorder")) {
                home.setPreorder(data.getJSONObject("preorder"));
            }
            if (Utils.isJsonHasKey(data, "sAppPreorder")) {
                home.setsAppPreorder(data.getJSONObject("sAppPreorder"));
            }
            if (Utils.isJsonHasKey(data, "kgold")) {
                home.setKgold(data.getJSONObject("kgold"));
            }
            if (Utils.isJsonHasKey(data, "balance")) {
                home.setBalance(data.getJSONObject("balance"));
            }
            if (Utils.isJsonHasKey(data, "mwosExpress")) {
                home.setMwosExpress(data.getJSONObject("mwosExpress"));
            }
            if (Utils.isJsonHasKey(data, "preorderExpress")) {
                home.setPreorderExpress(data.getJSONObject("preorderExpress"));
            }
            if (Utils.isJsonHasKey(data, "preOrder_Store")) {
                home.setPreOrder_Store(data.getJSONObject("preOrder_Store"));
                LogUtils.i("applog", "------preOrder_Store,"+home.getPreOrder_Store().toString());
            }

            if (Utils.isJsonHasKey(data, "svc")) {
                home.setSvc(data.getBoolean("svc"));
                LogUtils.i("applog", "------svc," + home.isSvc());
            }
            if (Utils.isJsonHasKey(data, "svcSms")) {
                home.setSvcSms(data.getBoolean("svcSms"));
                LogUtils.i("applog", "------svcSms," + home.isSvcSms());
            }
            if (Utils.isJsonHasKey(data, "leLife")) {
                home.setLeLife(data.getJSONObject("leLife"));
            }
             if (Utils.isJsonHasKey(data, "footMall")) {
                home.setFootMall(data.getJSONObject("footMall"));
            }
            if (Utils.isJsonHasKey(data, "priOwnCount")) {
                home.setPriOwnCount(data.getJSONObject("priOwnCount"));
            }
            if (Utils.isJsonHasKey(data, "balanceCharge")) {
                home.setBalanceCharge(data.getJSONObject("balanceCharge"));
            }
            if (Utils.isJsonHasKey(data, "v2Kgold")) {
                home.setV2Kgold(data.getJSONObject("v2Kgold"));
            }
            // Each string field has its own try, so a bad value skips only that field.
            try {
                if (Utils.isJsonHasKey(data, "mwosPic")) {
                    home.setMwosPic(data.getString("mwosPic"));
                }
            } catch (Exception e) {e.printStackTrace();}

            try {
                if (Utils.isJsonHasKey(data, "mwosSubTitle")) {
                    home.setMwosSubTitle(data.getString("mwosSubTitle"));
                }
            } catch (Exception e) {e.printStackTrace();}

            try {
                if (Utils.isJsonHasKey(data, "memPic")) {
                    home.setMemPic(data.getString("memPic"));
                }
            } catch (Exception e) {e.printStackTrace();}

            try {
                if (Utils.isJsonHasKey(data, "memSubTitle")) {
                    home.setMemSubTitle(data.getString("memSubTitle"));
                }
            } catch (Exception e) {e.printStackTrace();}

            try {
                if (Utils.isJsonHasKey(data, "selfOrderSubTitle")) {
                    home.setSelfOrderSubTitle(data.getString("selfOrderSubTitle"));
                }
            } catch (Exception e) {e.printStackTrace();}

            try {
                if (Utils.isJsonHasKey(data, "selfOrderPic")) {
                    home.setSelfOrderPic(data.getString("selfOrderPic"));
                }
            } catch (Exception e) {e.printStackTrace();}

            try {
                if (Utils.isJsonHasKey(data, "selfOrder")) {
                    home.setSelfOrder(data.getJSONObject("selfOrder"));
                }
            } catch (Exception e) {e.printStackTrace();}

            try {
                if (Utils.isJsonHasKey(data, "couponAd")) {
                    home.setCouponAd(data.getString("couponAd"));
                }
            } catch (Exception e) {e.printStackTrace();}

            // The offlineMemberCode block is outside any inner try. If it fails, the Home is
            // returned without a member code.
            if (Utils.isJsonHasKey(data, "offlineMemberCode")) {
                JSONObject memberCodeObject = data.getJSONObject("offlineMemberCode");
                Gson gson = new Gson();
                OffLineMemberCode offLineMemberCode = gson.fromJson(memberCodeObject.toString(), OffLineMemberCode.class);
                home.setOffLineMemberCode(offLineMemberCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return home;
    }

    /**
     * 从缓存的首页数据解析首页
     * @param context
     * @return
     */
    public Home getHome(final Context context) {
        String res_data = getHomeJson(context, null, 1);

        if (res_data == null || res_data.equals("")) {

        }else{
            return getHomeList(context, res_data);
        }

        return null;
    }
    /**
     * 获取首页列表 action跳转
     * @param js_mwos
     * @return
     */
    public JSONObject getAction(JSONObject js_mwos) {
        JSONObject js_action = null;
        try {
            js_action = js_mwos.getJSONObject("action");
        } catch (Exception e) {
            e.printStackTrace();
            return js_action;
        }
        return js_action;
    }

    /**
     * 获取首页列表  newLinkAction跳转
     * @param js_mwos
     * @return
     */
    public JSONObject getNewLinkAction(JSONObject js_mwos) {
        JSONObject js_action = null;
        try {
            js_action = js_mwos.getJSONObject("newLinkAction");
        } catch (Exception e) {
            e.printStackTrace();
            return js_action;
        }
        return js_action;
    }

    /**
     * Same request pattern as the home call, with KEY_COMMONAREAADDR_TS as the ts sent to the
     * server.
     */
    public void common_areaAddr(final Context context, IHttpRep iOKHttpRep) {
        String s = "";
        JSONObject httpParams = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            s = AppProps.singleton().getServerCommonUrl() + "/common/areaAddr";

            try {
                String ts = SmartStorageManager.readProperty("KEY_COMMONAREAADDR_TS", context);
                try {
                    if (Utils.isStringNotBlank(ts)) {
                        httpParams.put("ts",  Long.valueOf(ts));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            jsonObject.put("httpParams", httpParams);
            jsonObject.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(), s, "GET", jsonObject,
                    new OkHttpDefaultParam(context,
                            10000, 10000,
                            OkHttpSignUtils.isUrlSSLList(context, s),
                            HeadSignUtils.getSignGetMap("/common/areaAddr", httpParams)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // common_areaAddr
    public String[] getCommonAreaAddr(final Context context, String res_data, int mode) {
        String results[] = null;

        if (mode == 1) {
            results = new String[2];
            results[0] = "0";
            results[1] = SmartStorageManager.getProperty("KEY_COMMONAREA_RESP", context);
            return results;
        } else {
            try {
                JSONObject resp = new JSONObject(res_data);

                int resultCode = resp.getInt("errCode");
                if (resultCode == 0) {
                    JSONObject data_json = resp.getJSONObject("data");

                    Long ts = data_json.getLong("ts");

                    String cacheTs = SmartStorageManager.readProperty("KEY_COMMONAREAADDR_TS", context);
                    // The cache is used only when the stored ts equals data.ts as a string. An
                    // empty stored ts always leads to storing the new data.
                    if (cacheTs != null && !cacheTs.equals("") && cacheTs.equals("" + ts)) {
                        // 取缓存数据
                        results = new String[2];
                        results[0] = "0";
                        results[1] = SmartStorageManager.getProperty("KEY_COMMONAREA_RESP", context);
                        return results;
                    } else {
                        SmartStorageManager.persistProperty("KEY_COMMONAREAADDR_TS",  ts + "", context);
                        SmartStorageManager.setProperty("KEY_COMMONAREA_RESP", data_json.toString(), context);
                        results = new String[2];
                        results[0] = "0";
                        results[1] = data_json.toString();
                        return results;
                    }
                } else {

                    results = new String[2];
                    results[0] = resultCode + "";
                    results[1] = getInstance().getErrorTip(resultCode, resp);
                    return results;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Uses 3000 ms timeouts, shorter than the 10000 ms of the other requests in this class.
     */
    public void common_citiesV2(final Context context, IHttpRep iOKHttpRep) {
        String s = "";
        JSONObject httpParams = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            s = AppProps.singleton().getServerCommonUrl() + "/emap/getAllCitys";

            try {
                String ts = SmartStorageManager.readProperty("KEY_COMMONCITIES_TS", context);
                if (ts != null && !ts.equals("")) {
                    httpParams.put("ts", Long.valueOf(ts));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            jsonObject.put("httpParams", httpParams);
            jsonObject.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(), s, "GET", jsonObject,
                    new OkHttpDefaultParam(context,
                            3000, 3000,
                            OkHttpSignUtils.isUrlSSLList(context, s),
                            HeadSignUtils.getSignGetMap("/emap/getAllCitys", httpParams)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取城市列表json
     *
     * @param context
     * @param res_data
     * @param mode : 1 直接取缓存
     * @return
     */
    public String[] getCommonCitiesJson(final Context context, String res_data, int mode) {
        String results[] = null;

        if (mode == 1) {
            results = new String[2];
            results[0] = "0";
            results[1] = SmartStorageManager.getProperty("KEY_CITIES", context);
            return results;
        } else {

            try {

                JSONObject resp = new JSONObject(res_data);

                int resultCode = resp.getInt("errCode");
                if (resultCode == 0) {
                    JSONObject data_json = resp.getJSONObject("data");


                    // 如果是0，并且有数据就保存
                    Long ts = data_json.getLong("ts");
                    String cacheTs = SmartStorageManager.readProperty("KEY_COMMONCITIES_TS", context);
                    if (cacheTs != null && !cacheTs.equals("") && cacheTs.equals("" + ts)) {
                        // 取缓存数据
                        results = new String[2];
                        results[0] = "0";
                        results[1] = SmartStorageManager.getProperty("KEY_CITIES", context);
                        return results;
                    } else {
                        SmartStorageManager.persistProperty("KEY_COMMONCITIES_TS",  ts + "", context);
                        SmartStorageManager.setProperty("KEY_CITIES", data_json.toString(), context);
                        results = new String[2];
                        results[0] = "0";
                        results[1] = data_json.toString();
                        return results;
                    }
                } else {

                    results = new String[2];
                    results[0] = resultCode + "";
                    results[1] = getInstance().getErrorTip(resultCode, resp);
                    return results;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Converts the city response into the selector JSON: title, cancelable, egiftcard, hotCity and
     * items. Any failure returns null.
     */
    public String cityJson(final Context context, String res_common_cities) {
        {
            try {
                String cityId = getCityId(context, null, 1);

                // The dialog can be dismissed only when a city is already saved. With no saved
                // city the user must pick one.
                boolean cancelable = false;
                if (cityId != null && !cityId.equals("")) {
                    cancelable = true;
                }

                JSONObject cities = new JSONObject(res_common_cities);
                JSONObject citiesObject = new JSONObject();
                citiesObject.put("title", "选择城市");
                citiesObject.put("cancelable", cancelable);
                citiesObject.put("egiftcard", false);
                JSONArray hotCitiesjsonArray = new JSONArray();

                // Each entry is a positional array [id_new, id, name, pinyin]. Shorter arrays
                // simply lack the later fields.
                JSONArray jsary_hot = (JSONArray) cities.get("hotCities");
                //遍历Json
                for (int i = 0; i < jsary_hot.length(); i++) {

                    JSONObject hotCitiysJson = new JSONObject();
                    JSONArray itemArray_item = (JSONArray) jsary_hot.get(i);

                    if (itemArray_item.length() > 0)
                        hotCitiysJson.put("id_new", Long.valueOf(itemArray_item.get(0).toString()));
                    if (itemArray_item.length() > 1)
                        hotCitiysJson.put("id", itemArray_item.get(1) != null ? Long.valueOf(itemArray_item.get(1).toString()) : 0);
                    if (itemArray_item.length() > 2)
                        hotCitiysJson.put("name", itemArray_item.get(2));
                    if (itemArray_item.length() > 3)
                        hotCitiysJson.put("pinyin", itemArray_item.get(3));

                    // "data" holds the fields reordered as [id, name, pinyin, id_new], stored as a
                    // JSON string. For example, [110100, 10, "北京", "beijing"] gives the string
                    // [10,"北京","beijing",110100].
                    JSONArray jary_hot = new JSONArray();
                    if (itemArray_item.length() > 1)
                        jary_hot.put(itemArray_item.get(1) != null ? Long.valueOf(itemArray_item.get(1).toString()) : 0);
                    if (itemArray_item.length() > 2)
                        jary_hot.put(itemArray_item.get(2).toString());
                    if (itemArray_item.length() > 3)
                        jary_hot.put(itemArray_item.get(3).toString());
                    if (itemArray_item.length() > 0)
                        jary_hot.put(Long.valueOf(itemArray_item.get(0).toString()));
                    if (jary_hot.length() > 0)
                        hotCitiysJson.put("data", jary_hot.toString());

                    hotCitiesjsonArray.put(hotCitiysJson);
                }
                citiesObject.put("hotCity", hotCitiesjsonArray);

                JSONArray citiesjsonArray = new JSONArray();

                JSONArray jsary = (JSONArray) cities.get("cities");
                //遍历Json
                for (int i = 0; i < jsary.length(); i++) {
                    JSONObject citiysJson = new JSONObject();
                    JSONArray itemArray_item = (JSONArray) jsary.get(i);

                    if (itemArray_item.length() > 0)
                        citiysJson.put("id_new", itemArray_item.get(0));
                    if (itemArray_item.length() > 1)
                        citiysJson.put("id", itemArray_item.get(1).toString().equals("null") ? 0 : Long.valueOf(itemArray_item.get(1).toString()));
                    if (itemArray_item.length() > 2)
                        citiysJson.put("name", itemArray_item.get(2));
                    if (itemArray_item.length() > 3)
                        citiysJson.put("pinyin", itemArray_item.get(3));

                    JSONArray jary_hot = new JSONArray();
                    if (itemArray_item.length() > 1)
                        jary_hot.put(itemArray_item.get(1).toString().equals("null") ? 0 : Long.valueOf(itemArray_item.get(1).toString()));
                    if (itemArray_item.length() > 2)
                        jary_hot.put(itemArray_item.get(2).toString());
                    if (itemArray_item.length() > 3)
                        jary_hot.put(itemArray_item.get(3).toString());
                    // id_new goes last in "data" after conversion to Long. A non-numeric id_new
                    // makes the whole method return null.
                    if (itemArray_item.length() > 0)
                        jary_hot.put(Long.valueOf(itemArray_item.get(0).toString()));
                    if (jary_hot.length() > 0)
                        citiysJson.put("data", jary_hot.toString());

                    citiesjsonArray.put(citiysJson);
                }
                citiesObject.put("items", citiesjsonArray);
                return citiesObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
