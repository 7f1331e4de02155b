package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.lang.DateTools;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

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
}
