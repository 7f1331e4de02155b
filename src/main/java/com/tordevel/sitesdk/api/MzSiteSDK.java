/*
 * Entry point of a tracking client that keeps one shared instance, created on the first
 * getInstance call, which runs native and identifier setup, caches any deeplink data from the
 * launch Intent, then initializes through init or initWithAppKey into localInit. localInit
 * validates the app key and INTERNET permission, pushes settings into HttpConfig and starts a
 * MzSiteCore. The track methods then build Bundles in doBaseTrack and hand them to that core. The
 * static jsonObject, mMzControl and cidSDStoreImpl are shared by all callers, and later
 * getInstance calls only forward new deeplinks through sendDeeplinkEvent.
 */
package com.tordevel.sitesdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.tordevel.sitesdk.analysis.DeepLinkManager;
import com.tordevel.sitesdk.analysis.MzSiteCore;
import com.tordevel.sitesdk.conf.HttpConfig;
import com.tordevel.sitesdk.conf.MzConfig;
import com.tordevel.sitesdk.conf.remote.SdkConfigUpdateUtil;
import com.tordevel.sitesdk.device.CollectUtil;
import com.tordevel.sitesdk.device.DeviceInfoUtil;
import com.tordevel.sitesdk.util.EncryptionUtil;
import com.tordevel.sitesdk.util.HttpURLRequest;
import com.tordevel.sitesdk.util.LOG;
import com.tordevel.sitesdk.util.ManagerUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * mzsdk 插件客户端对外接口
 */
public class MzSiteSDK {

    /**
     * 缓存deeplink事件
     */
    public static JSONObject jsonObject = new JSONObject();

    /**
     * Measured in seconds: localInit skips re-initialization when fewer than this many seconds
     * have passed since preSessionEnd.
     */
    private static final int session_exceed = 30; //session时间

    /**
     * A value of -1 makes the elapsed-time check in localInit always pass, so init runs; it is set
     * to the current time only after MzSiteCore starts successfully.
     */
    private long preSessionEnd = -1;  //上次seesion时间

    private Context mContext;

    private MzSiteSDK(){}

    /**
     * Assigned only while holding the MzSiteSDK.class lock, and volatile so other threads see the
     * finished reference.
     */
    private volatile static MzSiteSDK mInstance;

    /**
     * Static and null until localInit completes; doBaseTrack silently drops events while it is
     * null.
     */
    private static MzSiteCore mMzControl;

    /**
     * Replaced only when getInstance receives a non-null store, so passing null later keeps the
     * previous store.
     */
    public static ITestStore cidSDStoreImpl;

    /**
     * The lock is reentrant, so the nested call to the private deeplink getInstance below does not
     * deadlock. If anything throws before mInstance is assigned, the result is null.
     */
    public static MzSiteSDK getInstance(Context context, MzConfig configuration,Intent intent,ITestStore store){
        synchronized (MzSiteSDK.class){
            try {
                if(null != store){
                    cidSDStoreImpl = store;
                }
                if(mInstance == null){
                    try {
                        // Failures here are caught separately so initialization continues even if
                        // this native or identifier setup throws.
                        JLibrary.InitEntry(context.getApplicationContext());
                        CollectUtil.getOaid_pre(context.getApplicationContext());
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                    // A launch Intent with a non-empty data string routes first-time creation
                    // through the deeplink overload, which caches the parsed link in jsonObject
                    // before init.
                    if (null!=intent&&null!=intent.getDataString()&& intent.getDataString().length()!=0){
                        getInstance(context,configuration,intent.getDataString());
                    }else{
                        mInstance = new MzSiteSDK();
                        // Clears any cached deeplink data because this launch carried none.
                        jsonObject = null;
                        mInstance.init(context,configuration);
                    }
                }else{
                    // Once the instance exists, a new deeplink is tracked immediately instead of
                    // being cached.
                    if (null!=intent&&null!=intent.getDataString()&& intent.getDataString().length()!=0){
                        mInstance.sendDeeplinkEvent(intent.getDataString());
                    }
                }
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
        return mInstance;
    }

    /**
     * Same flow as the overload above, but the app key comes from the caller and not from manifest
     * meta-data, and no channel id is applied.
     */
    public static MzSiteSDK getInstance(Context context,String appKey, MzConfig configuration,Intent intent,ITestStore store){
        synchronized (MzSiteSDK.class){
            try {
                if(null != store){
                    cidSDStoreImpl = store;
                }
                if(mInstance == null){
                    try {
                        JLibrary.InitEntry(context.getApplicationContext());
                        CollectUtil.getOaid_pre(context.getApplicationContext());
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                    if (null!=intent&&null!=intent.getDataString()&& intent.getDataString().length()!=0){
                        getInstance(context, appKey,configuration,intent.getDataString());
                    }else{
                        mInstance = new MzSiteSDK();
                        jsonObject = null;
                        mInstance.initWithAppKey(context, appKey,configuration);
                    }
                }else{
                    if (null!=intent&&null!=intent.getDataString()&& intent.getDataString().length()!=0){
                        mInstance.sendDeeplinkEvent(intent.getDataString());
                    }
                }
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
        return mInstance;
    }


    /**
     * 深度链接操作 传入deeplink链接
     */
    private static MzSiteSDK getInstance(Context context, MzConfig configuration,String dataString){
        synchronized (MzSiteSDK.class){
            try {
                if(mInstance == null){
                    try {
                        JLibrary.InitEntry(context.getApplicationContext());
                        CollectUtil.getOaid_pre(context.getApplicationContext());
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                    mInstance = new MzSiteSDK();
                    // Parses the link before init so the cached result is already in jsonObject
                    // when tracking starts.
                    jsonObject = DeepLinkManager.getInstance().dealData(context,dataString);
                    mInstance.init(context,configuration);
                }
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
        return mInstance;
    }

    /**
     * 深度链接操作 传入deeplink链接
     */
    private static MzSiteSDK getInstance(Context context,String appKey, MzConfig configuration,String dataString){
        synchronized (MzSiteSDK.class){
            try {
                if(mInstance == null){
                    try {
                        JLibrary.InitEntry(context.getApplicationContext());
                        CollectUtil.getOaid_pre(context.getApplicationContext());
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                    mInstance = new MzSiteSDK();
                    jsonObject = DeepLinkManager.getInstance().dealData(context,dataString);
                    mInstance.initWithAppKey(context,appKey,configuration);
                }
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
        return mInstance;
    }

    /**
     * 从配置文件中初始化
     *
     * @param context 上下文
     */
    private synchronized void init(Context context, MzConfig configuration) {
        try {
            // 提前获取到ua信息
            HttpURLRequest.getWebKitUserAgent(context);
            // Both values come from the application manifest meta-data; a non-empty channel id
            // selects initWithChannel.
            String appkey = ManagerUtils.getMetaDataValue(context, "com.tordevel.mzsdk.appKey");
            String channelId = ManagerUtils.getMetaDataValue(context, "com.tordevel.mzsdk.channelId");
            //提前让adid值被赋值
            DeviceInfoUtil.getAdid(context);
            if (!TextUtils.isEmpty(channelId)) {
                initWithChannel(context,appkey, channelId, configuration);
            } else {
                initWithAppKey(context,appkey,configuration);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据appkey和channelId初始化
     *
     * @param context   上下文
     * @param appkey    应用标识
     * @param channelId 渠道号
     */

    private synchronized void initWithChannel(Context context, String appkey, String channelId, MzConfig configuration) {
        try {
            //提前让adid值被赋值
            DeviceInfoUtil.getAdid(context);
            localInit(context,appkey, channelId, configuration);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private synchronized void initWithAppKey(Context context, String appkey, MzConfig configuration) {
        try {
            localInit(context,appkey, null, configuration);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void localInit(Context context, String appKey, String channelId, MzConfig configuration) {
        try {
            // Example: preSessionEnd is -1 at first, so the elapsed value is about the current
            // epoch in seconds and init proceeds; a second call 10 seconds after a successful init
            // gives 10 < 30 and returns early.
            if ((System.currentTimeMillis() - preSessionEnd) / 1000 < session_exceed) {
                LOG.d("MzSiteSDK", "has already init");
                return;
            }
            LOG.d("MzSiteSDK", "has no already init");
            if (context == null) {
                Log.e("MzSiteSDK", "MzSiteSDK init,context can`t be null!");
                return;
            }
            if (appKey == null) {
                LOG.d("MzSiteSDK","MzSiteSDK init,appkey can`t be null!");
                return;
            }
            //去掉两头空格并编码
            appKey = URLEncoder.encode(appKey.trim().toString(),"UTF-8");
            if (TextUtils.isEmpty(appKey)) {
                Log.e("MzSiteSDK", "appKey is empty,please add appKey!");
                return;
            }
            if (!ManagerUtils.checkPermission(context, android.Manifest.permission.INTERNET)&&
                    !ManagerUtils.checkPermissionX(context, android.Manifest.permission.INTERNET)) {
                Log.e("MzSiteSDK", "MZSDK require INTERNET permission,please add INTERNET permission on your Manifest.xml");
                LOG.d("MzSiteSDK", "appKey is empty,please add appKey!");
                return;
            }
            // Together with the check above, init continues only when checkPermission reports
            // INTERNET as granted.
            if (!ManagerUtils.checkPermission(context, android.Manifest.permission.INTERNET)) {
                LOG.d("MzSiteSDK", "MZSDK require INTERNET permission,please add INTERNET permission on your Manifest.xml");
                return;
            }
            // Resetting before setup means a failure partway through leaves -1, so the next call
            // retries instead of being blocked for 30 seconds.
            this.preSessionEnd = -1L;
            mContext = context.getApplicationContext();
            if (configuration == null) {
                configuration = new MzConfig();
            }
            HttpConfig.setDebug(configuration.isDebugMode());
            HttpConfig.setEventSendCondition(configuration.isEventWifiOnly());
            // An empty channel id leaves any channel id already stored in HttpConfig unchanged;
            // the tracking URL below follows the same rule.
            if (!TextUtils.isEmpty(channelId)) {
                HttpConfig.setChannelId(channelId);
            }
            String url = configuration.getTrackServerURL();
            if(!TextUtils.isEmpty(url)){
                HttpConfig.setTrackServerURL(url);
            }
            // Stored in the static field and started before the session time is recorded, so only
            // a fully started core counts as initialized.
            mMzControl = new MzSiteCore(mContext, appKey, channelId, configuration.isOldUser(),this);
            mMzControl.startUpdates();
            this.preSessionEnd = System.currentTimeMillis();
            LOG.d("MzSiteSDK", "MzSiteSDK init successed!");
        } catch (Throwable e) {
            LOG.e("MzSiteSDK", "MzSiteSDK init failed:",e);
        }
    }

    /**
     * app心跳事件
     *
     */
    public synchronized void trackPulse() {
        try {
            doBaseTrack("pulse", null, "2");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面级别的事件
     *
     * @param jsonObject 页面信息
     */
    public synchronized void trackPageView(JSONObject jsonObject) {
        try {
            doBaseTrack("pageview", jsonObject, "3");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * deeplink事件
     *
     * @param jsonObject 浏览信息
     */
    public synchronized void trackDeepLink(JSONObject jsonObject) {
        try {
            // Deeplink data is sent with the event name "init".
            doBaseTrack("init", jsonObject, "3");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发事件
     *
     * @param jsonObject 监测信息
     */
    public synchronized void trackBaseEvent(JSONObject jsonObject) {
        try {
            // optString returns "" for missing keys, so an event is rejected only when ec, ea and
            // el are all absent or empty.
            if(null == jsonObject){
                LOG.e("MzSiteSDK","基础事件ALL纬度为空，请检查传入参数!!!");
                return;
            }
            String ec = jsonObject.optString("ec");
            String ea = jsonObject.optString("ea");
            String el = jsonObject.optString("el");
            if(TextUtils.isEmpty(ec) && TextUtils.isEmpty(ea) && TextUtils.isEmpty(el)){
                LOG.e("MzSiteSDK","基础事件ec ea el 纬度为空，请检查传入参数!!!");
                return;
            }
            // The payload goes through EncryptionUtil.encryValue here and again inside
            // doBaseTrack.
            doBaseTrack("event", EncryptionUtil.encryValue(jsonObject), "4");
        } catch (Throwable e) {
            LOG.e("MzSiteSDK","基础事件异常："+e.toString());
        }
    }

    /**
     * 触发事件
     *
     * @param jsonObject 监测信息
     */
    public  synchronized void trackSeniorEvent(JSONObject jsonObject) {
        try {
            // Unlike trackBaseEvent, no fields are checked, so a null or empty object is still
            // forwarded.
            doBaseTrack("event", EncryptionUtil.encryValue(jsonObject), "5");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void doBaseTrack(String event, JSONObject jsonObject,String type) {
        try {
            if (mMzControl != null) {
                if(TextUtils.isEmpty(event)){
                    return;
                }
                // Every event is sent as a Bundle with keys t (event name), eventtype (the
                // caller's type code) and eventlabel (the encrypted JSON as text).
                Bundle bundle = new Bundle();
                bundle.putString("t", event);
                bundle.putString("eventtype", type);
                JSONObject enValue = EncryptionUtil.encryValue(jsonObject);
                if(enValue != null){
                    bundle.putString("eventlabel", enValue.toString());
                }else {
                    // An empty label is sent when encryValue returns null, so the key is always
                    // present.
                    bundle.putString("eventlabel", "");
                }
                mMzControl.addTackEvent(bundle);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * 获取当前用户的adid
     */
    public synchronized String getMzId() {
        // Returns "" when the lookup throws.
        String result = "";
        try {
            // Uses the application context saved by localInit.
            String nowAdid = DeviceInfoUtil.getAdid(mContext);
            result = nowAdid;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Caches the last identifier read by getOaid.
     */
    public String oaid = "";

    public  String getOaid() {
        try {
            // If the lookup throws, the field keeps its previous value, which starts as "".
            oaid = DeviceInfoUtil.getOaid(mContext);
        }catch (Throwable t){
            t.printStackTrace();
        }

        return oaid;
    }
    public String getCid(){
        String result = "";
        try {
            // Returns "" when generation throws.
            result = DeviceInfoUtil.generateCid(mContext);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return result;
    }


    /**
     * 服务器传递的config.xml 配置文件
     */
    private void updateConfigXml(Context context,String xml) {
        try {
            // Errors from the server-supplied XML are caught and only printed.
            SdkConfigUpdateUtil.initSdkConfigResult(context,xml);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * 在非首次打开app时传递deeplink事件
     * @param link deeplink链接
     */
    public void sendDeeplinkEvent(String link) {
        try {
            // A non-empty result is tracked as a deeplink event; an empty result is only logged.
            JSONObject jsonObject = DeepLinkManager.getInstance().dealData(mContext,link);
            if (jsonObject.length()>0){
                this.trackDeepLink(jsonObject);
                Log.i("MzSiteSDK","deeplink第一次调用:");
            }else{
                Log.i("MzSiteSDK","deeplink第二次调用:");
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
