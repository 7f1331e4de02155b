/*
 * Success listener that reports the composition's bounds width, bounds height and duration to an
 * optional IObject callback, then shows it on the view. It differs from a plain show by resetting
 * a view that should not play to progress 0, so the first frame is displayed. All fields must be
 * assigned before onResult runs.
 */
package com.pelverix.android.phhome.utils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;

class LottieUtilReportAndShowAtStart implements LottieListener<LottieComposition> {
    YumLottieAnimationView lottie;
    boolean isPlay;
    boolean loop;

    IObject mIObject;
    @Override
    public void onResult(LottieComposition composition) {
        if (composition != null) {
            LogUtils.i("lottie__onResult", "success");

            try{
                if(mIObject!=null){
                    // Reporting sits in its own try block, so a failing callback does not stop the
                    // composition from being displayed.
                    mIObject.callback(new Object[]{"onResult",composition.getBounds().width(),composition.getBounds().height(),composition.getDuration()});
                }
            }catch (Throwable ee) {
                ee.getMessage();
            }

            try {
                lottie.setComposition(composition);
                if (isPlay) {
                    lottie.playAnimation();
                }else{
                    // Shows the first frame when not playing instead of whatever frame the view
                    // held before.
                    lottie.setProgress(0);
                }
                lottie.loop(loop);
            } catch (Throwable ee) {
                ee.getMessage();
            }
        }
    }
}
