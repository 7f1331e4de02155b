package com.bellelor.android.superapp.vo;

import java.util.List;

/**
 * A daypart of /coupons with its coupons (the list is rebuilt by CouponManager, hence the
 * name couponss, which Gson does not fill).
 */
public class Daypart {

    private List<Coupon> couponss;

    public List<Coupon> getCouponss() {
        return couponss;
    }

    /**
     * This setter is the only way the list gets filled, so it is null before that.
     */
    public void setCouponss(List<Coupon> couponss) {
        this.couponss = couponss;
    }
}
