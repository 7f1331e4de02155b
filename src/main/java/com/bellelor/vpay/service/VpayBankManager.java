/*
 * Keeps one shared session of payment-account values and turns each bank-card, payment, QR-code
 * and risk operation into an HTTP request. The target host depends on the UAT flag and on whether
 * the brand id is "PH". registVPayWithToken must run first, because every request body reads the
 * fields it stores; until then they are empty strings. Each encrypted request method works the
 * same way. It builds a JSON body from those fields and its arguments, and writes a masked copy to
 * a rolling log through printLog. It then passes the body through VpayEncryUtil.client,
 * URL-encodes the result into the query string, and hands the request to HttpApi with the caller's
 * IHttpRep. The get_*_result parsers reduce a reply to a two-element {code, payload} array in
 * which "0" means success. The remaining helpers style the title bar, attach a hidden ten-tap
 * trigger to the log page, and format amounts, card labels and error messages.
 */
package com.bellelor.vpay.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wustrive.VpayEncryUtil;
import com.bellelor.giftcard.service.CardManager;
import com.bellelor.giftcard.ui.CardPayMainDialog;
import com.bellelor.giftcard.ui.CardPayTypeDialog;
import com.bellelor.vpay.R;
import com.bellelor.vpay.config.VpayConfig;
import com.bellelor.vpay.ui.VpayBankCardBindInputAccNo;
import com.bellelor.vpay.ui.VpayBankLog;
import com.bellelor.vpay.utils.VpayDeviceUtils;
import com.bellelor.vpay.vo.BankCard;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.realip.services.ClientRealIpManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callers share one instance through getInstance, so every screen reads and overwrites the same
 * session fields and the same tap-counter fields declared at the bottom.
 */
public class VpayBankManager {

    /**
     * Created lazily on first use and never cleared, so stored session values last until the next
     * registVPayWithToken overwrites them.
     */
    private static VpayBankManager vpayBankManager;

    /**
     * Synchronized, so two threads calling at first use cannot each build a separate instance;
     * later calls return the cached one.
     */
    public static synchronized VpayBankManager getInstance() {
        if (vpayBankManager == null) {
            vpayBankManager = new VpayBankManager();
        }
        return vpayBankManager;
    }

    /**
     * Session identity copied in by registVPayWithToken; each encrypted request puts these four
     * values into its body, and the mobile and token fields below go in as well.
     */
    private String mbrandId = "";
    private String mchannelId = "";
    private String mAPPID = "";
    private String mmobile = "";
    private String mssoToken = "";
    private String mjpushid = "";
    /**
     * Switches the address getters, vpayagreement and vpayprivacy from production hosts to test
     * hosts; getCardGiftServerAddress ignores it.
     */
    private boolean misUAT = false;
    private String mhttpAgent = "";
    /**
     * Derived at registration as the brand id plus "0001", so brand "PH" gives "PH0001". It is
     * sent as system in risk data and forms the tail of the updateSession sessionKey.
     */
    private String msystem = "";
    private String mgiftBrand = "";
    private String mgiftSsoId = "";
    private String mappVersion = "";


    /**
     * @describe 注册用户信息并初始化礼品卡登录
     */
    public void registVPayWithToken(final Context context,
                                    String brandId, String channelId, String APPID,
                                    String mobile, String ssoToken,
                                    String jpushid, boolean isUAT, String httpAgent, String giftBrand, String giftSsoId, String appVersion) {
        // Registration logs each identity value through LogUtils only; none of these lines reaches
        // the stored KEY_VPAY_LOG text.
        LogUtils.i("applog", "------registVPayWithToken,brandId，" + brandId);
        LogUtils.i("applog", "------registVPayWithToken,channelId，" + channelId);
        LogUtils.i("applog", "------registVPayWithToken,APPID，" + APPID);
        LogUtils.i("applog", "------registVPayWithToken,mobile，" + mobile);
        // A non-empty token is logged as six asterisks, while an empty or null token is logged as
        // it is.
        LogUtils.i("applog", "------registVPayWithToken,ssoToken，" + (StringUtils.isNotEmpty(ssoToken) ? "******" : ssoToken));
        LogUtils.i("applog", "------registVPayWithToken,jpushid，" + jpushid);
        mbrandId = brandId;
        mchannelId = channelId;
        mAPPID = APPID;

        mmobile = mobile;
        mssoToken = ssoToken;
        mjpushid = jpushid;
        // String concatenation turns a null brand id into "null0001" rather than throwing.
        msystem = "" + brandId + "0001";

        misUAT = isUAT;
        mhttpAgent = httpAgent;

        mgiftBrand = giftBrand;
        mgiftSsoId = giftSsoId;
        mappVersion = appVersion;
        try {
            // The rolling log is wiped before gift-card login starts, so it only covers this
            // registration onward. A failure in either call is printed and swallowed, and the
            // fields assigned above stay set.
            clearLog(context);
            CardManager.getInstance().initLogin(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean getIsUAT() {
        return misUAT;
    }

    public String getMobile() {
        return mmobile;
    }

    public String getSsoToken() {
        return mssoToken;
    }

    public String getBrandId() {
        return mbrandId;
    }

    public String getHttpAgent() {
        return mhttpAgent;
    }

    /**
     * Delegates to the SmartSdkManager singleton; nothing is cached here.
     */
    public String getBrandClientKey() {
        return com.smart.sdk.android.core.manager.SmartSdkManager.getInstance().getClientKey();
    }

    /**
     * Passes the three arguments straight through to SmartSdkManager.writeSmartLog.
     */
    public void writeSmartLog(JSONObject sourceType, int type, boolean isSend) {
        com.smart.sdk.android.core.manager.SmartSdkManager.getInstance().writeSmartLog(sourceType, type, isSend);
    }

    /**
     * Base host for every encrypted request method. It is chosen by two flags, UAT or production
     * and brand "PH" or not, and an empty or any other brand id takes the second host of each
     * pair.
     */
    public String getServerAddress_all() {
        if (misUAT) {
            if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                return "http://qa-pay.brand-two.example";
            } else {
                return "http://qa-pay.brand-one.example";
            }
        } else {
            if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                return "https://pay.brand-two.example";
            } else {
                return "https://pay.brand-one.example";
            }
        }
    }


    /**
     * Same two-flag selection as getServerAddress_all, but it returns the common API base paths,
     * which end in "/api".
     */
    public String getCommonServerAddress() {
        if (misUAT) {
            if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                return "https://test-login.brand-two.example/PBS/api";
            } else {
                return "https://test-common.brand-one.example/api";
            }
        } else {
            if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                return "https://login.brand-two.example/PBS/api";
            } else {
                return "https://common.brand-one.example/api";
            }
        }
    }


    /**
     * Chosen by brand alone, so test and production sessions receive the same host.
     */
    public String getCardGiftServerAddress() {
        if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
            return "https://card.brand-two.example/";
        } else {
            return "https://card.brand-one.example/";
        }
    }

    public String getGiftBrand() {
        return mgiftBrand;
    }

    public String getGiftSsoId() {
        return mgiftSsoId;
    }



    /**
     * @describe 绑定银行卡
     */

    public void  bind(final Context context, String accNo, IHttpRep iOKHttpRep){
        // Shared pattern of the encrypted requests: data and md5 start empty and are replaced only
        // when the whole build, encrypt and encode block succeeds. If any step in it throws, the
        // request is still sent, with empty query values.
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("accNo", accNo);
            // A fixed callback address goes into every bind body; nothing in this method reads it
            // back.
            jsonObject.put("frontUrl", "http://localhost/callback");

            try {
                // Extra context persisted under the key eventExtraInfo is parsed and nested as a
                // JSON object. A blank value skips it, and text that is not valid JSON is printed
                // and dropped without stopping the bind.
                if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("eventExtraInfo", context))) {
                    jsonObject.put("eventExtraInfo", new JSONObject(SmartStorageManager.getProperty("eventExtraInfo", context)));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                // Risk data is built in its own try, so a failure while assembling it leaves
                // riskInfo out of the body while the bind request still goes out.
                JSONObject jsonObjectRisk = new JSONObject();
                jsonObjectRisk.put("event_channel", "CHAN0001");//	渠道名称，此处填写 CHAN0001
                jsonObjectRisk.put("useragent", getHttpAgent());//	浏览器标志
                // Milliseconds since the epoch, sent as a JSON number; accessRisk sends the same
                // kind of timestamp as text.
                jsonObjectRisk.put("event_timestamp", System.currentTimeMillis());//	请求时间，当前时间戳，精确到毫秒
                jsonObjectRisk.put("cellphone_no", getMobile());//	手机号，系统用户的手机号，请必填
                // The device id is the bridge service fingerprint prefixed with "app@@".
                // getVpayBridgeService creates a default service here if none was set.
                jsonObjectRisk.put("device_client_id", "app@@" + getVpayBridgeService().getFingerprint(context));//	设备唯一标识，能唯一标识设备；若指纹参数未传，则需用该参数代替，请必填
                jsonObjectRisk.put("system", msystem);
                jsonObjectRisk.put("app_version", mappVersion);//	APP 版本
                jsonObjectRisk.put("token_id", mssoToken);//	会话信息，系统 SSO/SessionID 等
                jsonObjectRisk.put("account_name", getMobile());//	系统用户名，系统唯一标识的登陆 ID
                // Taken from ClientRealIpManager through getLOCAL_IP; requestForQrCode,
                // requireSms, validateSms, accessRisk and appw use the same source.
                jsonObjectRisk.put("ipaddr", getLOCAL_IP(context));//	真实 IP，请以 ipaddr 为具体参数名发送至后端
                jsonObjectRisk.put("brand", mbrandId);//	品牌
                try {
                    // Only the last four characters of the card number are added. For example,
                    // "6222000000001234" gives "1234". A null number or one shorter than four
                    // characters throws here, and bankcard_no is left out.
                    jsonObjectRisk.put("bankcard_no", accNo.substring(accNo.length() - 4));//	银行卡后4位
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Stored as a JSON string, not as a nested object, so its quotes appear
                // backslash-escaped in the serialized body; LOG_MASKED_FIELDS accepts that escaped
                // form so that token_id is still masked.
                jsonObject.put("riskInfo", jsonObjectRisk.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }


            data = jsonObject.toString();
            // printLog replaces the accNo, ssoToken, smsCode and token_id values with asterisks
            // before anything is logged or stored.
            printLog(context, "applog", "data加密前:" + data);
            // VpayEncryUtil.client returns the encrypted body at index 0 and its digest at index
            // 1. Both are URL-encoded because they are pasted directly into the query string.
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The path segment comes from VpayConfig.getServerMenu(1). All parameters travel in
            // the query string, and the parameter and header objects handed to HttpApi stay empty.
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/bind?md5username=&md5="+ md5 +"&bindCardIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            // Each call gets a fresh request id. The reply reaches iOKHttpRep asynchronously, and
            // get_bind_result is the parser written for it.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns a reply into {code, payload}. An isSuc of 1 marks a transport failure and yields
     * "100000" with the raw text. Otherwise respCode "00" yields {"0", ""}; any other code, a
     * missing respCode, or text that is not JSON yields "100000" with the raw text, which
     * getErrorTip can format. Example: {"respCode":"12","respMsg":"x"} gives {"100000", that whole
     * text}.
     */
    public String[] get_bind_result(final Context context, String response, int isSuc) {
        // Defaults to the failure code, so the outer catch also returns "100000" with an empty
        // payload.
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response; // "通讯失败"
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Callback holders set through the two setters below and read by other components; nothing in
     * this class calls them.
     */
    public CardPayMainDialog.ICardVpayConsume mICardVpay;

    public CardPayTypeDialog.ICardVpayBind mICardVpayBind;

    public void setICardVpayConsume(CardPayMainDialog.ICardVpayConsume iCardVpay) {
        mICardVpay = iCardVpay;
    }

    public void setICardVpayBind(CardPayTypeDialog.ICardVpayBind iCardVpayBind) {
        mICardVpayBind = iCardVpayBind;
    }




    /**
     * Sends only the session identity. get_queryUserCard_result extracts the reply's userCards
     * array, and get_queryUserCard_list turns that text into BankCard objects.
     */
    public void  queryUserCard(final Context context, String mobile,String ssoToken, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            // These LogUtils lines print the encrypted and encoded forms directly and are not
            // added to the KEY_VPAY_LOG text kept by printLog.
            LogUtils.i("applog", "------data加密后，" + data);
            md5 = ss[1];
            LogUtils.i("applog", "------md5加密后，" + md5);
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            LogUtils.i("applog", "------md5 URLEncoder后，" + md5);
            data = java.net.URLEncoder.encode(data, "utf-8");
            LogUtils.i("applog", "------data URLEncoder后，" + data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/queryUserCard?md5username=&md5="+ md5 +"&userCardListIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as get_bind_result, except that success carries the userCards array serialized
     * back to text. A "00" reply without that array throws and is reported as "100000" with the
     * raw reply.
     */
    public String[] get_queryUserCard_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response;
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = js_desc.getJSONArray("userCards").toString();
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    /**
     * Converts the array text from get_queryUserCard_result in order. An element Gson cannot map
     * is added as null. If the text is not a JSON array, or an element is not an object, the cards
     * converted so far are returned. An empty array gives an empty list.
     */
    public List<BankCard> get_queryUserCard_list(final Context context, String res_page_icons_ph) {
        List<BankCard> ls = new ArrayList<BankCard>();
        try {
            JSONArray jsonArray = new JSONArray(res_page_icons_ph);
            for(int q=0;q<jsonArray.length();q++){
                BankCard bean_PageItem = get_queryUserCard(context, jsonArray.getJSONObject(q));
                ls.add(bean_PageItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ls;
    }

    /**
     * Gson fills the BankCard, and setJsonStr also stores the element's full JSON text on the
     * card. Any failure, including a null result from Gson, makes this return null.
     */
    public BankCard get_queryUserCard(final Context context, JSONObject js_iconsph) {
        BankCard bean_PageItem = null;
        try {
            Gson gson = new Gson();
            bean_PageItem = gson.fromJson(js_iconsph.toString(), BankCard.class);
            bean_PageItem.setJsonStr(js_iconsph.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean_PageItem;
    }


    /**
     * Identifies the card only by cardNoHash, the same key that setDefault, consume, consumeSms
     * and the QR-code calls send; get_unBind_result reads the reply.
     */
    public void  unBind(final Context context, String mobile, String ssoToken, String cardNoHash, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("cardNoHash", cardNoHash);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/unBind?md5username=&md5="+ md5 +"&unBindCardIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical mapping to get_bind_result: "0" with an empty payload on respCode "00", otherwise
     * "100000" with the raw reply.
     */
    public String[] get_unBind_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response; // "通讯失败"
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    /**
     * Asks for the outcome of one order, identified by orderId and txnTime.
     */
    public void  queryCardResult(final Context context, String orderId, String txnTime, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("orderId", orderId);
            jsonObject.put("txnTime", txnTime);
            // Unlike in bind, this parse is not separately guarded. A stored eventExtraInfo that
            // is not valid JSON aborts the whole body build, and the request goes out with empty
            // data and md5.
            if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("eventExtraInfo", context))) {
                jsonObject.put("eventExtraInfo", new JSONObject(SmartStorageManager.getProperty("eventExtraInfo", context)));
            }

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/queryCardResult?md5username=&md5="+ md5 +"&queryCardStatusIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the payload is empty, so any detail fields in the reply are not passed on through
     * this array.
     */
    public String[] get_queryCardResult_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response; // "通讯失败"
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Marks one card, by cardNoHash, through the setDefault path under menu 1;
     * get_setDefault_result reads the reply.
     */
    public void  setDefault(final Context context, String mobile, String ssoToken, String cardNoHash, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("cardNoHash", cardNoHash);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            // Like queryUserCard, these lines print the encrypted forms through LogUtils only.
            LogUtils.i("applog", "------data加密后，" + data);
            md5 = ss[1];
            LogUtils.i("applog", "------md5加密后，" + md5);
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            LogUtils.i("applog", "------md5 URLEncoder后，" + md5);
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/setDefault?md5username=&md5="+ md5 +"&defaultIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical mapping to get_bind_result for the setDefault reply.
     */
    public String[] get_setDefault_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response; // "通讯失败"
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }



    /**
     * @describe 消费
     */
    public void  consume(final Context context, String mobile, String cardNoHash, String ssoToken,String smsCode, String tn,String txnAmt, String orderId, IHttpRep iOKHttpRep){
        // Completes a payment. The body carries the card hash, the tn, the amount text as given,
        // the order id, the SMS code the user entered, and the registered push id.
        String data = "";
        String md5 = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("cardNoHash", cardNoHash);
            jsonObject.put("tn", tn);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("txnAmt", txnAmt);
            jsonObject.put("orderId", orderId);
            // The push id is the jpushid stored at registration; requestForQrCode and appw send it
            // too.
            jsonObject.put("pushId", mjpushid);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/consume?md5username=&md5="+ md5 +"&consumeIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical mapping to get_bind_result: "0" with an empty payload only when respCode is "00".
     */
    public String[] get_consume_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response; // "通讯失败"
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Same body as consume minus smsCode and pushId, posted to the consumeSms path as the smsIn
     * parameter.
     */
    public void  consumeSms(final Context context, String mobile, String cardNoHash,String ssoToken, String tn,String txnAmt, String orderId, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);

            jsonObject.put("txnAmt", txnAmt);
            jsonObject.put("tn", tn);
            jsonObject.put("orderId", orderId);
            jsonObject.put("cardNoHash", cardNoHash);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/consumeSms?md5username=&md5="+ md5 +"&smsIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Identical mapping to get_bind_result for the consumeSms reply.
     */
    public String[] get_consumeSms_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response; // "通讯失败"
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Unlike the other parsers, success returns the reply's tn field as the payload. A "00" reply
     * with no tn throws and is reported as "100000" with the raw reply.
     */
    public String[] get_preConsumeTn_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response;
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = js_desc.getString("tn").toString();
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    /**
     * Paging values are sent as strings exactly as given; the reply is passed unparsed to
     * iOKHttpRep.
     */
    public void  queryUserOrders(final Context context, String pageNum,String pageSize, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/queryUserOrders?md5username=&md5="+ md5 +"&queryUserOrdersIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries the status of one transaction by its tn; get_appQueryStatus_result reads the reply.
     */
    public void appQueryStatus(final Context context, String tn, IHttpRep iOKHttpRep) {
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("tn", tn);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/appQueryStatus?md5username=&md5="+ md5 +"&queryStatusIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the server's respCode unchanged instead of mapping "00" to "0", together with the
     * whole reply text. Only a transport failure or unparsable JSON gives "100000", so callers
     * compare against the server's own codes. A missing respCode falls into the catch and also
     * gives "100000".
     */
    public String[] get_appQueryStatus_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response;
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    ss[0] = js_desc.getString("respCode");
                    ss[1] = response;
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    /**
     * First request under VpayConfig.getServerMenu(2). It adds the card hash, the device token
     * from VpayDeviceUtils, a fixed deviceType of "1", the client IP and the push id.
     */
    public void  requestForQrCode(final Context context, String cardNoHash, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);

            jsonObject.put("pushId", mjpushid);
            jsonObject.put("cardNoHash", cardNoHash);
            jsonObject.put("deviceID", VpayDeviceUtils.getDeviceToken(context));
            jsonObject.put("deviceType", "1");
            jsonObject.put("sourceIP", getLOCAL_IP(context));


            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(2) + "/requestForQrCode?md5username=&md5="+ md5 +"&forqrCardIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the qrCode and the same device fields as requestForQrCode, plus the system value and
     * three fixed event codes; get_requireSms_result reads the reply.
     */
    public void  requireSms(final Context context, String cardNoHash, String qrCode, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("cardNoHash", cardNoHash);

            jsonObject.put("deviceID", VpayDeviceUtils.getDeviceToken(context));
            jsonObject.put("deviceType", "1");
            jsonObject.put("sourceIP", getLOCAL_IP(context));
            jsonObject.put("qrCode", qrCode);

            jsonObject.put("system", msystem);
            // The same three fixed codes appear in accessRisk and inside the updateSession
            // sessionKey, so changing one place alone makes them disagree.
            jsonObject.put("bussinessScenario", "SCENARIO0029");
            jsonObject.put("eventType", "EVTTYP0001");
            jsonObject.put("eventChannel", "CHAN0001");

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(2) + "/requireSms?md5username=&md5="+ md5 +"&vSmsIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Identical mapping to get_bind_result for the requireSms reply.
     */
    public String[] get_requireSms_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response; // "通讯失败"
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    /**
     * Sends the code the user typed with the same card, device and qrCode fields as requireSms,
     * but without the system value and event codes.
     */
    public void  validateSms(final Context context, String cardNoHash, String qrCode, String smsCode, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("cardNoHash", cardNoHash);

            jsonObject.put("deviceID", VpayDeviceUtils.getDeviceToken(context));
            jsonObject.put("deviceType", "1");
            jsonObject.put("sourceIP", getLOCAL_IP(context));
            jsonObject.put("qrCode", qrCode);
            jsonObject.put("smsCode", smsCode);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(2) + "/validateSms?md5username=&md5="+ md5 +"&validateSmsIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Identical mapping to get_bind_result for the validateSms reply.
     */
    public String[] get_validateSms_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response; // "通讯失败"
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    /**
     * Sends only the session identity to the getHuaDongCode path under menu 2; the reply goes
     * unparsed to iOKHttpRep.
     */
    public void  getHuaDongCode(final Context context, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(2) + "/getHuaDongCode?md5username=&md5="+ md5 +"&huaDongCodeIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Risk check under menu 2. It adds the system value, the fixed event codes, a timestamp, the
     * client IP, and the bridge fingerprint twice, once as browserFingerprinterId and once as
     * deviceClientId.
     */
    public void  accessRisk(final Context context, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);

            jsonObject.put("system", msystem);
            jsonObject.put("bussinessScenario", "SCENARIO0029");
            jsonObject.put("eventType", "EVTTYP0001");
            jsonObject.put("eventChannel", "CHAN0001");
            // Sent as decimal text, while bind's risk data sends the same kind of millisecond
            // value as a number.
            jsonObject.put("eventTimestamp", ""+System.currentTimeMillis());
            jsonObject.put("browserFingerprinterId", "app@@" + getVpayBridgeService().getFingerprint(context));
            jsonObject.put("deviceClientId", "app@@" + getVpayBridgeService().getFingerprint(context));
            jsonObject.put("ipaddr", getLOCAL_IP(context));

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(2) + "/accessRisk?md5username=&md5="+ md5 +"&accessRiskPojoIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Identical mapping to get_bind_result for the accessRisk reply.
     */
    public String[] get_accessRisk_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response;
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    /**
     * Forwards the three verification values supplied by the caller together with a sessionKey
     * built from session fields.
     */
    public void  updateSession(final Context context, String geetestChallenge,String geetestSeccode, String geetestValidate, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);

            jsonObject.put("geetestChallenge", geetestChallenge);
            jsonObject.put("geetestSeccode", geetestSeccode);
            jsonObject.put("geetestValidate", geetestValidate);
            // Example: mobile "m1" with brand "PH", which gives system "PH0001", produces
            // "m1_PH_SCENARIO0029_EVTTYP0001_PH0001". Any change to mmobile, mbrandId or msystem
            // changes the key.
            jsonObject.put("sessionKey", mmobile+"_"+mbrandId+"_SCENARIO0029_EVTTYP0001_"+msystem);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(2) + "/updateSession?md5username=&md5="+ md5 +"&geePojo="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Identical mapping to get_bind_result for the updateSession reply.
     */
    public String[] get_updateSession_result(final Context context, String response, int isSuc) {
        String[] ss = {"100000", ""};
        try {
            if (isSuc == 1) {
                ss[0] = "100000";
                ss[1] = response; // "通讯失败"
            } else {
                try {
                    JSONObject js_desc = new JSONObject(response);
                    String respCode = js_desc.getString("respCode");
                    if (respCode.equals("00")) {
                        ss[0] = "0";
                        ss[1] = "";
                    } else {
                        ss[0] = "100000";
                        ss[1] = response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ss[0] = "100000";
                    ss[1] = response; // 解析异常
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    /**
     * Sends the qrCode with the session identity to the needPopValidateFace path under menu 2; the
     * reply goes unparsed to iOKHttpRep.
     */
    public void  needPopValidateFace(final Context context, String qrCode, IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);
            jsonObject.put("qrCode", qrCode);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(2) + "/needPopValidateFace?md5username=&md5="+ md5 +"&popFaceIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches a static JSON document by GET, picking one of four URLs by the same UAT and "PH"
     * rules as the address getters. Nothing is encrypted, and the timeout-style arguments are 6000
     * instead of 10000.
     */
    public void vpayagreement(final Context context, IHttpRep iOKHttpRep){

        try {

            String url = "";
            if (misUAT) {
                if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                    url = "https://test-login.brand-two.example/CRM/payad/vpayagreement.json";
                }else{
                    url = "https://test-login.brand-one.example/CRM/payad/vpayagreement.json";
                }
            }else{
                if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                    url = "https://login.brand-two.example/CRM/payad/vpayagreement.json";
                }else{
                    url = "https://login.brand-one.example/CRM/payad/vpayagreement.json";
                }
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", jsonObject, new OkHttpDefaultParam(context, 6000, 6000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same selection and GET request as vpayagreement, for the privacy document.
     */
    public void vpayprivacy(final Context context, IHttpRep iOKHttpRep){
        try {
            String url = "";
            if (misUAT) {
                if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                    url = "https://test-login.brand-two.example/CRM/payad/vpayprivacy.json";
                }else{
                    url = "https://test-login.brand-one.example/CRM/payad/vpayprivacy.json";
                }
            }else{
                if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                    url = "https://login.brand-two.example/CRM/payad/vpayprivacy.json";
                }else{
                    url = "https://login.brand-one.example/CRM/payad/vpayprivacy.json";
                }
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", jsonObject, new OkHttpDefaultParam(context, 6000, 6000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the device token, the fixed deviceType "1", the client IP, the push id and the
     * caller's cityCode to the appw path under menu 1.
     */
    public void  appw(final Context context, String cityCode,IHttpRep iOKHttpRep){
        String data = "";
        String md5 = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mmobile);
            jsonObject.put("brandId", mbrandId);
            jsonObject.put("channelId", mchannelId);
            jsonObject.put("APPID", mAPPID);
            jsonObject.put("ssoToken", mssoToken);

            jsonObject.put("deviceID",VpayDeviceUtils.getDeviceToken(context));
            jsonObject.put("deviceType","1");
            jsonObject.put("sourceIP", getLOCAL_IP(context));
            jsonObject.put("pushId", mjpushid);
            jsonObject.put("cityCode", cityCode);

            data = jsonObject.toString();
            printLog(context, "applog", "data加密前:" + data);
            String[] ss = VpayEncryUtil.client(data);
            data = ss[0];
            md5 = ss[1];
            md5 = java.net.URLEncoder.encode(md5, "utf-8");
            data = java.net.URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getServerAddress_all() + VpayConfig.getServerMenu(1) + "/appw?md5username=&md5="+ md5 +"&appwIn="+data;
            printLog(context, "applog", "调用地址:" + url);
            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            JSONObject headersParams = new JSONObject();
            jsonObject.put("headersParams", headersParams);
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 10000, 10000, true, null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * For brand "PH" it hides the header background, swaps the back arrow and darkens the title.
     * For every brand it shows the second title view, empty, as a hidden trigger for VpayBankLog.
     * Any missing view throws into the catch, so in the "PH" branch a layout lacking one of those
     * views ends up with no trigger attached.
     */
    public void initTitleView(final Activity activity) {
        try {
            if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                ImageView common_iv_headerbg = (ImageView) activity.findViewById(R.id.common_iv_headerbg);
                common_iv_headerbg.setVisibility(View.INVISIBLE);

                ImageView common_iv_back = (ImageView) activity.findViewById(R.id.common_iv_back);
                common_iv_back.setImageResource(R.mipmap.arrow_back_ph);

                TextView common_titlebar_tv1 = (TextView) activity.findViewById(R.id.common_titlebar_tv1);
                common_titlebar_tv1.setTextColor(activity.getResources().getColor(R.color.vpay_black2));
            }

            TextView common_titlebar_tv2 = (TextView) activity.findViewById(R.id.common_titlebar_tv2);
            common_titlebar_tv2.setVisibility(View.VISIBLE);
            // The view is visible but has empty text, so it takes taps without showing anything.
            common_titlebar_tv2.setText("");
            common_titlebar_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counting rule shared by all three overloads. The first tap records the start
                    // time, and taps one to nine only count. The tenth tap opens the log page if
                    // it comes within 30000 ms of the first, then resets. If the tenth tap is
                    // late, taps ten and eleven only count; the twelfth sees 11, resets, and
                    // becomes tap one of a new window.
                    if (int_cout >= 9) { // this tap is the tenth
                        // 30秒内点击满10次则打开日志页
                        if (System.currentTimeMillis() - long_time_0 < 30000) {
                            LogUtils.i("applog", "------int_cout," + int_cout);
                            // Goes through getInstance, so the log page opens from this Activity
                            // even if the listener outlives the call that set it up.
                            VpayBankManager.getInstance().gotoVpayBankLog(activity);
                            long_time_0 = 0;
                            int_cout = 0;
                        } else {
                            if (int_cout == 0) {
                                LogUtils.i("applog", "------int_cout," + int_cout);
                                long_time_0 = System.currentTimeMillis();
                            } else if (int_cout > 10) {
                                LogUtils.i("applog", "------int_cout," + int_cout);
                                int_cout = 0;
                                long_time_0 = System.currentTimeMillis();
                            }
                            int_cout = int_cout + 1;
                        }
                    } else {
                        if (int_cout == 0) {
                            LogUtils.i("applog", "------int_cout," + int_cout);
                            long_time_0 = System.currentTimeMillis();
                        } else if (int_cout > 10) {
                            LogUtils.i("applog", "------int_cout," + int_cout);
                            int_cout = 0;
                            long_time_0 = System.currentTimeMillis();
                        }
                        int_cout = int_cout + 1;
                    }
                }
            });
            // Reset after the listener is attached, so each title-view setup starts the count
            // afresh. Because the counter is shared, setting up a new screen also discards taps
            // made on another.
            long_time_0 = 0;
            int_cout = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same styling and tap rule as the Activity version; colors and the log page are reached
     * through the dialog's Context.
     */
    public void initTitleView(final Dialog activity) {
        try {
            if (StringUtils.isNotEmpty(mbrandId) && mbrandId.equals("PH")) {
                ImageView common_iv_headerbg = (ImageView) activity.findViewById(R.id.common_iv_headerbg);
                common_iv_headerbg.setVisibility(View.INVISIBLE);

                ImageView common_iv_back = (ImageView) activity.findViewById(R.id.common_iv_back);
                common_iv_back.setImageResource(R.mipmap.arrow_back_ph);

                TextView common_titlebar_tv1 = (TextView) activity.findViewById(R.id.common_titlebar_tv1);
                common_titlebar_tv1.setTextColor(activity.getContext().getResources().getColor(R.color.vpay_black2));
            }

            TextView common_titlebar_tv2 = (TextView) activity.findViewById(R.id.common_titlebar_tv2);
            common_titlebar_tv2.setVisibility(View.VISIBLE);
            common_titlebar_tv2.setText("");
            common_titlebar_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (int_cout >= 9) { // this tap is the tenth
                        // 30秒内点击满10次则打开日志页
                        if (System.currentTimeMillis() - long_time_0 < 30000) {
                            LogUtils.i("applog", "------int_cout," + int_cout);
                            VpayBankManager.getInstance().gotoVpayBankLog(activity.getContext());
                            long_time_0 = 0;
                            int_cout = 0;
                        } else {
                            if (int_cout == 0) {
                                LogUtils.i("applog", "------int_cout," + int_cout);
                                long_time_0 = System.currentTimeMillis();
                            } else if (int_cout > 10) {
                                LogUtils.i("applog", "------int_cout," + int_cout);
                                int_cout = 0;
                                long_time_0 = System.currentTimeMillis();
                            }
                            int_cout = int_cout + 1;
                        }
                    } else {
                        if (int_cout == 0) {
                            LogUtils.i("applog", "------int_cout," + int_cout);
                            long_time_0 = System.currentTimeMillis();
                        } else if (int_cout > 10) {
                            LogUtils.i("applog", "------int_cout," + int_cout);
                            int_cout = 0;
                            long_time_0 = System.currentTimeMillis();
                        }
                        int_cout = int_cout + 1;
                    }
                }
            });
            long_time_0 = 0;
            int_cout = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches only the tap trigger, to a view supplied by the caller, with no brand styling and
     * no change to its visibility or text.
     */
    public void initTitleView(final Dialog activity, TextView common_titlebar_tv2) {
        try {
            common_titlebar_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (int_cout >= 9) { // this tap is the tenth
                        // 30秒内点击满10次则打开日志页
                        if (System.currentTimeMillis() - long_time_0 < 30000) {
                            LogUtils.i("applog", "------int_cout," + int_cout);
                            VpayBankManager.getInstance().gotoVpayBankLog(activity.getContext());
                            long_time_0 = 0;
                            int_cout = 0;
                        } else {
                            if (int_cout == 0) {
                                LogUtils.i("applog", "------int_cout," + int_cout);
                                long_time_0 = System.currentTimeMillis();
                            } else if (int_cout > 10) {
                                LogUtils.i("applog", "------int_cout," + int_cout);
                                int_cout = 0;
                                long_time_0 = System.currentTimeMillis();
                            }
                            int_cout = int_cout + 1;
                        }
                    } else {
                        if (int_cout == 0) {
                            LogUtils.i("applog", "------int_cout," + int_cout);
                            long_time_0 = System.currentTimeMillis();
                        } else if (int_cout > 10) {
                            LogUtils.i("applog", "------int_cout," + int_cout);
                            int_cout = 0;
                            long_time_0 = System.currentTimeMillis();
                        }
                        int_cout = int_cout + 1;
                    }
                }
            });
            long_time_0 = 0;
            int_cout = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the card-number entry screen that starts binding, with no extras.
     */
    public void gotoVpayBankCardBind(Context pageFrom) {
        pageFrom.startActivity(new Intent(pageFrom, VpayBankCardBindInputAccNo.class));
    }

    /**
     * Same screen, with the caller's text attached as an Intent extra under the key
     * eventExtraInfo.
     */
    public void gotoVpayBankCardBindWithOptions(Context pageFrom, String eventExtraInfo) {
        Intent intent = new Intent(pageFrom, VpayBankCardBindInputAccNo.class);
        intent.putExtra("eventExtraInfo", eventExtraInfo);
        pageFrom.startActivity(intent);
    }

    /**
     * Opens the screen for the rolling log; the hidden title-bar trigger calls this.
     */
    public void gotoVpayBankLog(Context pageFrom) {
        pageFrom.startActivity(new Intent(pageFrom, VpayBankLog.class));
    }


    /**
     * Matches a key named accNo, ssoToken, smsCode or token_id, with quotes that may be
     * backslash-escaped, followed by a colon and an opening quote; that prefix is group 1. It then
     * consumes the value: any characters except a quote or backslash, plus escaped slashes. The
     * value stops at the closing quote, or at the backslash of an escaped closing quote.
     */
    private static final Pattern LOG_MASKED_FIELDS = Pattern.compile(
            "(\\\\?\"(?:accNo|ssoToken|smsCode|token_id)\\\\?\":\\\\?\")(?:[^\"\\\\]|\\\\/)*");

    /**
     * Keeps the key prefix and replaces each matched value with six asterisks. Null gives null,
     * and text without those keys is unchanged. Example: {"accNo":"6222000000001234"} becomes
     * {"accNo":"******"}, and inside the escaped riskInfo text, \"token_id\":\"abc\" becomes
     * \"token_id\":\"******\".
     */
    private static String maskLogFields(String str) {
        if (str == null) {
            return null;
        }
        return LOG_MASKED_FIELDS.matcher(str).replaceAll("$1******");
    }

    /**
     * Every encrypted request method logs its plaintext body and URL here. The message is masked
     * first, then written to LogUtils, then prepended with a timestamp to the text stored under
     * KEY_VPAY_LOG, so the newest entry comes first.
     */
    public void printLog(Context context, String tag, String str) {
        try {
            str = maskLogFields(str);
            LogUtils.i(tag, str);
            StringBuffer stringBuffer = new StringBuffer();
            String VPAY_LOG = SmartStorageManager.readProperty("KEY_VPAY_LOG", context);
            if (StringUtils.isEmpty(VPAY_LOG)) {
                VPAY_LOG = "";
            }
            // Once the stored text passes 10000 characters, only its first 9000 are kept before
            // the new entry is added on top; since newest entries lead, the oldest text is what
            // gets cut, and the cut may fall inside an entry. Example: 10500 stored characters
            // shrink to 9000, and then the new entry is prepended.
            if (VPAY_LOG.length() > 10000) {
                VPAY_LOG = VPAY_LOG.substring(0, 9000);
            }
            // Each entry is "Time:" plus the local time in the default locale, a newline, the
            // masked message and a blank line, followed by the older text.
            String time1 = "Time:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            stringBuffer.append(time1);
            stringBuffer.append("\n");
            stringBuffer.append(str);
            stringBuffer.append("\n");
            stringBuffer.append("\n");
            if (StringUtils.isNotEmpty(VPAY_LOG)) {
                stringBuffer.append(VPAY_LOG);
                stringBuffer.append("\n");
            }
            // The stored text is written only when a context is given; the masked message has
            // already gone to LogUtils by this point.
            if (context != null) {
                SmartStorageManager.persistProperty("KEY_VPAY_LOG", stringBuffer.toString(), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the stored log with an empty string; registVPayWithToken calls this before
     * gift-card login.
     */
    public void clearLog(Context context) {
        try {
            SmartStorageManager.persistProperty("KEY_VPAY_LOG", "", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the code "01" keeps the first label; any other non-empty code gets the second label,
     * and a null or empty code also keeps the first label.
     */
    public String getCardTypeName(String cardType) {
        String typeName = "借记卡";
        try {
            if (StringUtils.isNotEmpty(cardType)) {
                if (cardType.equals("01")) {
                    typeName = "借记卡";
                } else {
                    typeName = "信用卡";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeName;
    }

    /**
     * Issuer codes fall into three groups, each with its own card background, and any unlisted
     * issuer gets the blue one. A null or empty issuer leaves the current background unchanged.
     */
    public void setCardBackground(RelativeLayout iv_cardbg, String cardIssue) {
        try {
            if (StringUtils.isNotEmpty(cardIssue)) {
                if (cardIssue.equals("ICBC") || cardIssue.equals("CCB") || cardIssue.equals("CMBC") || cardIssue.equals("GDB") || cardIssue.equals("CEB") || cardIssue.equals("PSBC") || cardIssue.equals("PAB")) {//红色
                    iv_cardbg.setBackgroundResource(R.mipmap.vpay20181115_red);
                } else {
                    if (cardIssue.equals("ABC") || cardIssue.equals("BOCOM") || cardIssue.equals("BOS") || cardIssue.equals("CNCB")
                            || cardIssue.equals("HXB") || cardIssue.equals("BCCB")) {//绿色
                        iv_cardbg.setBackgroundResource(R.mipmap.vpay20181115_green);
                    } else {
                        iv_cardbg.setBackgroundResource(R.mipmap.vpay20181115_blue);//蓝色
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fixed prefix, then respMsg and respCode when present. Example:
     * {"respCode":"12","respMsg":"X"} gives the prefix, "X" and "，提示码：12". Text that is not JSON,
     * or that is empty, returns the prefix followed by the raw response.
     */
    public String getErrorTip(String response) {
        try {
            if (StringUtils.isNotEmpty(response)) {
                JSONObject js_desc = new JSONObject(response);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("神钱包系统提示信息：");
                if (JSONUtils.isJsonHasKey(js_desc, "respMsg")) {
                    stringBuffer.append(js_desc.getString("respMsg"));
                }
                if (JSONUtils.isJsonHasKey(js_desc, "respCode")) {
                    stringBuffer.append("，提示码：" + js_desc.getString("respCode"));
                }
                return stringBuffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "神钱包系统提示信息：" + response;
    }

    /**
     * Uses origRespMsg and origRespCode when present. respCode is read unconditionally, so a reply
     * without it throws and falls back to the prefix plus raw text. Example:
     * {"respCode":"99","origRespMsg":"M","origRespCode":"51"} gives the prefix, "M", "，提示码：99" and
     * "，51".
     */
    public String getPayErrorTip(String response) {
        try {
            if (StringUtils.isNotEmpty(response)) {
                JSONObject js_desc = new JSONObject(response);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("神钱包系统提示信息：");
                if (JSONUtils.isJsonHasKey(js_desc, "origRespMsg")) {
                    stringBuffer.append(js_desc.getString("origRespMsg"));
                }
                stringBuffer.append("，提示码：" + js_desc.getString("respCode"));
                if (JSONUtils.isJsonHasKey(js_desc, "origRespCode")) {
                    stringBuffer.append("，" + js_desc.getString("origRespCode"));
                }
                return stringBuffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "神钱包系统提示信息：" + response;
    }

    /**
     * A retCode of -1 treats response as a ready message and only appends the code, so ("msg", -1)
     * gives "msg，提示码：-1". Any other code requires a JSON errMsg field, and errData is appended
     * when present. Text that is not JSON, or has no errMsg, gives the raw response followed by
     * "，提示码：" and the code.
     */
    public String getErrorTip(int retCode, String response) {
        try {
            if (retCode == -1) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(response);
                stringBuffer.append("，提示码：" + retCode);
                return stringBuffer.toString();
            }
            JSONObject js_desc = new JSONObject(response);
            String errMsg = js_desc.getString("errMsg");
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("" + errMsg);
            stringBuffer.append("");
            stringBuffer.append("，提示码：" + retCode);
            try {
                String errData = js_desc.getString("errData");
                stringBuffer.append("");
                stringBuffer.append("，errData：" + errData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response + "，提示码：" + retCode;
    }

    /**
     * Source of the device fingerprint used by bind and accessRisk; setVpayBridgeService replaces
     * it at any time.
     */
    private VpayBridgeService mvpayBridgeService;//接Activity回调
    public void setVpayBridgeService(VpayBridgeService vpayBridgeService) {
        mvpayBridgeService = vpayBridgeService;
    }
    /**
     * When nothing has been set, a VpayBridge2Service is created on first use and cached; a later
     * setter call replaces it.
     */
    public VpayBridgeService getVpayBridgeService() {
        if (mvpayBridgeService == null) {
            mvpayBridgeService = new VpayBridge2Service();//默认
        }
        return mvpayBridgeService;
    }


    /**
     * Reads txnAmt and discountAmt as integer text in fen and returns {total, transaction,
     * discount}, each prefixed with "¥" and divided by 100 through DoubleUtils. Example: "1250"
     * and "200" give the quotients for 1250, 200 and their difference 1050. An absent or empty
     * field leaves its slot as "¥null" and counts as 0 in the total.
     */
    public String[] getPaySum(JSONObject js_mresponse) {
        String[] ss = {"¥null", "¥null", "¥null"};
        int txnAmt = 0;//分
        int discountAmt = 0;//分
        try {
            if (JSONUtils.isJsonHasKey(js_mresponse, "txnAmt")) {
                if (StringUtils.isNotEmpty(js_mresponse.getString("txnAmt"))) {
                    txnAmt = Integer.valueOf(js_mresponse.getString("txnAmt"));
                    ss[1] = "¥" + DoubleUtils.divisionForInt2(txnAmt, 100);
                } else {
                    txnAmt = 0;
                }
            } else {
                txnAmt = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The value -1 marks a parse failure, so the total below is skipped and stays "¥null".
            txnAmt = -1;
        }
        try {
            try {
                if (JSONUtils.isJsonHasKey(js_mresponse, "discountAmt")) {
                    if (StringUtils.isNotEmpty(js_mresponse.getString("discountAmt"))) {
                        discountAmt = Integer.valueOf(js_mresponse.getString("discountAmt"));
                        ss[2] = "¥" + DoubleUtils.divisionForInt2(discountAmt, 100);
                    } else {
                        discountAmt = 0;
                    }
                } else {
                    discountAmt = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                discountAmt = -1;
            }
            try {
                // The total is written only when both amounts parsed; a missing discount counts as
                // 0, so the total then equals the transaction amount.
                if (txnAmt != -1 && discountAmt != -1) {
                    ss[0] = "¥" + DoubleUtils.divisionForInt2(txnAmt - discountAmt, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    /**
     * @describe 获取倒计时
     */
    public int getSendcodeSec(final Context context) {
        int sec = 0;
        try {
            // Expects a millisecond timestamp stored under KEY_CardConsume_timer and returns the
            // seconds left of a 60-second wait. Stored 15500 ms ago, it gives 15500 / 1000 = 15,
            // and 60 - 15 = 45. An age of 60 seconds or more, no stored value, or non-numeric text
            // all give 0.
            String str = SmartStorageManager.readProperty("KEY_CardConsume_timer", context);
            if (str != null) {
                long cur = System.currentTimeMillis();
                long defer = cur - Long.valueOf(str);
                LogUtils.i("applog", "------main_sendcodetime," + defer);
                if (defer < (60 * 1000)) {
                    sec = (60 - (int) (defer / 1000));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sec;
    }


    /**
     * Returns a one-entry map only when both key and value are non-empty; otherwise it returns an
     * empty map, never null.
     */
    public Map getTCMapKeyValue(String keyValue, String Value) {
        Map map = new HashMap();
        try {
            if (StringUtils.isNotEmpty(keyValue) && StringUtils.isNotEmpty(Value)) {
                map.put(keyValue, Value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }



    /**
     * Tap-trigger state shared by every initTitleView listener: int_cout counts taps, and
     * long_time_0 holds the millisecond time of the first tap in the current window.
     */
    private long long_time_0 = 0L;
    private int int_cout = 0;

    /**
     * Delegates to ClientRealIpManager on each call; nothing is cached here, so each request body
     * reads the current value.
     */
    public String getLOCAL_IP(final Context context) {
        return ClientRealIpManager.getInstance().getClientRealIp(context);
    }
}
