package com.valvivik.idss.framework.sdk;

import android.app.Application;
import android.content.Context;

import com.calreto.sdk.ICallBack;

import java.util.HashMap;

/**
 * 设备指纹 SDK 的入口。与 com.calreto.sdk.SDKEntry 是同一个入口（同一组 API）：
 * 采集、缓存、上报与设备标识都由 calreto 的实现完成，这里只转交，并补上 getMsecContext。
 */
public class SDKEntry {

    private static SDKEntry sdkEntry = null;

    private final Context context;
    private final com.calreto.sdk.SDKEntry entry;
    private MsecContext msecContext;

    private SDKEntry(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The calreto entry is fetched once with the application context, and every call below
        // forwards to it.
        this.entry = com.calreto.sdk.SDKEntry.INSTANCE(this.context);
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized SDKEntry INSTANCE(Context context) {
        if (sdkEntry == null) {
            sdkEntry = new SDKEntry(context);
        }
        return sdkEntry;
    }

    /**
     * @param url 指纹服务地址（如 "fp.example:443"）
     */
    public void init(Application application, String url) throws Exception {
        entry.init(application, url);
    }

    public void start(ICallBack callBack, HashMap<String, String> map) throws Exception {
        // A null map is replaced with an empty one, so the forwarded call never gets null.
        entry.start(callBack, map == null ? new HashMap<String, String>() : map);
    }

    public void startSensorCollector(Application application) {
        entry.startSensorCollector(application);
    }

    public void postSensorBack() {
        entry.postSensorBack();
    }

    /**
     * 设备标识：指纹服务对上报的设备信息返回的标识；还没有时为本机生成的 UUID
     */
    public String getuuid() {
        return entry.getuuid();
    }

    /**
     * Made on first request and then reused, one per SDKEntry. The method is synchronized so
     * concurrent callers share it.
     */
    public synchronized MsecContext getMsecContext() {
        if (msecContext == null) {
            msecContext = new MsecContext(context);
        }
        return msecContext;
    }

    public void stop() {
        entry.stop();
    }
}
