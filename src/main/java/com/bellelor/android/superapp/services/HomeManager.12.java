package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.ui.SysContainerDialg;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.CouponNew;
import com.bellelor.android.superapp.vo.MIGuAd;
import com.bellelor.ph.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.manager.PhHomeTokenValidManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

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

    public interface FingerprintCallBack {
    }
}
