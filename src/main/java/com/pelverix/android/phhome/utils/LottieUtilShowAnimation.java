/*
 * Success listener that sets a loaded Lottie composition on the view, plays it when isPlay is true
 * and applies the loop flag; null compositions are ignored.
 */
package com.pelverix.android.phhome.utils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;

class LottieUtilShowAnimation implements LottieListener<LottieComposition> {

    /**
     * Assigned directly, with no constructor; a null lottie makes onResult throw, which is caught
     * so nothing is shown.
     */
    YumLottieAnimationView lottie;
    boolean isPlay;
    boolean loop;

    @Override
    public void onResult(LottieComposition composition) {
        if (composition != null) {
            LogUtils.i("lottie__onResult", "success");
            try {
                lottie.setComposition(composition);
                if (isPlay) {
                    lottie.playAnimation();
                }
                lottie.loop(loop);
            } catch (Throwable ee) {
                ee.getMessage();
            }
        }
    }
}
