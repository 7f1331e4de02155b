package com.tordevel.sitesdk.device;

/**
 * 设备标识集合（StoreUtil 在本地读写）
 */
public class NativeBean {

    /**
     * Plain holder: every field starts null, and the setters store values as given, with no checks
     * or trimming.
     */
    private String imsi;

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    private String imei;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    private String androidId;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    private String androidIDFA;

    public String getAndroidIDFA() {
        return androidIDFA;
    }

    public void setAndroidIDFA(String androidIDFA) {
        this.androidIDFA = androidIDFA;
    }

    private String deviceMac;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private String mac1;

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }
}
