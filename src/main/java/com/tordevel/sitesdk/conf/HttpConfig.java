package com.tordevel.sitesdk.conf;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * 上报的全局设置：调试开关、仅 WiFi 发送、渠道号、上报地址
 */
public class HttpConfig {

    /** 默认上报地址（MzConfig.setTrackServerURL 可改） */
    public static final String DEFAULT_TRACK_SERVER_URL = "https://tracking.example/mzsite/track";

    /**
     * Process-wide static settings that are not persisted: each process start begins from these
     * defaults.
     */
    private static boolean debug = false;
    private static boolean eventSendCondition = false;
    private static String channelId = "";
    private static String trackServerURL = DEFAULT_TRACK_SERVER_URL;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /** true：只在 WiFi 下发送事件 */
    public static boolean getEventSendCondition() {
        return eventSendCondition;
    }

    public static void setEventSendCondition(boolean wifiOnly) {
        eventSendCondition = wifiOnly;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String cid) {
        // null is stored as "" so getChannelId never returns null.
        channelId = cid == null ? "" : cid;
    }

    public static String getTrackServerURL() {
        return trackServerURL;
    }

    public static void setTrackServerURL(String url) {
        // null or "" keeps the current address, so an empty URL from MzConfig cannot clear it.
        if (url != null && url.length() > 0) {
            trackServerURL = url;
        }
    }

    /** 系统默认的 SSLSocketFactory（系统信任库） */
    public static SSLSocketFactory getSSLSocketFactory() {
        // No custom trust store is used; server certificates are checked against the system CAs.
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * HttpURLRequest 使用的主机名校验：按系统默认规则校验（不放行不匹配的主机）
     */
    public static class NullHostNameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates to the platform's default verifier. It returns false when the certificate
            // does not match hostname.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
