/*
 * Builds a single-image feed ad card whose image width is half the screen after margins, with a
 * height scaled from that width. setData loads the ad image from the model's path through a Fresco
 * controller. setViewAttached shows and loads a Lottie overlay when the model's media path and
 * type qualify, and a whole-card click listener can be set. Each public method catches any
 * Throwable and prints it.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.utils.FrescoDraweeControllerUtil;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

/**
 * 功能描述：Feeds流服务模块-首页Feeds流广告位，包含一个item
 */
public class PhHomeServiceHomePageFsadOneView extends RelativeLayout {

    SimpleDraweeView homev3_view_homepagefsad_one_iv_1;
    YumLottieAnimationView homev3_view_homepagefsad_one_lottie_1;

    private Context mContext;
    /**
     * Fallback pixel width, used until onCreate reads the value from PhHomeWindowManager.
     */
    int mScreenWidth = 1080;

    public PhHomeServiceHomePageFsadOneView(Context context) {
        super(context);
        onCreate(context);
    }

    private void onCreate(Context context) {

        try {
            mContext = context;
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.phhome_homev3_view_service_homepagefsadoneview, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If inflation failed above, these lookups return null and the sizing below fails into
        // this catch.
        try {
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            this.homev3_view_homepagefsad_one_iv_1 = (SimpleDraweeView) this.findViewById(R.id.homev3_view_homepagefsad_one_iv_1);
            this.homev3_view_homepagefsad_one_lottie_1 = (YumLottieAnimationView) this.findViewById(R.id.homev3_view_homepagefsad_one_lottie_1);

            // Takes half of the screen width left after 30dp. With 1080px and 30dp at 90px, (1080
            // - 90) / 2 = 495px.
            int itemWidth = (mScreenWidth - DeviceUtils.dip2px(mContext, 30)) / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.homev3_view_homepagefsad_one_iv_1.getLayoutParams();
            layoutParams.width = itemWidth;
            // Height is the width times the factor DoubleUtils.divisionForInt returns for 460 and
            // 344, truncated toward zero by intValue. Only the image is resized; the Lottie view
            // keeps its layout size.
            double divisionForInt = DoubleUtils.divisionForInt(460, 344);
            Double i = new Double(itemWidth * divisionForInt);
            layoutParams.height = i.intValue();
            this.homev3_view_homepagefsad_one_iv_1.setLayoutParams(layoutParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setData(AdNewLaunch model) {
        try {
            this.homev3_view_homepagefsad_one_iv_1.setController(FrescoDraweeControllerUtil.getDraweeController(model.getPath(), true));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides the overlay again on each call and hides it when isShowLottieView is false; setData
     * never touches the overlay.
     */
    public void setViewAttached(AdNewLaunch model) {
        try {
            if (PhHomeUiUtil.isShowLottieView(model.getMediaPath(), model.getMediaType())) {
                this.homev3_view_homepagefsad_one_lottie_1.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, homev3_view_homepagefsad_one_lottie_1, model.getMediaPath(), true, true);
            } else {
                this.homev3_view_homepagefsad_one_lottie_1.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setFeedsItemOnClickListener(OnClickListener goVipClickListener) {
        try {
            setOnClickListener(goVipClickListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
