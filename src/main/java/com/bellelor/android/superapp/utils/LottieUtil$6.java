/*
 * Success listener for a Lottie load that carries the target view and the play and loop flags
 * given to its constructor. On a non-null composition it sets it on the view, starts playback only
 * when isPlay is true, then applies the loop flag; a null result does nothing.
 */
package com.bellelor.android.superapp.utils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.log.LogUtils;

final class LottieUtil$6
        implements LottieListener<LottieComposition> {
    boolean isPlay;
    boolean loop;
    YumLottieAnimationView lottie;

    LottieUtil$6(boolean isPlay, YumLottieAnimationView lottie, boolean loop) {
        this.isPlay = isPlay;
        this.lottie = lottie;
        this.loop = loop;
    }

    public void onResult(LottieComposition result) {
        if (result != null) {
            LogUtils.i("lottie__onResult", "success");
            try {
                lottie.setComposition(result);
                if (isPlay) {
                    lottie.playAnimation();
                }
                lottie.loop(loop);
            } catch (Throwable e) {
                // Any Throwable from the view is swallowed, so a failure here leaves no trace.
                e.getMessage();
            }
        }
    }
}
