/*
 * Bundles a list of AdNewLaunch coupon entries, two link action blocks kept as raw JSONObject, a
 * popup image string and a long ts. All of them are set and read through plain accessors, with no
 * checks.
 */
package com.bellelor.android.superapp.vo;

import com.pelverix.android.phhome.model.AdNewLaunch;

import java.util.List;

import org.json.JSONObject;

public class MadCouponConfig {

    private List<AdNewLaunch> couponConfig;
    /**
     * The two action blocks are separate fields, so setting one leaves the other as it was.
     */
    private JSONObject newLinkAction;
    private JSONObject directLinkAction;
    private String popupImg;
    /**
     * A primitive long, so it reads 0 rather than null until setTs is called.
     */
    private long ts;

    public String getPopupImg() {
        return popupImg;
    }

    public void setPopupImg(String popupImg) {
        this.popupImg = popupImg;
    }

    public long getTs() {
        return ts;
    }
    public JSONObject getDirectLinkAction() {
        return directLinkAction;
    }
    public void setDirectLinkAction(JSONObject directLinkAction) {
        this.directLinkAction = directLinkAction;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * Returns the stored list itself rather than a copy, or null if it was never set.
     */
    public List<AdNewLaunch> getCouponConfig() {
        return couponConfig;
    }

    public void setCouponConfig(List<AdNewLaunch> couponConfig) {
        this.couponConfig = couponConfig;
    }

    public JSONObject getNewLinkAction() {
        return newLinkAction;
    }

    public void setNewLinkAction(JSONObject newLinkAction) {
        this.newLinkAction = newLinkAction;
    }

}
