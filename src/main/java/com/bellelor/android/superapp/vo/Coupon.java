package com.bellelor.android.superapp.vo;

import org.json.JSONArray;

/**
 * A coupon of a daypart (/coupons). tpcids and tppids keep the raw category and position ids.
 */
public class Coupon {

    private long id;
    private String code;
    private String desc;
    private String detail;
    /**
     * start and end are boxed and may be null, so unboxing them without a check throws.
     */
    private Long start;
    private Long end;
    private String picLarge;
    private String picSmall;
    private String picSuAppSmall;
    /**
     * price is a double, so allow for rounding when comparing or summing prices.
     */
    private double price;
    private boolean memberOnly;
    /**
     * The JSON mapper skips transient fields, so setTpcids and setTppids must attach the raw
     * arrays after mapping.
     */
    private transient JSONArray tpcids;
    private transient JSONArray tppids;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    public String getPicLarge() {
        return picLarge;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public String getPicSuAppSmall() {
        return picSuAppSmall;
    }

    public double getPrice() {
        return price;
    }

    public boolean isMemberOnly() {
        return memberOnly;
    }

    public JSONArray getTpcids() {
        return tpcids;
    }

    public void setTpcids(JSONArray tpcids) {
        this.tpcids = tpcids;
    }

    public JSONArray getTppids() {
        return tppids;
    }

    public void setTppids(JSONArray tppids) {
        this.tppids = tppids;
    }

    @Override
    public String toString() {
        // Only id, code and desc are printed.
        return "Coupon [id=" + id + ", code=" + code + ", desc=" + desc + "]";
    }
}
