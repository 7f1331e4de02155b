package com.bellelor.android.superapp.services;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.bellelor.android.superapp.vo.CrmGold;
import com.bellelor.android.superapp.vo.PriOwnCount;
import com.bellelor.android.superapp.vo.Snowflake;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.CrmPriOwnCountBiz;
import com.pelverix.android.phhome.httpbiz.VgoldV2GoldBiz;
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
import android.content.Intent;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.vo.Balance;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserMsg;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import cn.jpush.android.api.JPushInterface;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.android.superapp.vo.CommonLaw;
import com.bellelor.android.superapp.vo.CrmPlaceCoupon;
import com.bellelor.android.superapp.vo.CrmPri2;
import com.bellelor.android.superapp.vo.PrimeTree;
import com.bellelor.android.superapp.vo.PrimeUserOfferAPool;
import com.bellelor.ph.utils.AuthUtil;
import java.net.URLEncoder;
import android.app.Activity;
import android.net.Uri;
import android.widget.GridView;
import android.widget.LinearLayout;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.lang.DoubleTools;
import com.bellelor.android.superapp.ui.NewSysContainerActivity;
import com.bellelor.android.superapp.ui.SysImageShowActivity;
import com.bellelor.ph.MipcaActivityCapture;
import com.pelverix.android.common2.device.DeviceUtils;
import java.util.Date;
import android.os.Build;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.calreto.sdk.SDKEntry;
import com.belderia.android.lang.FileTools;
import com.belderia.android.lang.StringTools;
import com.bellelor.android.superapp.services.v3.PhHomeServiceImpl;
import com.bellelor.android.superapp.vo.CommonQrjump;
import java.net.URLDecoder;
import java.util.Locale;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.belderia.android.json.JSONTools;
import com.belderia.android.lang.DateTools;
import java.util.Iterator;
import com.bellelor.android.superapp.utils.SytemUtil;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.bellelor.android.superapp.vo.MadCouponConfig;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.permission.PermissionsUtil;
import com.pelverix.realip.services.ClientRealIpManager;
import android.Manifest;
import android.support.annotation.NonNull;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.interfaces.IPermissionHandler;
import com.bellelor.android.superapp.vo.HomeApp;
import com.bellelor.android.superapp.vo.PageComponent;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.phhome.model.AdNewLaunchCaseB;
import com.pelverix.permission.PermissionListener;
import java.util.UUID;
import com.bellelor.android.superapp.vo.TabSelecter;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.phhome.model.LuckyGame;
import java.util.Calendar;
import com.bellelor.android.superapp.vo.Store;
import com.pelverix.android.storage.StorageUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.util.Base64;
import com.bellelor.android.superapp.ui.SysContainerDialg;
import com.bellelor.android.superapp.vo.CouponNew;
import com.bellelor.android.superapp.vo.MIGuAd;
import com.pelverix.android.phhome.manager.PhHomeTokenValidManager;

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
    public boolean isInitRN = false; // the old home has loaded RN and may open RN pages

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

    public JSONObject getCityByName(final Context context, String cityname) {

        try {
            if (StringUtils.isNotEmpty(cityname)) {

                String[] common_cities = getCommonCitiesJson(context, null, 1);
                if (StringUtils.isNotEmpty(common_cities[1])) {
                    JSONObject j_obj = new JSONObject(common_cities[1]);
                    JSONArray j_array = new JSONArray();
                    // Hot cities are searched before the full list, so a hot-city match wins even
                    // when a later entry in "cities" matches too.
                    j_array = (JSONArray) j_obj.get("hotCities");
                    for (int i = 0; i < j_array.length(); i++) {
                        JSONObject j_item = new JSONObject();
                        JSONArray j_item_array = (JSONArray) j_array.get(i);
                        // Indexes 0..3 of each hot-city row are read as id_new, id, name, pinyin.
                        // The guard only checks length > 1, so a two-element row makes get(2)
                        // throw and the catch below ends the whole lookup with null. Hot cities
                        // match only when the stored name contains the query.
                        if (j_item_array.length() > 1 && (String.valueOf(j_item_array.get(2)).contains(cityname))) {

                            JSONObject j_item_detail = new JSONObject();

                            if (j_item_array.length() > 0) {
                                // id_new is parsed with Long.valueOf, so a non-numeric value
                                // throws and the method returns null rather than a partial object.
                                j_item_detail.put("id_new", Long.valueOf(j_item_array.get(0).toString()));
                            }
                            if (j_item_array.length() > 1) {
                                // A JSONObject never stores Java null, so this null check does not
                                // cover JSON null. A JSON null at index 1 reaches
                                // Long.valueOf("null") and throws.
                                j_item_detail.put("id", j_item_array.get(1) == null ? 0l : Long.valueOf(j_item_array.get(1).toString()));
                            }
                            if (j_item_array.length() > 2) {
                                j_item_detail.put("name", j_item_array.get(2));
                            }
                            if (j_item_array.length() > 3) {
                                j_item_detail.put("pinyin", j_item_array.get(3));
                            }
                            // The "data" array is reordered to [id, name, pinyin, id_new]. getCity
                            // with result == 1 reads the stored array back in this same order, so
                            // the two must change together.
                            JSONArray j_item_detail_array = new JSONArray();
                            if (j_item_array.length() > 1) {
                                j_item_detail_array.put(j_item_array.get(1) == null ? 0l : Long.valueOf(j_item_array.get(1).toString()));
                            }
                            if (j_item_array.length() > 2) {
                                j_item_detail_array.put(j_item_array.get(2).toString());
                            }
                            if (j_item_array.length() > 3) {
                                j_item_detail_array.put(j_item_array.get(3).toString());
                            }
                            if (j_item_array.length() > 0) {
                                j_item_detail_array.put(Long.valueOf(j_item_array.get(0).toString()));
                            }
                            if (j_item_detail_array.length() > 0) {
                                j_item_detail.put("data", j_item_detail_array.toString());
                            }

                            return j_item_detail;
                        }
                    }

                    j_array = new JSONArray();
                    j_array = (JSONArray) j_obj.get("cities");
                    for (int i = 0; i < j_array.length(); i++) {
                        JSONArray j_item_array = (JSONArray) j_array.get(i);
                        // Unlike hot cities, the full list also matches when the query contains
                        // the stored name. For example, a query of "name + suffix" still finds
                        // "name" here but not among hot cities.
                        if (j_item_array.length() > 1 && (String.valueOf(j_item_array.get(2)).contains(cityname) || (cityname).contains(String.valueOf(j_item_array.get(2))))) {

                            JSONObject j_item_detail = new JSONObject();

                            if (j_item_array.length() > 0) {
                                // id_new is kept as the raw JSON value here, while the hot-city
                                // branch converts it to a Long.
                                j_item_detail.put("id_new", j_item_array.get(0));
                            }
                            if (j_item_array.length() > 1) {
                                // Here a JSON null id is caught by its "null" text and becomes 0.
                                j_item_detail.put("id", j_item_array.get(1).toString().equals("null") ? 0l : Long.valueOf(j_item_array.get(1).toString()));
                            }
                            if (j_item_array.length() > 2) {
                                j_item_detail.put("name", j_item_array.get(2));
                            }
                            if (j_item_array.length() > 3) {
                                j_item_detail.put("pinyin", j_item_array.get(3));
                            }
                            JSONArray j_item_detail_array = new JSONArray();
                            if (j_item_array.length() > 1) {
                                j_item_detail_array.put(j_item_array.get(1).toString().equals("null") ? 0l : Long.valueOf(j_item_array.get(1).toString()));
                            }
                            if (j_item_array.length() > 2) {
                                j_item_detail_array.put(j_item_array.get(2).toString());
                            }
                            if (j_item_array.length() > 3) {
                                j_item_detail_array.put(j_item_array.get(3).toString());
                            }
                            if (j_item_array.length() > 0) {
                                j_item_detail_array.put(Long.valueOf(j_item_array.get(0).toString()));
                            }
                            if (j_item_detail_array.length() > 0) {
                                j_item_detail.put("data", j_item_detail_array.toString());
                            }
                            return j_item_detail;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null for an empty name, empty cached city data, no match, or any parse error.
        return null;
    }

    public void saveCity(final Context context, String result) {
        try {
            City city = getCity(context, result, 2);

            // This expects the same JSON string getCity takes when result is not 1. The "data"
            // field must hold the [id, name, pinyin, id_new] array built by getCityByName. If city
            // is null, the exception is swallowed and nothing is stored.
            JSONArray j_array = new JSONArray(city.getData());
            SmartStorageManager.persistProperty("KEY_CITY", j_array.toString(), context);
            LogUtils.i("applog", "------saveCity," + j_array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // result == 1 reads the stored city; otherwise the given JSON string is parsed
    public City getCity(final Context context, String city, Integer result) {
        City c = null;
        try {

            Gson g = new Gson();
            // The stored KEY_CITY array is rebuilt into a City positionally as [id, name, pinyin,
            // id_new], which is the order saveCity persists. If result is 1 and nothing is stored,
            // this falls through to parsing the city argument instead.
            if (result == 1 && StringUtils.isNotEmpty(SmartStorageManager.readProperty("KEY_CITY", context))) {
                JSONArray j_array = new JSONArray(SmartStorageManager.readProperty("KEY_CITY", context));
                JSONObject j_item_detail = new JSONObject();

                if (j_array.length() > 0) {
                    j_item_detail.put("id", j_array.get(0));
                }
                if (j_array.length() > 1) {
                    j_item_detail.put("name", j_array.get(1));
                }
                if (j_array.length() > 2) {
                    j_item_detail.put("pinyin", j_array.get(2));
                }
                // A missing or non-numeric id_new is stored as 0 instead of failing the whole
                // City.
                try {
                    if (j_array.length() > 3) {
                        j_item_detail.put("id_new", Long.valueOf(j_array.get(3).toString()).longValue());
                    }
                } catch (Throwable t) {
                    t.getMessage();
                    j_item_detail.put("id_new", 0);
                }
                if (j_array.length() > 0) {
                    // "data" keeps the raw stored array, so a City read back can be passed to
                    // saveCity again unchanged.
                    j_item_detail.put("data", j_array.toString());
                }

                LogUtils.i("applog", "------j_item.toString()," + j_item_detail.toString());
                c = g.fromJson(j_item_detail.toString(), City.class);
            } else {
                if (city != null) {
                    c = g.fromJson(city, City.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns null when no City can be built. Otherwise it returns the id as text, which may be
     * "null" if the City carries no id.
     */
    public String getCityId(final Context context, String city, Integer result) {
        try {
            City c = getCity(context, city, result);
            if (c != null)
                return c.getId() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCityNewId(final Context context, String city, Integer result) {
        try {
            City c = getCity(context, city, result);
            if (c != null)
                return c.getId_new() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCityName(final Context context, String city, Integer result) {
        try {
            City c = getCity(context, city, result);
            if (c != null)
                return c.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void doOpenSearchList(Context activity) {
        try {
            String[] FavoriteGoodsIcon_datas = HomeManager.getInstance().getCommonCitiesJson(activity, null, 1);
            LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(FavoriteGoodsIcon_datas));
            // Index 0 is the status code. The search screen opens only when it is 0, and a
            // non-numeric code is swallowed by the catch.
            if (Integer.valueOf(FavoriteGoodsIcon_datas[0]) == 0) {
                String astr = cityJson(activity, FavoriteGoodsIcon_datas[1]);
                JSONArray j_array = new JSONArray();
                // Wrapping the object in a one-element array and reading it back produces the same
                // object as astr. The extra step leaves the result unchanged.
                j_array.put(new JSONObject(astr));
                JSONObject j_obj = j_array.getJSONObject(0);
                Intent intent = new Intent(activity, SearchListActivity.class);
                intent.putExtra("option", j_obj.toString());
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only non-blank arguments go into the query. The signature header is computed over the same
     * httpParams object, so the sign and the sent parameters stay consistent.
     */
    public void v2_person_balance(final Context context, String clientId, String channelcode, String mobile, String usertoken, IHttpRep callBackImpl) {
        try {

            String url = AppProps.singleton().getServerCommonUrl() + "/egc/ws/person/balance/v2";
            JSONObject headersParams = new JSONObject();
            JSONObject httpParams = new JSONObject();
            try {
                if (Utils.isStringNotBlank(clientId)) {
                    httpParams.put("brandId", clientId);
                }
                if (Utils.isStringNotBlank(channelcode)) {
                    httpParams.put("channelId", channelcode);
                }
                if (Utils.isStringNotBlank(mobile)) {
                    httpParams.put("mobile", mobile);
                }
                if (Utils.isStringNotBlank(usertoken)) {
                    httpParams.put("token", usertoken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headersParams);

            // The two 10000 values are passed as timeouts to OkHttpDefaultParam.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params, new OkHttpDefaultParam(context, 10000, 10000,
                            OkHttpSignUtils.isUrlSSLList(context, url),
                            HeadSignUtils.getSignGetMap("/egc/ws/person/balance/v2", httpParams)),
                    callBackImpl);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When k is 1, the cached balance is returned without parsing. Otherwise the response is
     * parsed, a success is cached, and a parse failure falls back to the cache with code "0".
     */
    public String[] getPersonBalanceJson(final Context context, String result, int k) {

        if (k == 1) {
            return new String[]{"0", SmartStorageManager.readProperty("USER_BALANCE", context)};
        }

        try {

            JSONObject jSONObject_1 = new JSONObject(result);
            int errCode = jSONObject_1.getInt("errCode");
            if (errCode != 0) {
                // A non-zero errCode is returned as text together with the tip from getErrorTip.
                // The cache is left untouched in this case.
                String errorTip = getErrorTip(errCode, jSONObject_1);
                return new String[]{errCode + "", errorTip};
            } else {
                JSONObject j_data = jSONObject_1.getJSONObject("data");
                String balance = j_data.toString();
                // balance comes from toString on a parsed object, so it is never null. The != ""
                // check compares references, not contents.
                if (balance != null && balance != "") {
                    SmartStorageManager.persistProperty("USER_BALANCE", balance, context);
                    return new String[]{"0", balance};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"0", SmartStorageManager.readProperty("USER_BALANCE", context)};

    }

    /**
     * This expects a "balance" field holding a JSON string, which itself holds "balance" and
     * "signature". It returns null if either level is missing.
     */
    public Balance getBalance(String res_user_balance) {
        Balance result = null;
        try {
            JSONObject jSONObject_1 = new JSONObject(res_user_balance);

            String balancej = jSONObject_1.getString("balance");
            JSONObject j_b = new JSONObject(balancej);
            String balance = j_b.getString("balance");
            String signature = j_b.getString("signature");
            result = new Balance();
            result.setBalance(balance);
            result.setSignature(signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void v2_user_msg(final Context context, String usercode, IHttpRep callBackImpl) {
        try {
            String url = AppProps.singleton().getServerCommonUrl() + "/user/msg";
            JSONObject headersParams = new JSONObject();
            JSONObject httpParams = new JSONObject();
            try {
                // The last saved ts is sent, and getUserMsgJson uses it to detect a response it
                // has already seen. A non-numeric stored ts is simply left out of the request.
                String ts = SmartStorageManager.readProperty("KEY_USERMSG_TS", context);
                try {
                    if (Utils.isStringNotBlank(ts)) {
                        httpParams.put("ts", Long.valueOf(ts));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Utils.isStringNotBlank(usercode)) {
                    httpParams.put("token", usercode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headersParams);

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params, new OkHttpDefaultParam(context, 10000, 10000,
                            OkHttpSignUtils.isUrlSSLList(context, url),
                            HeadSignUtils.getSignGetMap("/user/msg", httpParams)),
                    callBackImpl);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String[] getUserMsgJson(final Context context, String result, int k) {
        if (k == 1) {
            return new String[]{"0", SmartStorageManager.getProperty("KEY_USERMSG_RESP", context)};
        }

        try {
            JSONObject jSONObject_1 = new JSONObject(result);
            JSONObject j_data = jSONObject_1.getJSONObject("data");
            Long ts = j_data.getLong("ts");
            String savets = SmartStorageManager.readProperty("KEY_USERMSG_TS", context);
            // An unchanged ts returns the cached message payload instead of the new body, and the
            // cache is not rewritten.
            if (savets != null && !savets.equals("") && savets.equals(ts + "")) {
                return new String[]{"0", SmartStorageManager.getProperty("KEY_USERMSG_RESP", context)};
            }
            // The ts is saved before the payload. If writing the payload fails after that, a later
            // identical ts would serve the older cached payload.
            SmartStorageManager.persistProperty("KEY_USERMSG_TS", ts + "", context);
            SmartStorageManager.setProperty("KEY_USERMSG_RESP", j_data.toString(), context);
            return new String[]{"0", j_data.toString()};
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure, for example a missing "data" or "ts", falls back to the cached payload
        // with code "0".
        return new String[]{"0", SmartStorageManager.getProperty("KEY_USERMSG_RESP", context)};
    }

    public String[] getUserMsgJsonByPhone(final Context context, String phone) {
        // The per-phone cache is written by saveUserMsgList. Content without a "msgs" key is
        // treated as empty.
        String s = SmartStorageManager.getProperty("KEY_USERMSG_RESP" + "_" + phone, context);
        LogUtils.i("applog", "------getUserMsgJsonByPhone," + s);
        if (StringUtils.isNotEmpty(s) && s.contains("\"msgs\"")) {
            return new String[]{"0", s};
        }
        return new String[]{"0", ""};
    }

    public List<UserMsg> getUserMsgs(final Context context, String res_coupons_cat) {

        LogUtils.i("applog", "------getUserMsgs," + res_coupons_cat);
        List<UserMsg> result = new ArrayList<UserMsg>();

        try {
            if (StringUtils.isNotEmpty(res_coupons_cat)) {
                JSONObject jSONObject_1 = new JSONObject(res_coupons_cat);
                JSONArray j_items = jSONObject_1.getJSONArray("msgs");
                for (int i = 0; i < j_items.length(); i++) {
                    // getUserMsg can return null, so the list may contain null entries.
                    result.add(getUserMsg(context, j_items.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<UserMsg> v2_getUserMsgs(final Context context, String res_coupons_cat) {

        List<UserMsg> result = new ArrayList<UserMsg>();

        try {
            JSONArray j_items = new JSONArray(res_coupons_cat);

            for (int i = 0; i < j_items.length(); i++) {
                result.add(getUserMsg(context, j_items.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public UserMsg getUserMsg(final Context context, JSONObject res_coupon) {
        UserMsg result = null;
        try {
            Gson g = new Gson();
            result = g.fromJson(res_coupon.toString(), UserMsg.class);
            if (Utils.isJsonHasKey(res_coupon, "action")) {
                // These fields are set by hand after Gson maps the rest. action is kept as a
                // JSONObject and actionNew as its string form.
                result.setAction(res_coupon.getJSONObject("action"));
            }

            if (Utils.isJsonHasKey(res_coupon, "btnNewLinkAction")) {
                result.setActionNew(res_coupon.getJSONObject("btnNewLinkAction").toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * New items come first, then old items whose id is absent from newitems. Each old-only item
     * also raises an analytics event.
     */
    public List<UserMsg> getLastList(final Context context, List<UserMsg> items, List<UserMsg> newitems) {

        List<UserMsg> results = new ArrayList<UserMsg>();

        if (newitems != null && newitems.size() > 0) {
            for (UserMsg item : newitems) {
                results.add(item);
            }
        }
        if (items != null) {
            try {
                for (UserMsg nitem : items) {
                    // If newitems is null, isContainsById swallows the resulting exception and
                    // returns false, so every old item is kept.
                    if (!isContainsById(newitems, nitem.getId())) {
                        results.add(nitem);
                        TCAgent.onEvent(context, "SiteSms_Receive", "SiteSms_Receive",
                                getTCMapSiteSms(nitem.getTitle(), nitem.getId()));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    public List<UserMsg> getUnDeleteList(List<UserMsg> items) {
        List<UserMsg> results = new ArrayList<UserMsg>();
        if (items != null) {
            try {
                if (items.size() > 0) {
                    for (UserMsg item : items) {
                        if (!item.isDeleted()) {
                            results.add(item);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    public Map getTCMapSiteSms(String siteSms, String id) {
        Map item1 = new HashMap();
        // For a blank title, both keys are left out and the map is empty, even when id is present.
        if (Utils.isStringNotBlank(siteSms)) {
            item1.put("siteSms", siteSms);
            item1.put("msgId", id);
        }
        return item1;
    }

    public Map getTCMapUserCode(final Context context) {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        Map item1 = new HashMap();
        if (userLogin != null) {
            try {
                if (userLogin != null && userLogin.getTpsu() != null) {
                    item1.put("userCode", userLogin.getTpsu().getString("userCode"));
                    LogUtils.i("applog", "------usercode," + userLogin.getTpsu().getString("userCode"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return item1;
    }

    public Map getTCMapUsercode(final Context context) {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);

        Map item1 = new HashMap();
        if (userLogin != null) {
            try {
                // Unlike getTCMapUserCode, this checks that the key exists first and stores it
                // under the lowercase "usercode" key.
                if (userLogin != null && userLogin.getTpsu() != null && JSONUtils.isJsonHasKey(userLogin.getTpsu(), "userCode")) {
                    item1.put("usercode", userLogin.getTpsu().getString("userCode"));
                    LogUtils.i("applog", "------usercode," + userLogin.getTpsu().getString("userCode"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return item1;
    }

    public Map getTCMapNumberBannerName(int number, String bannerName, String mPortalSource) {
        Map item1 = new HashMap();
        try {
            item1.put("number", number + "");
            try {
                // Concatenating with "" turns a null bannerName into the text "null".
                item1.put("banner", bannerName + "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (StringUtils.isNotEmpty(mPortalSource)) {
                item1.put("source", mPortalSource);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return item1;
    }

    private boolean isContainsById(List<UserMsg> newitems, String id) {
        try {
            for (UserMsg usermsg : newitems) {
                if (usermsg.getId() != null && usermsg.getId().equals(id)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void saveUserMsgList(final Context context, List<UserMsg> userMsgs, String phone) {
        try {
            JSONObject j_obj = new JSONObject();
            JSONArray j_items = new JSONArray();
            for (UserMsg userMsg : userMsgs) {
                j_items.put(getUserMsgJson(userMsg));
            }
            j_obj.put("msgs", j_items);
            LogUtils.i("applog", "------saveUserMsgList," + j_obj.toString());
            // The key is suffixed by phone, so each phone number keeps its own message list. An
            // empty list is stored as {"msgs":[]}.
            SmartStorageManager.setProperty("KEY_USERMSG_RESP" + "_" + phone, j_obj.toString(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This only marks matching messages as deleted, so they stay in the list. getUnDeleteList and
     * getUserMsglist are what filter them out.
     */
    public void v2_deleteUserMsg(List<UserMsg> userMsgs, String id) {
        try {
            for (UserMsg userMsg : userMsgs) {
                if (userMsg.getId() != null && userMsg.getId().equals(id)) {
                    LogUtils.i("applog", "------deleteUserMsg," + id);
                    userMsg.setDeleted(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void v2_deleteUserMsg(List<UserMsg> userMsgs, List<UserMsg> userMsgs2) {
        try {
            for (int i = 0; i < userMsgs2.size(); i++) {
                UserMsg userMsg2 = userMsgs2.get(i);
                // contains relies on UserMsg.equals, and the flag is set on the instance from
                // userMsgs2, not the one in userMsgs.
                if (userMsgs.contains(userMsg2)) {
                    userMsg2.setDeleted(true);
                    userMsg2.setDeleteType(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getUserMsgUnReadCount(List<UserMsg> userMessages) {
        int unReadNum = 0;
        try {
            if (userMessages != null) {
                for (UserMsg um : userMessages) {
                    // This reads isDelete, while the other filters read isDeleted.
                    if (!um.isDelete() && !um.isRead()) {
                        ++unReadNum;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unReadNum;
    }

    public JSONArray getUserMsglist(List<UserMsg> userMsg_cat) {
        JSONArray result = new JSONArray();
        try {
            if (userMsg_cat != null && userMsg_cat.size() > 0) {
                for (UserMsg item : userMsg_cat) {
                    if (!item.isDeleted()) {
                        result.put(getUserMsgJson(item));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONObject getUserMsgJson(UserMsg userMsg) {
        // Each field is written with put. In org.json a null value removes the key, so absent
        // fields are left out of the stored JSON.
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("id", userMsg.getId());
            result.put("title", userMsg.getTitle());
            result.put("content", userMsg.getContent());
            result.put("time", userMsg.getTime());
            result.put("read", userMsg.isRead());
            result.put("action", userMsg.getAction());
            result.put("messageType", userMsg.getMessageType());
            result.put("imgUrl", userMsg.getImgUrl());
            result.put("isDeleted", userMsg.isDeleted());
            result.put("newTitle", userMsg.getNewTitle());
            result.put("type", userMsg.getType());

            try {
                result.put("actionNew", userMsg.getActionNew());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String v2_getMsgTime(long createtime) {

        return Utils.format(createtime);
    }

    public static synchronized String getJpushRegId(final Context context) {
        if (jpushRegId == null) {
            jpushRegId = JPushInterface.getRegistrationID(context);
        }
        return jpushRegId;
    }

    public void common_lawV2(final Context context, final IHttpRep iOKHttpRep) {
        try {
            AppProps appProps = AppProps.singleton(); // 常用协议
            String commonLawUrl =  appProps.getServerCommonUrl() + "/common/law";
            JSONObject httpParams = new JSONObject();
            try {
                String str_content = SmartStorageManager.readProperty("KEY_COMMONLAW_TS", context);
                try {
                    if (Utils.isStringNotBlank(str_content)) {
                        httpParams.put("ts", Long.valueOf(str_content));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject headParams = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headParams);
            String requestId = HttpApi.generateRequestId();
            boolean isHttps = OkHttpSignUtils.isUrlSSLList(context, commonLawUrl);
            OkHttpDefaultParam okparam = new OkHttpDefaultParam(context, 10000, 10000, isHttps, HeadSignUtils.getSignGetMap("/common/law", httpParams));
            HttpApi.httpRequest(requestId, commonLawUrl, "GET", params, okparam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getCommonLawJson(final Context context, String res_coupon, int ident) {
        String[] results = {"0", ""};
        if (ident == 1) {
            results[0] = "0";
            results[1] = SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", context);
            return results;
        }
        try {
            JSONObject jsobj = new JSONObject(res_coupon);
            int errCode = jsobj.getInt("errCode");
            if (errCode == 0) {
                JSONObject dataobj = jsobj.getJSONObject("data");
                Long ts = dataobj.getLong("ts"); // 服务器时间
                String local_ts = SmartStorageManager.readProperty("KEY_COMMONLAW_TS", context);
                if (local_ts != null && !local_ts.equals("")) { // 不为空
                    if (local_ts.equals("" + ts)) {
                        results[0] = "0";
                        results[1] = SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", context);
                    } else {
                        // 如果服务器版本不同，替换本地存储（存储时间、存储协议的内容）
                        SmartStorageManager.persistProperty("KEY_COMMONLAW_TS", "" + ts, context);//从服务器取出来的时间
                        SmartStorageManager.setProperty("KEY_COMMONLAW_RESP", dataobj.toString(), context);
                        results[0] = "0";
                        results[1] = dataobj.toString();
                    }
                } else {
                    // 如果本地时间为空，则进行一次赋时间
                    SmartStorageManager.persistProperty("KEY_COMMONLAW_TS", "" + ts, context);
                    SmartStorageManager.setProperty("KEY_COMMONLAW_RESP", dataobj.toString(), context);
                    results[0] = "0";
                    results[1] = dataobj.toString();
                }
            } else {
                results[0] = "" + errCode;
                results[1] = HomeManager.getInstance().getErrorTip(errCode, jsobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            results[0] = "0";
            results[1] = SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", context);
        }
        return results;
    }

    public CommonLaw getCommonLaw(String res_coupon) {
        try {
            final Gson gson = new Gson();
            CommonLaw commonLaw = gson.fromJson(res_coupon, CommonLaw.class);
            return commonLaw;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonLaw commonLaw = null;
        return commonLaw;
    }



    public void v2_crm_pri(final Context context, final String token, final String type, final String pageSize, String pageNum, final IHttpRep iOKHttpRep) {
        try {
        	AppProps.singleton();
            String commonLawUrl =  AppProps.getServerCouponUrl() + "/crm/membercode/dynamic";
            JSONObject httpParams = new JSONObject();

            try {
                String str_content = SmartStorageManager.readProperty("KEY_CRMPRI_TS", context);
                try {
                    if (Utils.isStringNotBlank(str_content)) {
                        httpParams.put("ts", Long.valueOf(str_content));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Utils.isStringNotBlank(token)) {
                    httpParams.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject headParams = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headParams);
            String requestId = HttpApi.generateRequestId();
            boolean isHttps = OkHttpSignUtils.isUrlSSLList(context, commonLawUrl);
            OkHttpDefaultParam okparam = new OkHttpDefaultParam(context, 10000, 10000, isHttps, HeadSignUtils.getSignGetMap("/crm/membercode/dynamic", httpParams));
            HttpApi.httpRequest(requestId, commonLawUrl, "GET", params, okparam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getCrmPriJson(final Context context, String res_coupons_cat, int ident) {
        String[] results = {"0", ""};
        if (ident == 1) {
            results[0] = "0";
            results[1] = SmartStorageManager.readProperty("KEY_CRMPRI_RESP", context);
            return results;
        }
        try {
            JSONObject jsobj = new JSONObject(res_coupons_cat);
            int errCode = jsobj.getInt("errCode");
            if (errCode == 0) {
                JSONObject dataobj = jsobj.getJSONObject("data");
                String local_ts = SmartStorageManager.readProperty("KEY_CRMPRI_TS", context);
                if (local_ts != null && !local_ts.equals("")) { // 不为空
                    // 准备存储
                    SmartStorageManager.persistProperty("KEY_CRMPRI_RESP", dataobj.toString(), context);
                    results[0] = "0";
                    results[1] = SmartStorageManager.readProperty("KEY_CRMPRI_RESP", context);
                } else {
                    // 如果本地时间为空，这里存储这个KEY就是列表所有的数据
                    SmartStorageManager.persistProperty("KEY_CRMPRI_RESP", dataobj.toString(), context);
                    results[0] = "0";
                    results[1] = dataobj.toString();
                }
            } else {
                results[0] = "" + errCode;
                results[1] = HomeManager.getInstance().getErrorTip(errCode, jsobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            results[0] = "100000";
            results[1] = "";
        }
        return results;
    }

    public CrmPri2 getCrmPri2(String res_coupons_cat) {
        CrmPri2 crmPri2 = new CrmPri2();
        try {
        	JSONObject json = new JSONObject(res_coupons_cat);
			
        	String crmcode       = json.getString("crmcode");
        	Long   aheadValidThru = json.getLong("aheadValidThru");
            Long   validThru     = json.getLong("validThru");
            
            crmPri2.setCrmcode(crmcode);
            crmPri2.setAheadValidThru(aheadValidThru);
            crmPri2.setValidThru(validThru);
			
        }catch (Exception e) {
        	e.printStackTrace();
		}
		return crmPri2;
	}

    public void  getPrimeTree(final Context context, final String token,final IHttpRep iOKHttpRep) {
        try {
            AppProps.singleton();
            String primeTreeUrl =  AppProps.getServerPrimeUrl() + "/prime/primeTree";
            JSONObject httpParams = new JSONObject();
            try {
                if (Utils.isStringNotBlank(token)) {
                    httpParams.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject headParams = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headParams);
            String requestId = HttpApi.generateRequestId();
            boolean isHttps = OkHttpSignUtils.isUrlSSLList(context, primeTreeUrl);
            OkHttpDefaultParam okparam = new OkHttpDefaultParam(context, 10000, 10000, isHttps, HeadSignUtils.getSignGetMap("/prime/primeTree", httpParams));
            HttpApi.httpRequest(requestId, primeTreeUrl, "GET", params, okparam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String[] getPrimeTreeJson(final Context context , String res_coupons_cat,int ident) {
        String results[] =  {"0", ""};
        try{
            JSONObject jsobj = new JSONObject(res_coupons_cat);
            int errCode = jsobj.getInt("errCode");
            if (errCode == 0) {
                JSONObject dataObj = jsobj.getJSONObject("data");
                results[0] = "0";
                results[1] = dataObj.toString();
            } else {
                results[0] = "" + errCode;
                results[1] = HomeManager.getInstance().getErrorTip(errCode, jsobj);
            }
        }catch(Exception e){
            results[0] = "100000";
            results[1] = "";
            e.printStackTrace();
        }

        return results;
    }



    public List<PrimeTree> getPrimeTrees(String res_coupons_cat) {
        List<PrimeTree> primeTreeList = new ArrayList<PrimeTree>();
        try {
            JSONObject jsobj = new JSONObject(res_coupons_cat);
            JSONObject remote = jsobj.getJSONObject("remote");
            JSONArray js_daypart = remote.getJSONArray("primeTrees");
            for (int i = 0; i < js_daypart.length(); i++) {
                JSONObject js = js_daypart.getJSONObject(i);
                PrimeTree primeTree = getPrimeTree(js);
                primeTreeList.add(primeTree);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return primeTreeList;
    }

    public PrimeTree getPrimeTree(JSONObject js_daypart) {
        try {
            String txt = js_daypart.toString();
            final Gson gson = new Gson();
            PrimeTree categorys = gson.fromJson(txt, PrimeTree.class);
            return categorys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrimeTree categorys = null;
        return categorys;
    }

    public boolean isShowPrime(List<PrimeTree> listPrimeTree) {
        if(listPrimeTree == null )
            return false;
        try {
            for(int i = 0;i <listPrimeTree.size();i++ ){
                //status1，正常
                // 会员类型 5、状态正常且未处于迁移中时显示
                if( listPrimeTree.get(i).getPrimeMemberTypeId() == 5 && listPrimeTree.get(i).getPrimeStatus() == 1 && !hasMigration(listPrimeTree.get(i).getPrimeUserOfferAPools())
                        ){
                    LogUtils.i("applog","primeTree------------isShowPrime = ,true");
                    return true;
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public boolean hasMigration(List<PrimeUserOfferAPool> primeUserOfferAPools){
        if(primeUserOfferAPools != null){
            if(primeUserOfferAPools.size() > 0){
                try {
                    for (int i = 0; i < primeUserOfferAPools.size(); i++) {
                        if (primeUserOfferAPools.get(i).getExtandValue().contains("migration")) {
                            return true;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                return false;
            }

        }else{
            return false;
        }
        return false;
    }

    public void crm_placeCoupon(final Context context, final String token,final String activityId,final IHttpRep iOKHttpRep) {
        try {
            AppProps.singleton();
            String primeTreeUrl = AppProps.getServerCouponUrl() + "/crm/placeCoupon";
            JSONObject httpParams = new JSONObject();
            try {
                if (Utils.isStringNotBlank(token)) {
                    httpParams.put("token", token);
                }
                if (Utils.isStringNotBlank(activityId)) {
                    httpParams.put("activityId", activityId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject headParams = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headParams);
            String requestId = HttpApi.generateRequestId();
            boolean isHttps = OkHttpSignUtils.isUrlSSLList(context, primeTreeUrl);
            OkHttpDefaultParam okparam = new OkHttpDefaultParam(context, 10000, 10000, isHttps, HeadSignUtils.getSignPostMap("/crm/placeCoupon", httpParams));
            HttpApi.httpRequest(requestId, primeTreeUrl, "POST", params, okparam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 placeCoupon 的返回 json
     * @param context
     * @param res_coupons_cat
     * @param ident
     * @return
     */
    public String[] getCrmPlaceCouponJson(final Context context , String res_coupons_cat,int ident) {
        String results[] =  {"0", ""};
        if (ident == 1) {
            results[0] = "100000";
            results[1] = "";
            return results;
        }
        try{
            JSONObject jsobj = new JSONObject(res_coupons_cat);
            int errCode = jsobj.getInt("errCode");
            if (errCode == 0) {
                JSONObject dataObj = jsobj.getJSONObject("data");
                String jsonString = dataObj.toString();
                if(jsonString == null || jsonString.equals("")){
                    results[0] = "100000";
                    results[1] = "";
                }else{
                    results[0] = "0";
                    results[1] = jsonString;
                }

            } else {
                results[0] = "" + errCode;
                results[1] = HomeManager.getInstance().getErrorTip(errCode, jsobj);
            }
        }catch(Exception e){
            results[0] = "100000";
            results[1] = "";
            e.printStackTrace();
        }

        return results;
    }

    /**
     * 转化 json 为 CrmPlaceCoupon
     */
    public CrmPlaceCoupon getCrmPlaceCoupon(String jsonString) {
        try {
            String txt = jsonString;
            final Gson gson = new Gson();
            CrmPlaceCoupon categorys = gson.fromJson(txt, CrmPlaceCoupon.class);
            return categorys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CrmPlaceCoupon crmPlaceCoupon = null;
        return crmPlaceCoupon;
    }

    public void saveOpenEvaluateUuidList(final Context context,String uuid) {
        try{
            String openiuuids =  SmartStorageManager.readProperty("KEY_EVALUATE_UUIDS", context);
            JSONObject jsonObject = null;
            JSONArray jsonArray = null;

                if (Utils.isStringNotBlank(openiuuids)) {
                    jsonObject = new JSONObject(openiuuids);
                    jsonArray = jsonObject.getJSONArray("openiuuids");
                    jsonArray.put(uuid);
                    jsonObject.put("openiuuids",jsonArray);

                } else{
                    jsonObject = new JSONObject();
                    JSONArray iuuidff = new JSONArray();
                    jsonObject.put("iuuids",iuuidff);
                    JSONArray open = new JSONArray();
                    open.put(uuid);
                    jsonObject.put("openiuuids",open);
                }

            LogUtils.i("applog", "------saveOpenEvaluateUuidList,"+jsonObject);
            SmartStorageManager.persistProperty("KEY_EVALUATE_UUIDS",jsonObject.toString(),context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public boolean isOpenEvaluate(final Context context,String uuid) {
        try{
            String openiuuids =  SmartStorageManager.readProperty("KEY_EVALUATE_UUIDS", context);

                if (!Utils.isStringNotBlank(openiuuids)) {
                    return true;
                }else {
                    JSONObject jsonObject  = new JSONObject(openiuuids);
                    JSONArray jsonArrayOpen = jsonObject.getJSONArray("openiuuids");
                    for(int i=0;i<jsonArrayOpen.length();i++){
                        String openiuuid = jsonArrayOpen.getString(i);
                        if(Utils.isStringNotBlank(openiuuid) && openiuuid.equals(uuid)){
                            return false;
                        }
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("iuuids");
                    int count = 0;
                    for(int i=0;i<jsonArray.length();i++){
                        String iuuid = jsonArray.getString(i);
                        if(Utils.isStringNotBlank(iuuid) && iuuid.equals(uuid)){
                            count ++;
                        }
                    }
                    if(count >= 3){
                        return false;
                    }
                }


        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 区分系统内外部调用参数
     *
     * @param js_action
     */
    public void sysAction(final Context context, JSONObject js_action, ActionParam actionParam) {
        try {
            try {
                Boolean isShowTitleBar = getShowTitleBar(js_action);
                if (isShowTitleBar != null) {
                    actionParam.isShowTitle = isShowTitleBar;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Integer acType = getActionType(js_action);
            if ((acType != null) && (acType == 0)) {
                String actionUrl = getActionUrl(js_action);
                if (Utils.isStringNotBlank(actionUrl)) {
                    if (actionParam.ntype!=null&&actionParam.ntype==1) { // 外链
                        // ${deviceId}/${token}/${auth}/${citycode}
                        try {
                            String deviceId = DeviceTools.getDeviceToken(context);
                            String citycode = getCityName(context, null, 1) == null ? "" : getCityName(context, null, 1);
                            citycode = URLEncoder.encode(citycode, "UTF-8");
                            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                            String token = "";
                            if (userLogin != null && userLogin.getToken() != null) {
                                token = userLogin.getToken();
                            }
                            AuthUtil authUtil = new AuthUtil();
                            authUtil.setDeviceId(deviceId);
                            authUtil.setToken(token);
                            String auth = authUtil.getAuth();
                            actionUrl = actionUrl.replace("${deviceId}", deviceId);
                            actionUrl = actionUrl.replace("${token}", token);
                            actionUrl = actionUrl.replace("${auth}", auth);
                            actionUrl = actionUrl.replace("${citycode}", citycode);
                            LogUtils.i("applog","------外送地址,"+ actionUrl);
                            openSysContainer(context, actionUrl, actionParam.isShowTitle, null, false, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (actionParam.ntype!=null&&actionParam.ntype==2) { // 自助点餐
                        try {
                            String deviceId = DeviceTools.getDeviceToken(context);
                            String citycode = getCityName(context, null, 1) == null ? "" : getCityName(context, null, 1); // city name, url encoded
                            citycode = URLEncoder.encode(citycode, "UTF-8");
                            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                            String token = "";
                            if (userLogin != null && userLogin.getToken() != null) {
                                token = userLogin.getToken();
                            }
                            AuthUtil authUtil = new AuthUtil();
                            authUtil.setDeviceId(deviceId);
                            authUtil.setToken(token);

                            String auth = authUtil.getAuth();
                            String storeCode = Utils.isStringNotBlank(actionParam.storeCode) ? actionParam.storeCode : "";

                            actionUrl = actionUrl.replace("${deviceId}", deviceId);
                            actionUrl = actionUrl.replace("${token}", token);
                            actionUrl = actionUrl.replace("${auth}", auth);
                            actionUrl = actionUrl.replace("${citycode}", citycode);
                            actionUrl = actionUrl.replace("${storeCode}", storeCode);
                            LogUtils.i("applog","------自助点餐地址,"+ actionUrl);
                            openSysContainer(context, actionUrl, actionParam.isShowTitle, null, false, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        openSysContainer(context, actionUrl, actionParam.isShowTitle, null, false, null);
                    }
                }
            } else if ((acType != null) && (acType == 1)) {// 显示图片
                JSONObject js_params = js_action.getJSONObject("params");
                String photoUrl = js_params.getString("pic");
                gotoSysImageShowActivity(context, actionParam.name, photoUrl);
            } else if ((acType != null) && (acType == 2)) {
                Toast.makeText(context, "敬请期待！", 0).show();
            } else if ((acType != null) && (acType == 3)) {
                Toast.makeText(context, "敬请期待！", 0).show();
            } else if ((acType != null) && (acType == 4)) {
                Toast.makeText(context, "敬请期待！", 0).show();
            } else if ((acType != null) && (acType == 5)) { // 第三方APP
                boolean isInstallAPP = Utils.isInstallAPP(context, getAndroidUrl(js_action));
                if (isInstallAPP) {
                    openApp(context, getAndroidUrl(js_action), getAndroidClassURL(js_action), getJsonParams(js_action));
                } else {
                    openOtherBrowser(context, getActionUrl(js_action));
                }
            } else if ((acType != null) && (acType == 6)) {
                try {
                    UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                    if (userLogin != null && userLogin.getToken() != null) {

                        JSONObject js_params = js_action.getJSONObject("params");
                        String due_fun_id = js_params.getString("funId");

                        if (due_fun_id != null && due_fun_id.equals("MEMBER_RECRUIT")) {
                            Intent noticeIntent = new Intent("ACTION_USER_LOGIN");
                            context.sendBroadcast(noticeIntent);
                        } else {

                            String svcRoot = js_params.getString("svcRoot");

                            String token = "";
                            String birthday = "";
                            try {
                                token = userLogin.getToken();
                                birthday = userLogin.getBirthday();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            svcRoot = svcRoot.replace("${from}", "SUPERAPP"); // 构造 url 来源
                            svcRoot = svcRoot.replace("${token}", token);
                            svcRoot = svcRoot.replace("${birthday}", birthday);

                            if (Utils.isStringNotBlank(svcRoot)) {
                                openSysContainer(context, svcRoot, actionParam.isShowTitle, null, false, null);
                            }
                        }
                    } else { // 去登录
                        CommonManager.getInstance().gotoLogin(context);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	 /**
				 * 打开H5页面（NewSysContainerActivity）
				 * 要对isYumUrl控制！非白名单地址先弹窗确认
				 * @param url
				 * @param booleanShowTitle
				 * @param title
				 * @param isShowTabbar
				 * @param tabbarIndex
				 */
	public void openSysContainer(final Context context,final String url,final Boolean booleanShowTitle,final String title,final boolean isShowTabbar,final Integer tabbarIndex)throws Exception{
		try {
			// White-listed URLs open at once; any other URL first shows a confirm dialog, and only
			// the "继续" button (second) opens the page.
			if(isYumUrl(context, url)){
				String s_title = StringUtils.isNotEmpty(title)?title:"详情";
				boolean b_title = true;
				// An explicit booleanShowTitle wins; when it is null the title bar shows only if a
				// non-empty title was given, while the displayed title falls back to "详情" either
				// way.
				if(booleanShowTitle!=null)b_title = booleanShowTitle.booleanValue();
				else b_title = StringUtils.isNotEmpty(title);
				Intent intent = new Intent(context,NewSysContainerActivity.class);
				intent.putExtra("url", CommonManager.getInstance().formatUrl(context,url));
				intent.putExtra("isShowTitle", b_title);
				intent.putExtra("title", s_title);
				// type 0 marks a remote page here; openLocalContainer sends type 1 for the same
				// activity.
				intent.putExtra("type", 0);
				intent.putExtra("isShowTabbar", isShowTabbar);
				
				if(tabbarIndex!=null){
					intent.putExtra("tabbarIndex", tabbarIndex.intValue());
				}
				if(isShowTabbar){
					// setFlags replaces any flags already on the intent, so only NO_ANIMATION is
					// set when switching with the tab bar shown.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
				}
				context.startActivity(intent);
			}else{
				// Only one dialog is kept: a dialog still open from an earlier call is stopped
				// before a new one replaces the field.
				if(commonSelectDialog!=null){
			    	  commonSelectDialog.stop();
			    }
				// getWhiteListConfig is called twice; the popup text comes from the config's
				// script when a config exists, else from the built-in warning.
				commonSelectDialog = CommonSelectDialog.show(context, false, "温馨提示", getWhiteListConfig(context)!=null?getWhiteListConfig(context).getPopUpScript():"点击“继续”后，您将跳转至第三方页面，请留意", "取消","继续", new CommonSelectDialog.ISelectDialog() {
						// The launch code is repeated inside the callback because the page must
						// open only after the user confirms; keep both copies in step when adding
						// extras.
						public void second() {
								try {
									String s_title = StringUtils.isNotEmpty(title)?title:"详情";
									boolean b_title = true;
									if(booleanShowTitle!=null)b_title = booleanShowTitle.booleanValue();
									else b_title = StringUtils.isNotEmpty(title);
									Intent intent = new Intent(context,NewSysContainerActivity.class);
									intent.putExtra("url", CommonManager.getInstance().formatUrl(context,url));
									intent.putExtra("isShowTitle", b_title);
									intent.putExtra("title", s_title);
									intent.putExtra("type", 0);
									intent.putExtra("isShowTabbar", isShowTabbar);
									if(tabbarIndex!=null){
										intent.putExtra("tabbarIndex", tabbarIndex.intValue());
									}
									if(isShowTabbar){
										intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
									}
									context.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}	
						}

						// Choosing "取消" only closes the dialog and opens nothing.
						public void first() {			
						}
					});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 打开本地H5页面（NewSysContainerActivity）
	 * 要对isYumUrl控制！非白名单地址先弹窗确认
	 * @param url
	 * @param isShowTitle
	 * @param title
	 */
	public void openLocalContainer(final Context context,final String url,final boolean isShowTitle,final String title)throws Exception{
		try {
			if(isYumUrl(context, url)){
				Intent intent = new Intent(context,NewSysContainerActivity.class);
				intent.putExtra("url",CommonManager.getInstance().formatUrl(context, url));
				intent.putExtra("isShowTitle", isShowTitle);
				intent.putExtra("title", title);
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}else{
				if(commonSelectDialog!=null){
			    	  commonSelectDialog.stop();
			    }
			    commonSelectDialog = CommonSelectDialog.show(context, false, "温馨提示", getWhiteListConfig(context)!=null?getWhiteListConfig(context).getPopUpScript():"点击“继续”后，您将跳转至第三方页面，请留意", "取消","继续", new CommonSelectDialog.ISelectDialog() {
						public void second() {
							try {
								Intent intent = new Intent(context,NewSysContainerActivity.class);
								intent.putExtra("url",CommonManager.getInstance().formatUrl(context, url));
								intent.putExtra("isShowTitle", isShowTitle);
								intent.putExtra("title", title);
								intent.putExtra("type", 1);
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}					
						}

						public void first() {			
						}
					});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按包名和类名打开指定应用
	 * @throws Exception 
	 */
	public void openApp(final Context context,String url,String classURL,JSONObject jsonParams)throws Exception{
		try {
			Intent intent = new Intent();
			intent.setClassName(url, classURL);
			// jsonParams must not be null, or toString throws and the catch silently skips the
			// launch.
			intent.putExtra("jsonParams", jsonParams.toString());
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 用外部浏览器打开
	 */
	public void openOtherBrowser(final Context context,String url)throws Exception{
		// No try/catch here, unlike the other openers: with no app to handle the URI, or a null
		// url, the exception reaches the caller.
		Intent intent = new Intent();        
	    intent.setAction("android.intent.action.VIEW");    
	    Uri content_url = Uri.parse(url);   
	    intent.setData(content_url);  
	    context.startActivity(intent);
	}
	/**
	 * 获取actionType
	 * @param js_action
	 * @return
	 */
	public Integer getActionType(JSONObject js_action){
		try {
			// Returns null, not 0, when "type" is missing or not an int, so callers must unbox
			// with care.
			return js_action.getInt("type");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 获得Action.url (h5 url)
	 * @param js_action
	 * @return
	 */
	public String getActionUrl(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			// Missing "params" throws and is caught; a missing "url" returns null without a stack
			// trace, so both cases look the same to callers.
			if(JSONUtils.isJsonHasKey(js_params, "url"))return js_params.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获得uuid
	 * @param js_action
	 * @return
	 */
	public String getActionUuid(JSONObject js_action) {
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if (Utils.isJsonHasKey(js_params, "uuid"))
				return js_params.getString("uuid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取app Action.brandCode
	 * 
	 * @param js_action
	 * @return
	 */
	public String getActionBrandCode(JSONObject js_action) {
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if (JSONUtils.isJsonHasKey(js_params, "brandCode"))
				return js_params.getString("brandCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取planType
	 * @param js_action
	 * @return
	 */
	public String getActionPlanType(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if(JSONUtils.isJsonHasKey(js_params, "planType"))return js_params.getString("planType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取channel
	 * @param js_action
	 * @return
	 */
	public String getActionChannel(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if(JSONUtils.isJsonHasKey(js_params, "channel"))return js_params.getString("channel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Action showTitleBar
	 * @param js_action
	 * @return
	 */
	public Boolean getShowTitleBar(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if(Utils.isJsonHasKey(js_params, "showTitleBar"))
				return js_params.getBoolean("showTitleBar");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取app url
	 * @param js_action
	 * @return
	 */
	public String getAndroidUrl(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			JSONObject js_android = js_params.getJSONObject("android");
			return js_android.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取app 类url
	 * @param js_action
	 * @return
	 */
	public String getAndroidClassURL(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			JSONObject js_android = js_params.getJSONObject("android");
			return js_android.getString("classURL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取app参数
	 * @param js_action
	 * @return
	 */
	public JSONObject getJsonParams(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			JSONObject js_android = js_params.getJSONObject("android");
			// Returns the whole "params.android" object, url and classURL included, not a separate
			// params field.
			return js_android;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 打开sysimagshow
	 * @param name
	 * @param pic
	 */
	public static void gotoSysImageShowActivity(final Context context,String name,String pic){
		Intent intent = new Intent(context,SysImageShowActivity.class);
		intent.putExtra("option", getSysImageShowOption(name,pic));
		context.startActivity(intent);
	}
	public static String getSysImageShowOption(String name,String pic){
		try {
			JSONObject json = new JSONObject();
			json.put("name", name);
			json.put("pic", pic);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取入驻学校信息 加时间戳v
	 * @param state
	 * @param authcode
	 * @return
	 */
	public String getFaceLink2(String state,String authcode)
	{
		// Only "authStudent" and "isStudent" give a link; any other state, including null, returns
		// null. The "v" millis stamp makes every URL unique so the page is not served from cache.
		if(state!=null&&state.equals("authStudent"))
		{
			if(ServiceConfig.isUAT)
			{
				return "http://uat.store.example/settingv5/setting/page/student.html?auth_code="+authcode+"&v="+System.currentTimeMillis();
			}
			else
			{
				return "https://app.store.example/settingv5/setting/page/student.html?auth_code="+authcode+"&v="+System.currentTimeMillis();
			}
		}
		else if(state!=null&&state.equals("isStudent"))
		{
			if(ServiceConfig.isUAT)
			{
				return "http://uat.store.example/settingv5/setting/page/student.html?state="+state+"&v="+System.currentTimeMillis();
			}
			else
			{
				return "https://app.store.example/settingv5/setting/page/student.html?state="+state+"&v="+System.currentTimeMillis();
			}
		}
		
		return null;
		
	}
	/**
	 * 清空首页展示数据中的horizontalSign
	 */
	public void clearHorizontalClose(final Context context){
		try {
			String s = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", context);
    		if(Utils.isStringNotBlank(s)){
    			JSONObject js = new JSONObject(s);
    			// Replacing horizontalSign with an empty object, not removing the key, keeps the
    			// rest of the saved home data and its shape.
    			js.put("horizontalSign", new JSONObject());
    			LogUtils.i("applog", "------HOME_DISPLAY_DATA,"+js.toString());
    			SmartStorageManager.setProperty("HOME_DISPLAY_DATA", js.toString(), context);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取errTip
	 * @param errCode
	 * @param errJson
	 * @return
	 */
	public String getErrorTip(int errCode,JSONObject errJson){
		try {
			String errMsg = "";
			// errMsg is preferred over errCtx; with neither key the tip starts with an empty line
			// before the code, e.g. "\n500".
			if(JSONUtils.isJsonHasKey(errJson, "errMsg"))errMsg = errJson.getString("errMsg");
			else if(JSONUtils.isJsonHasKey(errJson, "errCtx"))errMsg = errJson.getString("errCtx");
			StringBuffer buffer = new StringBuffer();
			buffer.append(""+errMsg);
			buffer.append("\n");
			buffer.append(""+errCode);
			try {
				// errData is optional: when absent its exception is only logged and the tip keeps
				// just message and code.
				String errData = errJson.getString("errData");
				buffer.append("\n");
				buffer.append(""+errData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This network text is returned only when building the tip itself fails, for example a
		// null errJson.
		return "网络连接异常，请尝试确认您的网络设置";
	}
	/**
	 * 获得event_id
	 * @param errCode
	 * @param errJson
	 * @return
	 */
	public String getEvent_id(int errCode,JSONObject errJson){
		try {
			if(JSONUtils.isJsonHasKey(errJson, "errData")){
				JSONObject js_errData = errJson.getJSONObject("errData");
				if(JSONUtils.isJsonHasKey(js_errData, "data")){
					LogUtils.i("applog", "------------getEvent_id,"+js_errData.getString("data"));
					return js_errData.getString("data");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i("applog", "------------getEvent_id,");
		// Returns an empty string, never null, when errData.data is missing.
		return "";
	}
	/**
	 * 获得errurl
	 * @param errCode
	 * @param errJson
	 * @return
	 */
	public String[] getErrorUrl_400151(int errCode,JSONObject errJson){
		StringBuffer buffer = new StringBuffer();
		String s_url = "";
		try {
			// Any missing key stops filling at that point, so the array may hold a partial text
			// and an empty url; the array is always {code, text, url}.
			String errMsg = errJson.getString("errMsg");
			buffer.append(""+errMsg);
			buffer.append("\n");
			buffer.append(""+errCode);
			
			JSONObject js_errData = errJson.getJSONObject("errData");
			s_url = js_errData.getJSONObject("data").getString("url");
			
			String uuid = js_errData.getString("id");
			buffer.append("\n");
			buffer.append(""+uuid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Index 0 is the code as text, 1 the display message, 2 the jump url or "".
		return new String[]{""+errCode,buffer.toString(),s_url};
	}
	/**
	 * 是否弹窗
	 */
	public void needPopup(final Context context,String token,IHttpRep iOKHttpRep){
		try {
			// Without a push registration id the popup check is skipped entirely and iOKHttpRep is
			// never called back.
			if(StringUtils.isEmpty(getJpushRegId(context)))return;
			
			String url = AppProps.singleton().getServerCommonUrl()+"/popup/v2/needPopup";
			
			JSONObject httpParams = new JSONObject();
			try {
				httpParams.put("currentView","home");
				httpParams.put("appVersion",DeviceTools.getVersionName(context));
				httpParams.put("token", token);
				// ts is a millisecond timestamp sent as a string; the signature is built from
				// these same httpParams, so add fields before the sign call.
				httpParams.put("ts", ""+new Date().getTime());
				httpParams.put("deviceType", "android");
				httpParams.put("jPushRegId", getJpushRegId(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("httpParams", httpParams);
			jsonObject.put("headersParams", new JSONObject());

			// 10000 ms timeouts here, against 3000 ms for the QR jump lookup.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST",jsonObject,new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url),OkHttpSignUtils.getSignmap_postMethod(httpParams,url,"/popup/v2/needPopup")), iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *   设置gridview展示宽度
	 * @param context
	 * @param count
	 * @param screenWidth
	 * @param gridView
	 */
	public void setSecondCreenViewWidth(Context context,int count,int screenWidth,GridView gridView){
		try {			
						
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gridView.getLayoutParams();
			// A count of 0 collapses the grid to 0×0 instead of dividing space among no columns.
			if(count==0){
				params.width = 0;
				params.height = 0;
				gridView.setNumColumns(0);
			}else{
				gridView.setNumColumns(count);
				try {
					// Each cell is 240/828 of the screen width; e.g. screenWidth 828 gives 240 px
					// cells, and 3 cells give 3*240 + 2 gaps of 10 dp.
					double d_width = screenWidth * DoubleTools.divisionForInt(240, 828) ;	
					
					params.width = Double.valueOf(d_width).intValue()*count + DeviceUtils.dip2px(context, 10)*(count-1);

					// Height keeps the 209:137 ratio of the truncated cell width, e.g. 240 px wide
					// gives about 366 px high.
					double d_height = (Double.valueOf(d_width).intValue()) * DoubleTools.divisionForInt( 209 , 137) ;
					params.height = Double.valueOf(d_height).intValue();
				} catch (Exception e) {
					e.printStackTrace();
					// On a failed size calculation the layout params are not applied, so the grid
					// keeps its old size.
					return;
				}
			}
			gridView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * 清除mps_tag
	 * @param context
	 */
	public void remove_mps_tag(final Context context){
		try {
			SmartStorageManager.removeProperty("KEY_MPSTAG_RESP", context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 跳转到扫一扫二维码
	 * @param activity
	 * @param needLogin
	 */
	public void gotoScanQR(final Activity activity,boolean needLogin){
		try {
			if(needLogin){
        		// With needLogin set, a logged-out user is sent to login only; the scanner does
        		// not open afterwards from here.
        		if (LoginManager.getInstance().geUserLogin(activity) == null) {//未登录时跳转到登录页面
        			CommonManager.getInstance().gotoLogin(activity);
        		} else {
        			gotoMipcaActivityCapture(activity);
        		}
        	}else{
            	gotoMipcaActivityCapture(activity);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 这里传递query
	 * @param activity
	 * @param js_param
	 * @param needLogin
	 */
	public void gotoScanQR(final Activity activity,JSONObject js_param,boolean needLogin){
		try {
			if(needLogin){
        		if (LoginManager.getInstance().geUserLogin(activity) == null) {//未登录时跳转到登录页面
        			CommonManager.getInstance().gotoLogin(activity);
        		} else {
        			gotoMipcaActivityCapture(activity,js_param);
        		}
        	}else{
                gotoMipcaActivityCapture(activity,js_param);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送ACTION_HOME_SECONDFLOW广播
	 * @param context
	 */
	public void gotoHomeSecondFlow(Context context){
		try {
			Intent intent = new Intent("ACTION_HOME_SECONDFLOW");
            context.sendBroadcast(intent);
		}catch (Throwable e) {
            e.printStackTrace();
        }
	}
	/**
	 * 打开二维码扫描页面
	 * @param activity
	 */
	public void gotoMipcaActivityCapture(final Activity activity){
		try {
			Intent lanuchIntent = new Intent(activity,
	        		MipcaActivityCapture.class);
	        // Request code 1002 is shared by both scanner launches; the result handler cannot tell
	        // from the code alone whether a query was passed.
	        activity.startActivityForResult(lanuchIntent, 1002);
		}catch (Throwable e) {
            e.printStackTrace();
        }
	}
	/**
	 * 带query的二维码扫描
	 * @param activity
	 * @param js_param
	 */
	public void gotoMipcaActivityCapture(final Activity activity,JSONObject js_param){
		try {
			JSONObject js_query = js_param.getJSONObject("query");
			// JSONObject.getJSONObject throws when "query" is missing or not an object, so this
			// null test never fails; the missing case reaches the catch, which falls back to a
			// scan without extras.
			if(js_query!=null){
				Intent lanuchIntent = new Intent(activity,
		        		MipcaActivityCapture.class);
				lanuchIntent.putExtra("jsonPara", js_query.toString());
				activity.startActivityForResult(lanuchIntent, 1002);
			}else{
				gotoMipcaActivityCapture(activity);
			}
		}catch (Throwable e) {
            e.printStackTrace();
            // The fallback runs inside the catch, so a null js_param or a missing "query" still
            // opens the plain scanner with the same request code 1002.
            gotoMipcaActivityCapture(activity);
        }
	}
	/**
	 * 处理二维码扫描结果
	 * @param context
	 * @param rst
	 */
	public void handleScanQR(final Activity context,String rst){
		try {
			LogUtils.i("applog", "------handleScanQR,"+rst);
			// "https" already begins with "http", so the second test never changes the result; any
			// string starting "http" opens in the container with title "详情" and the title bar
			// forced on.
			if(rst.startsWith("http")||rst.startsWith("https")){
				openSysContainer(context,rst,true,"详情",false,null);
			}else{
				// Strings starting "phapplinkurl" are wrapped as {"url": rst}; anything else must
				// itself be JSON text, and a parse failure is caught below, so the scan is dropped
				// without a message.
				if(rst.startsWith("phapplinkurl")){
					JSONObject js_tpaction = new JSONObject();
					js_tpaction.put("url", rst);
					sysSchemeAction(context,getNewTpaction(context, js_tpaction),getInstance().getParseUriJson(js_tpaction, context),false, null);
				}else{
					JSONObject js_tpaction = new JSONObject(rst);
					sysSchemeAction(context,getNewTpaction(context, js_tpaction),getInstance().getParseUriJson(js_tpaction, context),false, null);
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 二维码跳转查询
	 * @param context
	 * @param token
	 * @param qrc
	 * @param iOKHttpRep
	 */
	public void common_qrjump(final Context context,String token,String qrc,IHttpRep iOKHttpRep){
		try {
			String url = AppProps.singleton().getServerCommonUrl()+"/common/qrjump";
			
			JSONObject httpParams = new JSONObject();
			
			// token and qrc are sent only when non-empty, and the signature covers exactly the
			// fields present.
			if(StringUtils.isNotEmpty(token))httpParams.put("token", token);
			if(StringUtils.isNotEmpty(qrc))httpParams.put("qrc", qrc);
			
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("httpParams", httpParams);
			jsonObject.put("headersParams", new JSONObject());
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST",jsonObject, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/common/qrjump", httpParams)), iOKHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Flag 1 skips parsing and returns the generic failure code "100000" with an empty message.
     * Otherwise the result is {code, payload}: "0" with the "data" object as JSON text, or the
     * server errCode with its error tip.
     */
    public String[] common_qrjumpJson(final Context context, String result, int flag) {
        if (flag == 1) {
            return new String[]{"100000", ""};
        }
        try {
            JSONObject js = new JSONObject(result);
            int errCode = js.getInt("errCode");
            if (errCode == 0) {
                JSONObject data = js.getJSONObject("data");
                return new String[]{"0", data.toString()};
            } else {
                return new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, js)};
            }
        } catch (Exception tx) {
            tx.printStackTrace();
            return new String[]{"100000", ""};
        }
    }

    /**
     * Returns null when Gson cannot parse the text, so callers must null-check.
     */
    public CommonQrjump get_common_qrjumpJson(final Context context, String result) {
        CommonQrjump commonQrjump = null;
        try {
            Gson gson = new Gson();
            commonQrjump = gson.fromJson(result, CommonQrjump.class);
        } catch (Exception tx) {
            tx.printStackTrace();
        }
        return commonQrjump;
    }

    // 判断是否为品牌域名或白名单中配置的地址
    public boolean isYumUrl(Context context, String url) {
        // Any exception, including a null url, makes the check return false, so an unparsable link
        // is never treated as a brand URL.
        try {
            String brandHost = "brand-site.example";
            String brandHost2 = "order-line.example";
            String brandHost3 = "delivery-line.example";
            // Only the host is compared. The scheme, path and query of the url play no part.
            String host = Uri.parse(url.trim()).getHost();
            if (StringUtils.isEmpty(host)) {
                return false;
            }
            // Hosts are lowercased with Locale.ROOT so that locale case rules cannot change the
            // comparison. isHostOf lowercases the domain side the same way.
            host = host.toLowerCase(Locale.ROOT);
            if (isHostOf(host, brandHost)
                    || isHostOf(host, brandHost2)
                    || isHostOf(host, brandHost3)) {
                return true;
            }
            // The field is used when it is set. Otherwise the config is loaded from context for
            // this call only and not stored back.
            WhiteListConfig whiteListConfig = this.whiteListConfig;
            if (whiteListConfig == null) {
                whiteListConfig = getWhiteListConfig(context);
            }
            if (whiteListConfig != null) {
                // An entry matches when the host equals it or is one of its subdomains. Null
                // entries are skipped, and any other object is compared by its String.valueOf
                // form.
                if (whiteListConfig.getWhiteList().size() > 0) {
                    for (int i = 0; i < getWhiteListConfig(context).getWhiteList().size(); i++) {
                        Object entry = whiteListConfig.getWhiteList().get(i);
                        if (entry != null && isHostOf(host, String.valueOf(entry))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // 判断 host 是否为 domain 本身或其子域名（domain 可带协议、端口或路径）
    private static boolean isHostOf(String host, String domain) {
        String d = domain.trim().toLowerCase(Locale.ROOT);
        int schemeEnd = d.indexOf("://");
        if (schemeEnd >= 0) {
            d = d.substring(schemeEnd + 3);
        }
        int end = d.length();
        // Cutting at the earliest of these four characters keeps a port or a path from becoming
        // part of the compared domain.
        for (char c : new char[]{'/', '?', '#', ':'}) {
            int idx = d.indexOf(c);
            if (idx >= 0 && idx < end) {
                end = idx;
            }
        }
        d = d.substring(0, end);
        if (d.startsWith("*.")) {
            d = d.substring(2);
        } else if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.length() == 0) {
            return false;
        }
        // The dot boundary means "a.example.com" matches "example.com" but "badexample.com" does
        // not.
        return host.equals(d) || host.endsWith("." + d);
    }

    //app进入对后台另一个Activity 再切换出来的处理
    public void checkReStart(final Context context) {
        try {
            String main_backgroundtime = SmartStorageManager.readProperty(
                    "KEY_MAIN_BACKGROUNDTIME", context);
            // A null value means the time was cleared by cleanBackgroundTime, or was never set, so
            // nothing restarts.
            if (main_backgroundtime != null) {
                long currentTime = System.currentTimeMillis();
                // A stored value that is not a number throws here, and the catch block skips the
                // restart.
                long time = Long.valueOf(main_backgroundtime);
                long i = currentTime - time;
                //半个小时 1800000 毫秒
                LogUtils.i("applog", "------main_backgroundtime," + i);
                // 1800000 ms is 30 minutes. Only a longer stay in the background triggers the
                // restart.
                if (i > 1800000) {
                    // The ACTION_RESTART broadcast is sent before gotoSplash so that listeners can
                    // react before the splash flow starts.
                    Intent intent = new Intent("ACTION_RESTART");
                    context.sendBroadcast(intent);

                    CommonManager.getInstance().gotoSplash(context, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setBackgroundTime(final Context context) {
        long currentTime = System.currentTimeMillis();
        SmartStorageManager.persistProperty("KEY_MAIN_BACKGROUNDTIME", String.valueOf(currentTime), context);
    }

    public void cleanBackgroundTime(final Context context) {
        // Storing null is what makes checkReStart skip the restart check.
        SmartStorageManager.persistProperty("KEY_MAIN_BACKGROUNDTIME", null, context);
    }

    /**
     * A null js_body throws inside the try block and yields "". A missing "pic" key also yields
     * "".
     */
    public String getBodyPic(JSONObject js_body) {
        try {
            LogUtils.i("applog", "------js_body," + js_body.toString());
            if (Utils.isJsonHasKey(js_body, "pic")) {
                LogUtils.i("applog", "------JPUSH_PIC," + js_body.getString("pic"));
                return js_body.getString("pic");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the path action.body.h5. Any missing level, or a null js_body, gives "".
     */
    public String getBodyActionBodyH5(JSONObject js_body) {
        try {
            if (js_body != null) {
                if (Utils.isJsonHasKey(js_body, "action")) {
                    JSONObject js_action = js_body.getJSONObject("action");
                    LogUtils.i("applog", "------js_action," + js_action.toString());
                    if (Utils.isJsonHasKey(js_action, "body")) {
                        JSONObject js_body_2 = js_action.getJSONObject("body");
                        LogUtils.i("applog", "------js_body_2," + js_body_2.toString());
                        if (Utils.isJsonHasKey(js_body_2, "h5")) {
                            LogUtils.i("applog", "------JPUSH_H5," + js_body_2.getString("h5"));
                            return js_body_2.getString("h5");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getBodyActionUrl(JSONObject js_body) {
        String js_url = "";
        try {
            if (js_body != null) {
                if (Utils.isJsonHasKey(js_body, "action")) {
                    JSONObject js_action = js_body.getJSONObject("action");
                    LogUtils.i("applog", "------js_action," + js_action.toString());
                    if (Utils.isJsonHasKey(js_action, "url")) {
                        js_url = js_action.getString("url");
                        LogUtils.i("applog", "------js_url," + js_url);
                        return js_url;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js_url;
    }

    /**
     * Returns "" when the url has no query part. Otherwise it returns whatever "title" value
     * StringTools finds.
     */
    public String getUrlTitle(String url) {
        String title = "";
        try {
            LogUtils.i("applog", "------getUrlTitle," + url);
            String param = StringTools.getURLParam(url);
            if (StringUtils.isNotEmpty(param)) {
                title = StringTools.getURLParamValue(param, "title");
                return title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    public String getBodyH5(JSONObject js_body) {
        try {
            LogUtils.i("applog", "------js_body," + js_body.toString());
            if (Utils.isJsonHasKey(js_body, "h5")) {
                LogUtils.i("applog", "------JPUSH_H5," + js_body.getString("h5"));
                return js_body.getString("h5");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //phapplinkurl://t1/superapp@page/index/index4?title=AO PIZZA&tabbar=true

    public String getSchemeType(final String url) {
        String schemeType = "";
        try {
            if (StringUtils.isNotEmpty(url)) {// 跳转到android 原生页面
                if (url.startsWith("phapplinkurl://t3")) {// 跳转到android 原生页面
                    schemeType = "t3";
                }
            }
            if (StringUtils.isNotEmpty(url)) {// 跳转到android H5页面 方式2
                if (url.startsWith("phapplinkurl://t2")) {// 跳转到android H5页面 方式2
                    schemeType = "t2";
                }
            }
            if (StringUtils.isNotEmpty(url)) {// 跳转到RN新活动
                if (url.startsWith("phapplinkurl://t1")) {// 跳转到RN新活动
                    schemeType = "t1";
                }
            }
            if (StringUtils.isNotEmpty(url)) {// 微信小程序
                if (url.startsWith("phapplinkurl://t6")) {// 微信小程序
                    schemeType = "t6";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return schemeType;
    }

    public String[] getSchemeAppIdPage(final String url) {
        String appId = "";
        String page = "";
        try {
            if (StringUtils.isNotEmpty(url)) {// 跳转到RN新活动
                if (url.startsWith("phapplinkurl://t1")) {// 跳转到RN新活动
                    // 小程序ID或作者名 page页面名称
                    // appid:superapp page:menuperson
                    // appid:superapp page:laceup
                    // appid:dishorder page:@/page/menu-list/index/index
                    // phapplinkurl://t1/dishorder@/page/menu-list/index/index
                    if (url.startsWith("phapplinkurl://t1/") && url.contains("?")) {
                        // The query part is cut off before the appId and page are split.
                        page = url.substring("phapplinkurl://t1/".length(), url.indexOf("?"));
                    } else if (url.startsWith("phapplinkurl://t1/")) {
                        page = url.substring("phapplinkurl://t1/".length());
                    }
                    if (page.contains("/")) {// easysdk@page/buynow/peitao/index 格式
                        if (page.contains("@")) {// easysdk@page/buynow/peitao/index 格式
                            // With '@', the appId is the text before the first '@', cut at its
                            // first '/'. The page is "@" plus the text between the first and
                            // second '@'.
                            appId = page.split("@")[0].split("/")[0];
                            page = "@" + page.split("@")[1];
                        } else {
                            // Without '@', "superapp/menuperson" gives appId "superapp" and page
                            // "menuperson". Only the second path segment is kept as the page.
                            appId = page.split("/")[0];//superapp
                            page = page.split("/")[1];
                        }
                    } else {// 只有appid superapp
                        appId = "main";
                    }
                }
            }
            if (StringUtils.isNotEmpty(url)) {// 跳转到android H5页面 方式2
                if (url.startsWith("phapplinkurl://t2")) {// 跳转到android H5页面 方式2
                    // appid:H5ContainerActivity，page 与 appid 相同
                    appId = "H5ContainerActivity";
                    page = appId;
                }
            }
            if (StringUtils.isNotEmpty(url)) {// 跳转到android 原生页面
                if (url.startsWith("phapplinkurl://t3")) {// 跳转到android 原生页面
                    // 小程序ID或作者名 page页面名称
                    // phapplinkurl://t3/scan?title=活动指南&tabbar=true
                    // appId:scan，page 与 appId 相同
                    if (url.startsWith("phapplinkurl://t3/") && url.contains("?")) {
                        appId = url.substring("phapplinkurl://t3/".length(), url.indexOf("?"));
                    } else if (url.startsWith("phapplinkurl://t3/")) {
                        appId = url.substring("phapplinkurl://t3/".length());
                    }
                    page = appId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{appId, page};
    }

    /**
     * Returns an empty object when the url has no query part. Parsing is otherwise left to
     * StringTools, together with the A/B-test suffix for appid.
     */
    public JSONObject getSchemeQueryJson(final String url, Context context, String appid) {
        JSONObject params = new JSONObject();
        try {
            String param = StringTools.getURLParam(url);
            if (StringUtils.isNotEmpty(param)) {
                return StringTools.getURLParamJSONObject(param, getAddAbTestEndUrl(context, appid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The default orientation here is "2".
     */
    public void sysSchemeAction(final Activity context, final JSONObject js_action, final JSONObject be_params, boolean isShowTabbar, String showTitle) {
        sysSchemeAction(context, js_action, be_params, isShowTabbar, showTitle, "2");
    }
    /**
     * isShowTabbar and showTitle are not passed on. For t2 links, the tabbar and title are read
     * from the url's own query instead.
     */
    public void sysSchemeAction(final Activity context, final JSONObject js_action, final JSONObject be_params, boolean isShowTabbar, String showTitle, String orientation) {
        sysSchemeAction(context, js_action, be_params, orientation);
    }
    public void sysSchemeAction(final Activity context, final JSONObject js_action, final JSONObject be_params, String orientation) {
        try {
            LogUtils.i("applog", "------getJSONObject," + js_action.toString());
            if (Utils.isJsonHasKey(js_action, "url")) {
                String url = js_action.getString("url");
                if (StringUtils.isNotEmpty(url)) {// 跳转到android 原生页面
                    if (url.startsWith("phapplinkurl://t3")) {// 跳转到android 原生页面
                        // scan
                        String appId = "";
                        if (url.contains("?")) {
                            appId = url.substring("phapplinkurl://t3/".length(), url.indexOf("?"));
                        } else {
                            appId = url.substring("phapplinkurl://t3/".length());
                        }
                        // gesPopup, vipCode, siteSms and scan are compared case-sensitively.
                        // secondfloor and citylist are compared case-insensitively. Any other
                        // appId does nothing.
                        if (appId.equals("gesPopup")) {
                            if (Utils.isJsonHasKey(js_action, "body")) {
                                JSONObject js_body = js_action.getJSONObject("body");
                                openHomeGesPopupDialog(context, js_body);
                            }
                        } else
                        if (appId.equals("vipCode")) {
                            PhHomeServiceImpl.getInstance().gotoVipCode(context);
                        } else if (appId.equals("siteSms")) {
                            CommonManager.getInstance().gotoNewMsgActivity2(context);
                        } else if (appId.equals("scan")) {
                            // When be_params is supplied, it is passed to the scan page. Otherwise
                            // the scan page opens without parameters.
                            if (be_params != null) {
                                gotoScanQR(context, be_params, false);
                            } else {
                                gotoScanQR(context, false);
                            }

                        } else if (appId.toLowerCase().equals("secondfloor")) {
                            gotoHomeSecondFlow(context);
                        } else if (appId.toLowerCase().equals("citylist")) {
                            doOpenSearchList(context);
                        }
                    } else if (StringUtils.isNotEmpty(url) && url.startsWith("phapplinkurl://t2")) {// 跳转到android H5页面 方式2
                        String param = StringTools.getURLParam(url);
                        //		title=活动指南&tabbar=true
                        //		title=AO PIZZA&tabbar=true
                        String title = StringTools.getURLParamValue(param, "title");
                        if(StringUtils.isNotEmpty(title)){
                            // The title is URL-decoded as UTF-8 only when it is present, so a
                            // missing title stays empty.
                            title = java.net.URLDecoder.decode(title, "UTF-8");
                        }
                        String url_2 = "";
                        try {
                            if (Utils.isJsonHasKey(js_action, "body")) {
                                JSONObject js_body = js_action.getJSONObject("body");
                                url_2 = HomeManager.getInstance().getBodyH5(js_body);
                                if (StringUtils.isEmpty(url_2)) {
                                    url_2 = "";
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The url's own query decides the tabbar. A tabbar value other than "true"
                        // or "false" leaves it hidden.
                        boolean isShowTabbar = false;
                        Integer tabbarIndex = null;
                        LogUtils.i("applog", "------url,go h5," + url_2);
                        LogUtils.i("applog", "------url,go title," + title);
                        try {
                            String tabbar = StringTools.getURLParamValue(param, "tabbar");
                            String tabbarIndexStr = StringTools.getURLParamValue(param, "tabbarIndex");
                            if (StringUtils.isNotEmpty(tabbar)) {
                                if (tabbar.equals("true")) {
                                    isShowTabbar = true;
                                } else if (tabbar.equals("false")) {
                                    isShowTabbar = false;
                                }
                                LogUtils.i("applog", "------url,go isShowTabbar," + isShowTabbar);
                            }
                            if (StringUtils.isNotEmpty(tabbarIndexStr)) {
                                // A tabbarIndex that is not an integer is caught below, and
                                // tabbarIndex stays null.
                                tabbarIndex = Integer.valueOf(tabbarIndexStr);
                                LogUtils.i("applog", "------url,go tabbarIndex," + tabbarIndex);
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                        // Nothing opens unless the body supplies an h5 address. The t2 url only
                        // carries the title and tabbar options.
                        if (StringUtils.isNotEmpty(url_2)) {
                            openSysContainer(context, url_2, null, title, isShowTabbar, tabbarIndex);
                        }
                    } else if (StringUtils.isNotEmpty(url) && url.startsWith("phapplinkurl://t1") && be_params != null) {// 跳转到RN新活动
                        try {
                            String appId = getSchemeAppIdPage(url)[0];
                            // An empty appId or "main" opens the main RN activity.
                            if (StringUtils.isNotEmpty(appId) && !appId.equals("main")) {
                                // Taro pages open only on API 21 (Lollipop) or higher. Older
                                // devices get a toast instead.
                                if(StringUtils.isNotEmpty(appId) && appId.toLowerCase().contains("taro")){
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        ReactNativeManager.getInstance().openRNActivity(context, appId, be_params.toString(), orientation);
                                    } else {
                                        Toast.makeText(context, "本功能需要在Android 5.0以上运行", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    ReactNativeManager.getInstance().openRNActivity(context, appId, be_params.toString(), orientation);
                                }
                            } else {
                                ReactNativeManager.getInstance().openMainRNActivity(context, be_params.toString(), orientation);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (StringUtils.isNotEmpty(url) && url.startsWith("phapplinkurl://t5")) {// 跳转到微信小程序
                        // For t5 links, the url path is used as the mini program id, and userName
                        // and miniProgramType come from the query.
                        String appID = StringTools.getURLPath(url);
                        String param = StringTools.getURLParam(url);
                        String userName = StringTools.getURLParamValue(param, "userName");
                        String miniProgramTypeValue = StringTools.getURLParamValue(param, "miniProgramType");
                        Integer miniProgramType = null;
                        try {
                            if (StringUtils.isNotEmpty(miniProgramTypeValue)) {
                                // A missing or non-numeric miniProgramType stays null and is
                                // passed on as null.
                                miniProgramType = Integer.valueOf(miniProgramTypeValue);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            TencentWeiXinService tencentWeiXinService = (TencentWeiXinService) BeldeRia.singleton()
                                    .getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
                            tencentWeiXinService.wxLaunchMini(userName, appID, miniProgramType);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //打开今天的活动弹窗
    public void openHomeGesPopupDialog(final Context context, JSONObject js_body) {
        try {
            // The popup is skipped when its h5 address is already in the list of shown popups.
            if (isOpenGES(context, js_body)) {
                // The previous dialog is stopped before the field is replaced, so at most one
                // popup started here stays running.
                if (this.homeGesPopupDialog != null && context != null) {
                    this.homeGesPopupDialog.stop();
                }
                if (context != null) {
                    this.homeGesPopupDialog = HomeGesPopupDialog.show(context, true, js_body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否进行过当前
    public boolean isOpenGES(final Context context, JSONObject js_body) {
        try {
            String evaluate_ges_h5 = SmartStorageManager.readProperty("KEY_EVALUATE_GES", context);
            if (Utils.isStringNotBlank(evaluate_ges_h5)) {
                String h5 = getInstance().getBodyActionBodyH5(js_body);
                // Blank entries in the stored array are ignored when matching.
                JSONArray js_evaluate = new JSONArray(evaluate_ges_h5);
                for (int i = 0; i < js_evaluate.length(); i++) {
                    String evaluate_one = js_evaluate.getString(i);
                    if (Utils.isStringNotBlank(evaluate_one)) {
                        if (evaluate_one.equals(h5)) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //保存已经打开了的产品
    public void saveOpenGES(final Context context, String h5) {
        try {
            String evaluate_ges_h5 = SmartStorageManager.readProperty("KEY_EVALUATE_GES", context);
            JSONArray js_evaluate = new JSONArray();
            if (Utils.isStringNotBlank(evaluate_ges_h5)) {
                // If the stored text is not a valid JSON array, this throws and nothing is
                // written. The existing value is kept.
                js_evaluate = new JSONArray(evaluate_ges_h5);
                js_evaluate.put(h5);
            } else {
                js_evaluate.put(h5);
            }
            LogUtils.i("applog", "------saveOpenGES," + js_evaluate.toString());
            SmartStorageManager.persistProperty("KEY_EVALUATE_GES", js_evaluate.toString(), context);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    //获取设备信息
    public JSONObject getDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", DeviceTools.getDeviceToken(context)); // 设备id，tccid\hdid手机设备唯一标识
            json.put("deviceType", "android");
            json.put("currentContainerVer", DeviceTools.getVersionName(context));
            // A trailing "/" is appended so that callers can join file names directly.
            json.put("sourceRoot", FileTools.getExternalDir(context, null, 0) + "/");// /storage/emulated/0/Android/data/com.bellelor.android.superapp/files//
            json.put("mobilet", "PHSuperApp");
            json.put("versionFlag", "P"); // 手机渠道标识D:区分测试，P:区分生产环境
            json.put("macAddress", DeviceTools.getMacAddress(context));
            json.put("resourceVersion", "900000");
            // The downloads directory also gets a trailing "/".
            json.put("downloadUrl", FileTools.getExternalDir(context, "downloads", 0) + "/");
            json.put("sec", ServiceConfig.getBrandClientSec());
            json.put("talkingDataId", TCAgent.getDeviceId(context));
            json.put("jpushid", JPushInterface.getRegistrationID(context));//getRegistrationID
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return json;
    }

    public JSONObject getDeviceInfoRN(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", DeviceTools.getDeviceToken(context)); // 设备id，tccid\hdid手机设备唯一标识
            json.put("deviceType", "android");
            json.put("client_sec", ServiceConfig.getBrandClientSec());
            json.put("client_key", ServiceConfig.getBrandClientKey());
            JSONObject js_finger_printer = new JSONObject();
            js_finger_printer.put("key", "rcsdcid");
            // The same value as getFingerprint, sent under the key "rcsdcid".
            js_finger_printer.put("value", getFingerprint(context));
            json.put("finger_printer", js_finger_printer);
            json.put("talkingDataId", TCAgent.getDeviceId(context));
            json.put("jpushid", JPushInterface.getRegistrationID(context));//getRegistrationID
            json.put("currentContainerVer", DeviceTools.getVersionName(context));
            json.put("sourceRoot", FileTools.getExternalDir(context, null, 0) + "/");// /storage/emulated/0/Android/data/com.bellelor.android.superapp/files//
            json.put("osVersion", DeviceUtils.getVERSIONRELEASE());
            json.put("device", DeviceUtils.getMANUFACTURER()
                    + " " + DeviceUtils.getMODEL());
            json.put("appVersion", DeviceTools.getVersionName(context));
            json.put("platform", "Android");
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return json;
    }

    /**
     * Every non-empty uuid from the SDK is cached under KEY_rcsdcid. When the SDK returns nothing
     * or throws, the last cached value is returned, which may be null.
     */
    public String getFingerprint(final Context context) {
        try {
            SDKEntry sdkEntry = SDKEntry.INSTANCE(context);
            String rcsdid = sdkEntry.getuuid();
            LogUtils.i("applog", "------getFingerprint," + rcsdid);
            if (StringUtils.isEmpty(rcsdid)) {
                rcsdid = SmartStorageManager.readProperty("KEY_rcsdcid", context);
            } else {
                SmartStorageManager.persistProperty("KEY_rcsdcid", rcsdid, context);
            }
            return rcsdid;
        } catch (Exception ex) {
            ex.printStackTrace();
            String rcsdid = SmartStorageManager.readProperty("KEY_rcsdcid", context);
            return rcsdid;
        }
    }


    /**
     * A missing or unparsable stored message list gives an empty array, so the count is 0 and
     * never an error.
     */
    public JSONArray getRNmsg(final Context context) {
        LogUtils.i("applog", "------getRNmsg," + "");
        JSONArray RNJs = new JSONArray();
        try {
            String rn_h5 = SmartStorageManager.readProperty("KEY_WEBCHAT_MSG", context);
            if (StringUtils.isNotEmpty(rn_h5)) {
                RNJs = new JSONArray(rn_h5);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return RNJs;
    }

    public int getRNmsgCount(final Context context) {
        int RNJsCount = getRNmsg(context).length();
        LogUtils.i("applog", "------getRNmsgCount," + RNJsCount);
        return RNJsCount;
    }

	/**
	 * Each output field is filled in its own try block, so one bad field is skipped and the others
	 * are still returned. The result is never null, though it may be an empty object.
	 */
	public JSONObject getParseUriJsonByJson(Context context,JSONObject map){  
		JSONObject jsonReturn = new JSONObject();
		try {
			LogUtils.i("applog", "------getParseUriJsonByJson,"+ map.toString() );

			String url = "";
			//url
			try {
				if(JSONUtils.isJsonHasKey(map,"url")){
					url = map.getString("url");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//appId 和 page
			String appId_page[] = getSchemeAppIdPage(url);
			try {
				jsonReturn.put("appId",appId_page[0]);
				jsonReturn.put("page",appId_page[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				jsonReturn.put("type",getSchemeType(url));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				jsonReturn.put("query", getSchemeQueryJson(url,context,appId_page[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			//body
			try {
				JSONObject body = new JSONObject();
				if(JSONUtils.isJsonHasKey(map,"body")){
					body= map.getJSONObject("body");
				}
				jsonReturn.put("body",  body);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			//params
			try {
				// params starts from the URL query and then has body merged over it. If the two
				// share a key, whichever value mergeJSONObject keeps wins, so reordering these two
				// merges can change the result that callers see.
				JSONObject params = JSONTools.mergeJSONObject(new JSONObject(), getSchemeQueryJson(url,context,appId_page[0]));
				if(JSONUtils.isJsonHasKey(map,"body")){
					params =  JSONTools.mergeJSONObject(params, map.getJSONObject("body"));
				}
				jsonReturn.put("params",  params);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			//targetMsg
			try {
				if(JSONUtils.isJsonHasKey(map,"targetMsg")){
					jsonReturn.put("targetMsg",  map.getJSONObject("targetMsg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 

		} catch (Exception e) {
			e.printStackTrace();
		} 

		LogUtils.i("applog", "------getParseUriJsonByJson,"+ jsonReturn.toString() );

		return jsonReturn;
	}
	
	/**
	 * This is the reverse of getParseUriJsonByJson: it rebuilds url from type, appId, page and
	 * query, and folds query into body. A missing key is read as "", or as null for query.
	 */
	public JSONObject getDeParseUriJsonByJson(Context context,JSONObject map){  
		JSONObject jsonReturn = new JSONObject();
		try {
			LogUtils.i("applog", "------getDeParseUriJsonByJson,"+ map.toString() );
			
			String type = "";
			try {
				if(JSONUtils.isJsonHasKey(map,"type")){
					type = map.getString("type");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String page = "";
			try {
				if(JSONUtils.isJsonHasKey(map,"page")){
					page = map.getString("page");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String appId = "";
			try {
				if(JSONUtils.isJsonHasKey(map,"appId")){
					appId = map.getString("appId");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		
			try {
				jsonReturn.put("url", mergeUrl(page,appId,type,(JSONUtils.isJsonHasKey(map,"query")?map.getJSONObject("query"):null)  ));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				JSONObject body = new JSONObject();
				try {
					if(JSONUtils.isJsonHasKey(map,"body")){
						// body is merged first and query second, which is the reverse of the order
						// used in getParseUriJsonByJson. Keep the two orders as they are unless
						// callers are changed to expect different precedence on shared keys.
						body = JSONTools.mergeJSONObject(body,map.getJSONObject("body"));
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				try {
					if(JSONUtils.isJsonHasKey(map,"query")){
						body = JSONTools.mergeJSONObject(body,map.getJSONObject("query"));
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				jsonReturn.put("body",  body );
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			try {
				if(JSONUtils.isJsonHasKey(map,"targetMsg")){
					jsonReturn.put("targetMsg",  map.getJSONObject("targetMsg"));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		LogUtils.i("applog", "------getDeParseUriJsonByJson,"+ jsonReturn.toString() );
		return jsonReturn;
	}
	
	//通用url拼接
	public String mergeUrl(String page , String appId , String type,JSONObject query){
		String url = "";
		try {
			if(type.equals("t1")){
				url = "phapplinkurl://" + type+"/"+appId+"/"+page + mergeUrlQuery(query);
			}else if(type.equals("t2")){
				// t2 ignores appId and page and keeps only the trailing slash before the query.
				url = "phapplinkurl://"+ type+"/"  + mergeUrlQuery(query);
			} else if(type.equals("t3")){
				url = "phapplinkurl://" + type+"/"+appId + mergeUrlQuery(query);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	
	//通用url拼接query参数部分
	public String mergeUrlQuery(JSONObject query ){
		String url = "";
		if(query!=null){
			try {
				Iterator<String> it = query.keys();   
				while (it.hasNext()) {
					try {
						String key = it.next();     
						// Comparing with == is an identity test, not an equals() test; it holds
						// only while url is still the literal it started as. After the first key
						// is appended url is a new string, so every later key gets "&" instead of
						// "?".
						if(url==""){   
							// Keys and values are joined as they are, with no URL encoding, so a
							// value that contains "&", "=" or "?" changes how the query reads. A
							// value that getString cannot turn into a string is dropped on its
							// own, and the loop goes on with the next key.
							url = url+"?"+key+"="+query.getString(key); 
						}else{
							url = url+"&"+key+"="+query.getString(key);
						}
					}catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return url;
	}
	
	
	public WritableMap getParseUriMap(Context context,ReadableMap map){  
		WritableMap writeMap = Arguments.createMap() ;
		try {
			writeMap = JSONTools.getWritableMap( getParseUriJsonByJson(context,JSONTools.toJSONObject(map)));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return writeMap;
	}	
	
	public WritableMap getDeParseUri(Context context,ReadableMap map){  
		WritableMap writeMap = Arguments.createMap() ;
		try {
			writeMap = JSONTools.getWritableMap( getDeParseUriJsonByJson(context,JSONTools.toJSONObject(map)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writeMap;
	}
	

	public JSONObject getParseUriJson(final JSONObject map,Context context){ 
		JSONObject writeMap = new JSONObject();
		try {
			writeMap =  getParseUriJsonByJson(context,map);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return writeMap;
	}	

	public String getRNIndex(final JSONObject map){
		try {
			LogUtils.i("applog", "------getRNIndex,"+ map.toString());
			if(JSONUtils.isJsonHasKey(map,"page")){
				return map.getString("page");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * When query is present, that same object is returned with body merged into it, so the
	 * caller's map may be changed by this call.
	 */
	public JSONObject getRNProps(final JSONObject map){
		JSONObject body = new JSONObject();
		try {
			LogUtils.i("applog", "------getRNProps,"+ map.toString());
			if(JSONUtils.isJsonHasKey(map,"query")){
				body= map.getJSONObject("query");
			}
			if(JSONUtils.isJsonHasKey(map,"body")){
				body =  JSONTools.mergeJSONObject(body, map.getJSONObject("body"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  body;
	}

	
	/**
	 * The result is always three elements: [0] animation Boolean, default true; [1] tabbar
	 * Boolean, default false; [2] tabbarIndex Integer, default -1. Boolean.valueOf gives false for
	 * any text other than "true", in any letter case. A tabbarIndex that is not a number leaves -1
	 * in place.
	 */
	public Object[] getTabbarParam(final JSONObject map){
		boolean animation = true;
		boolean tabbar  = false;
		int tabbarIndex = -1;
		try {
			if(map!=null){
				if(JSONUtils.isJsonHasKey(map,"query")){
					JSONObject  query= map.getJSONObject("query");
					try {
						if(query!=null&&JSONUtils.isJsonHasKey(query,"animation")){
							animation = Boolean.valueOf(query.getString("animation"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					try {
						if(query!=null&&JSONUtils.isJsonHasKey(query,"tabbar")){
							tabbar = Boolean.valueOf(query.getString("tabbar"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					try {
						if(query!=null&&JSONUtils.isJsonHasKey(query,"tabbarIndex")){
							tabbarIndex = Integer.valueOf(query.getString("tabbarIndex"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			LogUtils.i("applog", "------getTabbarParam,animation="+animation+",tabbar="+tabbar+",tabbarIndex="+tabbarIndex);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		Object[] result = new Object[3];
		result[0] = animation;
		result[1] = tabbar;
		result[2] = tabbarIndex;
		return  result;
	}
	
	public void appconfig_switchV2(final Context context,IHttpRep httpRep) {

		try{
			String callUrl = "" + ServiceConfig.getAppConfigUrl ();
			JSONObject httpParams = new JSONObject();
			JSONObject httpHead = new JSONObject();
			JSONObject params = new JSONObject();

			params.put("httpParams", httpParams);
			params.put("headersParams", httpHead);


			Map<String, String> signMap = null;

			HttpApi.httpRequest(HttpApi.generateRequestId(), callUrl, "GET",
					params, new OkHttpDefaultParam(context, 10000, 10000,
							OkHttpSignUtils.isUrlSSLList(context, callUrl),
							signMap), httpRep);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * type 1 reads only the stored copy. Any other type stores json_str if it is not empty and
	 * parses it. If json_str is empty, or storing it fails, the result comes from the stored copy.
	 */
	public Map<String, String> getAppconfigSwitchMap(final Context context,String json_str,int type /* 0 网络请求返回,1 内存取*/){
		if(type==1){
			return getAppconfigSwitchMap(SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context));
		}else{
			try {
				if(json_str!=null&&!json_str.equals("")){
					SmartStorageManager.persistProperty("KEY_APPCONFIG_SWITCH", json_str, context);
					return getAppconfigSwitchMap(json_str);
				}else{
					// The result of this call is thrown away, and the return after the try block
					// reads the stored copy again.
					getAppconfigSwitchMap(SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return getAppconfigSwitchMap(SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context));
		}
	}
	
	public Map<String, String> getAppconfigSwitchMap(String json_str){
		Map<String, String> map = new HashMap<String, String>();
		try {
			if(json_str!=null&&!json_str.equals("")){
				JSONArray jArray = new JSONArray(json_str);
				if(jArray.length()>0){
					for(int i=0;i<jArray.length();i++){
						JSONObject item = jArray.getJSONObject(i);
						// The map is keyed by each item's "key" field, and the value is the whole
						// item as JSON text. If two items share a key, the later one wins. One bad
						// item ends the loop, and the map is returned with what was read so far.
						map.put(item.getString("key"), item.toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * The switch is true only when the item has "value" equal to "true" and either appVer is empty
	 * or the device version is within appVer. If "value" or "appVer" is missing, getString throws,
	 * and the result is false.
	 */
	public boolean getAppConfigKeyValue(final Context context,Map<String, String> map,String key){
		try {
			if(map!=null){
				String vring = map.get(key);
				if(vring!=null){
					JSONObject jsonObject = new JSONObject(vring);
					String value = jsonObject.getString("value");
					String appVer = jsonObject.getString("appVer");
					if(value!=null&&value.equals("true")){
						if(StringUtils.isEmpty(appVer)||DeviceTools.isVersionIn(context, appVer)){
							LogUtils.i("applog", "------get_appconfig_switch-开关打开------,"+key);
							LogUtils.i("applog", "------get_appconfig_switch-开关版本号------,"+appVer);
							return true;
						}else{
							return false;
						}
					}else{
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * This has the same outcome as getAppConfigKeyValue, but it logs the key and value first and
	 * checks appVer before value.
	 */
	public boolean getAppConfigKeyValue3(final Context context,Map<String, String> map,String key){
		try {
			if(map!=null){
				String vring = map.get(key);
				if(vring!=null){
					JSONObject jsonObject = new JSONObject(vring);
					String value = jsonObject.getString("value");
					String appVer = jsonObject.getString("appVer");
					LogUtils.i("applog", "------getAppConfigKeyValue3,key,"+key+",value,"+value);
					if(StringUtils.isNotEmpty(appVer)){
						if(value!=null&&value.equals("true")){
							if(DeviceTools.isVersionIn(context, appVer)){
								LogUtils.i("applog", "------get_appconfig_switch-开关打开------,"+key);
								return true;
							}else{
								return false;
							}
						}else{
							return false;
						}
					}else{
						if(value!=null&&value.equals("true")){
							LogUtils.i("applog", "------get_appconfig_switch-开关打开------,"+key);
							return true;
						}else{
							return false;
						}
					}

					
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 白名单获取
	 */
	public void appWhiteList_config(final Context context,IHttpRep httpRep) {

		try{
			String callUrl = ServiceConfig.getAppWhiteListConfigUrl ();
			JSONObject httpParams = new JSONObject();
			JSONObject httpHead = new JSONObject();
			JSONObject params = new JSONObject();

			params.put("httpParams", httpParams);
			params.put("headersParams", httpHead);


			Map<String, String> signMap = OkHttpSignUtils.getSignmap(httpParams, callUrl);

			HttpApi.httpRequest(HttpApi.generateRequestId(), callUrl, "GET",
					params, new OkHttpDefaultParam(context, 10000, 10000,
							OkHttpSignUtils.isUrlSSLList(context, callUrl),
							signMap), httpRep);
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * On a network result the fetch time is stored before the response, because isUpdateWhiteList
	 * reads only that time. json_str is stored as given, even if it is null or empty.
	 */
	public String getAppWhiteList_Json(final Context context,String json_str,int type /* 0 网络请求返回,1 内存取*/){
		if(type==1){
			return SmartStorageManager.getProperty("KEY_WHITELIST_RESP", context);
		}else{
			try {
				SmartStorageManager.setProperty("KEY_WHITELIST_RESP_TIME", DateTools.getTimeStr(), context);
				SmartStorageManager.setProperty("KEY_WHITELIST_RESP", json_str, context);
				return json_str;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return SmartStorageManager.getProperty("KEY_WHITELIST_RESP", context);
		}
	}

	public  void setWhiteListConfig(WhiteListConfig whiteListConfig){
		this.whiteListConfig = whiteListConfig;
	}

	/**
	 * Only the first element of the array is used. The method returns null for an empty array or
	 * for text that does not parse.
	 */
	public WhiteListConfig getWhiteListConfig(Context context,String json_str){
		WhiteListConfig whiteListConfig = null;
		try {
			JSONArray jArray = new JSONArray(json_str);
			if (jArray.length() > 0) {
				JSONObject item = jArray.getJSONObject(0);
				Gson gson = new Gson();
				whiteListConfig = gson.fromJson(item.toString(), WhiteListConfig.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return whiteListConfig;
	}
	/**
	 * The field is set only through setWhiteListConfig. Until that happens, every call parses the
	 * stored response again.
	 */
	public WhiteListConfig getWhiteListConfig(Context context){
		if(whiteListConfig!=null){
			return whiteListConfig;
		}else{
			return getWhiteListConfig(context,SmartStorageManager.getProperty("KEY_WHITELIST_RESP", context));
		}
	}

	/**
	 * 客户端是否需要重新取外框白名单
	 * 判断逻辑：当拿不到白名单或者白名单已超时
	 */
	public  boolean isUpdateWhiteList(final Context context){
		// With no stored fetch time, the default is to fetch again. If the check throws, true is
		// also kept.
		boolean isUpdateWhiteList = true;
		try {
			String oldTimes = SmartStorageManager.getProperty("KEY_WHITELIST_RESP_TIME", context);
			if(StringUtils.isNotEmpty(oldTimes)){
				/**
				 * 拿到了白名单，判断白名单是否已超时
				 */
				isUpdateWhiteList = DateTools.isOverTime(oldTimes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i("applog", "------WhiteList--update=" +isUpdateWhiteList);
		return  isUpdateWhiteList;
	}

	/**
	 * Requests the given common keys
	 */
	public void mutikeys_keysV2(String keys,final Context context,IHttpRep httpRep) {

		try{
			String callUrl = AppProps.singleton().getServerCommonUrl() + "/common/mutikeys";
			JSONObject body = new JSONObject();

			// keys is sent only when it is not empty. The same body is used both as the query
			// parameters and as the input to the signature, so the two always match.
			if(keys!=null&&!keys.equals("")){
				try {
					body.put("keys",keys);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			JSONObject httpParams = body;
			JSONObject httpHead = new JSONObject();
			JSONObject params = new JSONObject();

			params.put("httpParams", httpParams);
			params.put("headersParams", httpHead);

			Map<String, String> signMap = HeadSignUtils.getSignGetMap("/common/mutikeys",
					body);

			HttpApi.httpRequest(HttpApi.generateRequestId(), callUrl, "GET",
					params, new OkHttpDefaultParam(context, 10000, 10000,
							OkHttpSignUtils.isUrlSSLList(context, callUrl),
							signMap), httpRep);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String getHomeTabKeysJson(final Context context,String json_str,int type /* 0 网络请求返回,1 内存取*/){
		if(type==1){
			return SmartStorageManager.readProperty("KEY_TABS_RESP", context);
		}else{
			try {
				JSONObject m1 = new JSONObject(json_str);
				JSONObject data = m1.getJSONObject("data");
				Long ts = data.getLong("ts");
				String oldta = SmartStorageManager.readProperty("KEY_TABS_TS", context);
				// The response is stored only when data.ts differs from the stored ts. If ts is
				// unchanged, the cached copy is returned instead of this response. If data or ts
				// is missing, the call falls through to the cached copy.
				if(oldta==null||oldta.equals("")||!oldta.equals(""+ts)){
					SmartStorageManager.persistProperty("KEY_TABS_TS", ""+ts, context);
					SmartStorageManager.persistProperty("KEY_TABS_RESP", data.toString(), context);
					return data.toString();
				}else{
					return SmartStorageManager.readProperty("KEY_TABS_RESP", context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return SmartStorageManager.readProperty("KEY_TABS_RESP", context);
		}
	}

    /**
     * Returns "" when the lookup throws; otherwise it passes on whatever the manager returns.
     */
    public String getLocalIp(final Context mContext) {
        String local_ip="";
        try {
            local_ip= ClientRealIpManager.getInstance().getClientRealIp(mContext);
            LogUtils.i("applog", "out_side_ip------------ip," + local_ip);
        }catch (Exception e){
            e.printStackTrace();
        }
        return local_ip;
    }

    public void dynamicad_prediction(final Activity mContext,String token,String autoNum,String userId,IHttpRep iOKHttpRep){
        try {
            String prediction_url = ServiceConfig.getDynamicadAppAdUrl() + "/ai/prediction";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("brand", "ph");
                httpParams.put("scene","HOMEPAGEPOPUP");
                try {
                    if(token!=null&&!token.equals("")) {
                        httpParams.put("token", token);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                httpParams.put("context", new JSONObject(){
                    {
                        put("debug", false);
                        put("experimentId", "");
                    }
                });
                // The null checks below turn a missing city into an empty string, so "city" is
                // always present in rawFeatures.
                String cityId = getCityId(mContext,null,1);
                String cityName = getCityName(mContext, null,1);
                if(StringUtils.isEmpty(cityName)){
                    cityName="";
                }
                if(StringUtils.isEmpty(cityId)){
                    cityId="";
                }
                // Copied to a final local so the anonymous JSONObject initializer below can
                // capture it.
                final String city = cityName;
                // Each risky put is wrapped on its own so one failing device lookup leaves the
                // other features in place. The unwrapped puts below are not guarded, and one
                // failure there abandons the rest of rawFeatures; the request is then still sent
                // without it.
                JSONObject rawFeatures = new JSONObject(){
                    {
                        try { put("appVersion", DeviceTools.getVersionName(mContext)); } catch (Exception e) {e.printStackTrace();}
                        // If getCellLocation returns null or a short array, the cell and lac puts
                        // fail inside their own try and are simply left out.
                        int[] result = DeviceTools.getCellLocation(mContext);
                        try { put("cell", "" + result[0]); } catch (Exception e) {e.printStackTrace();}
                        try { put("lac", "" + result[1]); } catch (Exception e) {e.printStackTrace();}
                        try { put("city", city); } catch (Exception e) {e.printStackTrace();}
                        try { put("deviceType", "Android"); } catch (Exception e) {e.printStackTrace();}
                        try { put("gmtOccur", System.currentTimeMillis()); } catch (Exception e) {e.printStackTrace();}
                        try { put("imei", DeviceTools.getIMEI(mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("ip", getLocalIp(mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("lattitude", SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE",mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("longitude", SmartStorageManager.getProperty("KEY_LOCATION_LONGITUDE",mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("memory", DeviceTools.getMemory(mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("osVersion", SytemUtil.getSystemVersion()); } catch (Exception e) {e.printStackTrace();}
                        put("phoneNo", autoNum);
                        put("screenresolution", DeviceTools.getScreenDisplay(mContext));
                        put("sessionId", token);
                        put("store", "");
                        put("tdid", TCAgent.getDeviceId(mContext));
                        put("temperature","");
                        put("userAgent", getHttpUserAgent(mContext));
                        put("userId",userId);
                        put("weather","");
                        try { put("wifiName", SytemUtil.getConnectWifiSsid(mContext)); } catch (Exception e) {e.printStackTrace();}
                    }
                };
                httpParams.put("rawFeatures",rawFeatures);
            }catch (Exception e){
                e.printStackTrace();
            }

            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("httpParams",httpParams);
            mJSONObject.put("headersParams", new JSONObject());
            // Both timeouts are 10 * 1000 = 10000 ms. The signature is computed over httpParams
            // alone, so any field added to httpParams after this call would not be signed.
            HttpApi.httpRequest(HttpApi.generateRequestId(),prediction_url,"POST", mJSONObject,new OkHttpDefaultParam(mContext, 10*1000, 10*1000,OkHttpSignUtils.isUrlSSLList(mContext, prediction_url), OkHttpSignUtils.getSignmap_postMethod(httpParams,prediction_url,"/ai/prediction")), iOKHttpRep);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns {entry JSON, uniqueId, experimentId, flag}. The flag is "true" only when the entry
     * came from "mglist"; the first entry from "mglist" that isMiGuActivityPop accepts wins over
     * any "list" entry.
     */
    public String[] getDynamicad_predictionJson(final Context mContext,String res_predict,String autoNum) {
        String uniqueId="";
        String asp_experimentId="";
        try {
            JSONObject json_body = new JSONObject(res_predict).getJSONObject("body");
            uniqueId = JSONUtils.isJsonHasKey(json_body, "uniqueId") ? json_body.getString("uniqueId") : "";
            asp_experimentId = JSONUtils.isJsonHasKey(json_body, "experimentId") ? json_body.getString("experimentId") : "";
            //检查米谷活动弹窗
            if(JSONUtils.isJsonHasKey(json_body, "mglist")){
                JSONArray json_list = json_body.getJSONArray("mglist");
                if(json_list!=null&&json_list.length()>0) {
                    for (int m = 0; m < json_list.length(); m++) {
                        JSONObject json_list1 = json_list.getJSONObject(m);
                        // A missing activityId throws here and skips the rest of mglist and all of
                        // list, since the catch covers the whole method.
                        String activityId = json_list1.getString("activityId");
                        boolean isShowPop = isShowMiGuActivityPop(mContext,activityId,autoNum);
                        if(isShowPop){
                            return new String[]{json_list1.toString(),uniqueId,asp_experimentId,"true"};
                        }
                    }
                }
            }
            // getJSONArray throws when "list" is missing, which lands in the catch and gives the
            // empty result, not an exception to the caller.
            JSONArray json_list = json_body.getJSONArray("list");
            if(json_list!=null&&json_list.length()>0){
                for(int m=0;m<json_list.length();m++){
                   JSONObject json_list1 = json_list.getJSONObject(m);
                    String positionType = json_list1.getString("positionType");
                    // Only the first entry whose positionType is "HomePagePopup" is returned;
                    // later ones are ignored. A missing positionType throws and ends the whole
                    // scan.
                    if(positionType.equals("HomePagePopup")){
                        return new String[]{json_list1.toString(),uniqueId,asp_experimentId,"false"};
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached on no match or on any parse failure; uniqueId and experimentId keep whatever was
        // read before the failure, so they may be filled even though the first element is empty.
        return new String[]{"",uniqueId,asp_experimentId,"false"};
    }


    /**
     * 曝光返回实体类
     * @param mContext
     * @param res_coupons_cat
     * @return
     */
    public DynamicadTrac getDynamicadTrac(final Context mContext,String res_coupons_cat){
        // Stays null when the input is not valid JSON; Gson also fills the object from unknown or
        // missing fields without complaint.
        DynamicadTrac mDynamicadTrac=null;
        try{
            Gson gson = new Gson();
            JSONObject json_adidx = new JSONObject(res_coupons_cat);
            mDynamicadTrac =gson.fromJson(json_adidx.toString(),DynamicadTrac.class);
            if(JSONUtils.isJsonHasKey(json_adidx,"action")){
                // "action" is set separately from the Gson result because it is kept as a
                // JSONObject.
                mDynamicadTrac.setTpaction(json_adidx.getJSONObject("action"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
       return mDynamicadTrac;
    }

    /**
     * Returns the "data" object as a string, or "" when the input is invalid or "data" is missing.
     */
    public String getDynamicad_trackJson(final Context mContext,String res_json) {
        try {
            return new JSONObject(res_json).getJSONObject("data").toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when nothing matches or parsing fails, so callers must check for null.
     * "abVersion" is stored only when it is non-empty.
     */
    public AdNewLaunch getDynamicadAifloatingbar(final Context mContext,String res_predict){
        try {
            JSONObject json_body = new JSONObject(res_predict).getJSONObject("body");
            JSONArray json_list = json_body.getJSONArray("list");
            String asp_experimentId = "";
            if(JSONUtils.isJsonHasKey(json_body, "abVersion")){
                asp_experimentId = json_body.getString("abVersion");
            }
            if(json_list!=null&&json_list.length()>0){
                for(int m=0;m<json_list.length();m++){
                    JSONObject json_list1 = json_list.getJSONObject(m);
                    String positionType = json_list1.getString("positionType");
                    // Only the first "AIFloatingBar" entry is used.
                    if(positionType.equals("AIFloatingBar")){
                        AdNewLaunch adNewLaunch= getAdNewLaunch(json_list1);
                        if(StringUtils.isNotEmpty(asp_experimentId)){
                            adNewLaunch.setAbVersion(asp_experimentId);
                        }
                       return adNewLaunch;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public  void  dynamicad_track(final Activity mContext, long duration_time,String token,String event_type,String userCode ,String userid_type,String uniqueId,String experimentId,String itme_id,String itme_rank,double score,IHttpRep iOKHttpRep){
        try {
            String track_url = ServiceConfig.getDynamicadAppAdUrl() + "/ai/track";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("duration_time", duration_time);
                // Sent as a string of epoch milliseconds, while duration_time above is sent as a
                // number.
                httpParams.put("event_time", ""+ (new Date().getTime()));
                httpParams.put("event_type", event_type);
                httpParams.put("page", "HomepagePopup");
                httpParams.put("uniqueId", uniqueId);
                httpParams.put("experimentId",experimentId);
                httpParams.put("userId",userCode);
                httpParams.put("userid_type", userid_type);
                httpParams.put("token", token);
                httpParams.put("version", "1.0");
                JSONArray itemList = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("item_id",itme_id);
                item.put("item_rank",itme_rank);
                item.put("item_score",score);
                itemList.put(item);
                httpParams.put("itemList",itemList);
            }catch (Exception e){
                e.printStackTrace();
            }
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("httpParams",httpParams);
            mJSONObject.put("headersParams", new JSONObject());
            // Same timeouts and signing as the prediction call: the signature covers httpParams
            // only, and "/ai/track" must match the path appended to track_url.
            HttpApi.httpRequest(HttpApi.generateRequestId(),track_url,"POST", mJSONObject,new OkHttpDefaultParam(mContext, 10*1000, 10*1000,OkHttpSignUtils.isUrlSSLList(mContext, track_url), OkHttpSignUtils.getSignmap_postMethod(httpParams,track_url,"/ai/track")), iOKHttpRep);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * MAD 动态 活动统计
     * @param mContext
     * @return
     */
    public Map getTCMapDynameTrack_load(final Context mContext,String cid,String adtype,String title) {
        Map map = new HashMap();
        try {
            map.put("cid",  cid);
            map.put("adtype", !StringUtils.isNotEmpty(adtype) ? "" : adtype);//广告类型 scene
            map.put("adtitle", !StringUtils.isNotEmpty(title) ? "" : title);//广告标题
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapDynameTrack_display(final Context mContext,boolean popup,String adtype,String title) {
        Map map = new HashMap();
        try {
            UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
            map.put("popup",  popup);//true是弹窗，false是banner展示
            map.put("logintype", user != null);//是否登录
            map.put("adtype", !StringUtils.isNotEmpty(adtype) ? "" : adtype);//广告类型 scene
            map.put("title", !StringUtils.isNotEmpty(title) ? "" : title);//广告标题
            LogUtils.i("getTCMapDynameTrack", "------logintype="+map.get("logintype")+"，adtype="+map.get("adtype")+" ,title="+map.get("title")+" ,popup="+map.get("popup"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapDynameTrack_action(final Context mContext,String adtype,String title,String portalSource) {
        Map map = new HashMap();
        try {
            UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
            map.put("logintype",user != null);//是否登录
            map.put("adtype", !StringUtils.isNotEmpty(adtype) ? "" : adtype);//广告类型 scene
            // "banner" and "source" are added only when they are non-empty; "adtype" is always
            // present and falls back to "".
            if(StringUtils.isNotEmpty(title)){
                map.put("banner",title);//广告标题
            }
            if(user!=null) {
                // Throws when "userCode" is missing; the catch keeps the entries added so far.
                map.put("usercode", user.getTpsu().getString("userCode"));
            }
            if(StringUtils.isNotEmpty(portalSource)){
                map.put("source",portalSource);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapUserCodeAndActivityId(Context mContext,String activityId){
        Map map = new HashMap();
        try {
            UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
            if(user!=null) {
                map.put("usercode", user.getTpsu().getString("userCode"));
            }
            if(StringUtils.isNotEmpty(activityId)){
                map.put("activityId",activityId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * mType 1 skips parsing and returns the cached config, which may be null if nothing was saved.
     * Otherwise the result is {code, payload}: "0" with the data, the server errCode with a tip,
     * or "100000" when parsing fails.
     */
    public String[] getMadCouponConfigJson(final Context mContext,String madCouponConfigJson,int mType) {
        if(mType==1){
            String isShowMadCoupon_DLD = SmartStorageManager.readProperty("KEY_HOME_MAD_COUPON_DLD",mContext);
            return new String[]{"0",isShowMadCoupon_DLD};
        }
        try{
            JSONObject jsonObject = new JSONObject(madCouponConfigJson);
            int errCode = jsonObject.getInt("errCode");
            if(errCode!=0) {
                return new String[]{""+errCode,getInstance().getErrorTip(errCode,jsonObject)};
            }
            String mdata = jsonObject.getJSONObject("data").toString();
            if(StringUtils.isNotEmpty(mdata)){
                   // Caching here is what makes the later mType 1 reads return this data.
                   SmartStorageManager.persistProperty("KEY_HOME_MAD_COUPON_DLD", mdata, mContext);
                return new String[]{"0",mdata};
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return new String[]{"100000",""};
    }
    /**
     * Never returns null. If a required field is missing, the fields set before the failure are
     * kept and the rest stay at their defaults; for example, a missing "ts" leaves popupImg and
     * couponConfig unset as well.
     */
    public MadCouponConfig getMadCouponConfig(String response) {
      MadCouponConfig madCouponConfig = new MadCouponConfig();
        try {
            JSONObject madCouponConfig_json = new JSONObject(response);
            String popupImg = madCouponConfig_json.getString("popupImg");
            long ts = madCouponConfig_json.getLong("ts");
            if(JSONUtils.isJsonHasKey(madCouponConfig_json,"newLinkAction")){
                madCouponConfig.setNewLinkAction(madCouponConfig_json.getJSONObject("newLinkAction"));
            }
            if(JSONUtils.isJsonHasKey(madCouponConfig_json,"directLinkAction")){
                madCouponConfig.setDirectLinkAction(madCouponConfig_json.getJSONObject("directLinkAction"));
            }
            madCouponConfig.setPopupImg(popupImg);
            madCouponConfig.setTs(ts);
            JSONArray couponConfig_json = madCouponConfig_json.getJSONArray("couponConfig");
            madCouponConfig.setCouponConfig(getMadConfigs(couponConfig_json));
        }catch (Exception e){
            e.printStackTrace();
        }
        return madCouponConfig;
    }
    private List<AdNewLaunch> getMadConfigs(JSONArray couponConfig_array){
        List<AdNewLaunch> couponConfig = new ArrayList<>();
        try{
            // If one element fails, the loop stops and the entries read so far are still returned.
            for (int m=0;m<couponConfig_array.length();m++){
                couponConfig.add(getMadConfig(couponConfig_array.getJSONObject(m)));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return couponConfig;
    }

    /**
     * Fields are set only after all three reads succeed, so a missing key yields an empty
     * AdNewLaunch rather than a partial one.
     */
    private AdNewLaunch getMadConfig(JSONObject couponConfig_json){
        AdNewLaunch madConfig = new AdNewLaunch();
        try{
            String imgUrl = couponConfig_json.getString("imgUrl");
            String title = couponConfig_json.getString("title");
            JSONObject newLinkAction = couponConfig_json.getJSONObject("newLinkAction");
            madConfig.setPath(imgUrl);
            madConfig.setTitle(title);
            madConfig.setTpaction(newLinkAction);
        }catch (Exception e){
            e.printStackTrace();
        }
        return madConfig;
    }

    public void setMadCouponDldPhone(final Context mContext,UserLogin user){
        try{
            SmartStorageManager.persistProperty("KEY_HOME_MAD_COUPON_DLD_IS_NEW_USER_V2", user.getPhone(),mContext);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts as new when no phone has been stored yet, when the phone differs from the stored one,
     * or on any error, including a null user. This works as a pair with setMadCouponDldPhone.
     */
    public boolean isMadNewUser(final Context mContext,UserLogin user){
        try{
            String madCouponDldUser = SmartStorageManager.readProperty("KEY_HOME_MAD_COUPON_DLD_IS_NEW_USER_V2", mContext);
            if (madCouponDldUser == null) {
                return true;
            }else{
                // A null phone with a stored value gives "new", since equals(null) is false.
                String nadCouponDldUser = user.getPhone();
                if(!madCouponDldUser.equals(nadCouponDldUser)) {
                    return  true;
                }else{
                    return false;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
       return  true;
    }

    public Map getTCMapCity(final Context mContext) {
        // A null name becomes "". The second call reads the same value again.
        String cityStr = getCityName(mContext, null,1);
        String cityName="";
        if(cityStr == null) {
            cityName = "";
        }else{
            cityName = getCityName(mContext, null,1);
        }
        UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
        Map map = new HashMap();
        String usercode = "";
        try {
            // getTpsu is checked for null here, unlike in the track maps, where a user without
            // tpsu throws and the catch returns the partly filled map.
            if(user!=null&&user.getTpsu()!=null){
                usercode = user.getTpsu().getString("userCode");
            }
            map.put("cityname", cityName);//城市
            map.put("usercode", usercode);
            map.put("TDID", TCAgent.getDeviceId(mContext));
            LogUtils.i("applog-getTCMapCity", "------cityName="+cityName+"，usercode="+usercode);
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapCityIdAndUserCode(final Context mContext) {
        // A null id becomes "", so "cityid" is always present in the map.
        String cityIdStr = getCityId(mContext, null,1);
        String cityId="";
        if(cityIdStr == null) {
            cityId = "";
        }else{
            cityId = getCityId(mContext, null,1);
        }
        UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
        Map map = new HashMap();
        String usercode = "";
        try {
            if(user!=null&&user.getTpsu()!=null){
                usercode = user.getTpsu().getString("userCode");
            }
            map.put("cityid", cityId);//城市id
            map.put("usercode", usercode);
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }


    /**
     * The dialog is shown until "KEY_SPLASH_AUTH" holds any value, and it is also shown when the
     * read fails.
     */
    public boolean isAuthDialog(Context mContext) {
        try {
            String mstr = SmartStorageManager.readProperty("KEY_SPLASH_AUTH", mContext);
            if (mstr == null) {
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    public String getHttpUserAgent(Context mContext) {
        // On failure only this suffix is returned, without the system agent or the version. The
        // leading space separates it from http.agent.
        String localString = " PH Mobile Android Client PHSuperAPP v";
        try{
            // If http.agent is unset, the string starts with the text "null".
            return System.getProperties().getProperty("http.agent") + localString + DeviceTools.getVersionName(mContext);
        }catch (Exception e){
            e.printStackTrace();
        }
        return localString;
    }

    /**
     * 保存更新app数据
     * @param mContext
     */
    public void putUpgradeApkData(Activity mContext,String apkUrl){
        try {
            JSONObject mjson = new JSONObject();
            mjson.put("version",DeviceTools.getVersionName(mContext));
            mjson.put("apkUrl",apkUrl);
            SmartStorageManager.setProperty("KEY_MAIN_UPGRADEAPK",mjson.toString(),mContext);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 是否显示更新app弹框
     * @param mContext
     * @param apkUrl
     * @return
     */
    public boolean isFirstShowUpgradeApkData(Activity mContext,String apkUrl){
        // Shows the dialog again when nothing is stored, when the stored entry cannot be parsed,
        // or when either the app version or the APK URL has changed since putUpgradeApkData saved
        // them.
        try {
            String upgradeApkKey = SmartStorageManager.getProperty("KEY_MAIN_UPGRADEAPK",mContext);
            if(upgradeApkKey==null||upgradeApkKey.equals("")){
                return true;
            }else{
                JSONObject mjson = new JSONObject(upgradeApkKey);
                String version = mjson.getString("version");
                String apkUrlold = mjson.getString("apkUrl");
                if(!(version.equals(DeviceTools.getVersionName(mContext))&&apkUrlold.equals(apkUrl))){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
        return false;
    }



    /**
     * Any failure to start the activity, such as no handler for the view intent, is only logged.
     */
    public void gotoAppMarket(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.pelverix.phsuperapp"));
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 统计gps开关
     * @param mContext
     */
    public void tdGps(final Activity mContext) {
        try {
            // Both the coarse location permission and the device location service must be on for
            // the event to count as "yes".
            boolean hasPermission = PermissionsUtil.hasPermission(mContext,"android.permission.ACCESS_COARSE_LOCATION")&&LocationNetworkManager.getInstance().isLocServiceEnable(mContext);
            if (hasPermission) {
                TCAgent.onEvent(mContext,"homepage_gps_switch_yes", null, getTCMapUsercode(mContext));
            } else {
                TCAgent.onEvent(mContext,"homepage_gps_switch_no", null, getTCMapUsercode(mContext));
            }
            LogUtils.i("applog", "------定位开关,hasPermission="+PermissionsUtil.hasPermission(mContext,"android.permission.ACCESS_COARSE_LOCATION")+"  isLocServiceEnable="+LocationNetworkManager.getInstance().isLocServiceEnable(mContext));
            loganGps(hasPermission);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loganGps(boolean isSwitch) {
        try {
            // The id is a random UUID followed by the current millisecond time, for example
            // "<uuid>1700000000000".
            locationSid = UUID.randomUUID().toString() + System.currentTimeMillis();
            LoganManager.getInstance().loganLocationPermission(locationSid, isSwitch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the id from the last loganGps call so the permission log and the location log share
     * one id. A new id is made if none is pending, and the id is cleared after one use, so the
     * next value gets a fresh id.
     */
    public void loganGpsValue(String source, Double latitude, Double longitude, String msg) {
        try {
            if (StringUtils.isEmpty(locationSid)) {
                locationSid = UUID.randomUUID().toString() + System.currentTimeMillis();
            }
            LoganManager.getInstance().loganLocation(locationSid, source, latitude, longitude, msg);
            locationSid = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map always holds longitude and latitude, even when they are null. usercode is added only
     * for a logged-in user with tpsu data.
     */
    public Map getTCMapLatAndLon(final Context context, String longitude, String latitude) {
        UserLogin user = LoginManager.getInstance().geUserLogin(context);
        Map mapVal = new HashMap();

        try {
            mapVal.put("longitude", longitude);
            mapVal.put("latitude", latitude);

            LogUtils.i("applog", "------getTCMapLatAndLon-longitude," + longitude);
            LogUtils.i("applog", "------getTCMapLatAndLon-latitude," + latitude);

            if (user != null && user.getTpsu() != null) {
                mapVal.put("usercode", user.getTpsu().getString("userCode"));

                LogUtils.i("applog", "------usercode," + user.getTpsu().getString("userCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapVal;
    }

    public Map getTCMapLatAndLonAndErrorcode(final Context context, String longitude, String latitude, int errorcode) {
        UserLogin user = LoginManager.getInstance().geUserLogin(context);
        Map mapVal = new HashMap();

        try {
            mapVal.put("longitude", longitude);
            mapVal.put("latitude", latitude);
            // The error code is stored as a string, for example 12 becomes "12".
            mapVal.put("msg", errorcode + "");

            LogUtils.i("applog", "------getTCMapLatAndLon-longitude," + longitude);
            LogUtils.i("applog", "------getTCMapLatAndLon-latitude," + latitude);

            if (user != null && user.getTpsu() != null) {
                mapVal.put("usercode", user.getTpsu().getString("userCode"));
                LogUtils.i("applog", "------usercode," + user.getTpsu().getString("userCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapVal;
    }

    public Map getTCMapSendMsgTime(final Context context, int waitTime) {
        Map mapVal = new HashMap();

        try {

            mapVal.put("waittime", waitTime);

            LogUtils.i("getTCMapSendMsgTime", "------waittime=" + waitTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapVal;
    }

    /**
     * Empty or null values are left out, so the map may be empty.
     */
    public Map getTCMapCidAndAdname(final Context context, String adname, String cid, String source) {
        Map mapVal = new HashMap();

        try {

            if (StringUtils.isNotEmpty(adname)) {
                mapVal.put("adname", adname);
            }

            if (StringUtils.isNotEmpty(cid)) {
                mapVal.put("cid", cid);
            }

            if (StringUtils.isNotEmpty(source)) {
                mapVal.put("source", source);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapVal;
    }

    public void initHomePermission_WRITE_EXTERNAL_STORAGE(Context c, final IPermissionHandler iPermissionHandler) {
        try {
            // 172800000 ms is 48 hours. Both listener callbacks go straight to the handler, which
            // must not be null.
            PermissionsUtil.requestPermission(c, 172800000L,
                    new PermissionsUtil.TipInfo(c.getString(R.string.str_sdcard_title), c.getString(R.string.str_sdcard_content)),
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            iPermissionHandler.granted();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            iPermissionHandler.denied();
                        }
                    },
                    Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cleanLocationPermission(Context c) {
        try {
            // Removing this property resets the stored location permission request state kept
            // under this key.
            SmartStorageManager.removeProperty("KEY_LOCATION_requestPermission", c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when the last stored location time is less than five minutes (300000 ms)
     * ago. A missing or unparsable stored time allows locating.
     */
    public boolean isInitAMapLocation(Context c) {
        boolean initAMapLocation = true;
        try {
            //首页定位判断
            String storeVal = SmartStorageManager.getProperty("KEY_LOCATION_getTime", c);
            if (StringUtils.isNotEmpty(storeVal)) {
                long oldTime = Long.valueOf(storeVal);
                long newTime = System.currentTimeMillis();

                // The difference is in milliseconds. A stored time later than now gives a negative
                // difference, which also counts as under five minutes.
                long min_Time = newTime - oldTime;

                if (min_Time < 5 * 60 * 1000) {
                    //时间小于5分钟不进行定位
                    initAMapLocation = false;
                }

                LogUtils.i("applog", "------定位 initAMapLocation=" + initAMapLocation + "   时间差=" + min_Time);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return initAMapLocation;
    }


    /**
     * 获取首页Merger
     */
    public HomeMerger getHomeMerger(final Context c) {

        try {
            // The parsed merger is cached on this instance and never cleared here, so later
            // changes to the stored JSON are not picked up by this instance.
            if (home_merger == null) {
                String json_home_merger_v = gethome_mergerJson(c, null, 1, "");
                if (json_home_merger_v != null && json_home_merger_v != "") {
                    // Parsing is delegated to getInstance() rather than this object, so the result
                    // depends on the instance that call returns.
                    home_merger = getInstance().gethome_merger(c, json_home_merger_v);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return home_merger;
    }

    /**
     * Returns null if respdata has no "pop" object. The raw scopeGb object is attached separately
     * from the Gson mapping, and a failure there still returns the mapped app.
     */
    public HomeApp getHomePopJsonApp(Context context, String respdataV) {
        HomeApp homeApp = null;
        try {
            JSONObject js_pop = new JSONObject(respdataV).getJSONObject("pop");
            Gson gson = new Gson();
            homeApp = gson.fromJson(js_pop.toString(), HomeApp.class);
            try {
                if (JSONUtils.isJsonHasKey(js_pop, "scopeGb")) {
                    homeApp.setTpscopeGb(js_pop.getJSONObject("scopeGb"));
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeApp;
    }

    /**
     * The city id must parse as a long. A non-numeric id, or a null array, ends in the catch block
     * and gives false.
     */
    public boolean scopeHasCityId(String cityId, long[] citys) {

        try {

            if (StringUtils.isEmpty(cityId))
                return false;

            long cityLong = Long.valueOf(cityId);
            for (int i = 0; i < citys.length; i++) {
                if (cityLong == citys[i]) {
                    return true;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The scope JSON is keyed by city id, so only the presence of the current new city id as a key
     * is tested. An empty city id is never in scope.
     */
    public boolean scopeHasCityId(Context p, JSONObject js_scopeGb) {
        String new_cityId = getInstance().getCityNewId(p, null, 1);
        if (StringUtils.isEmpty(new_cityId)) {
            return false;
        }
        if (JSONUtils.isJsonHasKey(js_scopeGb, new_cityId)) {
            return true;
        }
        return false;
    }

    /**
     * With type 1 this only reads the cached merger data, and respdata and V are ignored. Any
     * other type parses respdata and compares "V_cityId" with the stored version; on a match the
     * cached data is returned and respdata is not stored, otherwise the new "data" object replaces
     * the cache.
     */
    public String gethome_mergerJson(final Context c, String respdata, int type, String V) {
        if (type == 1) {

            String json_home_merge = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP", c);
            return json_home_merge;

        } else {
            try {
                JSONObject js_root = new JSONObject(respdata);
                JSONObject respdata_data = js_root.getJSONObject("data");
                //判断数据是否最新
                String old_home_merge_v = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_VS", c);
                if (old_home_merge_v != null && !old_home_merge_v.equals("")) {
                    // The version key joins V and the city id, so a change of city refreshes the
                    // cache even when V stays the same. For example, V "12" in city 1 is stored as
                    // "12_1", and a later call in city 2 no longer matches.
                    if (old_home_merge_v.equals(V + "_" + getInstance().getCityId(c, null, 1))) {
                        //旧的存储的数据依然是最新的
                        String oldJsonData = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP", c);
                        return oldJsonData;
                    } else {
                        //服务器数据为最新
                        SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_VS", V + "_" + getInstance().getCityId(c, null, 1), c);
                        SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", respdata_data.toString(), c);
                        //只存储首页最新数据
                        SmartStorageManager.setProperty("KEY_HOME2_RESP", respdata, c);
                        return respdata_data.toString();
                    }

                } else {
                    //旧的存储的数据版本为空,直接存储当前的数据
                    SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_VS", V + "_" + getInstance().getCityId(c, null, 1), c);
                    SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", respdata_data.toString(), c);
                    //只存储首页最新数据
                    SmartStorageManager.setProperty("KEY_HOME2_RESP", respdata, c);
                    return respdata_data.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when respdata is not valid JSON or has no "data" object. The call then falls
            // back to whatever is cached, which may be null on a first run.
            String mergerStore = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP", c);
            return mergerStore;
        }
    }

    /**
     * Each key is parsed in its own try block, so one malformed section only loses that section.
     * Home components, grid, banner and sociActi fall back to built-in defaults; the other
     * sections stay unset.
     */
    public HomeMerger gethome_merger(final Context c, String json_home_merger) {
        HomeMerger home_merger = new HomeMerger();

        try {
            JSONObject js_homeMerger = new JSONObject(json_home_merger);

            try {
                if (JSONUtils.isJsonHasKey(js_homeMerger, "homePageComponentV2")) {
                    List<PageComponent> pageComponentList = getPageComponentList(js_homeMerger.getJSONArray("homePageComponentV2"));
                    if (pageComponentList.size() > 0) {
                        home_merger.setHomePageComponent(pageComponentList);
                    } else {
                        //默认
                        home_merger.setHomePageComponent(getDefaultHomePageComponent());
                    }

                } else {
                    //默认
                    home_merger.setHomePageComponent(getDefaultHomePageComponent());
                }
            } catch (Exception e) {
                e.printStackTrace();
                home_merger.setHomePageComponent(getDefaultHomePageComponent());
            }

            try {
                //首页优惠券
                if (JSONUtils.isJsonHasKey(js_homeMerger, "coupon")) {
                    home_merger.setCoupon(getAdNewLaunch(js_homeMerger.getJSONObject("coupon")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //Vpay
                if (JSONUtils.isJsonHasKey(js_homeMerger, "vpay")) {
                    home_merger.setVpay(getAdNewLaunch(js_homeMerger.getJSONObject("vpay")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_homeMerger, "membershipCode")) {
                    //会员码
                    home_merger.setMembershipCode(getAdNewLaunch(js_homeMerger.getJSONObject("membershipCode")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Local entries are added before national ones in getCommonAdNewLaunch, so taking
            // index 0 gives a local second floor whenever one exists.
            try {
                //取第一个，本地优先于全国
                if (JSONUtils.isJsonHasKey(js_homeMerger, "secondFloor")) {
                    List<AdNewLaunch> secondFloorTotal = getCommonAdNewLaunch(js_homeMerger.getJSONObject("secondFloor"));
                    if (secondFloorTotal.size() > 0) {
                        home_merger.setSecondFloor(secondFloorTotal.get(0));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //首页宫格按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "gridNew2")) {
                    List<AdNewLaunch> grid = getAdNewLaunchList(js_homeMerger.getJSONArray("gridNew2"));
                    if (grid.size() > 0) {
                        // A grid with 1 to 9 entries is padded with default functions before
                        // conversion. A grid with 10 or more entries is used as is, and an empty
                        // grid is replaced entirely by the default grid.
                        if (grid.size() < 10) {
                            //不足10个，补足默认功能
                            grid = followUpHomeJonsGrid(grid);
                            home_merger.setGrid(getGridList(grid));
                        } else {
                            home_merger.setGrid(getGridList(grid));
                        }

                    } else {
                        //默认
                        home_merger.setGrid(getDefaultHomeJonsGrid());
                    }
                } else {
                    //默认
                    home_merger.setGrid(getDefaultHomeJonsGrid());
                }
            } catch (Exception e) {
                e.printStackTrace();
                //默认
                home_merger.setGrid(getDefaultHomeJonsGrid());
            }

            try {
                //首页广告banner
                if (JSONUtils.isJsonHasKey(js_homeMerger, "homePageFsad")) {
                    List<AdNewLaunch> homePadFsad = getAdNewLaunchList(js_homeMerger.getJSONArray("homePageFsad"));
                    if (homePadFsad.size() > 0) {
                        home_merger.setHomePageFsad(homePadFsad);
                    } else {
                        //默认
                        home_merger.setHomePageFsad(getDefaultHomeJonsBanner());
                    }
                } else {
                    //默认
                    home_merger.setHomePageFsad(getDefaultHomeJonsBanner());
                }
            } catch (Exception e) {
                e.printStackTrace();
                //默认
                home_merger.setHomePageFsad(getDefaultHomeJonsBanner());
            }

            try {
                //卡包
                if (JSONUtils.isJsonHasKey(js_homeMerger, "cardBag")) {
                    home_merger.setCardBag(getAdNewLaunch(js_homeMerger.getJSONObject("cardBag")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //主背景图
                if (JSONUtils.isJsonHasKey(js_homeMerger, "headImg")) {
                    home_merger.setHeadImg(getAdNewLaunch(js_homeMerger.getJSONObject("headImg")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //底部按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "tabImg")) {
                    home_merger.setTabImg(getTabSelecters(js_homeMerger.getJSONArray("tabImg")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_homeMerger, "sociActi")) {
                    home_merger.setSociActi(getAdNewLaunch(js_homeMerger.getJSONObject("sociActi")));
                } else {
                    //默认
                    home_merger.setSociActi(getDefaultSociActi());
                }
            } catch (Exception e) {
                e.printStackTrace();
                //默认
                home_merger.setSociActi(getDefaultSociActi());
            }
            try {
                //外卖new 大按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "deliveryNew2")) {
                    home_merger.setDeliveryNew2(getAdNewLaunch(js_homeMerger.getJSONObject("deliveryNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //预点餐new 大按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "preorderNew2")) {
                    home_merger.setPreorderNew2(getAdNewLaunch(js_homeMerger.getJSONObject("preorderNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //扫码new 大按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "scanCodeNew2")) {
                    home_merger.setScanCodeNew2(getAdNewLaunch(js_homeMerger.getJSONObject("scanCodeNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //首页幸运游戏
                if (JSONUtils.isJsonHasKey(js_homeMerger, "luckyGame")) {
                    home_merger.setLuckyGame(getLuckyGame(js_homeMerger.getJSONObject("luckyGame")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //首页右上角图标
                if (JSONUtils.isJsonHasKey(js_homeMerger, "rightTopImg")) {
                    home_merger.setRightTopImg(getAdNewLaunchList(js_homeMerger.getJSONArray("rightTopImg")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //外卖new 小按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "deliverySmallNew2")) {
                    home_merger.setDeliverySmallNew2(getAdNewLaunch(js_homeMerger.getJSONObject("deliverySmallNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //预点餐new 小按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "preorderSmallNew2")) {
                    home_merger.setPreorderSmallNew2(getAdNewLaunch(js_homeMerger.getJSONObject("preorderSmallNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //扫码new 小按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "scanCodeSmallNew2")) {
                    home_merger.setScanCodeSmallNew2(getAdNewLaunch(js_homeMerger.getJSONObject("scanCodeSmallNew2")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //vGold
                if (JSONUtils.isJsonHasKey(js_homeMerger, "vGold")) {
                    home_merger.setvGold(getAdNewLaunch(js_homeMerger.getJSONObject("vGold")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //hpActivity
                if (JSONUtils.isJsonHasKey(js_homeMerger, "hpActivity")) {
                    home_merger.setHpActivity(getAdNewLaunch(js_homeMerger.getJSONObject("hpActivity")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //floatingBar
                if (JSONUtils.isJsonHasKey(js_homeMerger, "floatingBar")) {
                    home_merger.setFloatingBar(getAdNewLaunch(js_homeMerger.getJSONObject("floatingBar")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return home_merger;
    }

    /**
     * Every field is optional and set only when its key is present. A missing or bad field leaves
     * that field unset instead of failing the whole component.
     */
    public PageComponent getPageComponent(JSONObject js_pageComponent) {
        PageComponent pageComponent = new PageComponent();

        try {
            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "id")) {
                    pageComponent.setId(js_pageComponent.getLong("id"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "title")) {
                    pageComponent.setTitle(js_pageComponent.getString("title"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "imgSrc")) {
                    pageComponent.setImgSrc(js_pageComponent.getString("imgSrc"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "large")) {
                    pageComponent.setLarge(getAdNewLaunch(js_pageComponent.getJSONObject("large")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "small")) {
                    pageComponent.setSmall(getAdNewLaunchList(js_pageComponent.getJSONArray("small")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pageComponent;
    }

    /**
     * An element that is not an object stops the loop, so the list keeps only the components
     * before it.
     */
    public List<PageComponent> getPageComponentList(JSONArray arr_homeComponent) {
        List<PageComponent> pageComponentList = new ArrayList<>();

        try {
            for (int i = 0; i < arr_homeComponent.length(); i++) {
                PageComponent pageComponent = getPageComponent(arr_homeComponent.getJSONObject(i));
                pageComponentList.add(pageComponent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pageComponentList;
    }

    /**
     * The list from getAdNewLaunchLocal is extended in place and returned, so local entries always
     * come before national ones. If either step throws, an empty list is returned instead of a
     * partial one.
     */
    public List<AdNewLaunch> getCommonAdNewLaunch(JSONObject js_commonAdNewLaunch) {

        List<AdNewLaunch> adNewLaunchTotalList = new ArrayList<>();
        try {

            List<AdNewLaunch> adNewLaunchListLocal = getAdNewLaunchLocal(js_commonAdNewLaunch);
            adNewLaunchListLocal.addAll(getAdNewLaunchCountry(js_commonAdNewLaunch));
            return adNewLaunchListLocal;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunchTotalList;
    }

    /**
     * A non-object element stops the loop, and the entries parsed so far are returned.
     */
    public List<AdNewLaunch> getAdNewLaunchList(JSONArray arr_data) {

        List<AdNewLaunch> adNewLaunchList = new ArrayList<>();
        try {

            for (int i = 0; i < arr_data.length(); i++) {
                adNewLaunchList.add(getAdNewLaunch(arr_data.getJSONObject(i)));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return adNewLaunchList;
    }

    /**
     * Gson maps the plain fields. action, versions and androidVersions are kept as raw JSON
     * objects, and case_b is parsed recursively. A failure in the first mapping or in action gives
     * null or an object without its later fields, while case_b, versions and androidVersions fail
     * independently.
     */
    public AdNewLaunch getAdNewLaunch(JSONObject js_adNewLaunch) {
        AdNewLaunch adNewLaunch = null;
        try {

            Gson gson = new Gson();
            adNewLaunch = gson.fromJson(js_adNewLaunch.toString(), AdNewLaunch.class);

            if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                adNewLaunch.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }

            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "case_b")) {
                    adNewLaunch.setCaseb(getAdNewLaunchCaseB(js_adNewLaunch.getJSONObject("case_b")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "versions")) {
                    adNewLaunch.setTpversions(js_adNewLaunch.getJSONObject("versions"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "androidVersions")) {
                    adNewLaunch.setTpandroidVersions(js_adNewLaunch.getJSONObject("androidVersions"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }

    /**
     * Same pattern as getAdNewLaunch: the result is null if Gson fails, and a bad action only
     * leaves that field unset.
     */
    public AdNewLaunchCaseB getAdNewLaunchCaseB(JSONObject js_adNewLaunch) {
        AdNewLaunchCaseB adNewLaunchCaseB = null;
        try {
            Gson gson = new Gson();
            adNewLaunchCaseB = gson.fromJson(js_adNewLaunch.toString(), AdNewLaunchCaseB.class);
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                    adNewLaunchCaseB.setTpaction(js_adNewLaunch.getJSONObject("action"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunchCaseB;
    }

    /**
     * Returns an empty list when the "local" key is missing. On a parse error it returns whatever
     * items were parsed before the failure.
     */
    public List<AdNewLaunch> getAdNewLaunchLocal(JSONObject js_data){
        List<AdNewLaunch> arr_data = new ArrayList<AdNewLaunch>();
        try {
            String datas = "local";
            if(JSONUtils.isJsonHasKey(js_data,datas) ){
                JSONArray arr_json = js_data.getJSONArray(datas);
                for(int i=0;i<arr_json.length();i++){
                    JSONObject js_data1 = arr_json.getJSONObject(i);
                    AdNewLaunch  model = getAdNewLaunch(js_data1);
                    arr_data.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arr_data;
    }
    /**
     * Same as getAdNewLaunchLocal but reads the "country" array. Partial results are also kept on
     * error.
     */
    public List<AdNewLaunch> getAdNewLaunchCountry(JSONObject js_data){
        List<AdNewLaunch> arr_data = new ArrayList<AdNewLaunch>();
        try {
            String datas = "country";
            if(JSONUtils.isJsonHasKey(js_data,datas) ){
                JSONArray arr_json = js_data.getJSONArray(datas);
                for(int i=0;i<arr_json.length();i++){
                    JSONObject js_data1 = arr_json.getJSONObject(i);
                    AdNewLaunch  model = getAdNewLaunch(js_data1);
                    arr_data.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arr_data;
    }

    /**
     * Reorders items so that all even indexes come first, then all odd ones. Example: [a,b,c,d,e]
     * gives [a,c,e,b,d]. A null list returns an empty list.
     */
    public List<AdNewLaunch> getGridList(List<AdNewLaunch> arr_grid){
        List<AdNewLaunch> arr_data = new ArrayList<AdNewLaunch>();
        try {
            List<AdNewLaunch> arr_data2 = new ArrayList<AdNewLaunch>();
            for(int j=0;j<arr_grid.size();j++){
                if(j%2==0){
                    arr_data.add(arr_grid.get(j));
                }else{
                    arr_data2.add(arr_grid.get(j));
                }
            }
            arr_data.addAll(arr_data2);
        }catch (Exception e){
            e.printStackTrace();
        }
        return arr_data;
    }

    /**
     * Takes only the first entry, and "local" takes precedence over "country". With neither
     * present, or on a parse error, a default-constructed LuckyGame is returned, never null.
     */
    public LuckyGame getLuckyGame(JSONObject js_data){
        LuckyGame luckyGame = new LuckyGame();
        try {
            String datas = "local";
            if(JSONUtils.isJsonHasKey(js_data,datas) ){
                JSONArray arr_json = js_data.getJSONArray(datas);
                if(arr_json!=null && arr_json.length()>0){
                    JSONObject js_data1 = arr_json.getJSONObject(0);
                    luckyGame  = new Gson().fromJson(js_data1.toString(), LuckyGame.class);
                    return luckyGame;
                }
            }
            datas = "country";
            if(JSONUtils.isJsonHasKey(js_data,datas) ){
                JSONArray arr_json = js_data.getJSONArray(datas);
                if(arr_json!=null && arr_json.length()>0){
                    JSONObject js_data1 = arr_json.getJSONObject(0);
                    luckyGame  = new Gson().fromJson(js_data1.toString(), LuckyGame.class);
                    return luckyGame;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return luckyGame;
    }



    /**
     * Prefers the configured vpay ad and otherwise opens the default wallet route. An exception
     * while using the configured ad also falls back to the default.
     */
    public void openVpay(final Activity mcontext){
        try {
            if(home_merger!=null && home_merger.getVpay()!=null){
                AdNewLaunch model = home_merger.getVpay();
                HomeManager.getInstance().gotoAdNewLaunch(mcontext,model);
            }else{
                openVpayDefault(mcontext);
            }
        }catch (Exception e){
            e.printStackTrace();
            openVpayDefault(mcontext);
        }
    }
    public void openVpayDefault(final Activity mcontext){
        try {
            JSONObject js_action = new JSONObject();
            js_action.put("url","phapplinkurl://t1/walletHome");
            js_action.put("body",new JSONObject());
            sysSchemeAction(mcontext,js_action, HomeManager.getInstance().getParseUriJson(js_action,mcontext),false,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prefers the configured card-bag ad. A missing entry or any exception falls back to the
     * default card-bag route.
     */
    public void openCardBag(final Activity mcontext){
        try {
            if(home_merger!=null && home_merger.getCardBag()!=null){
                AdNewLaunch model = home_merger.getCardBag();
                HomeManager.getInstance().gotoAdNewLaunch(mcontext,model);
            }else{
                openCardBag_Default(mcontext);
            }
        }catch (Exception e){
            e.printStackTrace();
            openCardBag_Default(mcontext);
        }
    }

    public void openCardBag_Default(Activity mcontext){
        try {
            JSONObject js_action = new JSONObject("{\"url\":\"phapplinkurl://t1/cardBagList\"}");
            sysSchemeAction(mcontext,js_action, HomeManager.getInstance().getParseUriJson(js_action,mcontext),false,null);
        }catch (Exception e){
        }
    }


    public void openCardBag_Default2(Activity mcontext){
        try {
            JSONObject js_action = new JSONObject();
            js_action.put("url","phapplinkurl://t1/PH_Taro_1/phCardbagHome");
            js_action.put("body",new JSONObject());
            sysSchemeAction(mcontext,js_action, HomeManager.getInstance().getParseUriJson(js_action,mcontext),false,null);
        }catch (Exception e){
        }
    }



    /**
     * The index is inserted into the JSON text without escaping, so a value containing a quote
     * makes the parse fail, and that failure is silently ignored.
     */
    public void openCardBag_select_tab(Activity mcontext,String index){
        try {
            String action = "{\"url\":\"phapplinkurl://t1/cardBagList?selectIndex="+index+"\"}";
            JSONObject js_action = new JSONObject(action);
            sysSchemeAction(mcontext,js_action, HomeManager.getInstance().getParseUriJson(js_action,mcontext),false,null);
        }catch (Exception e){
        }
    }



    /**
     * 启动页广告点击：跳转并上报优惠券点击事件
     * @param splashModel 启动页的广告model
     */
    public void gotoSplashProgressDialogAd(Activity mContext, AdNewLaunch splashModel){
        if(splashModel==null){
            return;
        }
        try{
            HomeManager.getInstance().gotoAdNewLaunch(mContext,splashModel);
            try {
                TCAgent.onEvent(mContext, "app_phapp_startup_coupon_click", null, HomeManager.getInstance().getTCMapCidAndAdname(mContext,splashModel.getTitle(), splashModel.getId() + "", HomeManager.getInstance().getPortalSource(mContext, splashModel.getTpaction())));
            }catch (Throwable e){
                e.getMessage();
            }
        }catch (Throwable e){
            e.getMessage();
        }
    }

    /**
     * 广告点击跳转
     */
    public void gotoAdNewLaunch(Activity context, AdNewLaunch tpannerModel){
        try{
            //广告点击回调日志
            try{
                LoganManager.getInstance().loganTypeAdClick(""+tpannerModel.getId(),tpannerModel.getPositionId(),tpannerModel.getAbVersion());
            }catch (Exception e){
                e.printStackTrace();
            }
            JSONObject tpaction  = null;
            //Android的版本号规则
            try{
                if(tpannerModel.isEnableAndroidVersion() && tpannerModel.getTpandroidVersions()!=null){
                    JSONObject tpandroidVersions = tpannerModel.getTpandroidVersions();
                    Iterator<String> it = tpandroidVersions.keys();
                    if(it.hasNext()){
                        String versionKey = it.next();
                        if(DeviceUtils.isNativeVersionIn(context,versionKey)){
                            JSONObject js_data = tpandroidVersions.getJSONObject(versionKey);
                            tpaction = js_data.getJSONObject("action");
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
                // Order of precedence: a matching native-version action wins, then a matching
                // tpversions action, and only when neither yields an action is the default
                // tpaction used through gotoAdNewLaunchA.
                if(tpaction!=null){
                    //存在升级版本的自定义拉起H5，就盖掉之前的tpaction
                    JSONObject newTpaction = getNewTpaction(context,tpaction);
                    // The scheme call receives the rewritten action, but the parsed-URI argument
                    // is built from the unmodified tpaction, so the portalSource suffix appears
                    // only in the first argument.
                    sysSchemeAction(context,newTpaction, getParseUriJson(tpaction,context),false,null);
                    setAdNewLaunchATD(context,tpannerModel);
                }else {
                    try {
                        if (tpannerModel.getTpversions() != null) {
                            JSONObject tpversions = tpannerModel.getTpversions();
                            Iterator<String> it = tpversions.keys();
                            if (it.hasNext()) {
                                String versionKey = it.next();
                                if (DeviceTools.isVersionIn(context, versionKey)) {
                                    JSONObject js_data = tpversions.getJSONObject(versionKey);
                                    tpaction = js_data.getJSONObject("action");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(tpaction!=null){
                        //存在升级版本的自定义拉起H5，就盖掉之前的tpaction
                        JSONObject newTpaction2 = getNewTpaction(context,tpaction);
                        sysSchemeAction(context,newTpaction2, getParseUriJson(tpaction,context),false,null);
                        setAdNewLaunchATD(context,tpannerModel);
                    }else{
                        gotoAdNewLaunchA(context,tpannerModel);
                    }
                }
        }catch (Exception e){
            e.printStackTrace();
            gotoAdNewLaunchA(context,tpannerModel);
        }
    }

    public void gotoAdNewLaunchA(Activity context, AdNewLaunch tpannerModel){
        try {
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
            LogUtils.i("applog","adhoc------a版本");
            // Login is required only when no user is stored and the ad asks for it; the statistics
            // event below is recorded in either case.
            if(userLogin==null && tpannerModel.isNeedLogin()){
                CommonManager.getInstance().gotoLogin(context);
            }else {
                sysSchemeAction(context, getNewTpaction(context,tpannerModel.getTpaction()), getParseUriJson(tpannerModel.getTpaction(), context),false,null);
            }
            setAdNewLaunchATD(context,tpannerModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setAdNewLaunchATD(Activity context, AdNewLaunch tpannerModel){
        // A non-empty tdId is sent as its own event. Without one, events are sent only for t1
        // routes whose app id starts with "ph_taro_newinfra", using "<appId>_entry" as the event
        // id.
        try {
            if (StringUtils.isNotEmpty(tpannerModel.getTdId())) {
                TCAgent.onEvent(context, tpannerModel.getTdId(), null);
                try {
                    String tpApps = tpannerModel.getTpaction().getString("url");
                    String type = getSchemeType(tpApps);
                    // The preload/nopreload suffix marks whether the t1 app id was preloaded with
                    // "initLBSData". Failures here are caught locally so the nodeType page event
                    // below still runs.
                    if(type.equals("t1")) {
                        String[] appidAndPage = getSchemeAppIdPage(tpApps);
                        boolean isPreload = DataPreload.isPreloadItme(context, appidAndPage[0], "initLBSData");
                        if (isPreload) {
                            TCAgent.onEvent(context, tpannerModel.getTdId() + "_preload", null);
                        } else {
                            TCAgent.onEvent(context, tpannerModel.getTdId() + "_nopreload", null);
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else {
                try {
                    String tpApps = tpannerModel.getTpaction().getString("url");
                    String type = getSchemeType(tpApps);
                    if(type.equals("t1")) {
                        String[] appidAndPage = getSchemeAppIdPage(tpApps);
                        if(appidAndPage[0].startsWith("ph_taro_newinfra")) {
                            String tdeidtemp = appidAndPage[0] + "_entry";
                            TCAgent.onEvent(context, tdeidtemp, null);
                            boolean isPreload = DataPreload.isPreloadItme(context, appidAndPage[0], "initLBSData");
                            if (isPreload) {
                                TCAgent.onEvent(context, tdeidtemp + "_preload", null);
                            } else {
                                TCAgent.onEvent(context, tdeidtemp + "_nopreload", null);
                            }
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
            // A nodeType of 1 opens a page-timing event, which keeps these ad clicks apart from
            // other entries.
            if(tpannerModel.getNodeType()==1){
                //区分广告点击
                TCAgent.onPageStart(context, "deliveryH5_appmainentry");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * t2类型的跳转：在h5地址的portalSource后追加版本后缀
     * @param tpaction
     */
    public JSONObject getNewTpaction(Context context,JSONObject tpaction){
        try{
            JSONObject js_data = new JSONObject();
            String sysurl = tpaction.getString("url");
            if(StringUtils.isNotEmpty(sysurl) && sysurl.startsWith("phapplinkurl://t2")){
                JSONObject body = tpaction.getJSONObject("body");
                String body_h5 = getBodyH5(body);
                if(StringUtils.isNotEmpty(body_h5) && body_h5.contains("portalSource")){
                    String urlParam = StringTools.getURLParam(body_h5);
                    String portalSource = StringTools.getURLParamValue(urlParam,"portalSource");
                    if(StringUtils.isNotEmpty(portalSource)){
                        String newbody_h5 = StringTools.replacePortalSource(body_h5,"portalSource",portalSource+getAddAbTestEndUrl(context,null));
                        js_data.put("url",tpaction.getString("url"));
                        JSONObject js_body = tpaction.getJSONObject("body");
                        JSONObject js_body_new = new JSONObject();
                        // Copies the body key by key so the caller's action is never modified.
                        // Every value is copied with getString, so nested objects or numbers in
                        // the body are stored as strings in the new body.
                        Iterator<?> it_h = js_body.keys();
                        while (it_h.hasNext()) {
                            String k_h = it_h.next().toString();
                            String v_h = js_body.getString(k_h);
                            if(k_h.equals("h5")) {
                                js_body_new.put(k_h,newbody_h5);
                            }else{
                                js_body_new.put(k_h,v_h);
                            }
                        }
                        js_data.put("body",js_body_new);
                        return js_data;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tpaction;
    }
    /**
     * The result is the version name followed by "android", plus "_preload" only when appId is
     * non-empty and that route is preloaded. It returns "" if reading the version fails.
     */
    public String getAddAbTestEndUrl(Context context,String appId){
        String endUrl = "";
        try {
            String versionName = DeviceTools.getVersionName(context);
            String abVersion = "android";
            if (StringUtils.isNotEmpty(appId)) {
                //当前路由已经预加载时，追加_preload
                if (DataPreload.isPreloadItme(context, appId, "initLBSData")) {
                    abVersion += "_preload";
                }
            }
            endUrl = versionName + abVersion;
        }catch (Exception e){
            e.printStackTrace();
        }
        return endUrl;
    }



    /**
     * 解析标签列表
     * @param arr_tabSelecter
     * @return
     */
    public List<TabSelecter> getTabSelecters(JSONArray arr_tabSelecter){
        List<TabSelecter> arr_data = new ArrayList<TabSelecter>();
        try {
            for(int i=0;i<arr_tabSelecter.length();i++){
                JSONObject js_data1 = arr_tabSelecter.getJSONObject(i);
                TabSelecter  model = getTabSelecter(js_data1);
                arr_data.add(model);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arr_data;
    }
    /**
     * Returns null if Gson parsing fails. The raw "action" object is set separately, as a
     * JSONObject, after Gson mapping.
     */
    public TabSelecter getTabSelecter(JSONObject js_adNewLaunch){
        TabSelecter  entry = null;
        try {
            entry  = new Gson().fromJson(js_adNewLaunch.toString(), TabSelecter.class);
            if(JSONUtils.isJsonHasKey(js_adNewLaunch,"action")){
                JSONObject js_data = js_adNewLaunch.getJSONObject("action");
                if(js_data!=null){
                    entry.setTpaction(js_data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Keys are added only for non-empty values, so the map may be empty.
     */
    public Map getTCMapCid(String cid,String portalSource){
        Map map = new HashMap();
        try {
            if (StringUtils.isNotEmpty(cid)) {
                map.put("cid", cid);
            }
            if (StringUtils.isNotEmpty(portalSource)) {
                map.put("source", portalSource);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 请求弹框配置的index.json
     * @param con
     * @param mOKHttpListener
     */
    public void apppop_indexV2(final Context con, IHttpRep mOKHttpListener){
        try {
            String json_url = ServiceConfig.getApppopJsonUrl()+"index.json";
            JSONObject httpParams = new JSONObject();
            JSONObject headersParams = new JSONObject();
            JSONObject js_body = new JSONObject();
            js_body.put("httpParams",httpParams);
            js_body.put("headersParams",headersParams);
            String requestId = HttpApi.generateRequestId();
            String signUrl = json_url;
            boolean gotoWebServiceSSL = OkHttpSignUtils.isUrlSSLList(con,signUrl);
            // Both timeouts are 10000 ms here; the channel variant below uses 3000 ms.
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(con,10000,10000,gotoWebServiceSSL,null);
            HttpApi.httpRequest(requestId, json_url, "GET", js_body,okHttpDefaultParam,mOKHttpListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void apppop_jsonV2(final Context con, HomeApp homeApp, IHttpRep mOKHttpListener){
        try {
            int jsonversion = Integer.parseInt(homeApp.getVersion());
            String cityNewId = "0";
            // The city id stays "0" unless the app scope contains the current city. Example:
            // version 7 outside scope gives "pop_0_7.json".
            boolean hasAppCity = scopeHasCityId(con,homeApp.getTpscopeGb());
            if(hasAppCity) {
                String citycode = HomeManager.getInstance().getCityNewId(con,null,1);
                cityNewId = citycode;
            }
            String json_name = "pop_" + cityNewId + "_" + jsonversion + ".json";
            String json_url =ServiceConfig.getApppopJsonUrl()+json_name;
            JSONObject httpParams = new JSONObject();
            JSONObject headersParams = new JSONObject();
            JSONObject js_body = new JSONObject();
            js_body.put("httpParams",httpParams);
            js_body.put("headersParams",headersParams);
            String requestId = HttpApi.generateRequestId();
            String signUrl = json_url;
            boolean gotoWebServiceSSL = OkHttpSignUtils.isUrlSSLList(con,signUrl);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(con,10000,10000,gotoWebServiceSSL,null);
            HttpApi.httpRequest(requestId, json_url, "GET", js_body,okHttpDefaultParam,mOKHttpListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void apppop_indexV2WithChannelId(final Context con, String channelId, String platform, IHttpRep mOKHttpListener){
        try {
            String json_url = ServiceConfig.getApppopUrl()+channelId+"/"+platform+"/index.json";
            JSONObject httpParams = new JSONObject();
            JSONObject headersParams = new JSONObject();
            JSONObject js_body = new JSONObject();
            js_body.put("httpParams",httpParams);
            js_body.put("headersParams",headersParams);
            String requestId = HttpApi.generateRequestId();
            String signUrl = json_url;
            boolean gotoWebServiceSSL = OkHttpSignUtils.isUrlSSLList(con,signUrl);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(con,10000,10000,gotoWebServiceSSL,null);
            HttpApi.httpRequest(requestId, json_url, "GET", js_body,okHttpDefaultParam,mOKHttpListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void apppop_jsonV2WithChannel(final Context con, HomeApp homeApp, String channelId, String cityIdStr, String platform, IHttpRep mOKHttpListener){
        try {
            int version = Integer.parseInt(homeApp.getVersion());
            //校验区域
            boolean hasCity = scopeHasCityId(cityIdStr,homeApp.getScope());
            if(!hasCity){
                cityIdStr = "0";
            }
            String json_name = channelId+"_"+cityIdStr+"_"+version+".json";
            String json_url =ServiceConfig.getApppopUrl()+channelId+"/"+platform+"/"+json_name;
            JSONObject httpParams = new JSONObject();
            JSONObject headersParams = new JSONObject();
            JSONObject js_body = new JSONObject();
            js_body.put("httpParams",httpParams);
            js_body.put("headersParams",headersParams);
            String requestId = HttpApi.generateRequestId();
            String signUrl = json_url;
            boolean gotoWebServiceSSL = OkHttpSignUtils.isUrlSSLList(con,signUrl);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(con,3000,3000,gotoWebServiceSSL,null);
            HttpApi.httpRequest(requestId, json_url, "GET", js_body,okHttpDefaultParam,mOKHttpListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the response is not JSON, has no object for channelId, or cannot be
     * mapped.
     */
    public HomeApp getHomeAppChannel(String channelId, String res_home_merger_v){
        HomeApp model = null;
        try {
            JSONObject js_data1 = new JSONObject(res_home_merger_v);
            JSONObject js_data2 = js_data1.getJSONObject(channelId);
            model  = new Gson().fromJson(js_data2.toString(), HomeApp.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return model;
    }

    public int getWeekofyearByDatestr(){
        int weekofyear = 0;
        try {
            Calendar c = Calendar.getInstance();
            // Weeks start on Monday; the week count also depends on the default locale's
            // minimal-days setting.
            c.setFirstDayOfWeek(Calendar.MONDAY);
            Date Currentdate = new Date();
            c.setTime(Currentdate);
            weekofyear = c.get(Calendar.WEEK_OF_YEAR);
            LogUtils.i("applog","------apppop_json,getWeekofyearByDatestr()="+weekofyear);
        }catch (Exception e){
            e.printStackTrace();
        }
        return weekofyear;
    }

    public String get_apppop_json(final Context con, String response, int type, String vs){
        String stringify = "";
        // Type 1 always yields "". Other types return the "data" object as text, or "" on a parse
        // error.
        if(type!=1){
            try {
                JSONObject js_body = new JSONObject(response);
                JSONObject js_data  = js_body.getJSONObject("data");
                stringify = js_data.toString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return stringify;
    }


    public void initPopAdForPeopleList(final Context con){
        try {
            String popAdForPeople_v02 = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03",con);
            // Seeds the four empty lists only once; stored data that already exists is never
            // overwritten.
            if(StringUtils.isEmpty(popAdForPeople_v02)){
                JSONObject init = new JSONObject();
                JSONArray page = new JSONArray();
                JSONArray qr = new JSONArray();
                JSONArray qm = new JSONArray();
                JSONArray comm = new JSONArray();
                init.put("popAdForPeople",page);
                init.put("popAdForQRQM",qr);
                init.put("popAdForLaw",qm);
                init.put("popAdForComm",comm);
                SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03",init.toString(),con);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Record a shown pop-up ad id of the given type, dropping stale daily entries
    public void savePopAdForPeopleList(Context mContext, int typeValue, long idValue, String stimToLive) {
        try {
            JSONArray array;
            JSONObject object = null;
            JSONArray new_array;
            JSONArray values;
            long ts;
            // The stored value is one JSON object holding four arrays: popAdForPeople,
            // popAdForQRQM, popAdForLaw and popAdForComm. Each entry is a pair [id, timestamp],
            // where a timestamp of -1 means the entry never expires.
            String json_IDSV = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03", mContext);
            if (StringUtils.isNotEmpty(json_IDSV)) {
                object = new JSONObject(json_IDSV);
                if (typeValue == 1) {
                    // getJSONArray throws if this key is missing from the stored object. The outer
                    // catch then swallows the error and nothing is saved.
                    array = object.getJSONArray("popAdForPeople");
                    new_array = new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        values = array.getJSONArray(i);
                        ts = values.getLong(1);
                        // Entries with -1 are always kept. Timed entries survive only if their
                        // timestamp falls on today, so each save also prunes earlier days' daily
                        // entries.
                        if (ts == -1) {
                            new_array.put(values);
                        } else {
                            if (DateTools.isToday(ts)) {
                                new_array.put(values);
                            }
                        }
                    }
                    JSONArray array1 = new JSONArray();
                    array1.put(idValue);
                    if (StringUtils.isNotEmpty(stimToLive)) {
                        // The match on "Daily" is exact and case-sensitive. Any other value,
                        // including empty or null, stores -1, so that ad is blocked for good.
                        if (stimToLive.equals("Daily")) {
                            array1.put(System.currentTimeMillis());
                        } else {
                            array1.put(-1);
                        }
                    } else {
                        array1.put(-1);
                    }
                    // The new pair is appended without removing an existing pair for the same id,
                    // so duplicates can build up. A read treats any blocking match as enough.
                    new_array.put(array1);
                    object.put("popAdForPeople", new_array);
                } else if (typeValue == 2) {
                    array = object.getJSONArray("popAdForQRQM");
                    new_array = new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        values = array.getJSONArray(i);
                        ts = values.getLong(1);
                        if (ts == -1) {
                            new_array.put(values);
                        } else {
                            if (DateTools.isToday(ts)) {
                                new_array.put(values);
                            }
                        }
                    }
                    JSONArray array1 = new JSONArray();
                    array1.put(idValue);
                    if (StringUtils.isNotEmpty(stimToLive)) {
                        if (stimToLive.equals("Daily")) {
                            array1.put(System.currentTimeMillis());
                        } else {
                            array1.put(-1);
                        }
                    } else {
                        array1.put(-1);
                    }
                    new_array.put(array1);
                    object.put("popAdForQRQM", new_array);
                } else if (typeValue == 3) {
                    array = object.getJSONArray("popAdForLaw");
                    new_array = new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        values = array.getJSONArray(i);
                        ts = values.getLong(1);
                        if (ts == -1) {
                            new_array.put(values);
                        } else {
                            if (DateTools.isToday(ts)) {
                                new_array.put(values);
                            }
                        }
                    }
                    JSONArray array1 = new JSONArray();
                    array1.put(idValue);
                    if (StringUtils.isNotEmpty(stimToLive)) {
                        if (stimToLive.equals("Daily")) {
                            array1.put(System.currentTimeMillis());
                        } else {
                            array1.put(-1);
                        }
                    } else {
                        array1.put(-1);
                    }
                    new_array.put(array1);
                    object.put("popAdForLaw", new_array);
                } else if (typeValue == 4) {
                    array = object.getJSONArray("popAdForComm");
                    new_array = new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        values = array.getJSONArray(i);
                        ts = values.getLong(1);
                        if (ts == -1) {
                            new_array.put(values);
                        } else {
                            if (DateTools.isToday(ts)) {
                                new_array.put(values);
                            }
                        }
                    }
                    JSONArray array1 = new JSONArray();
                    array1.put(idValue);
                    if (StringUtils.isNotEmpty(stimToLive)) {
                        if (stimToLive.equals("Daily")) {
                            array1.put(System.currentTimeMillis());
                        } else {
                            array1.put(-1);
                        }
                    } else {
                        array1.put(-1);
                    }
                    new_array.put(array1);
                    object.put("popAdForComm", new_array);
                }
                // The record is written back only when a stored value already existed. With no
                // stored value nothing is saved, and the log below prints null.
                SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03", object.toString(), mContext);
            }
            LogUtils.i("applog", "popwindow---savePopAdForPeopleList," + object);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get the Law pop-up ad data
    public AdNewLaunch getPopAdForLaw(Context mContext, String res_data) {
        try {
            JSONObject object = new JSONObject(res_data);
            try {
                if (JSONUtils.isJsonHasKey(object, "popAdForLaw")) {
                    JSONObject body_json = object.getJSONObject("popAdForLaw");
                    if (JSONUtils.isJsonHasKey(body_json, "counDef")) {
                        JSONArray js_counDef = body_json.getJSONArray("counDef");
                        List<AdNewLaunch> lawList = getAdNewLaunchList(js_counDef);
                        for (AdNewLaunch adNewLaunch : lawList) {
                            // Type 3 selects the Law record. The result is the first showable
                            // entry in counDef order.
                            if (isPopAdForPeople(mContext, 3, Long.valueOf(adNewLaunch.getId()))) {
                                return adNewLaunch;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Check whether the current pop-up ad can be shown
    public boolean isPopAdForPeople(Context mContext, int typeValue, long idValue) {
        long ts;
        try {
            String json_IDSV = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03", mContext);
            // With no stored record, every ad counts as showable.
            if (!StringUtils.isNotEmpty(json_IDSV)) {
                return true;
            }
            JSONObject object = new JSONObject(json_IDSV);
            if (typeValue == 1) {
                JSONArray array = object.getJSONArray("popAdForPeople");
                for (int i = 0; i < array.length(); i++) {
                    JSONArray values = array.getJSONArray(i);
                    long id = values.getLong(0);
                    ts = values.getLong(1);
                    // A matching id blocks the ad only if its entry is permanent or was stamped
                    // today. An entry from an earlier day is skipped, so a daily ad shows again
                    // the next day.
                    if (id == idValue) {
                        if (ts == -1) {
                            return false;
                        } else {
                            if (DateTools.isToday(ts)) {
                                return false;
                            }
                        }
                    }
                }
            } else if (typeValue == 2) {
                JSONArray array = object.getJSONArray("popAdForQRQM");
                for (int i = 0; i < array.length(); i++) {
                    JSONArray values = array.getJSONArray(i);
                    long id = values.getLong(0);
                    ts = values.getLong(1);
                    if (id == idValue) {
                        if (ts == -1) {
                            return false;
                        } else {
                            if (DateTools.isToday(ts)) {
                                return false;
                            }
                        }
                    }
                }
            } else if (typeValue == 3) {
                JSONArray array = object.getJSONArray("popAdForLaw");
                for (int i = 0; i < array.length(); i++) {
                    JSONArray values = array.getJSONArray(i);
                    long id = values.getLong(0);
                    ts = values.getLong(1);
                    if (id == idValue) {
                        if (ts == -1) {
                            return false;
                        } else {
                            if (DateTools.isToday(ts)) {
                                return false;
                            }
                        }
                    }
                }
            } else if (typeValue == 4) {
                JSONArray array = object.getJSONArray("popAdForComm");
                for (int i = 0; i < array.length(); i++) {
                    JSONArray values = array.getJSONArray(i);
                    long id = values.getLong(0);
                    ts = values.getLong(1);
                    if (id == idValue) {
                        LogUtils.i("applog", "popwindow---popAdForComm_id," + id + ",popAdForComm_ts," + ts + ",if(popAdForComm_ts==-1)," + (ts == -1));
                        if (ts == -1) {
                            return false;
                        } else {
                            if (DateTools.isToday(ts)) {
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // Get the showable common pop-up ad with the largest threshold
    public AdNewLaunch getPopAdForComm2(Context mContext, String res_data) {
        List<AdNewLaunch> popComm2_List = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(res_data);
            try {
                if (JSONUtils.isJsonHasKey(object, "popAdForComm")) {
                    JSONObject body_json = object.getJSONObject("popAdForComm");
                    if (JSONUtils.isJsonHasKey(body_json, "cityNoDef")) {
                        JSONArray js_cityList = body_json.getJSONArray("cityNoDef");
                        List<AdNewLaunch> cityNoDef = getAdNewLaunchList(js_cityList);
                        for (AdNewLaunch adNewLaunch : cityNoDef) {
                            // Every common-ad source checks against the type 4 record. The sources
                            // are gathered in the order cityNoDef, counNoDef, cityDef, counDef.
                            // That order only matters for ties, because getBigThreshold keeps the
                            // earliest of equal thresholds.
                            if (isPopAdForPeople(mContext, 4, Long.valueOf(adNewLaunch.getId()))) {
                                popComm2_List.add(adNewLaunch);
                            }
                        }
                    }
                    if (JSONUtils.isJsonHasKey(body_json, "counNoDef")) {
                        JSONArray js_cityList = body_json.getJSONArray("counNoDef");
                        List<AdNewLaunch> counNoDef = getAdNewLaunchList(js_cityList);
                        for (AdNewLaunch adNewLaunch : counNoDef) {
                            if (isPopAdForPeople(mContext, 4, Long.valueOf(adNewLaunch.getId()))) {
                                popComm2_List.add(adNewLaunch);
                            }
                        }
                    }
                    if (JSONUtils.isJsonHasKey(body_json, "cityDef")) {
                        JSONArray js_cityList = body_json.getJSONArray("cityDef");
                        List<AdNewLaunch> cityDef = getAdNewLaunchList(js_cityList);
                        for (AdNewLaunch adNewLaunch : cityDef) {
                            if (isPopAdForPeople(mContext, 4, Long.valueOf(adNewLaunch.getId()))) {
                                popComm2_List.add(adNewLaunch);
                            }
                        }
                    }
                    if (JSONUtils.isJsonHasKey(body_json, "counDef")) {
                        JSONArray js_cityList = body_json.getJSONArray("counDef");
                        List<AdNewLaunch> counDef = getAdNewLaunchList(js_cityList);
                        for (AdNewLaunch adNewLaunch : counDef) {
                            if (isPopAdForPeople(mContext, 4, Long.valueOf(adNewLaunch.getId()))) {
                                popComm2_List.add(adNewLaunch);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty list returns null here rather than calling getBigThreshold.
            if (popComm2_List.size() > 0) {
                return getBigThreshold(popComm2_List);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Whether the Law pop-up ad has been shown
    public boolean isShowedPopAdForLaw(Context context) {
        try {
            String is_showed_popAdForLaw = SmartStorageManager.getProperty("KEY_IS_SHOWED_LOW", context);
            // Any non-empty stored value counts as shown.
            return is_showed_popAdForLaw != null && !is_showed_popAdForLaw.equals("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the read fails, the Law ad is treated as already shown.
        return true;
    }

    // Mark the Law pop-up ad as shown
    public void showPopAdForLaw(Context context) {
        try {
            SmartStorageManager.setProperty("KEY_IS_SHOWED_LOW", "true", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get the pop-up ad whose threshold is the largest
    public AdNewLaunch getBigThreshold(List<AdNewLaunch> popComm2_List) {
        try {
            // The strict < keeps the earliest ad on a tie. For thresholds 5, 8, 8 the first 8
            // wins. An empty list throws IndexOutOfBoundsException, which is caught and gives
            // null.
            AdNewLaunch adNewLaunch = popComm2_List.get(0);
            for (int i = 0; i < popComm2_List.size(); i++) {
                if (adNewLaunch.getThreshold() < popComm2_List.get(i).getThreshold()) {
                    adNewLaunch = popComm2_List.get(i);
                }
            }
            return adNewLaunch;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Request the personalized pop-up ad
    public void personAd_pop(Activity activity, String token, IHttpRep postObserver) {
        try {
            String url = ServiceConfig.getDynamicadAppAdUrl() + "/mps/personalAd";
            JSONObject httpParamsJson = new JSONObject();
            // If filling the parameters fails, the request is still sent with whatever fields were
            // already added.
            try {
                httpParamsJson.put("token", token);
                httpParamsJson.put("channel", "pop");
                JSONArray array = new JSONArray();
                array.put("popAdForPeopleMPS");
                httpParamsJson.put("positionTypes", array);

            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject js = new JSONObject();
            js.put("httpParams", httpParamsJson);
            js.put("headersParams", new JSONObject());
            // The signature is built from httpParamsJson, the same object sent as httpParams, and
            // from the path "/mps/personalAd". Keep that path equal to the suffix of url, and keep
            // the body and the signature built from the same object.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", js, new OkHttpDefaultParam(activity, 10000, 10000, OkHttpSignUtils.isUrlSSLList(activity, url), OkHttpSignUtils.getSignmap_postMethod(httpParamsJson, url, "/mps/personalAd")), postObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get the first personalized pop-up ad that may still be shown
    public AdNewLaunch getPopPersonData(Context mContext, String res_data) {
        try {
            JSONObject object = new JSONObject(res_data);
            JSONArray array = object.getJSONArray("body");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    AdNewLaunch adNewLaunch = getAdNewLaunch(jsonObject);
                    // Personalized ads share the type 4 record with common ads, so an id recorded
                    // from either source blocks it in both.
                    if (isPopAdForPeople(mContext, 4, Long.valueOf(adNewLaunch.getId()))) {
                        return adNewLaunch;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    // Request the A/B test routing for the pop-up ad
    public void abtest_pop(Activity activity, String token, long cityCode, IHttpRep postObserver) {
        try {
            String url = ServiceConfig.getABPlatformUrl() + "/abtest/ph/adRouter";
            JSONObject httpParamsJson = new JSONObject();
            try {
                httpParamsJson.put("channel", "pop");
                httpParamsJson.put("cityCode", cityCode);
                httpParamsJson.put("newCity", true);
                httpParamsJson.put("os", "android");
                httpParamsJson.put("platform", "app");
                JSONObject jo = new JSONObject();
                jo.put("token", token);
                jo.put("deviceId", DeviceTools.getDeviceToken(activity));
                httpParamsJson.put("ruleParams", jo);
                LogUtils.i("applog", "popwindow_abtestPop------cityCode," + cityCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject js = new JSONObject();
            js.put("httpParams", httpParamsJson);
            js.put("headersParams", new JSONObject());
            // As in personAd_pop, the signed path must match the url suffix, and the signature
            // covers the httpParamsJson that is sent.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", js, new OkHttpDefaultParam(activity, 10000, 10000, OkHttpSignUtils.isUrlSSLList(activity, url), OkHttpSignUtils.getSignmap_postMethod(httpParamsJson, url, "/abtest/ph/adRouter")), postObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get the first A/B test pop-up ad that may still be shown
    public AdNewLaunch getPopAbTestData(Context mContext, String res_data) {
        try {
            JSONObject object = new JSONObject(res_data);
            JSONObject data = object.getJSONObject("data");
            if (JSONUtils.isJsonHasKey(data, "commonAd")) {
                JSONObject commonAd = data.getJSONObject("commonAd");
                Iterator<String> iterator = commonAd.keys();
                while (iterator.hasNext()) {
                    Object id = iterator.next();
                    JSONObject js_abTest = commonAd.getJSONObject(String.valueOf(id));
                    // If building the ad fails, null comes back. getId then throws, the Throwable
                    // catch ends the whole loop, and null is returned without trying the later
                    // keys.
                    AdNewLaunch abNewLaunch = getAdNewLaunchForAbTest(js_abTest);
                    // A/B ads also use the type 4 record. The result is the first showable entry
                    // in the key iteration order of commonAd.
                    if (isPopAdForPeople(mContext, 4, Long.valueOf(abNewLaunch.getId()))) {
                        return abNewLaunch;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private AdNewLaunch getAdNewLaunchForAbTest(JSONObject js_abTest) {
        AdNewLaunch adNewLaunch = null;
        try {
            JSONObject js_adNewLaunch = js_abTest.getJSONObject("adInfo");
            // If adInfo is missing, adNewLaunch stays null and the ab version is never set.
            adNewLaunch = getAdNewLaunch(js_adNewLaunch);
            adNewLaunch.setAbVersion(getAbtestAbVersion(js_abTest));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }

    private String getAbtestAbVersion(JSONObject js_abTest) {
        // Stays empty when abRuleResult or bigData is absent.
        String abVersion = "";
        try {
            JSONObject abRuleResult = js_abTest.getJSONObject("abRuleResult");
            abVersion = abRuleResult.getString("bigData");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return abVersion;
    }

    // Default grid image and address
    public List<AdNewLaunch> getDefaultHomeJonsGrid() {
        List<AdNewLaunch> grid_default_data = new ArrayList<>();
        try {
            int[] iconIds = new int[]{
                    2131165408, 2131165410,
                    2131165411, 2131165412,
                    2131165413, 2131165414,
                    2131165415, 2131165416,
                    2131165417, 2131165409};
            String sJson = "[{\"action\":{\"url\":\"phapplinkurl://t3/vipCode\"},\"adType\":\"Grid\",\"needLogin\":true,\"path\":\"\",\"sortRank\":1,\"title\":\"会员码\"},{\"action\":{\"url\":\"phapplinkurl://t1/home?animation=false&tabbar=true&tabbarIndex=1\"},\"adType\":\"Grid\",\"needLogin\":true,\"path\":\"\",\"sortRank\":2,\"title\":\"商城\"},{\"action\":{\"url\":\"phapplinkurl://t1/secKillHome\"},\"adType\":\"Grid\",\"id\":690,\"needLogin\":true,\"path\":\"\",\"sortRank\":3,\"title\":\"天天秒杀\"},{\"action\":{\"url\":\"phapplinkurl://t1/subHome?page=vjinfulishe\"},\"adType\":\"Grid\",\"needLogin\":true,\"path\":\"\",\"sortRank\":4,\"title\":\"V金福利社\"},{\"action\":{\"body\":{\"h5\":\"https://member.example/service/app/usercenter/store.do\"},\"url\":\"phapplinkurl://t2/\"},\"adType\":\"Grid\",\"needLogin\":true,\"path\":\"\",\"sortRank\":5,\"title\":\"排队/预点餐\"},{\"action\":{\"body\":{\"h5\":\"https://login.example/CRM/others/membershipCard.html\"},\"url\":\"phapplinkurl://t2/\"},\"adType\":\"Grid\",\"needLogin\":true,\"path\":\"\",\"sortRank\":6,\"title\":\"尊享会员卡\"},{\"action\":{\"url\":\"phapplinkurl://t1/cardBagList?selectIndex=0\"},\"adType\":\"Grid\",\"cityId\":0,\"needLogin\":true,\"path\":\"\",\"sortRank\":7,\"title\":\"我的卡券\"},{\"action\":{\"url\":\"phapplinkurl://t1/sign\"},\"adType\":\"Grid\",\"needLogin\":true,\"path\":\"\",\"sortRank\":8,\"title\":\"签到\"},{\"action\":{\"body\":{\"h5\":\"https://member.example/ecard-service/app/giftcardlist.do\"},\"url\":\"phapplinkurl://t2/\"},\"adType\":\"Grid\",\"needLogin\":true,\"path\":\"\",\"sortRank\":9,\"title\":\"礼品卡\"},{\"action\":{\"url\":\"phapplinkurl://t1/invitation\"},\"adType\":\"Grid\",\"needLogin\":true,\"path\":\"\",\"sortRank\":10,\"title\":\"邀请有礼\"}]\n";
            List<AdNewLaunch> parsed_data = getAdNewLaunchList(new JSONArray(sJson));
            for (int i = 0; i < parsed_data.size(); i++) {
                // Icons are matched to entries by position, so the JSON must not have more entries
                // than iconIds. An extra entry throws, and the method then returns the empty list.
                parsed_data.get(i).setDifaultIconId(iconIds[i]);
            }
            return parsed_data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty list, never null, when building the defaults fails.
        return grid_default_data;
    }

    // Append grid data
    public List<AdNewLaunch> followUpHomeJonsGrid(List<AdNewLaunch> grid_data) {
        try {
            List<AdNewLaunch> grid_default_data = getDefaultHomeJonsGrid();
            for (int i = 0; i < grid_default_data.size(); i++) {
                boolean is_True = false;
                for (int j = 0; j < grid_data.size(); j++) {
                    // Defaults are matched to existing items by title only. A null title in the
                    // defaults throws, and the caller's list is returned with any defaults already
                    // appended.
                    if (grid_default_data.get(i).getTitle().equals(grid_data.get(j).getTitle())) {
                        is_True = true;
                    }
                }
                if (!is_True) {
                    // The list is capped at 10 items. Once it is full, the first default not
                    // already present ends the merge.
                    if (grid_data.size() >= 10) {
                        return grid_data;
                    } else {
                        // This appends to the caller's list in place, so the argument itself is
                        // changed as well as returned.
                        grid_data.add(grid_default_data.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return grid_data;
    }

    // Default banner image and address
    public List<AdNewLaunch> getDefaultHomeJonsBanner() {
        List<AdNewLaunch> banner_default_data = new ArrayList<>();
        try {
            int[] iconIds = new int[]{2131165406};
            String sJson = "[{\"action\":{\"url\":\"phapplinkurl://t1/sign\"},\"adType\":\"Grid\",\"needLogin\":true,\"path\":\"\",\"title\":\"签到\"}]\n";
            List<AdNewLaunch> parsed_data = getAdNewLaunchList(new JSONArray(sJson));
            for (int i = 0; i < parsed_data.size(); i++) {
                // As in the grid defaults, icons match entries by position, so the JSON may hold
                // at most one entry.
                parsed_data.get(i).setDifaultIconId(iconIds[i]);
            }
            return parsed_data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return banner_default_data;
    }

    /**
     * Fallback floor with a single sign-in entry, used when no server floor is available. Returns
     * an empty list if parsing fails.
     */
    public List<PageComponent> getDefaultHomePageComponent() {
        List<PageComponent> list = new ArrayList<PageComponent>();
        JSONArray defaultFloor = null;
        try {
            defaultFloor = new JSONArray("[{\"large\":{\"needLogin\":true,\"title\":\"签到\",\"path\":\"\",\"adType\":\"HomePageComponent\",\"action\":{\"url\":\"phapplinkurl://t1/sign\"}},\"title\":\"热门\",\"imgSrc\":\"\"}]\n");
            list = getPageComponentList(defaultFloor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fallback sign-in launch ad. On a parse failure it returns a blank AdNewLaunch rather than
     * null.
     */
    public AdNewLaunch getDefaultSociActi() {
        AdNewLaunch adNewLaunch = new AdNewLaunch();
        try {
            JSONObject js_adNewLaunch = new  JSONObject("{\"action\":{\"url\":\"phapplinkurl://t1/sign\"},\"adType\":\"SociActi\",\"needLogin\":true,\"path\":\"0\",\"title\":\"签到\"}\n");
            adNewLaunch = getAdNewLaunch(js_adNewLaunch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }

    /**
     * Builds the subscribe body. userCode stays "" when there is no login or its tpsu lacks
     * userCode. openid is omitted when empty or the literal text "null". A failure while building
     * still sends whatever fields were already put.
     */
    public void subscribe(final Context context, String eventType, String templateId, int scene, String openId, IHttpRep iOKHttpRep){

        try {
            String url = AppProps.singleton().getServerChannelUrl() + "/collect/app/subscribe";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("appId", "APP_ID_PLACEHOLDER");
                String userCode = "";
                try{
                    UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                    if (userLogin != null) {
                        userCode = userLogin.getTpsu().getString("userCode");
                    }
                }catch(Throwable e){
                    e.getMessage();
                }
                httpParams.put("userIdType", "usercode");
                httpParams.put("userId", userCode);
                if (StringUtils.isNotEmpty(eventType)) {
                    httpParams.put("eventType", eventType);
                }
                JSONObject userExt = new JSONObject();
                userExt.put("usercode", userCode);
                // Filters the "null" string that String concatenation or valueOf produce from a
                // null openId.
                if (StringUtils.isNotEmpty(openId) && !openId.equals("null")) {
                    userExt.put("openid", openId);
                }
                httpParams.put("userExt", userExt);
                JSONObject extension = new JSONObject();
                extension.put("templateId", templateId);
                extension.put("scene", scene);
                httpParams.put("extension", extension);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", httpParams);
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            // POST signing is computed over the same httpParams object that is sent, so it must be
            // fully built before this line.
            HttpApi.httpRequest(reqId, url, "POST", okParam, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_forLive(httpParams, url, "/collect/app/subscribe")), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Despite its name, returns true when the stored uid is empty or differs from uid, meaning the
     * evaluation has not been shown for this uid yet. A storage error also returns true.
     */
    public boolean isShowedEvaluate(final Context context, String uid) {
        try{
            String olduid = SmartStorageManager.getProperty("KEY_EVALUATE_UID", context);
            LogUtils.i("applog", "------jpushShowMsg, uid="+uid+"; olduid="+olduid);
            if(!StringUtils.isNotEmpty(olduid) || !olduid.equals(uid)){
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
            return true;
        }
        return false;
    }

    public void saveEvaluateUid(final Context context, String uid){
        try{
            SmartStorageManager.setProperty("KEY_EVALUATE_UID", uid, context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Distances under 100 are raised to 100, then divided by 1000 and printed with two decimals,
     * so 40 shows "0.10公里" and 1234 shows "1.23公里". Returns "" if the store or its name lookup
     * throws.
     */
    public String getNearShop(Store myStore){
        try{
            float distance=myStore.getDistance();
            if(distance<100){
                distance=100;
            }
            double kmf=(double)distance/1000.0;
            // String.format uses the default locale, so the decimal separator can vary by device.
            return myStore.getName() + " 约" + String.format("%.2f", kmf) + "公里";
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public void thirdOPenAction(Activity context, String thirdAction){
        thirdOPenAction(context, thirdAction, null);
    }

    /**
     * thirdAction arrives URL-encoded JSON; it is decoded before parsing. A non-empty
     * kfcapplinkurl_rn is attached under body.phapplinkurlParams, replacing any existing body.
     * Empty or unparseable input does nothing.
     */
    public void thirdOPenAction(final Activity context, String thirdAction, String kfcapplinkurl_rn){
        try{
            LogUtils.i("applog", "scheme------home-action,"+thirdAction);
            if (StringUtils.isNotEmpty(thirdAction)) {
                String decodeStr = URLDecoder.decode(thirdAction, "UTF-8");
                JSONObject action = new JSONObject(decodeStr);
                if (StringUtils.isNotEmpty(kfcapplinkurl_rn)) {
                    JSONObject body = new JSONObject();
                    body.put("phapplinkurlParams", kfcapplinkurl_rn);
                    action.put("body", body);
                }
                LogUtils.i("applog", "scheme------home-action2,"+action.toString());
                sysSchemeAction(context,
                        action,
                        HomeManager.getInstance().getParseUriJson(action, context), false, null, "5");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void floatingBarOnclick(Activity context, String floatingBar_url){
        try{
            JSONObject actionJo;
            // The "https" test is already covered by the "http" prefix. A null url throws, and the
            // Throwable catch swallows it.
            if(floatingBar_url.startsWith("http") || floatingBar_url.startsWith("https")){
                openSysContainer(context, floatingBar_url, false, null, false, null);
            }else if(floatingBar_url.startsWith("phapplinkurl:")) {
                actionJo = new JSONObject();
                actionJo.put("url", floatingBar_url);
                sysSchemeAction(
                        context,
                        HomeManager.getInstance().getNewTpaction(context, actionJo),
                        HomeManager.getInstance().getParseUriJson(actionJo, context), false, null);
            }else{
                // Anything that is neither http nor phapplinkurl must be a JSON action object, or
                // the call is dropped by the catch.
                actionJo = new JSONObject(floatingBar_url);
                sysSchemeAction(
                        context,
                        HomeManager.getInstance().getNewTpaction(context, actionJo),
                        HomeManager.getInstance().getParseUriJson(actionJo, context), false, null);
            }

        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * True only when the scheme type of action.url is exactly "t6".
     */
    public boolean isActionTypeT6(JSONObject action){
        boolean isT5=false;
        try{
            if(Utils.isJsonHasKey(action, "url")){
                String actionUrl=getSchemeType(action.getString("url"));
                if(StringUtils.isNotEmpty(actionUrl) && actionUrl.equals("t6")){
                    isT5=true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return isT5;
    }

    /**
     * Always returns a two-element array {function, params}; missing keys or errors leave "" in
     * their slot.
     */
    public String[] getT6Body(JSONObject action){
        String function="";
        String params="";
        try{
            if(JSONUtils.isJsonHasKey(action, "body")){
                JSONObject body =action.getJSONObject("body");
                if(JSONUtils.isJsonHasKey(body, "function")){
                    // getString converts non-string values to their text form.
                    function=body.getString("function");
                }
                if(JSONUtils.isJsonHasKey(body, "params")){
                    params=body.getString("params");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        String[] resultStrs={function,params};
        return resultStrs;
    }

    public void get_homePage_flow(final Context context, String userCode, IHttpRep iOKHttpRep){
        try{
            String url=AppProps.singleton().getServerCommonUrl() + "/home/homePage";
            JSONObject httpParams = new JSONObject();
            httpParams.put("key", userCode);
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", httpParams);
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            HttpApi.httpRequest(reqId, url, "GET", okParam, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/home/homePage", httpParams)), iOKHttpRep);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The homePage object is cached only on errCode 0, under a key suffixed with userCode.
     * cleanHomePageFlow removes the "delivery", "preorder" and "scanCode" suffixes, so other
     * userCode values are never cleared there.
     */
    public void getHomePageFlowJson(final Context context, String json, String userCode){
        try{
            JSONObject js=new JSONObject(json);
            int code=js.getInt("errCode");
            if(code==0){
                JSONObject data=js.getJSONObject("data");
                if(JSONUtils.isJsonHasKey(data, "homePage")){
                    SmartStorageManager.setProperty("KEY_HomePage_Flow_"+userCode, data.getJSONObject("homePage").toString(), context);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lazily caches the token in this instance; an empty result is fetched again on the next call.
     */
    public String getDeviceIdTemp(){
        if(StringUtils.isEmpty(deviceIdTemp)){
            deviceIdTemp= DeviceTools.getDeviceTokenTemp();
        }
        return deviceIdTemp;
    }

    //获取设备ID末尾的两位数字
    public int getLastDeviceIdNumber2(Context context){
        int number=0;
        try{
            int index=0;
            String numberIndex="";
            String deviceId=getDeviceIdTemp();
            if(StringUtils.isNotEmpty(deviceId)){
                while(index<deviceId.length()){
                    // Takes the single character at position length-(index+1), so index 0 is the
                    // last character.
                    String number2=deviceId.substring(deviceId.length()-(index+1), deviceId.length()-index);
                    if(isNumeric(number2)){
                        // The check runs only when a third digit turns up, so an id whose only
                        // digits are its final two still returns 0.
                        if(StringUtils.isNotEmpty(numberIndex) && numberIndex.length()==2){
                            number=Integer.valueOf(numberIndex);
                            LogUtils.i("applog", "------home_preorder_flow number,"+number);
                            break;
                        }else{
                            number2=number2 + numberIndex;
                            numberIndex=number2;
                        }
                    }
                    index++;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return number;
    }

    public boolean isNumeric(String str){
        try{
            // "*" also matches the empty string, so isNumeric("") is true; in the scan above every
            // argument is one character long.
            Pattern pattern=Pattern.compile("[0-9]*");
            Matcher isNum=pattern.matcher(str);
            if(!isNum.matches()){
                return false;
            }else{
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void cleanHomePageFlow(final Context context){
        try{
            SmartStorageManager.removeProperty("KEY_HomePage_Flow_delivery", context);
            SmartStorageManager.removeProperty("KEY_HomePage_Flow_preorder", context);
            SmartStorageManager.removeProperty("KEY_HomePage_Flow_scanCode", context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the url has no query string or lacks portalSource. A missing "url" key
     * throws and also yields "".
     */
    public String getPortalSource(Context context, JSONObject action){
        String source="";
        try{
            String params=StringTools.getURLParam(action.getString("url"));
            if(StringUtils.isNotEmpty(params) && params.contains("portalSource")){
                source=StringTools.getURLParamValue(params, "portalSource");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return source;
    }

    /**
     * Shows the rain only when the merged home data has an activity and that activity's id has not
     * been recorded for its rate period.
     */
    public boolean isShowRedPacketRain(Context context){
        try{
            HomeMerger homeMerger=getHomeMerger(context);
            if(null!=homeMerger.getHpActivity() && hasRedPacketRainId(context, ""+getHomeMerger(context).getHpActivity().getId(), getHomeMerger(context).getHpActivity().getRate())) return true;
        }catch(Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true (show) unless a stored entry with the same id was saved within the current
     * period for its rate: "WholeLife" means never again, "EachDay" means not on the same date,
     * "EachWeek" means not in the same week of the year. Any other rate value always shows. An
     * empty or unparseable store, or any exception, also leaves it true.
     */
    public boolean hasRedPacketRainId(Context context, String id, String rate){
        boolean isShow=true;
        try{
            String redPacketStr= SmartStorageManager.getProperty("KEY_HomePage_RedPacketRain", context);
            if(StringUtils.isNotEmpty(redPacketStr)){
                JSONArray jsa = new JSONArray(redPacketStr);
                for(int i=0; i<jsa.length(); i++){
                    JSONObject json = jsa.getJSONObject(i);
                    if(id.equals(json.getString("id"))){
                        if(rate.equals("WholeLife")){
                            isShow=false;
                        }else if(rate.equals("EachDay")){
                            //oneday
                            if(DateTools.getDataYMD().equals(json.getString("today"))){
                                isShow=false;
                            }
                        }else if(rate.equals("EachWeek")){
                            //week
                            if((""+DateTools.getWeekofyearByDatestr()).equals(json.getString("week"))){
                                isShow=false;
                            }
                        }
                    }
                }
            }
            LogUtils.i("applog", "------red_packet_rain,redPacketStr()="+redPacketStr + " ,isShow=" + isShow);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Upserts the record for this id with today's date and week number; these are the fields
     * hasRedPacketRainId compares. When no list is stored yet, a new one-element array is written.
     * Duplicate ids in the stored list are all updated.
     */
    public void saveRedPacketRainId(Context context, String id){
        try{
            String redPacketStr= SmartStorageManager.getProperty("KEY_HomePage_RedPacketRain", context);
            if(StringUtils.isNotEmpty(redPacketStr)){
                JSONArray jsa=new JSONArray(redPacketStr);
                boolean hasId=false;
                for(int i=0; i<jsa.length(); i++){
                    JSONObject json=jsa.getJSONObject(i);
                    if(id.equals(json.getString("id"))){
                        json.put("today", DateTools.getDataYMD());
                        json.put("week", DateTools.getWeekofyearByDatestr()+"");
                        hasId=true;
                    }
                }
                if(!hasId){
                    JSONObject json=new JSONObject();
                    json.put("id", id);
                    json.put("today", DateTools.getDataYMD());
                    json.put("week", DateTools.getWeekofyearByDatestr()+"");
                    jsa.put(json);
                }
                SmartStorageManager.setProperty("KEY_HomePage_RedPacketRain", jsa.toString(), context);
            }else{
                JSONObject json=new JSONObject();
                json.put("id", id);
                json.put("today", DateTools.getDataYMD());
                json.put("week", DateTools.getWeekofyearByDatestr()+"");
                JSONArray jsa=new JSONArray();
                jsa.put(json);
                SmartStorageManager.setProperty("KEY_HomePage_RedPacketRain", jsa.toString(), context);
            }
            LogUtils.i("applog", "------red_packet_rain,save()="+SmartStorageManager.getProperty("KEY_HomePage_RedPacketRain", context));
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the location prompt was already recorded as shown, even when the permission
     * is missing; otherwise returns whether coarse location is granted.
     */
    public boolean isShowLocationPermission(Context context){
        boolean hasPermission = false;
        try{
            hasPermission = PermissionsUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_HomePage_HasShowLocationPermission", context))){
                return true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return hasPermission;
    }

    /**
     * Any decryption or storage failure counts as "shown", so the tips are suppressed on error.
     */
    public boolean isShowNoviceGuidanceTips(Context context){
        try{
            String str = StorageUtils.getDecryptString(context, "PHOME_TIPS_ACTION");
            if (StringUtils.isNotEmpty(str)){
                return true;
            }
        } catch(Throwable e){
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Uses a shorter 3 s timeout than the 10 s home-page call. The token is sent only when
     * userCode is non-empty; tagCode is always "PH".
     */
    public void homeV5_ai_switch(final Context context, String userCode, IHttpRep iOKHttpRep){
        try{
            String url=AppProps.singleton().getServerCommonUrl() + "/vgold/switch/queryByTag";
            JSONObject httpParams = new JSONObject();
            try {
                Map<String, String> map = new HashMap<String, String>();
                if(StringUtils.isNotEmpty(userCode)){
                    map.put("token", userCode);
                }
                map.put("tagCode", "PH");
                httpParams = new JSONObject(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", httpParams);
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            // The GET signature is built from the same params that are sent, so both must match.
            HttpApi.httpRequest(reqId, url, "GET", okParam, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/vgold/switch/queryByTag", httpParams)), iOKHttpRep);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true, so a failed or malformed response enables the switch; a nonzero errCode
     * also keeps true.
     */
    public boolean getHomeAiSwitch(final Context context, String json){
        boolean isAiSwitch=true;
        try{
            JSONObject js=new JSONObject(json);
            int code=js.getInt("errCode");
            if(code==0) isAiSwitch=js.getJSONObject("data").getBoolean("ph");
        }catch(Exception e){
            e.printStackTrace();
        }
        return isAiSwitch;
    }

    /**
     * Unlike the response parser, the stored value defaults to false; any text other than "true"
     * (ignoring case) reads as false.
     */
    public boolean getHomeAiSwitch(final Context context){
        boolean isAiSwitch=false;
        try{
            String property = SmartStorageManager.readProperty("KEY_HOME_AI_SWITCH", context);
            if (StringUtils.isNotEmpty(property)){
                // Reads the property a second time instead of reusing property.
                isAiSwitch = Boolean.valueOf(SmartStorageManager.readProperty("KEY_HOME_AI_SWITCH", context));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return isAiSwitch;
    }

    public void setHomeAiSwitch(final Context context, String value){
        try{
            SmartStorageManager.persistProperty("KEY_HOME_AI_SWITCH", value, context);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * No signature map is passed, so this request is unsigned.
     */
    public void scan_YUpreorder(final Context context, IHttpRep iOKHttpRep){
        try{
            String url = ServiceConfig.getYUpreorderUrl() + "";
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", new JSONObject());
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            HttpApi.httpRequest(reqId, url, "GET", okParam, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), null), iOKHttpRep);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On success returns {"0", link, url}. On failure it returns only two elements, so callers
     * must check the first element before reading index 2.
     */
    public String[] getYUpreorder(final Context context, String json){
        try{
            JSONObject object = new JSONObject(json);
            String[] yuPreorderStrs ={"0", object.getString("link"), object.getString("url")};
            return yuPreorderStrs;
        }catch (Exception e){
            e.printStackTrace();
        }
        return new String[]{"100000",""};
    }

    public void common_keyUpdateTime(final Context context, IHttpRep iOKHttpRep){
        try{
            String url=AppProps.singleton().getServerCommonUrl() + "/common/keyUpdateTime";
            JSONObject httpParams = new JSONObject();
            try {
                // Only the "lawPrivacy" key's update time is requested; isPopLawUpdate compares it
                // against the stored value.
                httpParams.put("key", "lawPrivacy");
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", httpParams);
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            HttpApi.httpRequest(reqId, url, "GET", okParam, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/common/keyUpdateTime", httpParams)), iOKHttpRep);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * result 1 is the transport-failure path and yields the generic code "100000". Otherwise the
     * result is {"0", data JSON} on errCode 0, or {errCode, error tip}.
     */
    public String[] getkeyUpdateTimeGson(final Context context, String json, int result){
        if(result == 1){
            return new String[]{"100000",""};
        }else{
            try{
                String errcode;
                String message;
                JSONObject js_httpRep = new JSONObject(json);
                int code = js_httpRep.getInt("errCode");
                errcode = code + "";
                if(code == 0){
                    String data = js_httpRep.getJSONObject("data").toString();
                    String[] resultStrs = {"0", data};
                    return resultStrs;
                }else{
                    message = HomeManager.getInstance().getErrorTip(code, js_httpRep);
                    String[] resultStrs = {errcode, message};
                    return resultStrs;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return new String[]{"100000",""};
        }
    }

    /**
     * Returns true only when isPop is 1 and either no update time is stored or the server time is
     * strictly newer than the stored one. The new time is stored only when it returns false, so a
     * shown popup keeps asking until the caller records the time some other way. A missing field
     * or bad JSON returns false and stores nothing.
     */
    public boolean isPopLawUpdate(final Context context, String json){
        boolean isPoup=false;
        try{
            JSONObject object=new JSONObject(json);
            Long updateTime=object.getLong("updateTime");
            int isPop=object.getInt("isPop");
            if(StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_LAWPRIVACY_updateTime", context))){
                // A stored value that is not a number throws here and the method returns false.
                Long updateTime_old=Long.valueOf(SmartStorageManager.getProperty("KEY_LAWPRIVACY_updateTime", context));
                if(updateTime>updateTime_old && isPop==1) isPoup=true;
            }else{
                if(isPop==1) isPoup=true;
            }
            if(!isPoup){
                SmartStorageManager.setProperty("KEY_LAWPRIVACY_updateTime", updateTime+"", context);
            }
        }catch(Throwable e){
            e.getMessage();
        }
        return isPoup;
    }

    /**
     * Builds the pop ad from a JSON string with "activityId" and a nested JSON string
     * "extendValue". If parsing fails after construction, a partly filled MIGuAd is returned
     * rather than null.
     */
    public MIGuAd getMIGuAd(final Context context, String res_coupons_cat) {
        MIGuAd miGuAd = null;
        try {
            miGuAd = new MIGuAd();
            JSONObject js_data = new JSONObject(res_coupons_cat);
            String activityId = js_data.getString("activityId");
            // The image path is derived from the activity id, e.g. id "A1" maps to
            // ".../couponimage/A1_pop.jpg".
            String url = "https://mall.shop.example/phdimall-service/phdimall/ui/product/image/couponimage/" + activityId + "_pop.jpg";
            miGuAd.setActivityId(activityId);
            miGuAd.setPath(url);
            JSONObject js_extendValue = new JSONObject(js_data.getString("extendValue"));
            if (JSONUtils.isJsonHasKey(js_extendValue, "AppForwardURL")) {
                miGuAd.setAction(js_extendValue.getString("AppForwardURL"));
            } else {
                // Without an explicit forward URL, the action falls back to the card bag page for
                // this activity.
                miGuAd.setAction("phapplinkurl://t1/PH_Taro_1/phCardbagHome?activityId=" + activityId);
            }
            LogUtils.i("applog", "dynamicad_migu------------path," + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return miGuAd;
    }

    /**
     * Returns updateTime as decimal text, or "" when the data is missing or unparseable, so
     * callers must handle an empty value.
     */
    public String getPopLawUpdateTime(final Context context, String str_data) {
        String str_updateTime = "";
        try {
            JSONObject js_data = new JSONObject(str_data);
            str_updateTime = "" + js_data.getLong("updateTime");
        } catch (Throwable e) {
            e.getMessage();
        }
        return str_updateTime;
    }

    public void setPopLawUpdateTime(Context context, String updateTime) {
        try {
            SmartStorageManager.setProperty("KEY_LAWPRIVACY_updateTime", updateTime, context);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Opens the container as a title-less dialog of type 1. Launch failures, such as starting from
     * a non-activity context without a new-task flag, are caught and only printed.
     */
    public void openLocalContainerDialog(final Context context, String url, String uuid) {
        try {
            Intent i = new Intent(context, SysContainerDialg.class);
            i.putExtra("url", url);
            i.putExtra("isShowTitle", false);
            i.putExtra("title", "");
            i.putExtra("type", 1);
            i.putExtra("uuid", uuid);
            context.startActivity(i);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isUseH5ges(Activity context) {
        boolean isUseH5ges = false;
        try {
            // Reads the "GesSwitch" key from the app config switch map; any failure leaves the
            // switch off.
            isUseH5ges = HomeManager.getInstance().getAppConfigKeyValue3(context, HomeManager.getInstance().getAppconfigSwitchMap(context, "", 1), "GesSwitch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUseH5ges;
    }

    /**
     * Returns false only when this activity id is already among the ids saved for this user, so
     * each pop shows at most once per user. Unreadable stored data counts as not shown.
     */
    private boolean isShowMiGuActivityPop(final Context context, String str_activityId, String userId) {
        try {
            String str = SmartStorageManager.getProperty("KEY_HOME_POP_MIGU_IDS_" + userId, context);
            if (StringUtils.isNotEmpty(str)) {
                JSONArray array = new JSONArray(str);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String curId = array.getJSONObject(i).getString("activityId");
                        if (str_activityId.equals(curId)) {
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return true;
    }

    /**
     * Appends without checking for duplicates, so the same id can be stored more than once; the
     * list grows with every save.
     */
    public void saveMiGuActivityPopId(Context context, String str_activityId, String userId) {
        try {
            JSONArray array;
            // The key is per user; a null userId is concatenated as the text "null" and shares one
            // list among such calls.
            String str = SmartStorageManager.getProperty("KEY_HOME_POP_MIGU_IDS_" + userId, context);
            if (StringUtils.isNotEmpty(str)) {
                array = new JSONArray(str);
            } else {
                array = new JSONArray();
            }
            JSONObject js_activityId = new JSONObject();
            js_activityId.put("activityId", str_activityId);
            array.put(js_activityId);
            SmartStorageManager.setProperty("KEY_HOME_POP_MIGU_IDS_" + userId, array.toString(), context);
            LogUtils.i("applog", "dynamicad_migu------------save ids," + array.toString());
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public void user_queryNewGuestCoupon(final Context context, String tokenId, IHttpRep iHttpRep) {
        try {
            String url = AppProps.singleton().getServerCampaignUrl() + "/lr/queryNewGuestCoupon";
            JSONObject httpParams = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(tokenId)) {
                    httpParams.put("token", tokenId);
                }
                // Android id is read twice; the second read is what gets sent.
                if (StringUtils.isNotEmpty(DeviceTools.getAndroid_Id(context))) {
                    httpParams.put("deviceId", DeviceTools.getAndroid_Id(context));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqobj = new JSONObject();
            reqobj.put("httpParams", httpParams);
            reqobj.put("headersParams", new JSONObject());
            // GET requests are signed from the query parameters with the path only; the POST
            // variants sign using both url and path.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", reqobj, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/lr/queryNewGuestCoupon", httpParams)), iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {code, payload}. Code "0" carries a JSON string with whichever of "data" and
     * "downloadData" were present; a non-zero errCode carries its tip; unparseable input or
     * neither key gives {"100000", ""}.
     */
    public String[] getQueryNewGuestCouponGson(final Context context, String str_data) {
        try {
            JSONObject js_data = new JSONObject(str_data);
            int errCode = js_data.getInt("errCode");
            if (errCode != 0) {
                return new String[]{"" + errCode, getInstance().getErrorTip(errCode, js_data)};
            }
            JSONObject data = null;
            JSONObject datas = js_data.getJSONObject("data");
            if (JSONUtils.isJsonHasKey(datas, "data")) {
                JSONObject data2 = datas.getJSONObject("data");
                // The inner object is created lazily so that a response holding neither "data" nor
                // "downloadData" falls through to the "100000" result instead of returning an
                // empty object as success.
                if (data == null) {
                    data = new JSONObject();
                }
                data.put("data", data2);
            }
            if (JSONUtils.isJsonHasKey(datas, "downloadData")) {
                JSONObject downloadData = datas.getJSONObject("downloadData");
                if (data == null) {
                    data = new JSONObject();
                }
                data.put("downloadData", downloadData);
            }
            if (data != null) {
                return new String[]{"0", data.toString()};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    /**
     * Missing "couponList" gives an empty list; a failure midway keeps the coupons parsed before
     * it.
     */
    public List<CouponNew> getCouponNewList(JSONObject js_data) {
        List<CouponNew> list = new ArrayList<>();
        try {
            if (JSONUtils.isJsonHasKey(js_data, "couponList")) {
                JSONArray couponList = js_data.getJSONArray("couponList");
                for (int i = 0; i < couponList.length(); i++) {
                    JSONObject js_adNewLaunch = couponList.getJSONObject(i);
                    list.add(getCouponNew(js_adNewLaunch));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null if Gson cannot map the object, and getCouponNewList adds that null to its list
     * unchanged.
     */
    public CouponNew getCouponNew(JSONObject js_adNewLaunch) {
        CouponNew couponNew = null;
        try {
            couponNew = (CouponNew) new Gson().fromJson(js_adNewLaunch.toString(), CouponNew.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponNew;
    }

    public void user_drawNewGuestCoupon(final Context context, String tokenId, String couponIds, IHttpRep iHttpRep) {
        try {
            String url = AppProps.singleton().getServerCampaignUrl() + "/lr/drawNewGuestCoupon";
            JSONObject httpParams = new JSONObject();
            if (Utils.isStringNotBlank(tokenId)) {
                httpParams.put("token", tokenId);
            }
            if (Utils.isStringNotBlank(couponIds)) {
                httpParams.put("coupons", couponIds);
            }
            JSONObject reqobj = new JSONObject();
            reqobj.put("httpParams", httpParams);
            reqobj.put("headersParams", new JSONObject());
            // The draw is a signed POST with 10 second timeouts, longer than the 3 second reads
            // used by the query calls.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", reqobj, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_postMethod(httpParams, url, "/lr/drawNewGuestCoupon")), iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the ids with commas and Base64-encodes the result with default flags, e.g. ["12","34"]
     * becomes "12,34" and then its Base64 form. An empty list gives the encoding of an empty
     * string; a null list is caught and returns "".
     */
    public String getCouponNewIds(List<String> dataIds) {
        String str_result = "";
        try {
            int i = 0;
            while (true) {
                if (i >= dataIds.size()) {
                    break;
                }
                if (i == 0) {
                    str_result = dataIds.get(0);
                } else {
                    str_result = str_result + "," + dataIds.get(i);
                }
                i++;
            }
            LogUtils.i("applog", "popwindow_queryNewGuestCoupon_draw------ids," + str_result);
            // Flag 0 is Base64.DEFAULT, which appends a line break to the output; getBytes uses
            // the platform charset.
            str_result = Base64.encodeToString(str_result.getBytes(), 0);
            LogUtils.i("applog", "popwindow_queryNewGuestCoupon_draw------ids base64," + str_result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str_result;
    }

    /**
     * Returns {"0", ""} on a successful draw, {errCode, tip} otherwise, and {"100000", ""} if the
     * body cannot be parsed or lacks errCode or data.
     */
    public String[] getDrawNewGuestCouponGson(final Context context, String str_data) {
        try {
            JSONObject js_data = new JSONObject(str_data);
            int errCode = js_data.getInt("errCode");
            if (errCode == 0) {
                // A zero errCode is not enough: the draw only counts when data.success is true,
                // otherwise the zero code is returned with the error tip.
                if (js_data.getJSONObject("data").getBoolean("success")) {
                    return new String[]{"0", ""};
                }
                return new String[]{"" + errCode, getInstance().getErrorTip(errCode, js_data)};
            }
            return new String[]{"" + errCode, getInstance().getErrorTip(errCode, js_data)};
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"100000", ""};
        }
    }

    public JSONObject getNewGuestCouponBg(final Context context, String str_data) {
        JSONObject newGuestCouponBg = null;
        try {
            newGuestCouponBg = new JSONObject(str_data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newGuestCouponBg;
    }

    /**
     * Only a successful fresh response overwrites the cache, so an error response keeps the last
     * good prime info.
     */
    public String[] getPrimeInfoCommonJson(final Context context, String str_data, int tokenFlag) {
        // Flag 1 is a cache read: the stored prime info is returned with code "0" and str_data is
        // never parsed, so the value may be null or empty when nothing was saved yet.
        if (tokenFlag == 1) {
            String ret = SmartStorageManager.getProperty("KEY_HOME_PRIME_INFO", context);
            return new String[]{"0", ret};
        }
        try {
            JSONObject js_data = new JSONObject(str_data);
            int errCode = js_data.getInt("errCode");
            if (errCode != 0) {
                return new String[]{"" + errCode, getInstance().getErrorTip(errCode, js_data)};
            }
            String str = js_data.getJSONObject("data").toString();
            if (StringUtils.isNotEmpty(str)) {
                SmartStorageManager.setProperty("KEY_HOME_PRIME_INFO", str, context);
                return new String[]{"0", str};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    public boolean isPrimeVip(Context context) {
        try {
            // Reads only the cached prime info; no request is made. A user counts as prime when
            // the cache holds a non-empty "primeInfoCommons" array, and any parse failure,
            // including an empty cache, yields false.
            String[] result = getPrimeInfoCommonJson(context, (String) null, 1);
            if (Integer.valueOf(result[0]).intValue() == 0) {
                JSONObject js_data = new JSONObject(result[1]);
                if (JSONUtils.isJsonHasKey(js_data, "primeInfoCommons")) {
                    JSONArray arr = js_data.getJSONArray("primeInfoCommons");
                    if (arr.length() > 0) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void messageNotify(final Context context, String tokenId, String storeCode, float distance, IHttpRep iHttpRep) {
        try {
            // No registration id means the notify call is skipped entirely and iHttpRep is never
            // called back.
            if (StringUtils.isEmpty(getJpushRegId(context))) {
                return;
            }
            String url = AppProps.singleton().getServerCommonUrl() + "/common/messageNotify";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("token", tokenId);
                httpParams.put("brand", "PH");
                String locationcityId = getCityId(context, null, 1);
                if (StringUtils.isNotEmpty(locationcityId)) {
                    httpParams.put("cityId", locationcityId);
                }
                String locationcityName = getCityName(context, null, 1);
                if (StringUtils.isNotEmpty(locationcityName)) {
                    httpParams.put("cityName", locationcityName);
                }
                try {
                    String[] locationAMap = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);
                    // Location result is {code, lat, lon}; coordinates are sent only when the code
                    // parses as 0.
                    if (Integer.valueOf(locationAMap[0]).intValue() == 0) {
                        httpParams.put("lon", locationAMap[2]);
                        httpParams.put("lat", locationAMap[1]);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
                httpParams.put("temDeviceId", DeviceTools.getDeviceTokenTemp());
                // Appending "" turns a null registration id into the text "null" instead of
                // omitting it.
                httpParams.put("jpushId", getJpushRegId(context) + "");
                httpParams.put("appVersion", DeviceTools.getVersionName(context));
                if (StringUtils.isNotEmpty(storeCode)) {
                    httpParams.put("storeCode", storeCode);
                }
                // Distance is sent only when positive, so zero or negative values are treated as
                // unknown.
                if (distance > 0.0f) {
                    httpParams.put("distance", distance);
                }
                // the user token is left out of the log
                JSONObject logParams = new JSONObject(httpParams.toString());
                logParams.remove("token");
                LogUtils.i("applog", "------messageNotify,jsonParams," + logParams.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqobj = new JSONObject();
            reqobj.put("httpParams", httpParams);
            reqobj.put("headersParams", new JSONObject());
            // Exceptions inside the inner block are swallowed, so the request still goes out with
            // whatever parameters were added before the failure.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", reqobj, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_postMethod(httpParams, url, "/common/messageNotify")), iHttpRep);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void ruleconfig_jsonFile(final Context context, String cmskeyType, IHttpRep iHttpRep) {
        try {
            // The file name is built from the type, e.g. type "home" fetches
            // "cmsSetting_home.json" from the CMS base URL.
            String sdkName = "cmsSetting_" + cmskeyType + ".json";
            String url = ServiceConfig.getCmsSettingJsonFileUrl() + sdkName;
            LogUtils.i("applog", "------cmsSetting url," + url);
            JSONObject reqobj = new JSONObject();
            reqobj.put("httpParams", new JSONObject());
            reqobj.put("headersParams", new JSONObject());
            // Static JSON files are fetched without a signature map.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", reqobj, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), null), iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void redPacketRain_jsonFile(final Context context, IHttpRep iHttpRep) {
        try {
            String url = ServiceConfig.getCmsSettingJsonFileUrl() + "app/redPacketRain.json";
            JSONObject reqobj = new JSONObject();
            reqobj.put("httpParams", new JSONObject());
            reqobj.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", reqobj, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), null), iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void check_redPacketrain(final Context context, String tokenId, String str_activityId, IHttpRep iHttpRep) {
        try {
            String url = AppProps.singleton().getServerMktUrl() + "/ld/lotteryDraw/v2/check";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("activityId", str_activityId);
                httpParams.put("token", tokenId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqobj = new JSONObject();
            reqobj.put("httpParams", httpParams);
            reqobj.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", reqobj, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/ld/lotteryDraw/v2/check", httpParams)), iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an explicit true in body.isAllowed permits the draw; any parse failure or missing field
     * yields false.
     */
    public boolean isAllowed_redPacketrain(final Context context, String str_data) {
        try {
            JSONObject body = new JSONObject(str_data).getJSONObject("body");
            return body.getBoolean("isAllowed");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void draw_redPacketrain(final Context context, String tokenId, String str_activityId, IHttpRep iHttpRep) {
        try {
            String url = AppProps.singleton().getServerMktUrl() + "/ld/lotteryDraw/v2/drawByToken";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("activityId", str_activityId);
                httpParams.put("token", tokenId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqobj = new JSONObject();
            reqobj.put("httpParams", httpParams);
            reqobj.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", reqobj, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/ld/lotteryDraw/v2/drawByToken", httpParams)), iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the raw input is returned with code "100000" so the caller still has the original
     * text.
     */
    public String[] draw_redPacketrain_json(final Context context, String str_data) {
      try{
            JSONObject js_data = new JSONObject(str_data);
            JSONObject body = js_data.getJSONObject("body");
            String str_json = body.toString();
            return new String[]{"0", str_json};
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"100000", str_data};
        }
    }

    public boolean isUseDeveloperSupport(final Context context, String src) {
        return false;
    }

    /**
     * Any error from the token check is treated as outside the valid time.
     */
    public boolean inTokenValidTime(Context context) {
        boolean confirmTokenTime = false;
        try {
            confirmTokenTime = PhHomeTokenValidManager.getInstance().inTokenValidTime(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return confirmTokenTime;
    }

    // ---------------- old home (NewHomeActivity2) ----------------

    private Snowflake snowflake = null;
    private HomeApp homeSnowFlakeV = null;

    /**
     * Replaces the cached home merger, so the next getHomeMerger returns this one instead of
     * parsing the stored JSON again.
     */
    public void setHomeMerger(HomeMerger homeMerger) {
        this.home_merger = homeMerger;
    }

    /**
     * Index of the home merger files: {"apphome":{"version","scope"}} from the merge host.
     */
    public void home_merger_vV2(final Context context, int connectTimeout, int readTimeout, IHttpRep iOKHttpRep) {
        requestJsonFile(context, ServiceConfig.getHomeMergeNewUrl() + "index.json", connectTimeout, readTimeout, iOKHttpRep);
    }

    /**
     * The merger file of the current city when it is in the index scope, else of city "0", e.g.
     * "apphome_0_7.json".
     */
    public void home_merger_jsonV2(final Context context, HomeApp homeApp, int connectTimeout, int readTimeout, IHttpRep iOKHttpRep) {
        try {
            String cityId = "0";
            if (scopeHasCityId(getCityId(context, null, 1), homeApp.getScope())) {
                cityId = getCityId(context, null, 1);
            }
            String url = ServiceConfig.getHomeMergeNewUrl() + "apphome_" + cityId + "_" + homeApp.getVersion() + ".json";
            requestJsonFile(context, url, connectTimeout, readTimeout, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Static JSON files are fetched unsigned, as ruleconfig_jsonFile does.
    private void requestJsonFile(final Context context, String url, int connectTimeout, int readTimeout, IHttpRep iOKHttpRep) {
        try {
            JSONObject reqobj = new JSONObject();
            reqobj.put("httpParams", new JSONObject());
            reqobj.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", reqobj, new OkHttpDefaultParam(context, connectTimeout, readTimeout, OkHttpSignUtils.isUrlSSLList(context, url), null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the scroll indicator of the icon grid: the line keeps its width and slides over its
     * track in proportion to how far the grid is scrolled.
     */
    public void setGridViewLine(Context context, int contentWidth, int viewWidth, int scrollX, ImageView lineView) {
        try {
            View track = (View) lineView.getParent();
            int trackWidth = track.getWidth();
            int lineWidth = lineView.getWidth();
            int maxScroll = contentWidth - viewWidth;
            int left = 0;
            if (maxScroll > 0 && trackWidth > lineWidth) {
                left = (int) ((long) (trackWidth - lineWidth) * Math.min(Math.max(scrollX, 0), maxScroll) / maxScroll);
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
            params.leftMargin = left;
            lineView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the icons out in two rows of five per screen width: count icons need (count + 1) / 2
     * columns, each a fifth of the screen wide.
     */
    public void setGridViewWidth(int count, int screenWidth, GridView gridView) {
        try {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            int columns = count <= 5 ? count : (count + 1) / 2;
            int columnWidth = screenWidth / 5;
            gridView.setNumColumns(Math.max(columns, 1));
            gridView.setColumnWidth(columnWidth);
            params.width = columnWidth * columns;
            gridView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recommended grid is one column of banners 702/750 of the screen wide at 240:702; its
     * height grows with the number of rows plus 10 dp between rows.
     */
    public void setSecondViewHeight(Context context, int count, int screenWidth, GridView gridView) {
        try {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            if (count == 0) {
                params.height = 0;
            } else {
                double itemWidth = screenWidth * DoubleTools.divisionForInt(702, 750);
                int itemHeight = Double.valueOf(itemWidth * DoubleTools.divisionForInt(240, 702)).intValue();
                params.height = itemHeight * count + DeviceUtils.dip2px(context, 10) * (count - 1);
            }
            gridView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdNewLaunch getRightTop(Context context, int index) {
        HomeMerger merger = getHomeMerger(context);
        if (merger != null && merger.getRightTopImg() != null && merger.getRightTopImg().size() >= index) {
            return merger.getRightTopImg().get(index - 1);
        }
        return null;
    }

    // The three top-right entries of the home come from the merger's rightTopImg, in order.
    public void openRightTop1(Activity activity) {
        openAdNewLaunch(activity, getRightTop(activity, 1), null);
    }

    public void openRightTop2(Activity activity) {
        openAdNewLaunch(activity, getRightTop(activity, 2), null);
    }

    public void openRightTop3(Activity activity) {
        openAdNewLaunch(activity, getRightTop(activity, 3), null);
    }

    public Map getTCMapRightTop(Context context, int index) {
        Map map = getTCMapUsercode(context);
        try {
            map.put("number", index + "");
            AdNewLaunch model = getRightTop(context, index);
            if (model != null) {
                map.put("banner", model.getTitle() + "");
                String source = getPortalSource(context, model.getTpaction());
                if (StringUtils.isNotEmpty(source)) {
                    map.put("source", source);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapIcon(Context context, String title, int number, String source) {
        Map map = getTCMapUsercode(context);
        map.put("icon", title + "");
        map.put("number", number + "");
        if (StringUtils.isNotEmpty(source)) {
            map.put("source", source);
        }
        return map;
    }

    public Map getTCMapUserCodeAndGroupAndBanner(Context context, String group, String banner) {
        Map map = getTCMapUsercode(context);
        map.put("group", group + "");
        map.put("banner", banner + "");
        return map;
    }

    /**
     * Opens the configured entry; without one, or when it fails, the fallback runs (if any).
     */
    private void openAdNewLaunch(Activity activity, AdNewLaunch model, Runnable fallback) {
        try {
            if (model != null) {
                gotoAdNewLaunch(activity, model);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fallback != null) {
            fallback.run();
        }
    }

    // Big buttons of the second page: delivery, preorder and scan as this merger configures them,
    // else as the home module opens them.
    public void openDeliveryFlow(final Activity activity) {
        HomeMerger merger = getHomeMerger(activity);
        openAdNewLaunch(activity, merger == null ? null : merger.getDeliveryNew2(), new Runnable() {
            public void run() {
                PhHome.openDelivery(activity);
            }
        });
    }

    public void openPreorderFlow(final Activity activity) {
        HomeMerger merger = getHomeMerger(activity);
        openAdNewLaunch(activity, merger == null ? null : merger.getPreorderNew2(), new Runnable() {
            public void run() {
                PhHome.openPreorder(activity);
            }
        });
    }

    public void openScanCodeFlow(final Activity activity) {
        HomeMerger merger = getHomeMerger(activity);
        openAdNewLaunch(activity, merger == null ? null : merger.getScanCodeNew2(), new Runnable() {
            public void run() {
                PhHome.openScanCode(activity);
            }
        });
    }

    // Small buttons of the top bar that shows once the page has scrolled; same fallback.
    public void openDeliveryTopFlow(final Activity activity) {
        HomeMerger merger = getHomeMerger(activity);
        openAdNewLaunch(activity, merger == null ? null : merger.getDeliverySmallNew2(), new Runnable() {
            public void run() {
                PhHome.openDeliverySmall(activity);
            }
        });
    }

    public void openPreorderTopFlow(final Activity activity) {
        HomeMerger merger = getHomeMerger(activity);
        openAdNewLaunch(activity, merger == null ? null : merger.getPreorderSmallNew2(), new Runnable() {
            public void run() {
                PhHome.openPreorderSmall(activity);
            }
        });
    }

    public void openScanCodeTopFlow(final Activity activity) {
        HomeMerger merger = getHomeMerger(activity);
        openAdNewLaunch(activity, merger == null ? null : merger.getScanCodeSmallNew2(), new Runnable() {
            public void run() {
                PhHome.openScanCodeSmall(activity);
            }
        });
    }

    // V-gold entry; the default is the V-gold welfare page of the default grid.
    public void openVGold(final Activity activity) {
        HomeMerger merger = getHomeMerger(activity);
        openAdNewLaunch(activity, merger == null ? null : merger.getvGold(), new Runnable() {
            public void run() {
                openSchemeUrl(activity, "phapplinkurl://t1/subHome?page=vjinfulishe");
            }
        });
    }

    // Coupon entry; the default is the coupon tab of the card bag.
    public void openCoupon(final Activity activity) {
        HomeMerger merger = getHomeMerger(activity);
        openAdNewLaunch(activity, merger == null ? null : merger.getCoupon(), new Runnable() {
            public void run() {
                openCardBag_select_tab(activity, "0");
            }
        });
    }

    private void openSchemeUrl(Activity activity, String url) {
        try {
            JSONObject js_action = new JSONObject();
            js_action.put("url", url);
            js_action.put("body", new JSONObject());
            sysSchemeAction(activity, js_action, getParseUriJson(js_action, activity), false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Customer service: opens the link saved from the customer-link setting in the H5 container.
     */
    public void myKefuClick(Activity activity) {
        try {
            String link = SmartStorageManager.getProperty("KEY_CUSTOMER_LINK", activity);
            if (StringUtils.isNotEmpty(link)) {
                openSysContainer(activity, link, true, null, false, null);
            } else {
                LogUtils.i("applog", "------myKefuClick, no customer link");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The customer-service setting is a CMS file like the other cmsSetting_*.json.
    public void customerLink_json(final Context context, IHttpRep iHttpRep) {
        ruleconfig_jsonFile(context, "customerLink", iHttpRep);
    }

    /**
     * Keeps the "link" (or "url") of the setting, read from its "app" object when it has one.
     */
    public void saveCustomerLink(final Context context, String res) {
        try {
            JSONObject js = new JSONObject(res);
            if (JSONUtils.isJsonHasKey(js, "app")) {
                js = js.getJSONObject("app");
            }
            String link = JSONUtils.isJsonHasKey(js, "link") ? js.getString("link")
                    : JSONUtils.isJsonHasKey(js, "url") ? js.getString("url") : "";
            if (StringUtils.isNotEmpty(link)) {
                SmartStorageManager.setProperty("KEY_CUSTOMER_LINK", link, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Logs the showing of each bottom tab configured in the merger.
    public void tabBarLoganShow(Context context) {
        try {
            HomeMerger merger = getHomeMerger(context);
            if (merger != null && merger.getTabImg() != null) {
                for (TabSelecter tab : merger.getTabImg()) {
                    LoganManager.getInstance().LoganTypeAdShowing(tab.getId() + "", tab.getPositionId());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // The novice guide is done once KEY_HOMEV5_TIPS_NEW holds a value (set by the guide itself).
    public boolean hasShowedHomeTips(Context context) {
        try {
            return StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_HOMEV5_TIPS_NEW", context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Index of the snowflake files, {"snowflake":{"version","scope"}}, on the merge host.
     */
    public void home_snowflake_v(final Context context, IHttpRep iHttpRep) {
        requestJsonFile(context, ServiceConfig.getHomeMergeNewUrl() + "snowflake_index.json", 3000, 3000, iHttpRep);
    }

    public HomeApp getHomeSnowFlakeV(Context context, String res) {
        try {
            JSONObject js = new JSONObject(res).getJSONObject("snowflake");
            homeSnowFlakeV = new Gson().fromJson(js.toString(), HomeApp.class);
        } catch (Exception e) {
            e.printStackTrace();
            homeSnowFlakeV = null;
        }
        return homeSnowFlakeV;
    }

    public HomeApp getHomeSnowFlakeV() {
        return homeSnowFlakeV;
    }

    // The snowflake file of the current city when in scope, else of city "0".
    public void home_snowflake_json(final Context context, IHttpRep iHttpRep) {
        try {
            String cityId = "0";
            if (scopeHasCityId(getCityId(context, null, 1), homeSnowFlakeV.getScope())) {
                cityId = getCityId(context, null, 1);
            }
            String url = ServiceConfig.getHomeMergeNewUrl() + "snowflake_" + cityId + "_" + homeSnowFlakeV.getVersion() + ".json";
            requestJsonFile(context, url, 3000, 3000, iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
            iHttpRep.onError(new String[]{"100000", "" + e.getMessage()});
        }
    }

    /**
     * Mode 1 reads the cached file; otherwise res is kept (when it is JSON) and returned. Returns
     * "" when there is nothing.
     */
    public String getSnowflakeJson(final Context context, String res, int mode) {
        try {
            if (mode == 1) {
                String local = SmartStorageManager.getProperty("KEY_HOME_SNOWFLAKE_RESP", context);
                return local == null ? "" : local;
            }
            JSONObject js = new JSONObject(res);
            if (JSONUtils.isJsonHasKey(js, "data")) {
                js = js.getJSONObject("data");
            }
            SmartStorageManager.setProperty("KEY_HOME_SNOWFLAKE_RESP", js.toString(), context);
            return js.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public Snowflake getSnowflake(final Context context, String json) {
        Snowflake flake = new Snowflake();
        try {
            JSONObject js = new JSONObject(json);
            if (JSONUtils.isJsonHasKey(js, "snowFlakeAnimation")) {
                flake.setSnowFlakeAnimation(getAdNewLaunch(js.getJSONObject("snowFlakeAnimation")));
            }
            if (JSONUtils.isJsonHasKey(js, "snowSprayerMachine")) {
                flake.setSnowSprayerMachine(getAdNewLaunch(js.getJSONObject("snowSprayerMachine")));
            }
            if (JSONUtils.isJsonHasKey(js, "smallBellBell")) {
                flake.setSmallBellBell(getAdNewLaunch(js.getJSONObject("smallBellBell")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flake;
    }

    public Snowflake getSnowflake() {
        return snowflake;
    }

    public void setSnowflake(Snowflake snowflake) {
        this.snowflake = snowflake;
    }

    /**
     * V-gold of the member, parsed by the home module's VgoldV2GoldBiz: mode 1 reads its cache,
     * mode 2 the response (which it caches). {"0", data} or {"100000", ""}.
     */
    public String[] getCrmGoldJson(final Context context, String res, int mode) {
        try {
            VgoldV2GoldBiz biz = new VgoldV2GoldBiz();
            HttpData data = mode == 1 ? biz.getLocalHttpData(context) : biz.getHttpData(context, HttpDataSource.REMOTE, res);
            if (data.getStatus() == HttpDataStatus.OK) {
                return new String[]{"0", data.getData()};
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    public CrmGold getCrmGold(String json) {
        try {
            return new Gson().fromJson(json, CrmGold.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Member count of coupons, through the home module's CrmPriOwnCountBiz: mode 1 reads the
     * cache, mode 2 the response. Returns "" when there is none.
     */
    public String getPriOwnCountJson(final Context context, String res, int mode) {
        try {
            CrmPriOwnCountBiz biz = new CrmPriOwnCountBiz();
            HttpData data = mode == 1 ? biz.getLocalHttpData(context) : biz.getHttpData(context, HttpDataSource.REMOTE, res);
            if (data.getStatus() == HttpDataStatus.OK) {
                return data.getData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public PriOwnCount getPriOwnCount(final Context context, String json) {
        try {
            return new Gson().fromJson(json, PriOwnCount.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The user's marketing tags; the reply is kept under KEY_MPSTAG_RESP (cleared by
     * remove_mps_tag).
     */
    public void mps_tag(final Context context, String token, IHttpRep iHttpRep) {
        try {
            String url = ServiceConfig.getDynamicadAppAdUrl() + "/mps/tag";
            JSONObject httpParams = new JSONObject();
            if (StringUtils.isNotEmpty(token)) {
                httpParams.put("token", token);
            }
            JSONObject js = new JSONObject();
            js.put("httpParams", httpParams);
            js.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", js, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_postMethod(httpParams, url, "/mps/tag")), iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] mps_tagJson(final Context context, String res, int mode) {
        if (mode == 1) {
            return new String[]{"0", SmartStorageManager.getProperty("KEY_MPSTAG_RESP", context)};
        }
        try {
            JSONObject js = new JSONObject(res);
            int errCode = js.getInt("errCode");
            if (errCode != 0) {
                return new String[]{"" + errCode, getErrorTip(errCode, js)};
            }
            String data = js.has("data") ? js.get("data").toString() : "";
            SmartStorageManager.setProperty("KEY_MPSTAG_RESP", data, context);
            return new String[]{"0", data};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    /**
     * Delivery preload settings (cmsSetting_preLoad.json); get_base_preLoad_json keeps them.
     */
    public void base_preLoad(final Context context, IHttpRep iHttpRep) {
        ruleconfig_jsonFile(context, "preLoad", iHttpRep);
    }

    public String get_base_preLoad_json(final Context context, String res, int mode) {
        try {
            if (mode == 1) {
                return SmartStorageManager.getProperty("KEY_BASE_PRELOAD_RESP", context);
            }
            JSONObject js = new JSONObject(res);
            SmartStorageManager.setProperty("KEY_BASE_PRELOAD_RESP", js.toString(), context);
            return js.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True at most once per interval (the settings' "interval" in minutes, 30 by default); the
     * time of the granted preload is stored.
     */
    public boolean isTimeForDeliverypreload(final Context context) {
        try {
            long interval = 30;
            try {
                JSONObject js = new JSONObject(get_base_preLoad_json(context, null, 1));
                if (JSONUtils.isJsonHasKey(js, "app")) {
                    js = js.getJSONObject("app");
                }
                if (JSONUtils.isJsonHasKey(js, "interval")) {
                    interval = js.getLong("interval");
                }
            } catch (Exception e) {
                // no settings yet: default interval
            }
            long now = System.currentTimeMillis();
            String last = SmartStorageManager.getProperty("KEY_DELIVERYPRELOAD_TIME", context);
            if (StringUtils.isEmpty(last) || now - Long.parseLong(last) >= interval * 60 * 1000) {
                SmartStorageManager.setProperty("KEY_DELIVERYPRELOAD_TIME", "" + now, context);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Drops the kept preload settings so base_preLoad fetches them afresh.
    public void cleanDeliverypreload(final Context context) {
        try {
            SmartStorageManager.removeProperty("KEY_BASE_PRELOAD_RESP", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sysAction for the bottom tabs: an H5 action (type 0) opens in the container with the tab bar
     * shown and the tab selected; every other action goes to sysAction.
     */
    public void v2_sysAction(final Context context, JSONObject js_action, ActionParam actionParam, boolean isShowTabbar, String tabbarName) {
        try {
            Integer acType = getActionType(js_action);
            String actionUrl = getActionUrl(js_action);
            if (acType != null && acType == 0 && Utils.isStringNotBlank(actionUrl)) {
                Boolean isShowTitleBar = getShowTitleBar(js_action);
                boolean showTitle = isShowTitleBar != null ? isShowTitleBar : actionParam.isShowTitle;
                openSysContainer(context, actionUrl, showTitle, null, isShowTabbar, getTabbarIndex(tabbarName));
            } else {
                sysAction(context, js_action, actionParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of a bottom tab by the old home's tab name (home 0, mall 1, taste 2, mine 3, as the
     * tabbarIndex of the phapplinkurl links); null for any other name.
     */
    public Integer getTabbarIndex(String tabbarName) {
        if ("shangcheng".equals(tabbarName)) {
            return 1;
        } else if ("lehuo".equals(tabbarName)) {
            return 2;
        } else if ("my".equals(tabbarName)) {
            return 3;
        }
        return null;
    }

    /**
     * The "my" page of the settings site, with a "v" time stamp like getFaceLink2.
     */
    public String getFaceLink() {
        if (ServiceConfig.isUAT) {
            return "http://uat.store.example/settingv5/setting/page/my.html?v=" + System.currentTimeMillis();
        }
        return "https://app.store.example/settingv5/setting/page/my.html?v=" + System.currentTimeMillis();
    }

    public interface FingerprintCallBack {
    }
}
