/*
 * Builds one coupon cell. The constructor inflates a layout, caches its views, and sizes the
 * container and a square image from the screen width. setData then fills the title and image from
 * a CouponModel and switches between two action labels according to the received flag. Callers
 * attach click handling through the two getters, which expose those label views directly.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.http.CouponModel;
import com.pelverix.android.phhomes.R;

public class PhHomeVipGetCouponsItemView extends RelativeLayout {

    private Context mContext;

    int mScreenWidth = 1080;

    public PhHomeVipGetCouponsItemView(Context pcontext) {
        super(pcontext);
        onCreate(pcontext);
    }

    private void onCreate(Context pcontext) {
        try {
            mContext = pcontext;
            LayoutInflater from = LayoutInflater.from(pcontext);
            from.inflate(R.layout.phhome_homev3_view_getcoupons_item, this);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        try {
            // The fallback width of 1080 applies only if this call throws. In that case the
            // remaining lookups and sizing in this block are skipped.
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_getcoupons_item_rel_1 = (RelativeLayout) this.findViewById(R.id.homev3_view_getcoupons_item_rel_1);
            homev3_view_getcoupons_item_iv_1 = (SimpleDraweeView) this.findViewById(R.id.homev3_view_getcoupons_item_iv_1);
            homev3_view_getcoupons_item_tv_1 = (TextView) this.findViewById(R.id.homev3_view_getcoupons_item_tv_1);
            homev3_view_getcoupons_item_tv_2 = (TextView) this.findViewById(R.id.homev3_view_getcoupons_item_tv_2);
            homev3_view_getcoupons_item_tv_3 = (TextView) this.findViewById(R.id.homev3_view_getcoupons_item_tv_3);

            //big
            int itemWidth = (mScreenWidth - DeviceUtils.dip2px(mContext, 96.0f)) / 3;
            // Cells split the screen width, less 96dp, into thirds. For example, if 96dp is 288px
            // on a 1080px screen, each cell is (1080 - 288) / 3 = 264px, and the image below takes
            // the same size.
            RelativeLayout.LayoutParams layoutParams_1 = (RelativeLayout.LayoutParams) homev3_view_getcoupons_item_rel_1.getLayoutParams();
            layoutParams_1.width = itemWidth;
            homev3_view_getcoupons_item_rel_1.setLayoutParams(layoutParams_1);

            RelativeLayout.LayoutParams layoutParams_iv = (RelativeLayout.LayoutParams) homev3_view_getcoupons_item_iv_1.getLayoutParams();
            // The image is made square at the cell width, so its height follows the screen width
            // rather than the picture's own proportions.
            layoutParams_iv.width = itemWidth;
            layoutParams_iv.height = itemWidth;
            homev3_view_getcoupons_item_iv_1.setLayoutParams(layoutParams_iv);

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    //断层
    RelativeLayout homev3_view_getcoupons_item_rel_1;
    SimpleDraweeView homev3_view_getcoupons_item_iv_1;
    TextView homev3_view_getcoupons_item_tv_1;
    TextView homev3_view_getcoupons_item_tv_2;
    TextView homev3_view_getcoupons_item_tv_3;

    public void setData(CouponModel data) {
        try {
            homev3_view_getcoupons_item_tv_1.setText(data.getTitle());

            String url = "https://cdn.example/mall-service/ui/product/image/couponimage/&&&_regular.jpg";
            // The link id fills the placeholder in a fixed image URL template, and every
            // occurrence is replaced. A null link id makes String.replace throw, which is only
            // logged and leaves the image and both labels unchanged.
            url = url.replace("&&&", data.getLinkId());
            homev3_view_getcoupons_item_iv_1.setImageURI(url);

            // Exactly one of the two labels is visible: a received coupon shows the view returned
            // by gotoCardBagView, and any other coupon shows the one from getCouponsButtonView.
            // INVISIBLE keeps both in place, so the swap does not shift the layout.
            if (data.isReceived()) {
                this.homev3_view_getcoupons_item_tv_2.setVisibility(View.INVISIBLE);
                this.homev3_view_getcoupons_item_tv_3.setVisibility(View.VISIBLE);
            } else {
                this.homev3_view_getcoupons_item_tv_2.setVisibility(View.VISIBLE);
                this.homev3_view_getcoupons_item_tv_3.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the label view itself rather than taking a listener, so callers set click handlers
     * on it directly.
     */
    public TextView getCouponsButtonView() {
        return homev3_view_getcoupons_item_tv_2;
    }

    public TextView gotoCardBagView() {
        return homev3_view_getcoupons_item_tv_3;
    }
}
