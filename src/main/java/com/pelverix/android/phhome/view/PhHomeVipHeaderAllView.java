/*
 * Composes the member home header from a PhHomeVipHeadView and a PhHomeVipGetCouponsView inflated
 * from one layout, and exposes both so callers fill them directly. It is built in code from an
 * Activity rather than from XML attributes.
 */
package com.pelverix.android.phhome.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pelverix.android.phhome.view.feeds.PhHomeVipGetCouponsView;
import com.pelverix.android.phhomes.R;

/**
 * View : 会员首页HeaderAll
 */

public class PhHomeVipHeaderAllView extends RelativeLayout {

    private Activity mContext;
    PhHomeVipHeadView homev3_view_vip_headerview_head;
    PhHomeVipGetCouponsView homev3_view_vip_headerview_getcoupons;

    public PhHomeVipHeaderAllView(Activity context) {
        super(context);
        onCreate(context);
    }

    private void onCreate(Activity context) {
        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_vip_headerallview, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // If inflation failed or an id is missing, the lookup yields null and the matching
            // getter returns null.
            homev3_view_vip_headerview_head = (PhHomeVipHeadView) findViewById(R.id.homev3_view_vip_headerview_head);
            homev3_view_vip_headerview_getcoupons = (PhHomeVipGetCouponsView) findViewById(R.id.homev3_view_vip_headerview_getcoupons);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public PhHomeVipHeadView getPhHomeVipHeadView() {
        // Returns the cached child; callers set all header content through it.
        return homev3_view_vip_headerview_head;
    }

    public PhHomeVipGetCouponsView getPhHomeVipGetCouponsView() {
        return homev3_view_vip_headerview_getcoupons;
    }
}
