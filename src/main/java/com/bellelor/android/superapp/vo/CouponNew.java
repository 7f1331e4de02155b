package com.bellelor.android.superapp.vo;

/**
 * A new-guest coupon (/lr/queryNewGuestCoupon); checked is the local selection.
 */
public class CouponNew {

    /**
     * The reply fields have no setters and stay null until filled.
     */
    private String activityId;
    private String couponCode;
    private String couponName;
    private String hintMessage;
    private String originalCouponInfo;
    /**
     * checked starts false on every new object and changes only through setChecked, so a freshly
     * mapped list has nothing selected.
     */
    private boolean checked;

    public String getActivityId() {
        return activityId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getHintMessage() {
        return hintMessage;
    }

    public String getOriginalCouponInfo() {
        return originalCouponInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
