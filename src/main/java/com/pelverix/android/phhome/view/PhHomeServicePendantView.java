/*
 * Shows a decorative pendant made of a Fresco image and an optional Lottie animation. setData
 * loads the image from the given path and either loads or hides the animation. palyLottie replays
 * the animation later, but only if setData left it visible.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.utils.FrescoDraweeControllerUtil;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

/**
 * 首页挂件view
 */
public class PhHomeServicePendantView extends RelativeLayout {
    private Context mContext;
    SimpleDraweeView homev3_view_service_pendant_iv1;
    YumLottieAnimationView homev3_view_service_pendant_lottie1;

    public PhHomeServicePendantView(Context pcontext, AttributeSet attrs) {
        super(pcontext, attrs);
        onCreate(pcontext);
    }

    private void onCreate(Context pcontext) {
        try {
            this.mContext = pcontext;
            LayoutInflater.from(pcontext).inflate(R.layout.phhome_homev3_view_service_pendant, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The lookups are kept apart from inflation, so a failed inflate leaves both fields null.
        // The catches in the later methods then absorb the resulting NullPointerException.
        try {
            homev3_view_service_pendant_iv1 = (SimpleDraweeView) findViewById(R.id.homev3_view_service_pendant_iv1);
            homev3_view_service_pendant_lottie1 = (YumLottieAnimationView) findViewById(R.id.homev3_view_service_pendant_lottie1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置加载
     *
     * @param pendantPic       挂件图片
     * @param pendantLottiePath 动画链接
     */
    public void setData(String pendantPic, String pendantLottiePath) {
        try {
            // An empty picture value leaves the current image unchanged rather than clearing it.
            if (StringUtils.isNotEmpty(pendantPic)) {
                homev3_view_service_pendant_iv1.setController(FrescoDraweeControllerUtil.getDraweeController(pendantPic, true));
            }
            // The animation view is shown only when a path is given and set to GONE otherwise;
            // palyLottie relies on this visibility state.
            if (StringUtils.isNotEmpty(pendantLottiePath)) {
                homev3_view_service_pendant_lottie1.setVisibility(VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, homev3_view_service_pendant_lottie1, pendantLottiePath, true, true);
            } else
                homev3_view_service_pendant_lottie1.setVisibility(GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void palyLottie() {
        try {
            // Checking visibility makes this a no-op when setData received no animation path, so
            // callers can call it unconditionally.
            if (homev3_view_service_pendant_lottie1.getVisibility() == VISIBLE)
                homev3_view_service_pendant_lottie1.playAnimation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
