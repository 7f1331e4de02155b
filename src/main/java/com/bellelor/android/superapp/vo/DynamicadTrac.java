package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

/**
 * A predicted pop ad (/ai/prediction); the raw "action" object is kept as tpaction.
 */
public class DynamicadTrac {

    private String id;
    private String title;
    private String adType;
    private String positionId;
    private String path;
    /**
     * rank, score and coupon default to 0, 0.0 and false when they are not filled.
     */
    private int rank;
    private double score;
    private boolean coupon;
    /**
     * uniqueId and experimentId have setters, unlike the other fields, so they can be filled after
     * mapping.
     */
    private String uniqueId;
    private String experimentId;
    /**
     * Transient, so the mapper skips it. setTpaction attaches the raw action object afterwards.
     */
    private transient JSONObject tpaction;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAdType() {
        return adType;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPath() {
        return path;
    }

    public int getRank() {
        return rank;
    }

    public double getScore() {
        return score;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public void setExperimentId(String experimentId) {
        this.experimentId = experimentId;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }
}
