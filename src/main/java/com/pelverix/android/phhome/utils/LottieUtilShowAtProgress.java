package com.pelverix.android.phhome.utils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;

/**
 * Like the plain success listener, but seeks to progress; starting playback resets the frame, so
 * the seek is repeated after playAnimation and playing begins from that point.
 */
class LottieUtilShowAtProgress implements LottieListener<LottieComposition> {
    YumLottieAnimationView lottie;
    boolean isPlay;
    boolean loop;
    float progress;

    @Override
    public void onResult(LottieComposition composition) {
        if (composition != null) {
            LogUtils.i("lottie__onResult", "success");
            try {
                lottie.setComposition(composition);
                // Set after setComposition; seeking earlier would apply to the old composition.
                lottie.setProgress(progress);
                if (isPlay) {
                    lottie.playAnimation();
                    lottie.setProgress(progress);
                }
                lottie.loop(loop);
            } catch (Throwable ee) {
                ee.getMessage();
            }
        }
    }
}
