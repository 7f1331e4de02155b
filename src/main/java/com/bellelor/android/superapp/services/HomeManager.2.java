package com.bellelor.android.superapp.services;

import android.content.Context;
import android.content.Intent;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Balance;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserMsg;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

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

}
