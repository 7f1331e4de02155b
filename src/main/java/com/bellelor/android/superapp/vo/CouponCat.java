package com.bellelor.android.superapp.vo;

/**
 * A coupon category of /coupons/cat.
 */
public class CouponCat {

    /**
     * Neither field has an accessor in this class.
     */
    private long id;
    private String name;
}
