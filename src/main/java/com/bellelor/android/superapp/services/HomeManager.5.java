package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.valvivik.idss.framework.sdk.SDKEntry;
import com.belderia.android.lang.DeviceTools;
import com.belderia.android.lang.FileTools;
import com.belderia.android.lang.StringTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.v3.PhHomeServiceImpl;
import com.bellelor.android.superapp.ui.HomeGesPopupDialog;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.CommonQrjump;
import com.bellelor.android.superapp.vo.WhiteListConfig;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeManager {
    HomeGesPopupDialog homeGesPopupDialog;
    private WhiteListConfig whiteListConfig;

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
}
