package com.fentenor;

/**
 * 上报设置：仅 WiFi、立即上报
 */
public class ReportSettings {

    /**
     * Both settings are false until they are set.
     */
    private static boolean wifiOnly;
    private static boolean reportImmediately;

    public static void setWifiOnly(boolean value) {
        wifiOnly = value;
    }

    public static boolean isWifiOnly() {
        return wifiOnly;
    }

    public static void setReportImmediately(boolean value) {
        reportImmediately = value;
    }

    public static boolean isReportImmediately() {
        return reportImmediately;
    }
}
