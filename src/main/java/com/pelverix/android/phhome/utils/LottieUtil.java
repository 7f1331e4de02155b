/*
 * Loads Lottie animations into a YumLottieAnimationView, from a URL or from a JSON string, and
 * applies play, loop and progress options once a composition arrives. Each load registers a
 * success listener that sets the composition on the view and a failure listener that only prints
 * and logs. The view therefore changes inside those callbacks, not when the method returns. Both
 * loadLottieFromNet overloads go through loadLottieFromNetAll, the shorter one with a null
 * progress. Exceptions while starting a load or applying a composition are caught and not
 * rethrown.
 */
package com.pelverix.android.phhome.utils;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;

import org.json.JSONObject;

public class LottieUtil {

    /**
     * Passes every argument through; a non-null progress is a 0 to 1 fraction applied after play
     * and loop are set.
     */
    public static void loadLottieFromNet(final Context context, final YumLottieAnimationView lottie, final String imageUrl, final boolean isPlay, final boolean loop, final Float progress){
        loadLottieFromNetAll(context,lottie,imageUrl,isPlay,loop,progress);
    }


    /**
     * Passes a null progress, so no seek follows once the composition is applied.
     */
    public static void loadLottieFromNet(final Context context, final YumLottieAnimationView lottie, final String imageUrl, final boolean isPlay, final boolean loop){
        loadLottieFromNetAll(context,lottie,imageUrl,isPlay,loop,null);
    }

    /**
     * Only URLs containing ".json" start a load; any other URL returns without touching the view.
     * A null imageUrl throws at the contains check, is caught below and also does nothing.
     */
    public static void loadLottieFromNetAll(final Context context, final YumLottieAnimationView lottie, final String imageUrl, final boolean isPlay, final boolean loop, final Float progress){

        try {
                if (imageUrl.contains(".json")) {
                    LottieCompositionFactory.fromUrl(context, imageUrl)
                            .addListener(new LottieListener<LottieComposition>() {
                                @Override
                                public void onResult(LottieComposition composition) {
                                    if (composition != null) {
                                        LogUtils.i("lottie__onResult", "success");
                                        try {
                                            lottie.setComposition(composition);
                                            // playAnimation runs before loop and setProgress, so a
                                            // non-null progress is applied after playback has
                                            // started; with isPlay false the view only moves to
                                            // that point.
                                            if(isPlay) {
                                                lottie.playAnimation();
                                            }
                                            lottie.loop(loop);
                                            if(progress!=null){
                                                lottie.setProgress(progress);
                                            }
                                        } catch (Throwable ee) {
                                            ee.getMessage();
                                        }
                                    }
                                }
                            })
                            .addFailureListener(new LottieListener<Throwable>() {
                                @Override
                                public void onResult(Throwable throwable) {
                                    // A failed load leaves the view as it was.
                                    throwable.printStackTrace();
                                    LogUtils.i("lottie__onResult", "fail =" + throwable.getMessage());
                                }
                            });
                }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * jsonDet is parsed first, so null or malformed JSON throws here, is caught, and no listener
     * is registered. cacheKey goes to Lottie's composition cache, so a later call with the same
     * key can reuse the stored composition.
     */
    public static void loadLottieFromJson( final Context context, final YumLottieAnimationView lottie, final String jsonDet, String cacheKey, final boolean isPlay,final  boolean loop){
        try {
            JSONObject cardDstJs = new JSONObject(jsonDet);
            LottieCompositionFactory.fromJson(cardDstJs, cacheKey)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition composition) {
                            if (composition != null) {
                                LogUtils.i("lottie__onResult", "success");
                                try {
                                    lottie.setComposition(composition);
                                    // Unlike the URL path, a view that should not play is reset to
                                    // its first frame with setProgress(0), and no custom progress
                                    // is taken.
                                    if (isPlay) {
                                        lottie.playAnimation();
                                    }else{
                                        lottie.setProgress(0);
                                    }
                                    lottie.loop(loop);
                                } catch (Throwable ee) {
                                    ee.getMessage();
                                }
                            }
                        }
                    })
                    .addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable throwable) {
                            LogUtils.i("lottie__onResult", "fail =" + throwable.getMessage());
                            throwable.printStackTrace();
                        }
                    });
        } catch (Throwable eee) {
            eee.printStackTrace();
        }
    }
}
