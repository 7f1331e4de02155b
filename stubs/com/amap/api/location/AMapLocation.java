/*
 * Stand-in for the AMap location SDK (vendor jar, not served by any registry): one fix, as the client hands
 * it to its listeners. It is an android.location.Location (position, accuracy, time, provider come from
 * the platform reading) plus the SDK's error code and the address fields AMapLocationClient fills from the
 * services stand-in's Regions.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No reading from any provider. */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_CELL = 6;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String locationDetail = "";
    private int locationType;
    private int satellites;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location reading) {
        super(reading);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    void setError(int code, String info, String detail) {
        this.errorCode = code;
        this.errorInfo = info;
        this.locationDetail = detail;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    void setAddressFields(String country, String province, String city, String cityCode, String district,
                          String adCode, String address, String poiName) {
        this.country = nz(country);
        this.province = nz(province);
        this.city = nz(city);
        this.cityCode = nz(cityCode);
        this.district = nz(district);
        this.adCode = nz(adCode);
        this.address = nz(address);
        this.poiName = nz(poiName);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String toString() {
        return "AMapLocation[errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", lat=" + getLatitude()
                + ", lng=" + getLongitude() + ", provider=" + getProvider() + ", city=" + city + ", address=" + address + "]";
    }
}
