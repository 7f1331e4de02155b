/*
 * Inflates a fixed layout into this RelativeLayout and binds one AdNewLaunch record to it. The
 * record supplies a half-width picture whose height follows the record's picture ratio, up to six
 * optional text labels, and an optional Lottie animation over the picture. The constructor runs
 * onCreate, which stores the context, the screen width and the child views that later calls read.
 * setData sizes and fills the picture and labels, and setViewAttached separately decides whether
 * the animation shows and starts loading it. Each of these steps catches Throwable and only prints
 * it, so a failure leaves the view partly bound.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.utils.FrescoDraweeControllerUtil;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

/**
 * 主题风活动大图组件
 */

public class PhHomeServiceThemeAdView extends RelativeLayout {
    SimpleDraweeView homev3_view_themead_iv_1;
    YumLottieAnimationView homev3_view_themead_lottie_1;
    TextView homev3_view_themead_tv_1;
    TextView homev3_view_themead_tv_2;
    TextView homev3_view_themead_tv_3;
    TextView homev3_view_themead_tv_4;
    TextView homev3_view_themead_tv_5;
    TextView homev3_view_themead_tv_6;
    private Context mContext;
    /**
     * Fallback width in pixels, kept only if reading the real width in onCreate throws.
     */
    int mScreenWidth = 1080;

    public PhHomeServiceThemeAdView(Context context) {
        super(context);
        onCreate(context);
    }

    /**
     * Inflation and view lookup sit in separate try blocks so a failed inflate still runs the
     * lookups. Those then find nothing, and the later setData or setViewAttached call fails inside
     * its own catch.
     */
    private void onCreate(Context context) {
        try {
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_service_themead, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // The screen width is read once here, so setData keeps sizing against this value for
            // the life of the view.
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_themead_lottie_1 = (YumLottieAnimationView) findViewById(R.id.homev3_view_themead_lottie_1);
            homev3_view_themead_iv_1 = (SimpleDraweeView) findViewById(R.id.homev3_view_themead_iv_1);
            homev3_view_themead_tv_1 = (TextView) findViewById(R.id.homev3_view_themead_tv_1);
            homev3_view_themead_tv_2 = (TextView) findViewById(R.id.homev3_view_themead_tv_2);
            homev3_view_themead_tv_3 = (TextView) findViewById(R.id.homev3_view_themead_tv_3);
            homev3_view_themead_tv_4 = (TextView) findViewById(R.id.homev3_view_themead_tv_4);
            homev3_view_themead_tv_5 = (TextView) findViewById(R.id.homev3_view_themead_tv_5);
            homev3_view_themead_tv_6 = (TextView) findViewById(R.id.homev3_view_themead_tv_6);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the listener on the whole component, not on any child view.
     */
    public void onItemClickListener(final OnClickListener onItemClickListener) {
        setOnClickListener(onItemClickListener);
    }

    public void setData(AdNewLaunch adNewLaunch) {
        try {
            // A 1:1 ratio is used when the record gives no picScale.
            int picScaleWidth = 1;
            int picScaleHeight = 1;
            if (StringUtils.isNotEmpty(adNewLaunch.getPicScale())) {
                // Expects "W:H", such as "3:4". A value without a colon, or with non-numbers,
                // throws inside this try. The outer catch then skips every label below, so text
                // from an earlier bind stays.
                String[] picScale = adNewLaunch.getPicScale().split(":");
                picScaleWidth = Integer.valueOf(picScale[0]);
                picScaleHeight = Integer.valueOf(picScale[1]);
            }
            // 解决手机屏幕尺寸变化图片大小适应问题
            RelativeLayout.LayoutParams layoutParams1 = (LayoutParams) homev3_view_themead_iv_1.getLayoutParams();
            // Half the screen width minus 30dp turned into pixels. For example, on a 1080 px
            // screen where that conversion gives 90 px, the width is (1080 - 90) / 2 = 495.
            layoutParams1.width = (mScreenWidth - DeviceUtils.dip2px(mContext, 30.0F)) / 2;
            // The height is the width scaled by the ratio DoubleUtils.divisionForInt derives from
            // the picScale parts, then truncated to int.
            layoutParams1.height = (int) (layoutParams1.width * DoubleUtils.divisionForInt(picScaleHeight, picScaleWidth));
            homev3_view_themead_iv_1.setLayoutParams(layoutParams1);
            // The same LayoutParams object goes to both views so the animation has the picture's
            // exact size. A later change to this object affects both views.
            homev3_view_themead_lottie_1.setLayoutParams(layoutParams1);

            // Image loading has its own try so a failure here still lets the labels below be
            // filled.
            try {
                homev3_view_themead_iv_1.setController(FrescoDraweeControllerUtil.getDraweeController(adNewLaunch.getPath(),
                        true));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Each label is set GONE when its field is empty, so text or space left from an
            // earlier record does not show on a rebind.
            if (StringUtils.isNotEmpty(adNewLaunch.getProductsTag())) {
                homev3_view_themead_tv_1.setVisibility(View.VISIBLE);
                homev3_view_themead_tv_1.setText(adNewLaunch.getProductsTag());
            } else {
                homev3_view_themead_tv_1.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(adNewLaunch.getTitle())) {
                homev3_view_themead_tv_2.setVisibility(View.VISIBLE);
                homev3_view_themead_tv_2.setText(adNewLaunch.getTitle());
            } else {
                homev3_view_themead_tv_2.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(adNewLaunch.getSubTitle())) {
                homev3_view_themead_tv_3.setVisibility(View.VISIBLE);
                homev3_view_themead_tv_3.setText(adNewLaunch.getSubTitle());
            } else {
                homev3_view_themead_tv_3.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(adNewLaunch.getPresentPrice())) {
                homev3_view_themead_tv_4.setVisibility(View.VISIBLE);
                // The price is passed through PhHomeUiUtil.getPriceNew instead of being shown as
                // the raw string.
                homev3_view_themead_tv_4.setText(PhHomeUiUtil.getPriceNew(adNewLaunch.getPresentPrice()));
            } else {
                homev3_view_themead_tv_4.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(adNewLaunch.getButtonText())) {
                homev3_view_themead_tv_5.setVisibility(View.VISIBLE);
                homev3_view_themead_tv_5.setText(adNewLaunch.getButtonText());
            } else {
                homev3_view_themead_tv_5.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(adNewLaunch.getPicTag())) {
                homev3_view_themead_tv_6.setVisibility(View.VISIBLE);
                homev3_view_themead_tv_6.setText(adNewLaunch.getPicTag());
            } else {
                homev3_view_themead_tv_6.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only toggles and loads the animation. Its size comes from the LayoutParams that setData last
     * applied, so setData should already have run for this record.
     */
    public void setViewAttached(AdNewLaunch adNewLaunch) {
        try {
            if (PhHomeUiUtil.isShowLottieView(adNewLaunch.getMediaPath(), adNewLaunch.getMediaType())) {
                homev3_view_themead_lottie_1.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, homev3_view_themead_lottie_1, adNewLaunch.getMediaPath(), true, true);
            } else {
                // Hiding it here keeps an animation from a previous record from showing.
                homev3_view_themead_lottie_1.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
