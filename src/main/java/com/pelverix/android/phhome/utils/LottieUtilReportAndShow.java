/*
 * Success listener for a Lottie load that first reports the composition's size and duration to an
 * optional IObject callback, then sets the composition on the view, starts playback when isPlay is
 * true and applies looping. The fields have no constructor and must be assigned before onResult
 * runs. A null composition is ignored.
 */
package com.pelverix.android.phhome.utils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;

class LottieUtilReportAndShow implements LottieListener<LottieComposition> {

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
                    // The callback gets an array of the tag "onResult", bounds width, bounds
                    // height and duration; its own try block lets display continue if reporting
                    // fails.
                    mIObject.callback(new Object[]{"onResult",composition.getBounds().width(),composition.getBounds().height(),composition.getDuration()});
                }
            }catch (Throwable ee) {
                ee.getMessage();
            }

            try {
                // A null lottie throws here and is caught, so nothing is shown and no error
                // surfaces.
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
