package com.bellelor.android.superapp.vo;

import org.json.JSONArray;

/**
 * A store as the map service returns it (/emap/getByRange, /emap/getByCityName).
 */
public class StoreEmap {

    private String storeCode;
    private String storeNameShort;
    private String storeAddress;
    private String cityName;
    private String cityCode;
    /**
     * The coordinates arrive as strings, so parse them before any arithmetic. Parsing a null or
     * blank value throws.
     */
    private String longitude;
    private String latitude;
    /**
     * Unlike the coordinates, distance is numeric, and it defaults to 0 when absent.
     */
    private double distance;
    private String businessHours;
    /**
     * Transient, so labels are attached through setLabels after mapping.
     */
    private transient JSONArray labels;

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreNameShort() {
        return storeNameShort;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public double getDistance() {
        return distance;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public JSONArray getLabels() {
        return labels;
    }

    public void setLabels(JSONArray labels) {
        this.labels = labels;
    }
}
