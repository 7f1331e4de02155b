/*
 * Shows a ranking card with a title, one large product image and three small ones, each with an
 * optional Lottie overlay, all sized in onCreate from the screen width. setData fills the title
 * and images from the first four products, and setViewAttached separately decides which overlays
 * to show and loads their animations from the network. Clicks are wired from outside: one listener
 * for the whole card and one per product image, and the image views are exposed through getters.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeServiceProductRankView extends RelativeLayout {

    TextView homev3_view_productrank_tv_1;
    SimpleDraweeView homev3_view_productrank_iv_1;
    SimpleDraweeView homev3_view_productrank_iv_2;
    SimpleDraweeView homev3_view_productrank_iv_3;
    SimpleDraweeView homev3_view_productrank_iv_4;
    YumLottieAnimationView homev3_view_productrank_lottie_1;
    YumLottieAnimationView homev3_view_productrank_lottie_2;
    YumLottieAnimationView homev3_view_productrank_lottie_3;
    YumLottieAnimationView homev3_view_productrank_lottie_4;

    private Context mContext;
    /**
     * Fallback screen width in pixels, replaced in onCreate by the width from PhHomeWindowManager.
     */
    int mScreenWidth = 1080;

    public PhHomeServiceProductRankView(Context context) {
        super(context);
        onCreate(context);
    }

    /**
     * Inflation and sizing sit in separate try blocks, so a failure while sizing still leaves the
     * inflated layout in place.
     */
    private void onCreate(Context context) {
        try {
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_service_productrank, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {

            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();

            homev3_view_productrank_tv_1 = (TextView) findViewById(R.id.homev3_view_productrank_tv_1);
            homev3_view_productrank_iv_1 = (SimpleDraweeView) findViewById(R.id.homev3_view_productrank_iv_1);
            homev3_view_productrank_lottie_1 = (YumLottieAnimationView) findViewById(R.id.homev3_view_productrank_lottie_1);

            homev3_view_productrank_iv_2 = (SimpleDraweeView) findViewById(R.id.homev3_view_productrank_iv_2);
            homev3_view_productrank_iv_3 = (SimpleDraweeView) findViewById(R.id.homev3_view_productrank_iv_3);
            homev3_view_productrank_iv_4 = (SimpleDraweeView) findViewById(R.id.homev3_view_productrank_iv_4);
            homev3_view_productrank_lottie_2 = (YumLottieAnimationView) findViewById(R.id.homev3_view_productrank_lottie_2);
            homev3_view_productrank_lottie_3 = (YumLottieAnimationView) findViewById(R.id.homev3_view_productrank_lottie_3);
            homev3_view_productrank_lottie_4 = (YumLottieAnimationView) findViewById(R.id.homev3_view_productrank_lottie_4);


            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) homev3_view_productrank_iv_1.getLayoutParams();

            // Large image width is half of the screen after 40dp, less another 24dp; on a 1080px
            // screen where 1dp is 3px this is (1080 - 120) / 2 - 72 = 408.
            int width = (mScreenWidth - DeviceUtils.dip2px(mContext, 40)) / 2 - DeviceUtils.dip2px(mContext, 24);

            lp.width = width;
            // Height follows a 236 to 296 proportion; 408 * 236 / 296 is about 325.3, which
            // intValue truncates to 325.
            double h = (double) width * DoubleUtils.divisionForInt(236, 296);
            lp.height = new Double(h).intValue();
            homev3_view_productrank_iv_1.setLayoutParams(lp);

            // The overlay gets the very same LayoutParams object as the large image, so it has the
            // same size and position; a later change to that object changes both.
            homev3_view_productrank_lottie_1.setLayoutParams(lp);


            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) homev3_view_productrank_iv_2.getLayoutParams();

            // Small images are square, one third of the large width after 24dp; with width 408 and
            // 24dp as 72px that is (408 - 72) / 3 = 112 per side.
            lp2.height = lp2.width = ((width) - DeviceUtils.dip2px(mContext, 24)) / 3;

            // One LayoutParams instance is shared by all three small images and their overlays, so
            // all six keep the same size.
            homev3_view_productrank_iv_2.setLayoutParams(lp2);
            homev3_view_productrank_iv_3.setLayoutParams(lp2);
            homev3_view_productrank_iv_4.setLayoutParams(lp2);
            homev3_view_productrank_lottie_2.setLayoutParams(lp2);
            homev3_view_productrank_lottie_3.setLayoutParams(lp2);
            homev3_view_productrank_lottie_4.setLayoutParams(lp2);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first four products are used and any more are ignored. Slots without a product keep
     * whatever image they had before, and a null or empty list changes only the title; overlays
     * are left to setViewAttached.
     */
    public void setData(AdNewLaunch object) {
        try {
            homev3_view_productrank_tv_1.setText(object.getTitle());
            if (object.getFallsProductList() != null && object.getFallsProductList().size() > 0) {
                homev3_view_productrank_iv_1.setImageURI(object.getFallsProductList().get(0).getPic());
                if (object.getFallsProductList().size() > 1) {
                    homev3_view_productrank_iv_2.setImageURI(object.getFallsProductList().get(1).getPic());
                }
                if (object.getFallsProductList().size() > 2) {
                    homev3_view_productrank_iv_3.setImageURI(object.getFallsProductList().get(2).getPic());
                }
                if (object.getFallsProductList().size() > 3) {
                    homev3_view_productrank_iv_4.setImageURI(object.getFallsProductList().get(3).getPic());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each slot checks the list size before the next is touched, so with two products only the
     * first two overlays are updated and overlays three and four keep their earlier visibility. A
     * qualifying overlay is made visible and its animation loaded from the product's media path;
     * otherwise it is hidden with GONE.
     */
    public void setViewAttached(AdNewLaunch object) {
        try {
            if (object.getFallsProductList() != null && object.getFallsProductList().size() > 0) {
                if (PhHomeUiUtil.isShowLottieView(object.getFallsProductList().get(0).getMediaPath(),object.getFallsProductList().get(0).getMediaType())) {
                    homev3_view_productrank_lottie_1.setVisibility(VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev3_view_productrank_lottie_1, object.getFallsProductList().get(0).getMediaPath(), true, true);
                } else {
                    homev3_view_productrank_lottie_1.setVisibility(GONE);
                }
                if (object.getFallsProductList().size() > 1) {
                    if (PhHomeUiUtil.isShowLottieView(object.getFallsProductList().get(1).getMediaPath(),object.getFallsProductList().get(1).getMediaType())) {
                        homev3_view_productrank_lottie_2.setVisibility(VISIBLE);
                        LottieUtil.loadLottieFromNet(mContext, homev3_view_productrank_lottie_2, object.getFallsProductList().get(1).getMediaPath(), true, true);
                    } else {
                        homev3_view_productrank_lottie_2.setVisibility(GONE);
                    }
                    if (object.getFallsProductList().size() > 2) {
                        if (PhHomeUiUtil.isShowLottieView(object.getFallsProductList().get(2).getMediaPath(),object.getFallsProductList().get(2).getMediaType())) {
                            homev3_view_productrank_lottie_3.setVisibility(VISIBLE);
                            LottieUtil.loadLottieFromNet(mContext, homev3_view_productrank_lottie_3, object.getFallsProductList().get(2).getMediaPath(), true, true);
                        } else {
                            homev3_view_productrank_lottie_3.setVisibility(GONE);
                        }
                        if (object.getFallsProductList().size() > 3) {
                            if (PhHomeUiUtil.isShowLottieView(object.getFallsProductList().get(3).getMediaPath(),object.getFallsProductList().get(3).getMediaType())) {
                                homev3_view_productrank_lottie_4.setVisibility(VISIBLE);
                                LottieUtil.loadLottieFromNet(mContext, homev3_view_productrank_lottie_4, object.getFallsProductList().get(3).getMediaPath(), true, true);
                            } else {
                                homev3_view_productrank_lottie_4.setVisibility(GONE);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is set on the card itself, while the per-product setters below target the image
     * views.
     */
    public void setFeedsItemOnClickListener(View.OnClickListener listener) {
        try {
            setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot listeners go on the image views, not on the overlays laid over them.
     */
    public void setProductRank_1_OnClickListener(View.OnClickListener listener) {
        homev3_view_productrank_iv_1.setOnClickListener(listener);
    }

    public void setProductRank_2_OnClickListener(View.OnClickListener listener) {
        homev3_view_productrank_iv_2.setOnClickListener(listener);
    }

    public void setProductRank_3_OnClickListener(View.OnClickListener listener) {
        homev3_view_productrank_iv_3.setOnClickListener(listener);
    }

    public void setProductRank_4_OnClickListener(View.OnClickListener listener) {
        homev3_view_productrank_iv_4.setOnClickListener(listener);
    }

    /**
     * Returned as ImageView, a supertype of SimpleDraweeView.
     */
    public ImageView getProduct_1_view() {
        return homev3_view_productrank_iv_1;
    }

    public ImageView getProduct_2_view() {
        return homev3_view_productrank_iv_2;
    }

    public ImageView getProduct_3_view() {
        return homev3_view_productrank_iv_3;
    }

    public ImageView getProduct_4_view() {
        return homev3_view_productrank_iv_4;
    }
}
