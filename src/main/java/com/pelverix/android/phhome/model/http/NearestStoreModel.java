package com.pelverix.android.phhome.model.http;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One banner page of the service tab: a store (type 1 nearest, 2 ordered before), the default page (3) or an ad (4).
 */
public class NearestStoreModel {

    /**
     * 1 nearest store, 2 ordered before, 3 default page, 4 ad. Only the fields of that kind are
     * filled; the rest stay null or 0.
     */
    private int type;
    private String storeCode;
    private String storeName;
    private String cityName;
    private String gbCityCode;
    /**
     * A whole number, 0 when unset.
     */
    private int distance;
    private String longitude;
    private String latitude;
    /**
     * Labels and queues are kept as raw JSON arrays and may be null.
     */
    private JSONArray labels;
    private JSONArray storeQueues;
    private String mediaType;
    private String mediaPath;
    private String path;
    private String marketingImg;
    /**
     * Raw JSON action object; null when the page has none.
     */
    private JSONObject tpaction;
    /**
     * A resource id; 0 means none, since no valid resource id is 0.
     */
    private int defaultImgId;
    private String id;
    private String positionId;
    /**
     * A separate flag from type; false unless set.
     */
    private boolean neareStore;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getGbCityCode() {
        return gbCityCode;
    }

    public void setGbCityCode(String gbCityCode) {
        this.gbCityCode = gbCityCode;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public JSONArray getLabels() {
        return labels;
    }

    public void setLabels(JSONArray labels) {
        this.labels = labels;
    }

    public JSONArray getStoreQueues() {
        return storeQueues;
    }

    public void setStoreQueues(JSONArray storeQueues) {
        this.storeQueues = storeQueues;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMarketingImg() {
        return marketingImg;
    }

    public void setMarketingImg(String marketingImg) {
        this.marketingImg = marketingImg;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }

    public int getDefaultImgId() {
        return defaultImgId;
    }

    public void setDefaultImgId(int defaultImgId) {
        this.defaultImgId = defaultImgId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public boolean isNeareStore() {
        return neareStore;
    }

    public void setNeareStore(boolean neareStore) {
        this.neareStore = neareStore;
    }
}
