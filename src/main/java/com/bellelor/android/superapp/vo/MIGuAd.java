package com.bellelor.android.superapp.vo;

/**
 * A partner pop ad: activity id, image path and action URL.
 */
public class MIGuAd {

    /**
     * Every field has a setter, so an ad can be built by hand as well as mapped.
     */
    private String activityId;
    private String path;
    private String action;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
