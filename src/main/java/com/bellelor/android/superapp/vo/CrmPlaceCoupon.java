package com.bellelor.android.superapp.vo;

/**
 * Result of /crm/placeCoupon.
 */
public class CrmPlaceCoupon {

    /**
     * couponCode may be null, so check it before using it.
     */
    private String couponCode;

    public String getCouponCode() {
        return couponCode;
    }
}
