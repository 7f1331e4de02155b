/*
 * Process-wide singleton that starts the app's SDKs, routes users to the splash, message and login
 * screens, and wraps HTTP calls and URL templating for the rest of the app. initSDK is the main
 * startup sequence: it calls private initializers in a fixed order, and many of them wrap their
 * own work in try/catch so that one failing SDK does not stop the next. initPhHome registers an
 * IPhHomeService whose callbacks forward the home module's requests to HomeManager, LoginManager,
 * ReactNativeManager and the v3 *Impl singletons. Public fields hold shared state that other
 * classes read and write, such as the home activity stored by the homeOnCreate callback. The
 * rapid-click counter is the only other mutable state, and the bundle-settings callback uses it.
 */
package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hp.belderia.AppKeyUtils;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.IUIManager;
import com.tordevel.sitesdk.api.ITestStore;
import com.tordevel.sitesdk.api.MzSiteSDK;
import com.tordevel.sitesdk.conf.MzConfig;
import com.calreto.sdk.SDKEntry;
import com.belderia.android.lang.DeviceTools;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.IStoreInterface;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.sdstorage.ExternalStorageManager;
import com.bellelor.android.superapp.reactnative.ReactActivity;
import com.bellelor.android.superapp.services.v3.AppWhiteListImpl;
import com.bellelor.android.superapp.services.v3.AppconfigSwitchImpl;
import com.bellelor.android.superapp.services.v3.CheckAppUpgraderImpl;
import com.bellelor.android.superapp.services.v3.CommonCitiesImpl;
import com.bellelor.android.superapp.services.v3.CommonKeyUpdateTimeLawImpl;
import com.bellelor.android.superapp.services.v3.CommonLawImpl;
import com.bellelor.android.superapp.services.v3.CommonQrjumpImpl;
import com.bellelor.android.superapp.services.v3.CrmPriImpl;
import com.bellelor.android.superapp.services.v3.DeliverypreloadImpl;
import com.bellelor.android.superapp.services.v3.HomePageFlowImpl;
import com.bellelor.android.superapp.services.v3.HomeV2HomeImpl;
import com.bellelor.android.superapp.services.v3.HomeV5AiSwitchImpl;
import com.bellelor.android.superapp.services.v3.InitIntentImpl;
import com.bellelor.android.superapp.services.v3.JpushShowMsgImpl;
import com.bellelor.android.superapp.services.v3.NeedPopupImpl;
import com.bellelor.android.superapp.services.v3.OfflineMemberCodeImpl;
import com.bellelor.android.superapp.services.v3.PhHomeLocationImpl;
import com.bellelor.android.superapp.services.v3.PhHomeServiceImpl;
import com.bellelor.android.superapp.services.v3.PhHomeStatusImpl;
import com.bellelor.android.superapp.services.v3.ThirdLaunchImpl;
import com.bellelor.android.superapp.services.v3.TimerSendcodeImpl;
import com.bellelor.android.superapp.services.v3.WxShareImpl;
import com.bellelor.android.superapp.ui.LoginVerify2Activity;
import com.bellelor.android.superapp.ui.NewMsgActivity2;
import com.bellelor.android.superapp.ui.RNBundleSetActivity;
import com.bellelor.android.superapp.ui.SysContainerBaseActivity;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.SplashAct;
import com.bellelor.ph.services.LoganManager;
import com.bellelor.ph.utils.AuthUtil;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.service.VpayBridgeManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.datapreload.DataPreloadConfig;
import com.pelverix.android.foundation.Foundations;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpApiConfig;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpheader.HttpHeader;
import com.pelverix.android.httpheader.HttpHeaderConfig;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.monitor.Monitor;
import com.pelverix.android.monitor.interfaces.ICallbackObserver;
import com.pelverix.android.monitor.interfaces.IExecuteObserver;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.PhHomeConfig;
import com.pelverix.android.phhome.interfaces.IPhHomeService;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.LuckyGame;
import com.pelverix.android.wechat.WechatImpl;
import com.pelverix.codepush.Codepush;
import com.pelverix.codepush.CodepushConfig;
import com.pelverix.codepush.model.CodepushEnv;
import com.pelverix.debugkit.Debugkit;
import com.pelverix.debugkit.interfaces.IDebugkitBridge;
import com.pelverix.loggerStore.LoggerStore;
import com.pelverix.realip.services.ClientRealIpManager;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.X23LibConfig;
import com.pelverix.x23lib.model.EnvType;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.cordova.LOG;
import org.json.JSONObject;

/**
 * Holds public mutable fields that the app reads and writes through getInstance(). None of them
 * are synchronized, so they are meant to be used from the main thread.
 */
public class CommonManager {
    /**
     * Set by the homeOnCreate callback of the PhHome service; tokenValid later reads it as the
     * Context for the login lookup, so it is null until the home screen has been created.
     */
    public Activity mainActivity;// 当前app的首页
    /**
     * Starts null and no method in this class assigns it, so it is only non-null once outside code
     * sets it.
     */
    public SysContainerBaseActivity sysContainerActivity = null;
    /**
     * Starts null and no method here assigns it; outside code must set it before reading it.
     */
    public ReactActivity reactActivity = null;
    /**
     * Starts null; this class neither reads nor writes it after construction.
     */
    public JSONObject vpayPushMsg = null;
    /**
     * Defaults to "main", which is also one of the bundle ids registered as a local bundle in
     * initCodePush.
     */
    public String rnAppId = "main";
    /**
     * Starts false and no method here changes it, so outside code must set it.
     */
    public boolean isInitSplash = false;
    /**
     * Set to true at the very start of initX23Lib, before any X23 setup runs, so it stays true
     * even when that setup throws.
     */
    public boolean isInitSDK = false;

    /**
     * Lazily created single instance; it stays null until the first getInstance call.
     */
    private static CommonManager commonManager;
    /**
     * The synchronized modifier makes two threads that call first at the same moment still get the
     * same object; every later call simply returns the cached instance.
     */
    public static synchronized CommonManager getInstance() {
        if (commonManager == null) {
            commonManager = new CommonManager();
        }
        return commonManager;
    }

    /**
     * Turns a JS-style options object ({method, headers, params}) into one HttpApi request and
     * reports the result asynchronously through iOKHttpRep. Each option is read in its own try
     * block, so a malformed "headers" still lets "params" and "method" be used. A null js_param
     * gives a GET with empty headers and params.
     */
    public void fetch(final Context context, final String httpUrl, JSONObject js_param, IHttpRep iOKHttpRep){
        // 未指定method时默认GET
        String method = "GET";
        // An empty string here means no explicit Content-Type, so the request keeps whatever
        // default OkHttpDefaultParam uses.
        String contentType = "";
        JSONObject httpParams = new JSONObject();
        JSONObject headersParams = new JSONObject();
        try {
            // The method is upper-cased so "get" or "Get" match the GET branch below; a value such
            // as "put" becomes "PUT" and is then sent through the POST branch.
            if(js_param != null && JSONUtils.isJsonHasKey(js_param,"method") ){
                method = js_param.getString("method");
                method = method.toUpperCase();
            }
        }catch (Exception e){
            e.printStackTrace();
            method = "GET";
        }

        try {
            // The whole headers object is forwarded as headersParams. Content-Type is also pulled
            // out separately because the request parameter needs it on its own.
            if(js_param != null && JSONUtils.isJsonHasKey(js_param,"headers") ){
                JSONObject headers = js_param.getJSONObject("headers");
                if(headers != null) {
                    try {
                        // The key lookup is case-sensitive, so a header written as "content-type"
                        // is still forwarded with the headers but does not set contentType.
                        if (JSONUtils.isJsonHasKey(headers, "Content-Type") ){
                            contentType = headers.getString("Content-Type");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // headersParams is only replaced when the headers object exists; otherwise the
                // empty object created above is sent.
                if(headers != null){
                    headersParams = headers;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // A missing or non-object "params" leaves httpParams as an empty JSONObject, which is
            // then still signed and sent.
            if(js_param != null && JSONUtils.isJsonHasKey(js_param,"params") ){
                JSONObject params = js_param.getJSONObject("params");
                if(params != null){
                    httpParams = params;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        try {
            // HttpApi.httpRequest receives the query/body parameters and the headers wrapped under
            // the fixed keys "httpParams" and "headersParams".
            final JSONObject jsonParam = new JSONObject();
            jsonParam.put("httpParams", httpParams);
            jsonParam.put("headersParams", headersParams);
            // Only an exact "GET" takes this branch. Every other verb, including PUT or DELETE,
            // goes to the else branch, is signed with getSignmap_2 and is sent as "POST".
            if(method.equals("GET")){
                // The signature map is built from the same httpParams and URL that are sent, and
                // isUrlSSLList decides from the URL whether the SSL setting applies to this host.
                OkHttpDefaultParam param = new OkHttpDefaultParam(context,10000,10000, OkHttpSignUtils.isUrlSSLList(context,httpUrl),OkHttpSignUtils.getSignmap(httpParams,httpUrl));
                // The explicit Content-Type only overrides the default when the caller supplied a
                // non-empty one.
                if(StringUtils.isNotEmpty(contentType)) {
                    param.setContentType(contentType);
                }
                // Each call gets a fresh request id from HttpApi.generateRequestId, so two fetches
                // to the same URL are tracked separately.
                HttpApi.httpRequest(HttpApi.generateRequestId(),httpUrl,"GET",jsonParam,param,iOKHttpRep);
            }else {
                // The non-GET path differs from GET only in its signing helper and in the verb
                // passed to httpRequest.
                OkHttpDefaultParam param = new OkHttpDefaultParam(context,10000,10000,OkHttpSignUtils.isUrlSSLList(context,httpUrl),OkHttpSignUtils.getSignmap_2(httpParams,httpUrl));
                if(StringUtils.isNotEmpty(contentType)) {
                    param.setContentType(contentType);
                }
                HttpApi.httpRequest(HttpApi.generateRequestId(),httpUrl,"POST",jsonParam,param,iOKHttpRep);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens SplashAct and forwards the incoming URI (for example a deep link) as the intent data.
     * A null URI starts the splash without data.
     */
    public void gotoSplash(final Context context, Uri data){
        try {
            Intent intent = new Intent(context, SplashAct.class);
            if(data != null) {
                intent.setData(data);
            }
            // Throwable is caught so a failing start, such as a non-Activity context without
            // FLAG_ACTIVITY_NEW_TASK, which Android rejects, is logged instead of crashing the
            // caller.
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike gotoSplash there is no try/catch here, so a failing startActivity propagates to the
     * caller.
     */
    public void gotoNewMsgActivity2(final Context context) {
        Intent intent = new Intent(context, NewMsgActivity2.class);
        context.startActivity(intent);
    }

    /**
     * 一键登录开关打开且初始化成功时走一键登录，否则走默认登录
     * @param context
     */
    public void gotoLogin(Context context){
        // Chooses between one-click login and the default login page. The one-click path is used
        // only when the "oneclickLogin_DC" switch is on and MobileAuthChengDeManager reports that
        // its auth SDK has initialized. Every other case, including any exception while checking,
        // opens LoginVerify2Activity. Each decision point records its own TCAgent event.
        try {
            TCAgent.onEvent(context, "app_phapp_oneclicklogin_loginentrance", null);
            // The switch map comes from HomeManager; getAppConfigKeyValue3 then reads the
            // "oneclickLogin_DC" flag out of it as a boolean.
            Map<String, String> appconfigMap = HomeManager.getInstance().getAppconfigSwitchMap(context, "", 1);
            boolean oneclickLogin_DC = HomeManager.getInstance().getAppConfigKeyValue3(context, appconfigMap, "oneclickLogin_DC");
            if(oneclickLogin_DC){
                LogUtils.i("applog", "eLogin---开关打开oneclickLogin_DC");
                TCAgent.onEvent(context, "app_phapp_oneclicklogin_dc", null);
                boolean initSuccess = MobileAuthChengDeManager.getInstance().initAuthSdkSuccess(context);
                if(initSuccess){
                    LogUtils.i("applog", "eLogin---初始化成功oneclickLogin_DC");
                    TCAgent.onEvent(context, "app_phapp_oneclicklogin_dc_yes", null);
                    // On the one-click path this method starts no Activity; it hands over to
                    // getLoginMaskPhone, and the follow-up event is recorded right after that call
                    // returns.
                    MobileAuthChengDeManager.getInstance().getLoginMaskPhone(context);
                    TCAgent.onEvent(context, "app_phapp_android_oneclicklogin_netcheck_pass_loginentrance_1_dc", null);
                }else {
                    LogUtils.i("applog", "eLogin---初始化失败oneclickLogin_DC");
                    TCAgent.onEvent(context, "app_phapp_oneclicklogin_dc_no", null);
                    // When the auth SDK failed to initialize, the user still gets a login screen
                    // through the default page.
                    gotoDefaultLOgin(context);
                }
            }else {
                gotoDefaultLOgin(context);
                LogUtils.i("applog", "eLogin---开关关闭oneclickLogin_DC");
            }
        }catch (Exception e){
            // Any exception in the switch lookup or the auth SDK calls lands here and still falls
            // back to the default page, so a login attempt is not silently dropped.
            LogUtils.i("applog", "eLogin---报错oneclickLogin_DC");
            gotoDefaultLOgin(context);
        }
    }

    /**
     * 默认登录页
     * @param context
     */
    public void gotoDefaultLOgin(Context context){
        // No try/catch, so failures in startActivity propagate; gotoLogin's own fallbacks
        // therefore propagate that failure too.
        context.startActivity(new Intent(context, LoginVerify2Activity.class));
    }

    /**
     * 替换url中的 ${deviceId} ${token} ${auth} ${citycode} 占位符
     * @param context
     * @param url
     */
    public String formatUrl(final Context context,String url){
        // Replaces every ${deviceId}, ${token}, ${auth} and ${citycode} with the current device
        // token, login token, the AuthUtil signature built from those two, and the URL-encoded
        // home city name. For example, with the city "New York", "…?c=${citycode}" becomes
        // "…?c=New+York", because URLEncoder encodes spaces as "+".
        try {
            String deviceId = DeviceTools.getDeviceToken(context);
            // The first lookup only serves the null check; a null city name is encoded as an empty
            // string, so ${citycode} then becomes "".
            String homeCityName = HomeManager.getInstance().getCityName(context, null, 1);
            String encode = URLEncoder.encode(homeCityName == null ? "" : HomeManager.getInstance().getCityName(context, null, Integer.valueOf(1)), "UTF-8");
            // With no logged-in user, or a user without a token, ${token} is replaced by an empty
            // string rather than being left in the URL.
            String token = "";
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
            if (userLogin != null && userLogin.getToken() != null) {
                token = userLogin.getToken();
            }
            // The auth signature is derived from the same deviceId and token that are written into
            // the URL, so ${auth} always matches the other two values.
            AuthUtil authUtil = new AuthUtil();
            authUtil.setDeviceId(deviceId);
            authUtil.setToken(token);
            String sign = authUtil.getAuth();
            // String.replace substitutes every occurrence, not just the first. The assignment
            // happens only after the whole chain succeeds, so if any replacement value is null the
            // NullPointerException skips it and the original url is returned unchanged.
            url = url.replace("${deviceId}", deviceId).replace("${token}", token).replace("${auth}", sign).replace("${citycode}", encode);
            LogUtils.i("applog","------formatUrl,"+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the caller gets back the input URL with its placeholders still in place.
        return url;
    }

    /**
     * 初始化bugly
     * @param context
     */
    public void initBugly(Context context) {
        // Configures the crash reporter with a callback that mirrors each crash into the X23 log
        // and flushes LoggerStore right away. It then initializes the reporter and attaches the
        // device token as user data. Throwable is caught so that a reporter failure cannot break
        // startup.
        try {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                              String errorMessage, String errorStack) {
                    // An empty map means no extra key-value data is added to the crash report.
                    final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    return map;
                }

                // Called while a crash is being handled: the crash is written to the X23 crash log
                // and then sent immediately. Returning null means no extra binary data is
                // attached.
                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                               String errorMessage, String errorStack) {
                    // 崩溃信息写入X23日志并立即上报
                    try {
                        // The four crash fields are serialized as one JSON string; setN receives
                        // the error type (or "" when it is null), setM receives that JSON and
                        // setSid receives a fresh random UUID for each crash.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("crashType",crashType);
                        jsonObject.put("errorType",errorType);
                        jsonObject.put("errorMessage",errorMessage);
                        jsonObject.put("errorStack",errorStack);
                        SourceType souceType = new SourceType();
                        souceType.setN(null != errorType ? errorType : "");
                        souceType.setM(jsonObject.toString());
                        souceType.setSid(UUID.randomUUID().toString());
                        X23Lib.writeLog(souceType, X23Type.LoganTypeCrash);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    // The send is in its own try, so LoggerStore.sendNow still runs when writing
                    // the X23 entry failed.
                    try {
                        LoggerStore.sendNow();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });

            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

            // The device token is attached after initialization so that crash reports can be
            // matched to the device.
            CrashReport.putUserData(context, "deviceId", DeviceTools.getDeviceToken(context));
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化TD
     * activity 不为空时会调用 TCAgent.onResume
     * @param context
     */
    public void initTalkingData(Context context,Activity activity){
        // Initializes the TCAgent analytics SDK and gives it a store that keeps its values
        // encrypted under the "TalkingData" namespace of ExternalStorageManager. It then resumes
        // the given activity when one is passed. Finally it copies the SDK's device id and session
        // id into X23Lib so both logs share the same identifiers.
        try {
            // The analytics endpoint is only overridden in non-UAT builds; UAT keeps the SDK's
            // default endpoint.
            if(!ServiceConfig.isUAT){
                TCAgent.setAppAnalyticsUrl(context, "https://tracking.example:443/g/d");
            }
            String tdId = ServiceConfig.getTDAnalyticsAPPID();
            TCAgent.init(context,tdId , "BrandMobileSite", new IStoreInterface() {
                @Override
                public boolean putString(Context context, String key, @Nullable @org.jetbrains.annotations.Nullable String value) {
                    try {
                        LogUtils.i("applog", "yumc-sd-storage---tdSDK---putString key = " + key + " ,value = " + value);
                        if (StringUtils.isEmpty(key)) {
                            key = "td";
                        }
                        if (StringUtils.isNotEmpty(value)) {
                            return ExternalStorageManager.getInstance().putEncryptString(context, "TalkingData", key, value);
                        }
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    return false;
                }
                @Override
                public String getString(Context context, String key) {
                    LogUtils.i("applog", "yumc-sd-storage---tdSDK---getString key = " + key);
                    try {
                        if (StringUtils.isEmpty(key)) {
                            key = "td";
                        }
                        String decrypt = ExternalStorageManager.getInstance().getDecryptString(context, "TalkingData", key);
                        LogUtils.i("applog", "yumc-sd-storage---tdSDK---getString key = " + key + " ,value = " + decrypt);
                        return decrypt;
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    return null;
                }

                @Override
                public boolean removeString(Context context, String key) {
                    LogUtils.i("applog", "yumc-sd-storage---tdSDK---removeString key = " + key);
                    try {
                        if (StringUtils.isNotEmpty(key)) {
                            ExternalStorageManager.getInstance().remove(context, "TalkingData", key);
                        }
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    return false;
                }
            });
            // onResume is only sent when an Activity was passed; with null the SDK is initialized
            // but no session resume is reported.
            if(activity != null){
                try {
                    TCAgent.onResume(activity);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
            LogUtils.i("applog","------getDeviceInfo,getDeviceId2,"+TCAgent.getDeviceId(context));
            LogUtils.i("applog","------getDeviceInfo,getSessionId2,"+TCAgent.getSessionId(context));
            // These reads come after TCAgent.init, so X23Lib receives the ids of the SDK that was
            // just initialized.
            X23Lib.setTdID(TCAgent.getDeviceId(context));
            X23Lib.setTdSessionId(TCAgent.getSessionId(context));
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * 初始化设备信息采集
     * @param application
     */
    public void initDeviceInfo(Application application){
        // Chooses the device-info collection host according to ServiceConfig.isUAT and initializes
        // SDKEntry with it, passing the application's context. Exceptions are logged and startup
        // continues.
        try {
            String url = "fp.example:443";
            if (ServiceConfig.isUAT){
                url = "fptest.example:443";
            }
            LogUtils.i("applog","------------url,"+url);
            SDKEntry.INSTANCE(application.getApplicationContext()).init(application, url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化极光推送
     * @param context
     */
    public void initJPush(Context context){
        // Initializes the JPush push client; an Exception is printed and not rethrown, so startup
        // continues.
        try{
            JPushInterface.init(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 停止守护进程并触发回收
     */
    public void initDaemons() {
        // Stops DeviceTools' daemons and then asks the VM to collect garbage and run pending
        // finalizers. Both are requests that the runtime may delay or ignore.
        try {
            DeviceTools.stopDaemons();
            Runtime.getRuntime().gc();
            System.runFinalization(); //使虚拟机尽快进行回收操作
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化 秒针 MzSiteSDK
     * 使用幂等，多次不影响
     * @param context
     */
    private MzSiteSDK mzSiteSDK;//秒针SDK实例
    /**
     * Creates the MzSiteSDK instance once: later calls see the non-null field and do nothing. The
     * Activity is needed because the SDK receives its launch Intent. The store keeps values
     * encrypted under the "MZAnalytics" namespace, with "mz" as the key when the key is empty. If
     * creation throws, the field stays null and the next call tries again.
     */
    public void initMzSiteSDK(Activity context){
        try {
            if(mzSiteSDK == null){
                // The check-then-assign is not synchronized, so the idempotence only holds when
                // calls come from a single thread.
                mzSiteSDK =  MzSiteSDK.getInstance(context, new MzConfig(), context.getIntent(), new ITestStore() {
                    @Override
                    public boolean putString(Context context, String key, @Nullable @org.jetbrains.annotations.Nullable String value) {
                        try {
                            LogUtils.i("applog", "yumc-sd-storage---mzSiteSDK---putString key = " + key + " ,value = " + value);
                            if (StringUtils.isEmpty(key)) {
                                key = "mz";
                            }
                            // An empty value is not stored and reports false, the same rule as the
                            // TalkingData store.
                            if (StringUtils.isNotEmpty(value)) {
                                return ExternalStorageManager.getInstance().putEncryptString(context, "MZAnalytics", key, value);
                            }
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                        return false;
                    }
                    @Override
                    public String getString(Context context, String key) {
                        LogUtils.i("applog", "yumc-sd-storage---mzSiteSDK---getString key = " + key);
                        try {
                            if (StringUtils.isEmpty(key)) {
                                key = "mz";
                            }
                            // Reads use the same "MZAnalytics" namespace and "mz" fallback key as
                            // putString, so writes and reads land on the same entry.
                            String decrypt = ExternalStorageManager.getInstance().getDecryptString(context, "MZAnalytics", key);
                            LogUtils.i("applog", "yumc-sd-storage---mzSiteSDK---getString key = " + key + " ,value = " + decrypt);
                            return decrypt;
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                        return null;
                    }

                    @Override
                    public boolean removeString(Context context, String key) {
                        // Returns false in every case, whether or not an entry was removed.
                        LogUtils.i("applog", "yumc-sd-storage---mzSiteSDK---removeString key = " + key);
                        try {
                            if (StringUtils.isNotEmpty(key)) {
                                ExternalStorageManager.getInstance().remove(context, "MZAnalytics", key);
                            }
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                        return false;
                    }
                });
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the SDK on first use with the given Activity. It can still return null if creation
     * failed inside initMzSiteSDK.
     */
    public MzSiteSDK getMzSiteSDK(Activity context){
        if(mzSiteSDK == null){
            initMzSiteSDK(context);
        }
        return mzSiteSDK;
    }


    /**
     * 初始化 MSA SDK，用于获取oaid
     * @param context
     */
    public void initMsaSDK(Context context){
        // Initializes the MSA library's JLibrary entry point; errors are printed and swallowed.
        try {
            JLibrary.InitEntry(context);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the MSA identifier SDK with the given listener and returns MdidSdkHelper.InitSdk's
     * integer result unchanged, so the caller decides how to treat it. Identifiers are delivered
     * through the callback, not this return value.
     */
    public int CallFromReflect(Context cxt,IIdentifierListener callback)
    {
        return MdidSdkHelper.InitSdk(cxt, true, callback);
    }

    /**
     * 初始化X23Lib
     * @param application
     */
    public void initX23Lib(Application application){
        // Starts X23Lib for app id "ph" with the current user's RSA-processed phone number, user
        // code, home city name and device token. It chooses the UAT or RELEASE environment from
        // ServiceConfig.isUAT.
        try {
            isInitSDK = true;
            // The logged-in user is looked up separately for the phone number and for the user
            // code; both helpers receive whatever geUserLogin returns, including null when nobody
            // is logged in.
            String mobile = LoginManager.getInstance().getRSAPhone(LoginManager.getInstance().geUserLogin(application));
            String userCode = LoginManager.getInstance().getUserCode(LoginManager.getInstance().geUserLogin(application));
            City city = HomeManager.getInstance().getCity(application, null, 1);
            String cityName="";
            // Without a city, or a city without a name, an empty city string is sent instead of
            // null.
            if (city!=null&&city.getName()!=null){
                cityName = city.getName();
            }
            EnvType env = EnvType.X23Env_RELEASE;
            X23Lib.startWithAppId(application, "ph", ServiceConfig.isUAT ? EnvType.X23Env_UAT : env, new X23LibConfig.Builder()
                    .setCity(cityName)
                    .setPhoneNo(mobile)
                    .setDeviceIdentifier(DeviceTools.getDeviceToken(application))
                    .setUserIdentifier(userCode)
                    .build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 设置cordova日志级别
     * @param context
     */
    public void initCordova(Context context){
        // Sets the Cordova LOG verbosity once; any exception is only printed.
        try {
            LOG.setLogLevel(10);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 初始化CodePush
     * @param context
     */
    public void initCodePush(Context context) {
        // Initializes CodePush with a map of locally bundled React Native bundles (each id maps to
        // a one-element array holding the same id), plus the update and info URLs chosen by
        // ServiceConfig.isUAT.
        try {
            Map<String, String[]> localBundles = new HashMap<>();
            // "PH_Taro_1" is registered as a local bundle only in non-UAT builds; the other four
            // ids are registered in both builds.
            if(!ServiceConfig.isUAT) {
                localBundles.put("PH_Taro_1", new String[]{"PH_Taro_1"});
            }
            localBundles.put("main", new String[]{"main"});
            localBundles.put("ph_taro_newinfra", new String[]{"ph_taro_newinfra"});
            localBundles.put("ph_taro_tableorder", new String[]{"ph_taro_tableorder"});
            localBundles.put("ph_taro_newinfra_ab", new String[]{"ph_taro_newinfra_ab"});

            String codePushUrl = ServiceConfig.isUAT ? "https://res-uat.example" : "https://apprn.example";
            String codePushGetInfoUrl = ServiceConfig.isUAT
                    ? "https://res-uat.example/CRM/phad/apprn/PH_ANDROID_REACT-NATIVE_STAGING.json"
                    : "https://res.example/CRM/phad/apprn/PH_ANDROID_REACT-NATIVE_PRODUCTION.json";
            // The environment stays Production in both builds; only the two URLs above switch with
            // isUAT.
            CodepushEnv codepushEnv = CodepushEnv.Production;
            // ReactNativeManager is passed as the React Native service, so CodePush works through
            // it when bundles are applied.
            Codepush.init(context, new CodepushConfig.Builder()
                    .setiReactNativeService(ReactNativeManager.getInstance())//rn
                    .setCodePushUrl(codePushUrl)//更新地址
                    .setCodePushGetInfoUrl(codePushGetInfoUrl)//查询地址
                    .setCodepushEnv(codepushEnv)//生产/预发 版本
                    .setDeviceToken(DeviceTools.getDeviceToken(context))
                    .setLocalBundles(localBundles)//本地bundleId
                    .setSslHostList(ServiceConfig.SSL_HOST_LIST)//https 域名列表
                    .build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Initializes ARouter; any Throwable is printed so startup continues.
     */
    private void initArouter(Application context){
        try {
            ARouter.init(context);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike its neighbours this initializer has no try/catch, so an exception from Debugkit.init
     * aborts the rest of initSDK after it. The bridge passed in overrides nothing.
     */
    private void initDebugkit(Application application){
        Debugkit.init(application, "ph", new IDebugkitBridge() {
        });
    }

    /**
     * Registers the WeChat integration with the app key from AppKeyUtils; failures are printed
     * only.
     */
    private void initWechat(){
        try {
            WechatImpl.getInstance().init(AppKeyUtils.getTENCENT_WEIXin_APPKEY());//微信
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * Starts the HTTP monitor and registers two React Native observers. Each bridged method call
     * is reported to LoganManager together with its promise id, and the matching response is later
     * resolved by that same promise id. The two blocks have separate try/catch, so the RN
     * observers are still registered when the HTTP monitor fails to start.
     */
    private void initMonitor(){
        try {
            Monitor.getHttpMonitor().init();
         }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            Monitor.getRNMonitor().addExecuteObserver(new IExecuteObserver() {
                @Override
                public void executeReactMethod(Context context, String promise, String plugName, String methodName, Object[] jsonParams, String bundle) {
                    LoganManager.getInstance().reactMethodExecute(context, promise, methodName,  jsonParams, plugName, bundle);
                }
            });
            Monitor.getRNMonitor().addCallbackObserver(new ICallbackObserver() {
                @Override
                public void callbackReactMethod(Context context, String promise, Object response) {
                    LoganManager.getInstance().resolveReactMethodExecute(promise, response);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Initializes DataPreload with the preload URL from ServiceConfig; failures are printed only.
     */
    private void initDataPreload(Application application){
        try {
            DataPreload.init(application,new DataPreloadConfig.Builder()
                    .setPreloadAllUrl(ServiceConfig.getDataPreloadUrl())
                    .build());
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * Configures HttpApi with the client key, client secret and HomeManager's user agent. fetch
     * depends on this, which is why initSDK runs it first.
     */
    private void initHttpApi(Application application){
        try{
            HttpApi.init(application,new HttpApiConfig.Builder()
                    .setClientKey(ServiceConfig.getBrandClientKey())
                    .setClientSec(ServiceConfig.getBrandClientSec())
                    .setUserAgent(HomeManager.getInstance().getHttpUserAgent(application))
                    .build());
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * No try/catch: an exception here reaches the caller. initSDK calls it as its final step.
     */
    private void initFoundation(Application application){
        Foundations.install(application);
    }

    /**
     * Builds the PhHome configuration and its IPhHomeService bridge, then initializes PhHome and
     * Fresco. Both init calls share one try block, so Fresco is skipped when PhHome.init throws.
     */
    private void initPhHome(Application application){
        try{
            PhHomeConfig phHomeConfig = new PhHomeConfig.Builder()
                    .setUAT(ServiceConfig.isUAT)
                    .setSslHostList(ServiceConfig.SSL_HOST_LIST)
                    .setPhHomeService(new IPhHomeService() {
                        @Override
                        public void sysSchemeAction(Activity ac, JSONObject pageJson, boolean isPostUA,String returnWebUrl) {
                            try {
                                JSONObject newTpaction = HomeManager.getInstance().getNewTpaction(ac, pageJson);
                                JSONObject parseUriJson = HomeManager.getInstance().getParseUriJson(pageJson, ac);
                                HomeManager.getInstance().sysSchemeAction(ac, newTpaction, parseUriJson, true, returnWebUrl);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void gotoAdNewLaunch(Activity ac, AdNewLaunch adNewLaunch) {
                            try {
                                HomeManager.getInstance().gotoAdNewLaunch(ac, adNewLaunch);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void openMainRNActivity(Activity ac, JSONObject params) {
                            try{
                                // The page parameters are parsed the same way sysSchemeAction
                                // does, and the result is passed to the main RN activity as a JSON
                                // string.
                                JSONObject parseUriJson = HomeManager.getInstance().getParseUriJson(params, ac);
                                ReactNativeManager.getInstance().openMainRNActivity(ac, parseUriJson.toString());
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void gotoLogin(Context context) {
                            // Goes through the singleton, so the one-click-login switch logic
                            // above also applies to logins started from the home module.
                            CommonManager.getInstance().gotoLogin(context);
                        }

                        @Override
                        public void showBusyDialog(Context context, String str, DialogInterface.OnCancelListener onCancelListener) {
                            try {
                                // The UI service is looked up on every call. A missing service or
                                // a failed cast is caught, and then no dialog appears.
                                IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
                                uiManager.showBusyDialog(context, str, onCancelListener);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void stopBusyDialog(Context context) {
                            try {
                                IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
                                uiManager.stopBusyDialog(context);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void cleanReactActivity() {
                            ReactNativeManager.getInstance().cleanReactActivity();
                        }

                        // The activity argument is ignored; only the message is forwarded.
                        @Override
                        public void jpushShowMsg(Activity context, String msg) {
                            JpushShowMsgImpl.getInstance().jpushShowMsg(msg);
                        }

                        @Override
                        public void onReceiveACTION_USER_LOGIN(Activity homeActivity) {
                            PhHomeServiceImpl.getInstance().onReceiveACTION_USER_LOGIN(homeActivity);
                        }

                        @Override
                        public void onReceiveACTION_CITY_SELECT(Activity homeActivity) {
                            PhHomeServiceImpl.getInstance().onReceiveACTION_CITY_SELECT(homeActivity);
                        }

                        @Override
                        public void onReceiveACTION_USER_REGIST(Activity homeActivity) {
                            PhHomeServiceImpl.getInstance().onReceiveACTION_USER_REGIST(homeActivity);
                        }

                        @Override
                        public void handleSearchList(Activity homeActivity, String totalReturnStr) {
                            PhHomeServiceImpl.getInstance().handleSearchList(homeActivity, totalReturnStr);
                        }

                        @Override
                        public void onREQ_CODE_MIPCACAPTURE(Activity homeActivity, String dealUrl) {
                            PhHomeServiceImpl.getInstance().onREQ_CODE_MIPCACAPTURE(homeActivity, dealUrl);
                        }

                        // The home activity is stored first so the initializers below, and
                        // tokenValid later, can read CommonManager.mainActivity. Each *Impl
                        // singleton is then bound to the home activity in a fixed order. There is
                        // no try/catch, so one failing initializer skips all the ones after it.
                        @Override
                        public void homeOnCreate(Activity homeActivity) {
                            CommonManager.getInstance().mainActivity = homeActivity;
                            AppconfigSwitchImpl.getInstance().initAppconfigSwitch(homeActivity);
                            AppWhiteListImpl.getInstance().initAppWhiteList(homeActivity);
                            CheckAppUpgraderImpl.getInstance().initCheckAppUpgrader(homeActivity);
                            CommonCitiesImpl.getInstance().initCommonCities(homeActivity);
                            CommonKeyUpdateTimeLawImpl.getInstance().initCommonKeyUpdateTimeLaw(homeActivity);
                            CommonLawImpl.getInstance().initCommonLaw(homeActivity);
                            CommonQrjumpImpl.getInstance().initCommonQrjump(homeActivity);
                            CrmPriImpl.getInstance().initCrmPri(homeActivity);
                            DeliverypreloadImpl.getInstance().initDeliverypreload(homeActivity);
                            HomePageFlowImpl.getInstance().initHomePageFlow(homeActivity);
                            HomeV5AiSwitchImpl.getInstance().initHomeV5AiSwitch(homeActivity);
                            InitIntentImpl.getInstance().initInitIntent(homeActivity);
                            JpushShowMsgImpl.getInstance().initJpushShowMsg(homeActivity);
                            NeedPopupImpl.getInstance().initNeedPopup(homeActivity);
                            OfflineMemberCodeImpl.getInstance().initOfflineMemberCode(homeActivity);
                            PhHomeLocationImpl.getInstance().initPhHomeLocation(homeActivity);
                            PhHomeServiceImpl.getInstance().initPhHomeService(homeActivity);
                            PhHomeStatusImpl.getInstance().initPhHomeStatus(homeActivity);
                            ThirdLaunchImpl.getInstance().initThirdLaunch(homeActivity);
                            TimerSendcodeImpl.getInstance().initTimerSendcode(homeActivity);
                            HomeV2HomeImpl.getInstance().initHomeV2Home(homeActivity);

                        }

                        @Override
                        public void gotoSecondFloorActivity(Activity homeActivity, AdNewLaunch adNewLaunch, LuckyGame luckyGame) {

                        }

                        @Override
                        public Object[] getCity(Context context) {
                            try{
                                City city = HomeManager.getInstance().getCity(context, null, 1);
                                if(city != null){
                                    Object[] cityArray = new Object[3];
                                    cityArray[0] = city.getId_new();
                                    cityArray[1] = city.getName();
                                    cityArray[2] = city.getId();
                                    return cityArray;
                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public String getDeviceToken(Context context) {
                            return DeviceTools.getDeviceToken(context);
                        }

                        @Override
                        public String[] getAMapLocation(Context context) {
                            try{
                                String result[] = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);
                                if (Integer.valueOf(result[0])==0) {
                                    return result;
                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void gotoRNBundleSetActivity(Activity ac) {
                            // The settings screen opens only on the tenth call of a burst in which
                            // each call follows the previous one within 30 seconds (see
                            // isContinuousClick), so a single tap does nothing.
                            boolean isContinuousClick = CommonManager.this.isContinuousClick(10);
                            if(isContinuousClick){
                                ac.startActivity(new Intent(ac, RNBundleSetActivity.class));
                            }
                        }

                        @Override
                        public void shareAll(Activity activity, String title, String imgUrl, boolean isRect, JSONObject wxShareJson) {
                            // A new WxShareImpl is created for each share; there is no shared
                            // instance.
                            new WxShareImpl().shareAll(activity, title, imgUrl, isRect, wxShareJson);
                        }

                        @Override
                        public void get_appconfig_switch() {
                            AppconfigSwitchImpl.getInstance().get_appconfig_switch();
                        }

                        @Override
                        public void get_appWhiteList() {
                            AppWhiteListImpl.getInstance().get_appWhiteList();
                        }

                        @Override
                        public void checkUser(Context context) {
                            LoginManager.getInstance().checkUser(context);
                        }

                        @Override
                        public void initOfflineMemberCode() {
                            OfflineMemberCodeImpl.getInstance().initOfflineMemberCode();
                        }

                        @Override
                        public void home_homePage_flow(String from) {
                            HomePageFlowImpl.getInstance().home_homePage_flow(from);
                        }

                        @Override
                        public void needPopup() {
                            NeedPopupImpl.getInstance().needPopup();
                        }

                        @Override
                        public void registVPayWithToken(Context context, String phone, String ssoToken) {
                            LoginManager.getInstance().registVPayWithToken(context, phone, ssoToken);
                        }

                        @Override
                        public void homeV5_ai_switch(int i) {
                            HomeV5AiSwitchImpl.getInstance().homeV5_ai_switch(i);
                        }

                        @Override
                        public void common_law() {
                            CommonLawImpl.getInstance().common_law();
                        }

                        @Override
                        public void initHomePermission() {
                            PhHomeLocationImpl.getInstance().initHomePermission();
                        }

                        @Override
                        public void setSelfGotoCitySelected(boolean b) {
                            // Writes the flag straight into the PhHomeStatusImpl singleton's
                            // public field rather than through a method.
                            PhHomeStatusImpl.getInstance().isSelfGotoCitySelected = b;
                        }

                        @Override
                        public void common_cities() {
                            CommonCitiesImpl.getInstance().common_cities();
                        }

                        @Override
                        public void clearHorizontalClose(Context context) {
                            HomeManager.getInstance().clearHorizontalClose(context);
                        }

                        @Override
                        public void checkAppUpgrader() {
                            CheckAppUpgraderImpl.getInstance().checkAppUpgrader();
                        }

                        @Override
                        public void initPopAdForPeopleList(Context context) {
                            HomeManager.getInstance().initPopAdForPeopleList(context);
                        }

                        @Override
                        public void common_keyUpdateTime_law() {
                            CommonKeyUpdateTimeLawImpl.getInstance().common_keyUpdateTime_law();
                        }

                        @Override
                        public void setBackgroundTime(Context context) {
                            HomeManager.getInstance().setBackgroundTime(context);
                        }

                        @Override
                        public void stopLocation() {
                            LocationNetworkManager.getInstance().stopLocation();
                        }

                        @Override
                        public void onActivityCreate() {
                            PhHomeServiceImpl.getInstance().onActivityCreate();
                        }

                        @Override
                        public void onActivityResume() {
                            PhHomeServiceImpl.getInstance().onActivityResume();
                        }

                        @Override
                        public void onActivityDestroy() {
                            PhHomeServiceImpl.getInstance().onActivityDestroy();
                        }

                        @Override
                        public void user_token_extend(String token) {
                            PhHomeServiceImpl.getInstance().user_token_extend(token);
                        }

                        @Override
                        public void sendMsg_NoviceGuidance_Gone(int delayMillis) {
                            try {
                                // Posts an empty message with what=0 to the timer handler after
                                // the given delay. Any failure, such as a null handler, is
                                // swallowed.
                                TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessageDelayed(0, delayMillis);
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                        }

                        @Override
                        public void homeV2() {
                            HomeV2HomeImpl.getInstance().home();
                        }

                        @Override
                        public void tokenValid(boolean isResume) {
                            try {
                                NeedPopupImpl.getInstance().needPopup();
                                UserLogin userLogin = LoginManager.getInstance().geUserLogin(CommonManager.this.mainActivity);
                                if (userLogin != null && userLogin.getToken() != null) {
                                    CrmPriImpl.getInstance().crm_pri(userLogin.getToken(), "0", null, null);
                                }
                                if (!isResume) {
                                    HomeV5AiSwitchImpl.getInstance().homeV5_ai_switch(1);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .build();
            // PhHome receives the config built above; Fresco is initialized right after it, inside
            // the same try block.
            PhHome.init(application, phHomeConfig);
            Fresco.initialize(application);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化AppHandler
     */
    public void initAppHandler(){
        // AppHandler is initialized without a try/catch, so errors reach the caller.
        AppHandler.init();
    }

    /**
     * Initializes the shared HttpHeader with brand "ph", the device token and the "x-yumc-route"
     * header cell. It then sets the user code and the home city's new id as they are at this
     * moment; later changes are not picked up by this method.
     */
    private void initHttpHeader(Context context){
        try {
            String deviceId = DeviceTools.getDeviceToken(context);
            HttpHeaderConfig headerConfig = new HttpHeaderConfig.Builder()
                    .setBrand("ph")
                    .setDeviceid(deviceId)
                    .setHeadCells(new String[]{"x-yumc-route"})
                    .build();
            HttpHeader.initialize(headerConfig);
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
            String user_code = LoginManager.getInstance().getUserCode(userLogin);
            // The user code is taken from whatever geUserLogin returns, so a logged-out state is
            // passed through to getUserCode as is.
            HttpHeader.setUsercode(user_code);
            String homeCityID = HomeManager.getInstance().getCityNewId(context, null, 1);
            HttpHeader.setCitycode(homeCityID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 各种三方sdk的初始化可以放在这里执行
     * @param application
     * @param activity
     */
    public void initSDK(Application application, Activity activity){
        // Runs the main SDK startup in a fixed order: HttpApi first, then headers, the "phCache"
        // external storage name, Cordova, PhHome, CodePush, and the remaining SDKs through to
        // Foundations. The storage name is set before initMzSiteSDK, whose store writes through
        // ExternalStorageManager. Several steps (Debugkit, the storage name, the Vpay bridge, the
        // real-IP registration, Foundations) are not wrapped in try/catch, so an exception in them
        // stops the rest. This method does not set isInitSDK.
        initHttpApi(application);

        // Run right after HttpApi so the header values are in place for the SDKs initialized later
        // in this method.
        initHttpHeader(application);

        //外部存储缓存目录名
        ExternalStorageManager.getInstance().initExternalStorageName("phCache");

        getInstance().initCordova(application);
        initPhHome(application);
        // CodePush is given the Activity as its Context, unlike the neighbouring initializers,
        // which get the Application.
        initCodePush(activity);
        //初始化 arouter
        initArouter(application);
        //初始化 debugkit
        initDebugkit(application);
        //初始化 wechat
        initWechat();
        //初始化 监控
        initMonitor();
        //数据预加载
        initDataPreload(application);
        // The MSA entry point is initialized here; identifier retrieval itself goes through
        // CallFromReflect.
        getInstance().initMsaSDK(application);
        //极光推送初始化
        getInstance().initJPush(application);
        // Device-info collection starts after JPush and before the MzSiteSDK, which needs the
        // Activity passed to this method.
        getInstance().initDeviceInfo(application);
        //秒针 初始化MZSDK 必须有activity 对象
        getInstance().initMzSiteSDK(activity);

        //V付桥接服务
        VpayBankManager.getInstance().setVpayBridgeService(new VpayBridgeManager());
        //停止守护进程
        CommonManager.getInstance().initDaemons();
        //注册真实ip获取
        ClientRealIpManager.getInstance().registClientRealIp(activity,"ph",ServiceConfig.isUAT,false);
        // Foundations is installed last and without a try/catch, so an earlier uncaught failure
        // leaves it uninstalled.
        initFoundation(application);
    }


    /**
     * 连续点击n次
     * @param n
     * @return
     */
    long continuousTime = 0;
    /**
     * The counter starts at 1 and continuousTime at 0, so the first call after launch always
     * counts as the start of a new burst.
     */
    int continuousCount = 1;
    /**
     * Counts calls that each follow the previous one within 30 seconds, restarting at 1 after a
     * longer gap, and returns true when the count reaches n. For n=10, ten quick calls return true
     * on the tenth. The count then resets to 1, so the next true needs only nine more quick calls.
     * With n of 1 or less every call returns true. The fields are shared, so all callers feed the
     * same counter.
     */
    public boolean isContinuousClick(int n) {
        boolean flag = false;
        long currTime = System.currentTimeMillis();
        // The window is 30*1000 ms, measured from the previous call rather than from the start of
        // the burst, so a slow but steady series of taps keeps counting.
        if (currTime-continuousTime < 30*1000) {
            continuousCount ++;
        }else {
            continuousCount = 1;
        }
        // The timestamp is updated on every call, including the one that returns true.
        continuousTime = currTime;
        // Reaching n resets the counter to 1 before returning true; the burst continues from
        // there.
        if (continuousCount>=n) {
            continuousCount = 1;
            flag = true;
        }
        return flag;
    }


    public void initLog(){
    }


}
