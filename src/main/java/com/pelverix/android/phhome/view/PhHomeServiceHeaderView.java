/*
 * Builds a composite header by inflating one layout into itself and looking up eight child views
 * by id. It then hands those children out through getters, so callers can fill each one with data.
 * The class sets no content itself; all data is pushed in through the returned views. Each child
 * view class shown in this package inflates its own layout in its constructor.
 */
package com.pelverix.android.phhome.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pelverix.android.phhome.view.feeds.PhHomeVipGetCouponsView;
import com.pelverix.android.phhomes.R;

/**
 * hometabview的header
 */
public class PhHomeServiceHeaderView extends RelativeLayout {

    private Activity mContext;
    PhHomeBannerView homev3_view_service_headerview_bannerview;
    PhHomeServiceKingKongView homev3_view_service_headerview_kingkong;
    PhHomeServiceHomeMessageView homev3_view_service_headerview_homemessage;
    PhHomeFloatingbarView homev3_view_service_headerview_floatingbar;
    PhHomeServiceGridView homev3_view_service_headerview_gridview;
    PhHomeVipHeadView homev3_view_service_headerview_head;
    PhHomeVipGetCouponsView homev3_view_service_headerview_getcoupons;
    PhHomeServicePendantView homev3_view_service_headerview_pendantview;

    /**
     * Takes an Activity and has no (Context, AttributeSet) constructor, so layout inflation cannot
     * build this header; it has to be constructed in code.
     */
    public PhHomeServiceHeaderView(Activity pcontext) {
        super(pcontext);
        onCreate(pcontext);
    }

    private void onCreate(Activity pcontext) {
        try {
            this.mContext = pcontext;
            // Passing this as the root attaches the layout's views as children of this
            // RelativeLayout, which is what lets the findViewById calls below find them.
            LayoutInflater.from(pcontext).inflate(R.layout.phhome_homev3_view_service_headerview, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The lookups sit in their own try, so a failed inflate is only logged; they then return
        // null and every getter returns null. A child whose real type differs from its cast throws
        // ClassCastException, which skips the remaining lookups and leaves those later fields
        // null.
        try {
            homev3_view_service_headerview_bannerview = (PhHomeBannerView) findViewById(R.id.homev3_view_service_headerview_bannerview);
            homev3_view_service_headerview_kingkong = (PhHomeServiceKingKongView) findViewById(R.id.homev3_view_service_headerview_kingkong);
            homev3_view_service_headerview_homemessage = (PhHomeServiceHomeMessageView) findViewById(R.id.homev3_view_service_headerview_homemessage);
            homev3_view_service_headerview_floatingbar = (PhHomeFloatingbarView) findViewById(R.id.homev3_view_service_headerview_floatingbar);
            homev3_view_service_headerview_gridview = (PhHomeServiceGridView) findViewById(R.id.homev3_view_service_headerview_gridview);
            homev3_view_service_headerview_head = (PhHomeVipHeadView) findViewById(R.id.homev3_view_service_headerview_head);
            homev3_view_service_headerview_getcoupons = (PhHomeVipGetCouponsView) findViewById(R.id.homev3_view_service_headerview_getcoupons);
            homev3_view_service_headerview_pendantview = (PhHomeServicePendantView) findViewById(R.id.homev3_view_service_headerview_pendantview);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The getters return the fields as found in onCreate with no null check, so callers must
     * expect null if inflation or a lookup failed.
     */
    public PhHomeBannerView getPhHomeBannerView() {
        return homev3_view_service_headerview_bannerview;
    }

    public PhHomeServiceHomeMessageView getPhHomeServiceHomeMessagee() {
        return homev3_view_service_headerview_homemessage;
    }

    public PhHomeServiceKingKongView getPhHomeServiceKingKongView() {
        return homev3_view_service_headerview_kingkong;
    }

    public PhHomeServiceGridView getPhHomeServiceGridView() {
        return homev3_view_service_headerview_gridview;
    }

    public PhHomeFloatingbarView getPhHomeFloatingbarView() {
        return homev3_view_service_headerview_floatingbar;
    }

    public PhHomeVipHeadView getPhHomeVipHeadView() {
        return homev3_view_service_headerview_head;
    }

    public PhHomeVipGetCouponsView getPhHomeVipGetCouponsView() {
        return homev3_view_service_headerview_getcoupons;
    }

    public PhHomeServicePendantView getPhHomeServicePendantView() {
        return homev3_view_service_headerview_pendantview;
    }
}
