/*
 * Shows three image slots for delivery, preorder and scan, each paired with a Lottie animation
 * view. onCreate sizes all three slots from the screen width so that three fit side by side at a
 * fixed height-to-width ratio. setDataFormMemberIndex loads each slot's image with Glide, using a
 * local fallback image on error, and shows or hides its animation depending on whether an
 * animation URL was given. setSuctionShow(true) then plays only the animations left visible, so
 * the data must be set first for the right animations to play. Click listeners go on the image
 * views.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeSuctionView extends RelativeLayout {
    private Context mContext;
    YumLottieAnimationView homev3_view_vipbottom_lottie_delivery;
    YumLottieAnimationView homev3_view_vipbottom_lottie_preorder;
    YumLottieAnimationView homev3_view_vipbottom_lottie_scan;
    ImageView homev3_view_vipbottom_iv_delivery;
    ImageView homev3_view_vipbottom_iv_preorder;
    ImageView homev3_view_vipbottom_iv_scan;
    /**
     * Fallback width in pixels, used only if reading the screen width from PhHomeWindowManager
     * throws before the assignment.
     */
    int mScreenWidth = 1080;



    public PhHomeSuctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);

    }

    private void onCreate(Context context) {
        try {
            this.mContext = context;
            LayoutInflater.from(mContext).inflate(R.layout.phhome_homev3_view_suction, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {

            //初始化
            homev3_view_vipbottom_lottie_delivery = findViewById(R.id.homev3_view_vipbottom_lottie_delivery);
            homev3_view_vipbottom_lottie_preorder = findViewById(R.id.homev3_view_vipbottom_lottie_preorder);
            homev3_view_vipbottom_lottie_scan = findViewById(R.id.homev3_view_vipbottom_lottie_scan);
            homev3_view_vipbottom_iv_delivery = findViewById(R.id.homev3_view_vipbottom_iv_delivery);
            homev3_view_vipbottom_iv_preorder = findViewById(R.id.homev3_view_vipbottom_iv_preorder);
            homev3_view_vipbottom_iv_scan = findViewById(R.id.homev3_view_vipbottom_iv_scan);

            this.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    LogUtils.i("-------onSystemUiVisibilityChange,"+visibility);
                }
            });

            // The sizing has its own try, so a failure here leaves the view references above in
            // place and the views at their layout sizes.
            try {
                mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homev3_view_vipbottom_iv_delivery.getLayoutParams();
                // Example: a 1080-pixel screen at density 3 turns 72 dp into 216 pixels, giving
                // (1080 - 216) / 3 = 288 pixels per slot, with integer division dropping any
                // remainder.
                int myWidth = (mScreenWidth - DeviceUtils.dip2px(mContext, 72.0F)) / 3;//16+16+16+8+16
                double myWidthDouble = myWidth;
                double proportionHeightDouble = DoubleUtils.divisionForInt(80, 210);//高宽比
                double myHeightDouble = myWidthDouble * proportionHeightDouble;//计算出高
                // intValue truncates toward zero; with a ratio of 80/210 a width of 288 gives
                // 109.7, stored as 109.
                int myHeightInt = Double.valueOf(myHeightDouble).intValue();

                layoutParams.width = myWidth;
                layoutParams.height = myHeightInt;
                homev3_view_vipbottom_iv_delivery.setLayoutParams(layoutParams);
                // The image and its animation share one LayoutParams object, so both get the same
                // width, height and rules.
                homev3_view_vipbottom_lottie_delivery.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams preorderLayoutParams = (RelativeLayout.LayoutParams) homev3_view_vipbottom_iv_preorder.getLayoutParams();
                preorderLayoutParams.width = myWidth;
                preorderLayoutParams.height = myHeightInt;
                homev3_view_vipbottom_iv_preorder.setLayoutParams(preorderLayoutParams);
                homev3_view_vipbottom_lottie_preorder.setLayoutParams(layoutParams);

                // Reassigning the local variable leaves the delivery views holding their own
                // earlier params object, so the scan sizes don't change them.
                layoutParams = (RelativeLayout.LayoutParams) homev3_view_vipbottom_iv_scan.getLayoutParams();
                layoutParams.width = myWidth;
                layoutParams.height = myHeightInt;
                homev3_view_vipbottom_iv_scan.setLayoutParams(layoutParams);
                homev3_view_vipbottom_lottie_scan.setLayoutParams(layoutParams);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //--------------------------------------------方法相关--------------------------------------------

    //配送到家,	//预约,	//扫描
    public void setDataFormMemberIndex(String picDelivery, String picPreorder, String picScan
            , String animDelivery, String animPreorder, String animScan) {
        try {
            // Each slot is updated on its own; an empty picture URL leaves that slot's image and
            // animation exactly as they were, and its animation URL is then not checked.
            if (StringUtils.isNotEmpty(picDelivery)) {
                // The error drawable replaces the image only when the load fails; while loading,
                // the view keeps whatever it showed before.
                Glide.with(mContext).load(picDelivery).apply(new RequestOptions().error(R.mipmap.phhome_homev3_deliverysmall)).into(homev3_view_vipbottom_iv_delivery);
                if (StringUtils.isNotEmpty(animDelivery)) {
                    // The view is made visible here because setSuctionShow plays only visible
                    // animations; a GONE view in the else branch is skipped there.
                    homev3_view_vipbottom_lottie_delivery.setVisibility(VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev3_view_vipbottom_lottie_delivery, animDelivery, false, true);
                    homev3_view_vipbottom_lottie_delivery.useHardwareAcceleration(true);
                } else {
                    homev3_view_vipbottom_lottie_delivery.setVisibility(GONE);
                }

            }

            if (StringUtils.isNotEmpty(picPreorder)) {
                Glide.with(mContext).load(picPreorder).apply(new RequestOptions().error(R.mipmap.phhome_homev3_preordersmall)).into(homev3_view_vipbottom_iv_preorder);
                if (StringUtils.isNotEmpty(animPreorder)) {
                    homev3_view_vipbottom_lottie_preorder.setVisibility(VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev3_view_vipbottom_lottie_preorder, animPreorder, false, true);
                    homev3_view_vipbottom_lottie_preorder.useHardwareAcceleration(true);
                } else {
                    homev3_view_vipbottom_lottie_preorder.setVisibility(GONE);
                }
            }
            if (StringUtils.isNotEmpty(picScan)) {
                Glide.with(mContext).load(picScan).apply(new RequestOptions().error(R.mipmap.phhome_homev3_scansmall)).into(homev3_view_vipbottom_iv_scan);
                if (StringUtils.isNotEmpty(animScan)) {
                    homev3_view_vipbottom_lottie_scan.setVisibility(VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev3_view_vipbottom_lottie_scan, animScan, false, true);
                    homev3_view_vipbottom_lottie_scan.useHardwareAcceleration(true);
                } else {
                    homev3_view_vipbottom_lottie_scan.setVisibility(GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * False does nothing, so animations that are already running are not stopped.
     */
    public void setSuctionShow(boolean suctionShow) {

        if (suctionShow) {
            try {
                // Each view's visibility is checked on its own, so a slot hidden by
                // setDataFormMemberIndex is never played.
                if (homev3_view_vipbottom_lottie_delivery.getVisibility() == VISIBLE) {
                    homev3_view_vipbottom_lottie_delivery.playAnimation();
                }
                if (homev3_view_vipbottom_lottie_preorder.getVisibility() == VISIBLE) {
                    homev3_view_vipbottom_lottie_preorder.playAnimation();
                }
                if (homev3_view_vipbottom_lottie_scan.getVisibility() == VISIBLE) {
                    homev3_view_vipbottom_lottie_scan.playAnimation();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    public void setDeliveryClickListener(OnClickListener listener) {
        try {
            // Set on the image only, not on the Lottie view above it; a later call replaces the
            // listener and null removes it.
            homev3_view_vipbottom_iv_delivery.setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setPreorderClickListener(OnClickListener listener) {
        try {
            // Follows the same rule as the delivery slot: only the image view gets the listener,
            // and a new call replaces the old one.
            homev3_view_vipbottom_iv_preorder.setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setScanClickListener(OnClickListener listener) {
        try {
            // Also attaches only to the image view; if onCreate failed before the lookup, the
            // field is null and the error is only printed.
            homev3_view_vipbottom_iv_scan.setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
