/*
 * Builds and sends the gift-card HTTP requests, then turns their responses into strings, value
 * objects and cached JSON. Each request method puts a JSONObject with "httpParams" and
 * "headersParams" and a caller's IHttpRep into HttpApi.httpRequest. A matching get_ or get method
 * is later fed the callback text and returns a code/payload pair, a parsed object or a single
 * field. The three egc/ws calls carry an MD5 over key-sorted request data in the query string and
 * a JSESSIONID cookie stored per mobile number, which initLogin obtains through login.
 * Configuration is fetched from per-brand, per-environment addresses, and pay types and ads are
 * filtered by app-version expressions and a time window.
 */
package com.bellelor.giftcard.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellelor.giftcard.vo.GiftCard;
import com.bellelor.giftcard.vo.PayAd;
import com.bellelor.giftcard.vo.PayType;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.vo.HomeVpay;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.encryption.EncryptUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state besides its own instance. Every method therefore works only on its arguments, the
 * VpayBankManager singleton and values kept in SmartStorageManager under fixed keys.
 */
public class CardManager {

    /**
     * The one shared instance, created lazily and assigned only inside the synchronized
     * getInstance.
     */
    private static CardManager cardManager;

    /**
     * Synchronized on the class, so two threads calling at once cannot create two instances. The
     * first call creates the object and later calls return that same object.
     */
    public synchronized static CardManager getInstance() {
        if (cardManager == null) {
            cardManager = new CardManager();
        }
        return cardManager;
    }

    /**
     * Sends the single-sign-on login, with the four fields read from VpayBankManager at call time,
     * so they must be set first. The response goes to rep unchanged; storing the session cookie is
     * left to the caller, as initLogin does.
     */
    public void login(final Context mContext, IHttpRep rep) {
        try {
            JSONObject ssoLoginPojo = new JSONObject();
            ssoLoginPojo.put("ssoUserName", VpayBankManager.getInstance().getMobile());
            ssoLoginPojo.put("ssoToken", VpayBankManager.getInstance().getSsoToken());
            ssoLoginPojo.put("brand", VpayBankManager.getInstance().getGiftBrand());
            ssoLoginPojo.put("ssoId", VpayBankManager.getInstance().getGiftSsoId());

            // The hash covers this wrapper, plus the two md5 keys getMD5Code adds to it. The body
            // sent below is the bare ssoLoginPojo.
            JSONObject formdata = new JSONObject();
            formdata.put("ssoLoginPojo", ssoLoginPojo);

            // getMD5Code appends "md5username=…&md5=…" after the "?". The hashed keys sort as
            // md5Password, md5UserName, ssoLoginPojo, and the nested object is flattened as
            // {brand=…_ssoId=…_ssoToken=…_ssoUserName=…}.
            String url = VpayBankManager.getInstance().getCardGiftServerAddress() + "egc/ws/sso/login?" + getMD5Code(formdata);
            VpayBankManager.getInstance().printLog(mContext, "applog", "调用地址:" + url);
            JSONObject input = new JSONObject();
            JSONObject headers = new JSONObject();
            try {
                // The cookie key ends with the mobile number, so each user keeps a separate
                // session cookie. A failed lookup only skips the header; the request still goes
                // out.
                String cookies = getCookies("KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile(), mContext);
                if (StringUtils.isNotEmpty(cookies)) {
                    headers.put("Cookie", cookies);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // This is the same two-part shape every request in this class hands to
            // HttpApi.httpRequest.
            input.put("httpParams", ssoLoginPojo);
            input.put("headersParams", headers);
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(),
                    url,
                    "POST",
                    input,
                    new OkHttpDefaultParam(
                            mContext,
                            10000,
                            10000,
                            true,
                            null
                    ),
                    rep
            );
        } catch (Exception e) {
            // If building the request throws, the exception is only printed and rep is never
            // called, so a caller waiting on rep gets no answer.
            e.printStackTrace();
        }

    }

    /**
     * Logs in only when no cookie is stored for the current mobile number. With a cookie already
     * stored, the method does nothing, whatever the state of that session.
     */
    public void initLogin(final Context mContext) {
        try {
            String cookies = getCookies("KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile(), mContext);
            if (StringUtils.isEmpty(cookies)) {
                login(mContext, new IHttpRep() {
                    @Override
                    public void onError(String[] result) {
                        // The second element of the error array is passed on. appendCookies
                        // ignores it unless it contains the text "sessionId", so an error body
                        // stores a cookie only when it carries that text.
                        appendCookies(result[1], "KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile(), mContext);
                        LogUtils.i("applog", "------login,onError," + result[0] + "," + result[1]);
                    }

                    @Override
                    public void onComplete(String result) {
                        // On success the body's sessionId becomes the JSESSIONID cookie that later
                        // egc/ws calls send in their Cookie header.
                        appendCookies(result, "KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile(), mContext);
                        LogUtils.i("applog", "------login,onComplete," + result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an order for cardId. cardId, salesman and the passport "000000" appear in the form
     * body, in the REST path and in the hashed restData, so all three must agree.
     */
    public void generateOrder(final Context mContext, String cardId, String salesman, IHttpRep rep) {
        try {
            JSONObject formdata = new JSONObject();
            try {
                formdata.put("cardId", cardId);
                formdata.put("mobile", VpayBankManager.getInstance().getMobile());
                // A null or empty salesman falls back to "HEC999". The reassignment matters
                // because the URL built below reads salesman again.
                if (salesman == null || TextUtils.isEmpty(salesman)) {
                    salesman = "HEC999";
                }
                formdata.put("salesman", salesman);
                formdata.put("passport", "000000");
                // getMD5Code adds these keys only to restData. Putting them here is what places
                // them in the body that is sent.
                formdata.put("md5UserName", "MD5_USER_PLACEHOLDER");
                formdata.put("md5Password", "MD5_PASSWORD_PLACEHOLDER");
                LogUtils.i("applog", "------generateOrder," + formdata.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // After getMD5Code the top-level keys sort as formData, md5Password, md5UserName. The
            // hashed string therefore starts with
            // {cardId=…_md5Password=…_md5UserName=…_mobile=…_passport=000000_salesman=…} and is
            // followed by the two md5 values.
            JSONObject restData = new JSONObject();
            restData.put("formData", formdata);

            String url = VpayBankManager.getInstance().getCardGiftServerAddress() + "egc/ws/recharge/member/" + VpayBankManager.getInstance().getMobile() + "/order/" + cardId + "/salesman/" + salesman + "/passport/000000?" + getMD5Code(restData);
            VpayBankManager.getInstance().printLog(mContext, "applog", "调用地址:" + url);
            JSONObject input = new JSONObject();
            JSONObject headers = new JSONObject();
            try {
                String cookies = getCookies("KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile(), mContext);
                if (StringUtils.isNotEmpty(cookies)) {
                    headers.put("Cookie", cookies);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            input.put("httpParams", formdata);
            input.put("headersParams", headers);
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(),
                    url,
                    "POST",
                    input,
                    new OkHttpDefaultParam(
                            mContext,
                            10000,
                            10000,
                            true,
                            null
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls orderNo out of the order response. It returns null when the field is missing or empty
     * or the text is not JSON, so callers must check for null before using the number in
     * getPayUrl.
     */
    public String get_generateOrder(final Context mContext, String result) {
        try {
            JSONObject resp = new JSONObject(result);
            String orderNo = resp.getString("orderNo");
            if (StringUtils.isNotEmpty(orderNo)) {
                return orderNo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the whole order response as a JSONObject, or null when result is not valid JSON.
     */
    public JSONObject get_generateOrder(String result) {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the transfer details for orderNo. payType and the fixed channel "APP" appear both in
     * the path and in the hashed restData, so the two must stay in step.
     */
    public void getPayUrl(final Context mContext, String orderNo, String payType, String cardNoHash, IHttpRep rep) {
        try {
            JSONObject restData = new JSONObject();

            JSONObject transfer = new JSONObject();
            transfer.put("name", "");
            // An empty cardNoHash is treated like null and sent as an empty account string, so the
            // account field is always present.
            if (StringUtils.isNotEmpty(cardNoHash)) {
                transfer.put("account", cardNoHash);
            } else {
                transfer.put("account", "");
            }
            transfer.put("bank", "");
            // These two are sent as the strings "30" and "10", not as numbers, and that string
            // form is what enters the hash.
            transfer.put("notifyCount", "30");
            transfer.put("notifyInterval", "10");
            transfer.put("notifyUrl", "http://card.brand-a.example/egc/control/alipaynotify");
            transfer.put("returnUrl", "http://card.brand-a.example/egc/control/alipaynotify");

            restData.put("orderNo", orderNo);
            restData.put("payType", payType);
            restData.put("payChannel", "APP");
            // transfer is stored as the flattened string from getJsonStr, so getMD5Code appends it
            // unchanged as
            // {account=…_bank=_name=_notifyCount=30_notifyInterval=10_notifyUrl=…_returnUrl=…}.
            // The top-level keys sort as md5Password, md5UserName, orderNo, payChannel, payType,
            // transfer.
            restData.put("transfer", getJsonStr(transfer));

            String url = VpayBankManager.getInstance().getCardGiftServerAddress() + "egc/ws/enterprise/settransfer/" + orderNo + "/" + payType + "/APP?" + getMD5Code(restData);
            VpayBankManager.getInstance().printLog(mContext, "applog", "调用地址:" + url);
            JSONObject input = new JSONObject();
            JSONObject headers = new JSONObject();
            try {
                String cookies = getCookies("KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile(), mContext);
                if (StringUtils.isNotEmpty(cookies)) {
                    headers.put("Cookie", cookies);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The body holds only the transfer fields. orderNo, payType and the channel travel in
            // the path.
            input.put("httpParams", transfer);
            input.put("headersParams", headers);
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(),
                    url,
                    "POST",
                    input,
                    new OkHttpDefaultParam(
                            mContext,
                            10000,
                            10000,
                            true,
                            null
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the short pay-type names "wxpay", "alipay" and "vpay" to channel codes. The match is
     * exact and case-sensitive, and any other value, including null or empty, gives an empty
     * string.
     */
    public String getPayWay(String payType) {
        try {
            if (StringUtils.isNotEmpty(payType) && payType.equals("wxpay")) {
                return "DIRECT_WECHAT";
            }
            if (StringUtils.isNotEmpty(payType) && payType.equals("alipay")) {
                return "DIRECT_ALIPAY";
            }
            if (StringUtils.isNotEmpty(payType) && payType.equals("vpay")) {
                return "VPAY";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads returnUrl from a JSON response. Missing, empty or unparsable input gives null.
     */
    public String getReturnUrl(final Context mContext, String result) {
        try {
            JSONObject resp = new JSONObject(result);
            String returnUrl = resp.getString("returnUrl");
            if (StringUtils.isNotEmpty(returnUrl)) {
                return returnUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Looks up gift cards by amount with a GET to the common server. The last OkHttpDefaultParam
     * argument is the map from HeadSignUtils.getSignGetMap over the same path and httpParams, so
     * that path string must match the one in the URL.
     */
    public void egc_queryCardByAmount(final Activity mContext, String amounts, IHttpRep rep) {
        try {
            String url = VpayBankManager.getInstance().getCommonServerAddress() + "/egc/queryCardByAmount";
            JSONObject httpParams = new JSONObject();
            try {
                // An empty amounts value is left out of the parameters entirely, and the signature
                // map is built from the parameters as they end up.
                if (StringUtils.isNotEmpty(amounts)) {
                    httpParams.put("amounts", amounts);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject sendData = new JSONObject();
            sendData.put("httpParams", httpParams);
            sendData.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(),
                    url,
                    "GET",
                    sendData,
                    new OkHttpDefaultParam(
                            mContext,
                            10000,
                            10000,
                            true,
                            HeadSignUtils.getSignGetMap("/egc/queryCardByAmount", httpParams)
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a {code, payload} pair. ret 1 gives "100000" with the raw result. errCode 0 gives
     * "0" with the "data" array as text, in the form getGiftCardList parses. Another errCode gives
     * that code with the raw result, and unparsable input gives "-1".
     */
    public String[] get_egc_queryCardByAmount(final Context mContext, String result, int ret) {
        if (ret == 1) {
            return new String[]{"100000", result};
        }
        try {
            JSONObject json = new JSONObject(result);
            int errCode = json.getInt("errCode");
            if (errCode == 0) {
                JSONArray data = json.getJSONArray("data");
                String dto = data.toString();
                LogUtils.i("applog", "------------get_egc_queryCardByAmount," + dto);
                return new String[]{errCode + "", dto};
            } else {
                return new String[]{errCode + "", result};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"-1", result};
    }

    /**
     * Builds the card list from JSON array text and never returns null. Entries that fail to
     * convert or lack an id are skipped. If parsing fails partway, the cards read so far are
     * returned.
     */
    public List<GiftCard> getGiftCardList(final Context mContext, String result) {
        List<GiftCard> cards = new ArrayList<GiftCard>();
        try {
            JSONArray giftArray = new JSONArray(result);
            for (int i = 0; i < giftArray.length(); i++) {
                GiftCard giftCard = getGiftCard(mContext, giftArray.getJSONObject(i));
                if (giftCard != null) {
                    cards.add(giftCard);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cards;
    }

    /**
     * Converts one card with Gson and accepts it only when its id is non-empty; otherwise, or on
     * any exception, it returns null.
     */
    public GiftCard getGiftCard(final Context mContext, JSONObject json) {
        try {
            Gson gson = new Gson();
            GiftCard card = gson.fromJson(json.toString(), GiftCard.class);
            if (StringUtils.isNotEmpty(card.getId())) {
                // rule is split on "#" only when it contains one, and at most three parts are
                // kept. "a#b#c#d" sets rule1 a, rule2 b and rule3 c and drops d. "a#" sets only
                // rule1, because split drops trailing empty parts. A rule without "#" leaves rule1
                // to rule3 unset.
                if (StringUtils.isNotEmpty(card.getRule()) && card.getRule().contains("#")) {
                    String[] rules = card.getRule().split("#");
                    if (rules != null && rules.length > 0) {
                        card.setRule1(rules[0]);
                    }
                    if (rules != null && rules.length > 1) {
                        card.setRule2(rules[1]);
                    }
                    if (rules != null && rules.length > 2) {
                        card.setRule3(rules[2]);
                    }
                }
                // The raw JSON stays on the card beside the parsed fields.
                card.setjSONObject(json);
                return card;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the preferential rules with the same signed GET pattern. A stored timestamp is sent
     * as a number in "ts"; a non-numeric stored value throws in Long.valueOf and the request goes
     * out without it.
     */
    public void egc_preferentialRule(final Activity mContext, IHttpRep rep) {
        try {
            String url = VpayBankManager.getInstance().getCommonServerAddress() + "/egc/preferentialRules";
            JSONObject httpParams = new JSONObject();
            try {
                String ts = SmartStorageManager.getProperty("KEY_egc_preferentialRule_TS", mContext);
                if (ts != null && !ts.equals("")) {
                    httpParams.put("ts", Long.valueOf(ts));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject sendData = new JSONObject();
            sendData.put("httpParams", httpParams);
            sendData.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(),
                    url,
                    "GET",
                    sendData,
                    new OkHttpDefaultParam(
                            mContext,
                            10000,
                            10000,
                            true,
                            HeadSignUtils.getSignGetMap("/egc/preferentialRules", httpParams)
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code is always "0" and only the payload varies. ret 1, a non-zero errCode and any parse
     * failure all return the cached response, which is whatever was last stored under the RESP
     * key.
     */
    public String[] get_egc_preferentialRule(final Context mContext, String result, int ret) {
        if (ret == 1) {
            String resp = SmartStorageManager.getProperty("KEY_egc_preferentialRule_RESP", mContext);
            return new String[]{"0", resp};
        }
        try {
            JSONObject json = new JSONObject(result);
            int errorCode = json.getInt("errCode");
            if (errorCode == 0) {
                JSONObject dataJson = json.getJSONObject("data");
                Long ts = dataJson.getLong("ts");
                String ts_old = SmartStorageManager.getProperty("KEY_egc_preferentialRule_TS", mContext);
                // Example: a stored "1700" and a response ts of 1700 match as text, so the cached
                // copy is returned. A response ts of 1800 replaces both stored values and is
                // returned fresh.
                if (ts_old == null || ts_old.equals("") || (!ts_old.equals(ts + ""))) {
                    //ts不存在或和上一次的不同，接收新的数据且记录
                    SmartStorageManager.setProperty("KEY_egc_preferentialRule_TS", ts + "", mContext);
                    // TS and RESP are written together, so the stored timestamp matches the stored
                    // data it labels.
                    SmartStorageManager.setProperty("KEY_egc_preferentialRule_RESP", dataJson.toString(), mContext);
                    return new String[]{"0", dataJson.toString()};
                } else {
                    String resp = SmartStorageManager.getProperty("KEY_egc_preferentialRule_RESP", mContext);
                    return new String[]{"0", resp};
                }
            } else {
                String resp = SmartStorageManager.getProperty("KEY_egc_preferentialRule_RESP", mContext);
                return new String[]{"0", resp};
            }
        } catch (Exception e) {
            e.printStackTrace();
            String resp = SmartStorageManager.getProperty("KEY_egc_preferentialRule_RESP", mContext);
            return new String[]{"0", resp};
        }
    }

    /**
     * Reads "rule" from a preferential-rule payload, fresh or cached, and returns an empty string
     * on any failure.
     */
    public String getPreferentialRule(final Context mContext, String result) {
        try {
            JSONObject json = new JSONObject(result);
            return json.getString("rule");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Follows the same request pattern as egc_preferentialRule. It has its own stored timestamp
     * key, so the two rule sets are versioned independently.
     */
    public void common_key_rechargeRules(final Activity mContext, IHttpRep rep) {
        try {
            String url = VpayBankManager.getInstance().getCommonServerAddress() + "/common/key/rechargeRules";
            JSONObject httpParams = new JSONObject();
            try {
                String ts = SmartStorageManager.getProperty("KEY_common_key_rechargeRules_TS", mContext);
                if (ts != null && !ts.equals("")) {
                    httpParams.put("ts", Long.valueOf(ts));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject sendData = new JSONObject();
            sendData.put("httpParams", httpParams);
            sendData.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(),
                    url,
                    "GET",
                    sendData,
                    new OkHttpDefaultParam(
                            mContext,
                            10000,
                            10000,
                            true,
                            HeadSignUtils.getSignGetMap("/common/key/rechargeRules", httpParams)
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same caching rules as get_egc_preferentialRule under the recharge-rule keys, so
     * neither cache overwrites the other.
     */
    public String[] get_common_key_rechargeRules(final Context mContext, String result, int ret) {
        if (ret == 1) {
            String resp = SmartStorageManager.getProperty("KEY_common_key_rechargeRules_RESP", mContext);
            return new String[]{"0", resp};
        }
        try {
            JSONObject json = new JSONObject(result);
            int errorCode = json.getInt("errCode");
            if (errorCode == 0) {
                JSONObject dataJson = json.getJSONObject("data");
                Long ts = dataJson.getLong("ts");
                String ts_old = SmartStorageManager.getProperty("KEY_common_key_rechargeRules_TS", mContext);
                if (ts_old == null || ts_old.equals("") || (!ts_old.equals(ts + ""))) {
                    //ts不存在或和上一次的不同，接收新的数据且记录
                    SmartStorageManager.setProperty("KEY_common_key_rechargeRules_TS", ts + "", mContext);
                    SmartStorageManager.setProperty("KEY_common_key_rechargeRules_RESP", dataJson.toString(), mContext);
                    return new String[]{"0", dataJson.toString()};
                } else {
                    String resp = SmartStorageManager.getProperty("KEY_common_key_rechargeRules_RESP", mContext);
                    return new String[]{"0", resp};
                }
            } else {
                String resp = SmartStorageManager.getProperty("KEY_common_key_rechargeRules_RESP", mContext);
                return new String[]{"0", resp};
            }
        } catch (Exception e) {
            e.printStackTrace();
            String resp = SmartStorageManager.getProperty("KEY_common_key_rechargeRules_RESP", mContext);
            return new String[]{"0", resp};
        }
    }

    /**
     * Returns {title, law}. law is read before title, so a payload missing only title keeps law
     * and an empty title. A payload missing law leaves both empty.
     */
    public String[] getRechargeRules(final Context mContext, String result) {
        String[] act = new String[]{"", ""};//title、law
        try {
            JSONObject json = new JSONObject(result);
            act[1] = json.getString("law");
            act[0] = json.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return act;
    }

    /**
     * Fetches the configuration index. The URL is chosen from four fixed addresses by the UAT flag
     * and by whether brandId equals "PH" exactly; any other or empty brandId takes the second
     * address of each pair.
     */
    public void giftCard_rule_index(final Activity mContext, IHttpRep rep) {
        try {
            String url;
            if (VpayBankManager.getInstance().getIsUAT()) {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "http://tres.brand-b.example/CRM/ad/configuration/index.json";
                } else {
                    url = "http://t.res.brand-a.example/CRM/ad/configuration/index.json";
                }
            } else {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "http://res.brand-b.example/CRM/ad/configuration/index.json";
                } else {
                    url = "http://res.brand-a.example/CRM/ad/configuration/index.json";
                }
            }

            JSONObject sendData = new JSONObject();
            sendData.put("httpParams", new JSONObject());
            sendData.put("headersParams", new JSONObject());

            // The two numeric arguments are 500 here, against 10000 for the egc calls and 2000 for
            // the pay-ad fetches.
            HttpApi.httpRequest(HttpApi.generateRequestId(),
                    url,
                    "GET",
                    sendData,
                    new OkHttpDefaultParam(
                            mContext,
                            500,
                            500,
                            true,
                            null
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads giftCard_rule.version from the index response and returns null on any failure. The
     * version fills in the file name in giftCard_rule_json.
     */
    public String get_giftCard_rule(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject gift = json.getJSONObject("giftCard_rule");
            String version = gift.getString("version");
            return version;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores "value" from the rule-file response and returns it. An empty or missing value returns
     * null and leaves the stored copy unchanged.
     */
    public String get_giftCard_rule_value(Context context, String result) {
        try {
            String value = new JSONObject(result).getString("value");
            if (StringUtils.isNotEmpty(value)) {
                SmartStorageManager.setProperty("KEY_VPAY_giftCard_rule", value, context);
                return value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the value last saved by the overload above, without any network call.
     */
    public String get_giftCard_rule_value(Context context) {
        String nc = SmartStorageManager.getProperty("KEY_VPAY_giftCard_rule", context);
        return nc;
    }

    /**
     * Fetches the versioned rule file using the same four-way address choice as
     * giftCard_rule_index. Version "3", for example, gives a file named giftCard_rule_0_3.json.
     */
    public void giftCard_rule_json(final Activity mContext, String version, IHttpRep rep) {
        try {
            String url;
            if (VpayBankManager.getInstance().getIsUAT()) {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "http://tres.brand-b.example/CRM/ad/configuration/giftCard_rule_0_" + version + ".json";
                } else {
                    url = "http://t.res.brand-a.example/CRM/ad/configuration/giftCard_rule_0_" + version + ".json";
                }
            } else {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "http://res.brand-b.example/CRM/ad/configuration/giftCard_rule_0_" + version + ".json";
                } else {
                    url = "http://res.brand-a.example/CRM/ad/configuration/giftCard_rule_0_" + version + ".json";
                }
            }

            JSONObject sendData = new JSONObject();
            sendData.put("httpParams", new JSONObject());
            sendData.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(),
                    url,
                    "GET",
                    sendData,
                    new OkHttpDefaultParam(
                            mContext,
                            500,
                            500,
                            true,
                            null
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the default pay-type table, choosing the address in the same four-way way.
     */
    public void default_paytype(final Activity mContext, IHttpRep rep) {
        try {
            String url;
            if (VpayBankManager.getInstance().getIsUAT()) {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "http://tres.brand-b.example/CRM/payad/page/default_paytype.json";
                } else {
                    url = "http://t.res.brand-a.example/CRM/payad/page/default_paytype.json";
                }
            } else {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "http://res.brand-b.example/CRM/payad/page/default_paytype.json";
                } else {
                    url = "http://res.brand-a.example/CRM/payad/page/default_paytype.json";
                }
            }

            JSONObject sendData = new JSONObject();
            sendData.put("httpParams", new JSONObject());
            sendData.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(),
                    url,
                    "GET",
                    sendData,
                    new OkHttpDefaultParam(
                            mContext,
                            500,
                            500,
                            true,
                            null
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no timestamp check here: any parsable response overwrites the cache, re-serialised
     * by JSONObject. ret 1 or unparsable input returns the cached copy, and the code is always
     * "0".
     */
    public String[] get_default_paytype(final Context mContext, String result, int ret) {
        if (ret == 1) {
            String resp = SmartStorageManager.getProperty("KEY_common_key_default_paytype_RESP", mContext);
            return new String[]{"0", resp};
        }
        try {
            JSONObject json = new JSONObject(result);
            SmartStorageManager.setProperty("KEY_common_key_default_paytype_RESP", json.toString(), mContext);
            return new String[]{"0", json.toString()};
        } catch (Exception e) {
            e.printStackTrace();
            String resp = SmartStorageManager.getProperty("KEY_common_key_default_paytype_RESP", mContext);
            return new String[]{"0", resp};
        }
    }

    /**
     * Gson fills the fields, then tpdefault is set from the "default" key read separately. A
     * missing "default" makes getBoolean throw, and the Gson-built object is returned without that
     * step. If Gson itself fails, null is returned.
     */
    public PayType getPayType(JSONObject json) {
        PayType payType = null;
        try {
            Gson gson = new Gson();
            payType = gson.fromJson(json.toString(), PayType.class);
            payType.setTpdefault(json.getBoolean("default"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payType;
    }

    /**
     * Selects the array stored under the channel name mchannel and picks one entry from it. It
     * returns null when result or mchannel is empty, the key is absent or the text is not JSON.
     */
    public PayType getPayType(final Context mContext, String result, String mchannel) {
        PayType payType = null;
        try {
            if (StringUtils.isNotEmpty(result) && StringUtils.isNotEmpty(mchannel)) {
                JSONObject json = new JSONObject(result);
                if (JSONUtils.isJsonHasKey(json, mchannel)) {
                    JSONArray mchannelArray = json.getJSONArray(mchannel);
                    payType = getPayType(mContext, mchannelArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payType;
    }

    /**
     * Picks one pay type among the entries that pass both checkAppVer and checkTime. The first
     * passing default entry wins; otherwise the last passing non-default entry is used. Example
     * with A non-default, B default, C non-default, all passing: all holds B and span holds C, so
     * B is returned. Without B, C would be returned.
     */
    public PayType getPayType(final Context mContext, JSONArray jsonArray) {
        PayType payType = null;
        try {
            List<PayType> all = new ArrayList<PayType>();
            PayType payTypeSpan = null;
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PayType payTypeNew = getPayType(jsonArray.getJSONObject(i));
                    // An entry that getPayType(JSONObject) returned as null throws here, and the
                    // catch then returns null for the whole array.
                    if (checkAppVer(mContext, payTypeNew.getAppVer()) && checkTime(payTypeNew.getStartTs(), payTypeNew.getEndTs())) {
                        if (payTypeNew.isTpdefault()) {
                            all.add(payTypeNew);
                        } else {
                            payTypeSpan = payTypeNew;
                        }
                    }
                }
            }
            // The non-default candidate is added after all defaults, so it is chosen only when no
            // default passed.
            if (payTypeSpan != null) {
                all.add(payTypeSpan);
            }
            if (all != null && all.size() > 0) {
                payType = all.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payType;
    }

    /**
     * Fetches the pay-ad index from four fixed addresses chosen the same way as the other
     * configuration fetches.
     */
    public void vpay_payadnew(final Activity mContext, IHttpRep rep) {
        try {
            String url;
            if (VpayBankManager.getInstance().getIsUAT()) {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "https://tlogin.brand-b.example/CRM/ad/payad/payadnew.json";
                } else {
                    url = "https://tlogin.brand-a.example/CRM/ad/payad/payadnew.json";
                }
            } else {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "https://res.brand-b.example/CRM/ad/payad/payadnew.json";
                } else {
                    url = "https://res.brand-a.example/CRM/ad/payad/payadnew.json";
                }
            }

            JSONObject sendData = new JSONObject();
            sendData.put("httpParams", new JSONObject());
            sendData.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(),
                    url,
                    "GET",
                    sendData,
                    new OkHttpDefaultParam(
                            mContext,
                            2000,
                            2000,
                            true,
                            null
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the "appadnew" object into a HomeVpay and returns null if result or that key cannot
     * be parsed. Its scope and version are what vpay_payadnew_json uses to name a file.
     */
    public HomeVpay get_appadnew_home(String result) {
        HomeVpay homeVpay = null;
        try {
            JSONObject json = new JSONObject(result);
            JSONObject homeJson = json.getJSONObject("appadnew");
            Gson gson = new Gson();
            homeVpay = gson.fromJson(homeJson.toString(), HomeVpay.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeVpay;
    }

    /**
     * homeApp must not be null, because its scope and version build the file name.
     */
    public void vpay_payadnew_json(final Context mContext, HomeVpay homeApp, IHttpRep rep) {
        try {
            String url;
            if (VpayBankManager.getInstance().getIsUAT()) {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "https://tlogin.brand-b.example/CRM/ad/payad/";
                } else {
                    url = "https://tlogin.brand-a.example/CRM/ad/payad/";
                }
            } else {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "https://res.brand-b.example/CRM/ad/payad/";
                } else {
                    url = "https://res.brand-a.example/CRM/ad/payad/";
                }
            }

            // City "0" is used unless the current city is in homeApp's scope. Example: scope [10,
            // 20], city "20" and version 5 give payadnew_20_5.json, while city "30" gives
            // payadnew_0_5.json.
            String cityId = "0";
            if (scopeHasCityId(mContext, homeApp.getScope())) {
                cityId = VpayBankManager.getInstance().getVpayBridgeService().getCityId(mContext);
            }
            url = url + "payadnew_" + cityId + "_" + homeApp.getVersion() + ".json";

            JSONObject sendData = new JSONObject();
            sendData.put("httpParams", new JSONObject());
            sendData.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(),
                    url,
                    "GET",
                    sendData,
                    new OkHttpDefaultParam(
                            mContext,
                            2000,
                            2000,
                            true,
                            null
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the current city id parses as a number equal to an entry of ids. An
     * empty city id gives false. A non-numeric id or a null ids array throws, and the catch
     * returns false.
     */
    public boolean scopeHasCityId(Context mContext, long[] ids) {
        try {
            String cityId = VpayBankManager.getInstance().getVpayBridgeService().getCityId(mContext);
            if (StringUtils.isEmpty(cityId)) {
                return false;
            }
            Long nc = Long.valueOf(cityId);
            for (int j = 0; j < ids.length; j++) {
                // nc is unboxed here, so the comparison is numeric and not by reference.
                if (nc == ids[j]) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the slogan of the first "vpay_payment" entry under pagecode whose window passes
     * checkTime. An entry missing startTs, endTs or payType makes a getter throw, and the catch
     * ends the scan with null even when a later entry would match.
     */
    public String get_slogan(final Context mContext, String result, String pagecode) {
        try {
            if (StringUtils.isNotEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (JSONUtils.isJsonHasKey(json, pagecode)) {
                    JSONArray jsonArray = json.getJSONArray(pagecode);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = json.getJSONArray(pagecode).getJSONObject(i);
                        if (item.getString("payType").equals("vpay_payment")) {
                            long nowTime = System.currentTimeMillis();
                            if (checkTime(item.getLong("startTs"), item.getLong("endTs"))) {
                                return item.getString("slogan");
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the pay-ad index from four fixed addresses chosen the same way as the other
     * configuration fetches.
     */
    public void crm_payad(final Activity mContext, IHttpRep rep) {
        try {
            String url;
            if (VpayBankManager.getInstance().getIsUAT()) {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "https://tlogin.brand-b.example/CRM/payad/index.json";
                } else {
                    url = "https://tlogin.brand-a.example/CRM/payad/index.json";
                }
            } else {
                if (StringUtils.isNotEmpty(VpayBankManager.getInstance().getBrandId()) && VpayBankManager.getInstance().getBrandId().equals("PH")) {
                    url = "https://login.brand-b.example/CRM/payad/index.json";
                } else {
                    url = "https://login.brand-a.example/CRM/payad/index.json";
                }
            }

            JSONObject sendData = new JSONObject();
            sendData.put("httpParams", new JSONObject());
            sendData.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(),
                    url,
                    "GET",
                    sendData,
                    new OkHttpDefaultParam(
                            mContext,
                            2000,
                            2000,
                            true,
                            null
                    ),
                    rep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ret 1 gives "100" with the raw result. Parsable JSON gives "0" with the re-serialised text,
     * and anything else gives "-1" with the raw result.
     */
    public String[] get_crm_payad(final Context mContext, String result, int ret) {
        if (ret == 1) {
            return new String[]{"100", result};
        }
        try {
            JSONObject resultJson = new JSONObject(result);
            return new String[]{"0", resultJson.toString()};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"-1", result};
    }

    /**
     * Returns one slot per requested pay type, in paytype order, with null where no ad matched.
     * paytype must not be null, because its length is read before the try.
     */
    public String[] getSlogan(final Context mContext, String result, String pagecode, String[] paytype) {
        String[] slogan = new String[paytype.length];
        try {
            if (StringUtils.isNotEmpty(pagecode) && paytype.length > 0) {
                JSONObject json = new JSONObject(result);
                if (JSONUtils.isJsonHasKey(json, pagecode)) {
                    JSONArray jsonArray = json.getJSONArray(pagecode);
                    // Every ad is checked against every requested type, and a later match
                    // overwrites an earlier one. Example: paytype ["alipay", "wxpay"] with two
                    // passing alipay ads, slogans X then Y, gives [Y, null].
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An entry that is not a JSONObject, or an ad with no payType, throws
                        // here. The catch then returns the slots filled so far.
                        PayAd payAd = getPayAd((JSONObject) jsonArray.get(i));
                        for (int j = 0; j < paytype.length; j++) {
                            if (payAd.getPayType().equals(paytype[j])
                                    && StringUtils.isNotEmpty(payAd.getSlogan())
                                    && checkAppVer(mContext, payAd.getAppVer())
                                    && checkTime(payAd.getStartTs(), payAd.getEndTs())
                                    ) {
                                slogan[j] = payAd.getSlogan();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slogan;
    }

    public PayAd getPayAd(JSONObject json) {
        PayAd payAd = null;
        try {
            Gson gson = new Gson();
            payAd = gson.fromJson(json.toString(), PayAd.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payAd;
    }

    /**
     * An empty appVer passes. Any exception also counts as a pass.
     */
    public boolean checkAppVer(final Context mContext, String appVer) {
        try {
            if (StringUtils.isNotEmpty(appVer)) {
                if (appVer.contains(",")) {
                    String[] approves = appVer.split(",");
                    for (String approve : approves) {
                        // In a comma-separated list one passing part is enough. For example,
                        // "1.2+,0.9-" passes if either "1.2+" or "0.9-" passes checkSigleVer.
                        if (checkSigleVer(mContext, approve)) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    if (checkSigleVer(mContext, appVer)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The result rests on DeviceUtils.compareVersion(entry, installed version). An entry with "+"
     * passes on -1 or 0, one with "-" passes on 1 or 0, and a bare version passes only on 0. Empty
     * entries and exceptions pass.
     */
    public boolean checkSigleVer(final Context mContext, String approve) {
        try {
            if (StringUtils.isNotEmpty(approve)) {
                if (approve.contains("+")) {
                    // Both signs are stripped and "+" is tested first. "2.1+" and "2.1-" both
                    // compare "2.1", and "2.1+-" is handled as the "+" form.
                    String minVer = approve.replace("+", "").replace("-", "");
                    String nowVer = DeviceUtils.getVersionName(mContext);
                    if (DeviceUtils.compareVersion(minVer, nowVer) == -1 || DeviceUtils.compareVersion(minVer, nowVer) == 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (approve.contains("-")) {
                        String minVer = approve.replace("+", "").replace("-", "");
                        String nowVer = DeviceUtils.getVersionName(mContext);
                        if (DeviceUtils.compareVersion(minVer, nowVer) == 1 || DeviceUtils.compareVersion(minVer, nowVer) == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        if (DeviceUtils.compareVersion(approve, DeviceUtils.getVersionName(mContext)) == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The window is open at both ends, in milliseconds since the epoch. With start 1000 and end
     * 2000, a current time of 1000 or 2000 fails and 1500 passes. A start or end of 0 makes the
     * check pass.
     */
    public boolean checkTime(long startTs, long endTs) {
        if (startTs != 0 && endTs != 0) {
            //时间域存在，判断，否则不判断
            try {
                long nowTime = System.currentTimeMillis();
                LogUtils.i("applog", "------startTs," + startTs);
                LogUtils.i("applog", "------nowTime," + nowTime);
                LogUtils.i("applog", "------endTs," + endTs);
                if (nowTime > startTs && nowTime < endTs) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Builds the query suffix for the egc/ws calls. It adds the two md5 keys to json itself, so
     * the caller's object changes. It then joins the values with "_" in sorted key order and
     * hashes the result with EncryptUtils.stringToMD5.
     */
    public String getMD5Code(JSONObject json) {
        String md5 = "";
        try {
            json.put("md5UserName", "MD5_USER_PLACEHOLDER");
            json.put("md5Password", "MD5_PASSWORD_PLACEHOLDER");
            JSONObject sortedInput = getSortedJson(json);

            // Relies on the sorted object returning keys in insertion order. If that order
            // changed, the hashed string would change too.
            Iterator<String> it = sortedInput.keys();
            StringBuilder sortedParamStr = new StringBuilder();
            while (it.hasNext()) {
                String key = it.next();
                Object value = sortedInput.opt(key);
                // Only JSONObject values are flattened through getJsonStr. Strings, such as the
                // transfer text from getPayUrl, and all other values are appended in their string
                // form.
                if (value instanceof JSONObject) {
                    String valueement = getJsonStr((JSONObject) value);
                    sortedParamStr.append("_").append(valueement);
                } else {
                    sortedParamStr.append("_").append(value);
                }
            }

            // Drops the leading underscore. The md5 keys are always added first, so the builder is
            // never empty at this point.
            String tmpSortedParamStr = sortedParamStr.toString().substring(1, sortedParamStr.length());

            md5 = EncryptUtils.stringToMD5(tmpSortedParamStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On failure md5 stays empty and the suffix ends in "md5=".
        return "md5username=MD5_USER_PLACEHOLDER&md5=" + md5;
    }


    /**
     * 排序
     */
    public JSONObject getSortedJson(JSONObject json) {
        // TreeMap orders keys by natural String order, which is case-sensitive, so "md5Password"
        // sorts before "md5UserName" and "payChannel" before "payType". Nested objects are sorted
        // recursively, but arrays are copied as they are. On an exception the partly filled result
        // is returned.
        JSONObject result = new JSONObject();
        try {
            Map<String, Object> map = new TreeMap<String, Object>();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                map.put(key, json.get(key));
            }
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof JSONObject) {
                    result.put(entry.getKey(), getSortedJson((JSONObject) entry.getValue()));
                } else {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * jsonToString
     */
    public String getJsonStr(JSONObject jsonObject) {
        try {
            // Sorts first, then flattens a single level with objectToString. Values nested deeper
            // appear as their JSON text. Any failure gives "".
            String jsonStr = objectToString(getSortedJson(jsonObject));
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 拼接为 {key1=value1_key2=value2_...} 格式
     */
    public String objectToString(JSONObject input) {
        // Example: {a:1, b:"x"} becomes "{a=1_b=x}". For an empty object, substring(1, 0) throws
        // and the catch returns "".
        try {
            Iterator<String> it = input.keys();
            StringBuilder sortedParamStr = new StringBuilder();
            while (it.hasNext()) {
                String key = it.next();
                Object value = input.opt(key);
                sortedParamStr.append("_").append(key).append("=").append(value);
            }

            String result = sortedParamStr.toString().substring(1, sortedParamStr.length());
            result = "{" + result + "}";
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Acts only when result contains the text "sessionId". It then parses result and replaces
     * whatever was stored under the key, rather than adding to it. Example: {"sessionId":"abc"}
     * stores "JSESSIONID=abc; Path=/egc/; HttpOnly".
     */
    public void appendCookies(String result, String keyHttpCookies, Context mContext) {
        if (result != null && result.contains("sessionId")) {
            try {
                JSONObject json = new JSONObject(result);
                String sessionId = json.getString("sessionId");

                String cookie = "JSESSIONID=" + sessionId + "; Path=/egc/; HttpOnly";
                setCookies(cookie, keyHttpCookies, mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" instead of null, so callers can test the result with isNotEmpty or isEmpty alone.
     */
    public String getCookies(String keyHttpCookies, Context mContext) {
        String stringPro = SmartStorageManager.getProperty(keyHttpCookies, mContext);
        if (stringPro != null) {
            return stringPro;
        }
        return "";
    }

    /**
     * Overwrites the stored value for the key; appendCookies is its only caller.
     */
    private void setCookies(String cookie, String keyHttpCookies, Context mContext) {
        SmartStorageManager.setProperty(keyHttpCookies, cookie, mContext);
    }

}
