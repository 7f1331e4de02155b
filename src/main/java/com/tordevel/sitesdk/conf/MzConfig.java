package com.tordevel.sitesdk.conf;

/**
 * SDK 初始化配置（默认：非调试、任何网络都发送、用 HttpConfig 的上报地址、新用户）
 */
public class MzConfig {

    /**
     * Each setter returns this, so calls chain, e.g. new
     * MzConfig().setDebugMode(true).setEventWifiOnly(true).
     */
    private boolean debugMode = false;
    private boolean eventWifiOnly = false;
    /**
     * null means no address of its own was given.
     */
    private String trackServerURL = null;
    private boolean oldUser = false;

    public MzConfig() {
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public MzConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public boolean isEventWifiOnly() {
        return eventWifiOnly;
    }

    public MzConfig setEventWifiOnly(boolean eventWifiOnly) {
        this.eventWifiOnly = eventWifiOnly;
        return this;
    }

    /** null 或空时沿用 HttpConfig 的默认上报地址 */
    public String getTrackServerURL() {
        return trackServerURL;
    }

    public MzConfig setTrackServerURL(String trackServerURL) {
        this.trackServerURL = trackServerURL;
        return this;
    }

    public boolean isOldUser() {
        return oldUser;
    }

    public MzConfig setOldUser(boolean oldUser) {
        this.oldUser = oldUser;
        return this;
    }
}
