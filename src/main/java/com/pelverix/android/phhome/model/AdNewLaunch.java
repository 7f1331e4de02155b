/*
 * Holds one launch or advertising entry: display text, image, Lottie and media paths, timing
 * values, action and version JSON, and an optional list of FallsProduct items. It has no logic;
 * values move only through plain accessors. The JSON members keep the exact JSONObject reference
 * they are given.
 */
package com.pelverix.android.phhome.model;

import java.util.List;

import org.json.JSONObject;

public class AdNewLaunch {
    /**
     * Most fields have a getter but no setter. They keep Java defaults (null, false or 0) unless
     * code outside these accessors fills them.
     */
    private String id;
    private String title;
    private String subTitle;
    private String tdId;
    private String topActivityIds;
    private String path;
    private String pathWebp;
    private String pendantPic;
    private String pendantLottiePath;
    private String adType;
    private boolean needLogin;
    private String positionId;
    private String rate;
    private String timeToLiveType;
    /**
     * The four timing values are raw longs. Nothing here interprets or compares them, so their
     * unit and the order of start and end values are left to callers.
     */
    private long startDate;
    private long timeToMarket;
    private long endDate;
    private long endTimeToMarket;
    /**
     * The setter stores the caller's JSONObject itself, so later changes the caller makes to it
     * show through getTpaction.
     */
    private JSONObject tpaction;
    /**
     * A secondary variant holding its own action JSON. It can be set here, but this class has no
     * getter for it.
     */
    private AdNewLaunchCaseB caseb;
    /**
     * A primitive double with no initializer or setter, so it reads 0.0 until filled elsewhere.
     */
    private double threshold;
    private String followingAction;
    private String mediaType;
    private String mediaPath;
    private String noSelectPath;
    private String noSelectMediaPath;
    /**
     * 是否需要记录
     */
    private boolean needRecord;
    private String buttonText;
    private String buttonPic;
    private String buttonLottie;
    private String productsTag;
    private String presentPrice;
    private String picScale;
    private String picTag;
    private String abVersion;


    /**
     * Returns nodeType, which starts at 0 and has no setter in this class.
     */
    public int getNodeType() {
        return nodeType;
    }

    private int nodeType = 0;

    private String componentType;


    /**
     * Starts false. Like nodeType, only its initializer and a getter appear here.
     */
    private boolean enableAndroidVersion = false;

    /**
     * Stored apart from tpandroidVersions. Both JSON objects are set and returned independently,
     * and nothing here merges or checks them against each other.
     */
    private JSONObject tpversions;

    /**
     * Null until set. The setter keeps the caller's list itself, so edits to that list show
     * through getFallsProductList.
     */
    private List<FallsProduct> fallsProductList;

    public String getComponentType() {
        return componentType;
    }

    public boolean isEnableAndroidVersion() {
        return enableAndroidVersion;
    }

    public JSONObject getTpandroidVersions() {
        return tpandroidVersions;
    }

    public void setTpandroidVersions(JSONObject tpandroidVersions) {
        this.tpandroidVersions = tpandroidVersions;
    }

    private JSONObject tpandroidVersions;

    public String getTdId() {
        return tdId;
    }

    public void setCaseb(AdNewLaunchCaseB caseb) {
        this.caseb = caseb;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getPath() {
        return path;
    }

    public JSONObject getTpversions() {
        return tpversions;
    }

    public void setTpversions(JSONObject tpversions) {
        this.tpversions = tpversions;
    }


    public void setPath(String path) {
        this.path = path;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeToLiveType() {
        return timeToLiveType;
    }

    public void setTimeToLiveType(String timeToLiveType) {
        this.timeToLiveType = timeToLiveType;
    }

    public String getSubTitle() {
        return subTitle;
    }


    public String getId() {
        return id;
    }

    public double getThreshold() {
        return threshold;
    }

    public String getAdType() {
        return adType;
    }

    /**
     * Built-in icon resource of the default entries, shown when the entry has no path.
     */
    private int difaultIconId;

    public void setDifaultIconId(int difaultIconId) {
        this.difaultIconId = difaultIconId;
    }

    /**
     * Returns 0 when no icon was set, since the field is a primitive int with no initializer.
     */
    public int getDifaultIconId() {
        return difaultIconId;
    }

    public String getFollowingAction() {
        return followingAction;
    }

    public boolean isNeedRecord() {
        return needRecord;
    }

    public void setNeedRecord(boolean needRecord) {
        this.needRecord = needRecord;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getRate() {
        return rate;
    }

    public String getButtonLottie() {
        return buttonLottie;
    }

    public String getButtonPic() {
        return buttonPic;
    }

    public String getAbVersion() {
        return abVersion;
    }

    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
    }

    public List<FallsProduct> getFallsProductList() {
        return fallsProductList;
    }

    public void setFallsProductList(List<FallsProduct> fallsProductList) {
        this.fallsProductList = fallsProductList;
    }

    public String getPicScale() {
        return picScale;
    }

    public String getProductsTag() {
        return productsTag;
    }

    public String getPicTag() {
        return picTag;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getTopActivityIds() {
        return topActivityIds;
    }

    public long getEndTimeToMarket() {
        return endTimeToMarket;
    }

    public long getTimeToMarket() {
        return timeToMarket;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getNoSelectPath() {
        return noSelectPath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getNoSelectMediaPath() {
        return noSelectMediaPath;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public String getPathWebp() {
        return pathWebp;
    }

    public String getPendantPic() {
        return pendantPic;
    }

    public String getPendantLottiePath() {
        return pendantLottiePath;
    }
}
