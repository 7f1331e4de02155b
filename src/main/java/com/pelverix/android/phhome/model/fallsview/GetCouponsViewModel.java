/*
 * Waterfall item for the member coupon row; it carries no data and only reports GetCoupons_View,
 * code 2.
 */
package com.pelverix.android.phhome.model.fallsview;

/**
 * 会员福利第一行--优惠券
 */
public class GetCouponsViewModel extends FallsItemViewModel
{
    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.GetCoupons_View;
    }
}
