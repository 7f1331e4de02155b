package com.bellelor.android.superapp.vo;

/**
 * A reward coupon offered after an evaluation.
 */
public class EvaluateCoupon {

    /**
     * All four fields are read-only here and stay null unless something fills them.
     */
    private String couponId;
    private String couponName;
    private String couponUrl;
    private String tab;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getTab() {
        return tab;
    }
}
