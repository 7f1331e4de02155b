/*
 * Loads a Lottie animation from a URL and shows it in a YumLottieAnimationView. Both overloads
 * start LottieCompositionFactory.fromUrl only when the URL contains ".json", then attach a success
 * listener that sets the composition, optionally plays it and sets looping, and a failure listener
 * that logs. The second overload first reports the composition's width, height and duration to an
 * IObject callback. Errors inside each listener are swallowed there, and a null URL is caught by
 * the outer catch.
 */
package com.bellelor.android.superapp.utils;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.log.LogUtils;

public class LottieUtil {

    /**
     * 网络申请lottie动画
     */
    public static void loadLottieFromNet(Context context, final YumLottieAnimationView lottie, String urlLottie, final boolean isPlay, final boolean isRepeat) {
        try {
            // A plain substring test, so e.g. "a.json?v=2" passes while "a.zip" returns without
            // loading or any callback.
            if (urlLottie.contains(".json")) {
                LottieCompositionFactory.fromUrl(context, urlLottie).addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        if (result != null) {
                            LogUtils.i("lottie__onResult", "success");
                            try {
                                lottie.setComposition(result);
                                if (isPlay) {
                                    lottie.playAnimation();
                                }
                                // Looping is set after playback starts, so the repeat flag still
                                // applies to an animation already playing.
                                lottie.loop(isRepeat);
                            } catch (Throwable e) {
                                e.getMessage();
                            }

                        }
                    }

                }).addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        result.printStackTrace();
                        LogUtils.i("lottie__onResult", "fail =" + result.getMessage());
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //加载成功后回调动画宽高和时长
    public static void loadLottieFromNet(Context context, final YumLottieAnimationView lottie, String urlLottie, final boolean isPlay, final boolean isRepeat, final IObject mIObject) {
        // Same load as the overload above, plus one callback on success before the view is
        // updated.
        try {
            if (urlLottie.contains(".json")) {
                LottieCompositionFactory.fromUrl(context, urlLottie).addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        if (result != null) {
                            LogUtils.i("lottie__onResult", "success");
                            try {
                                if (mIObject != null) {
                                    // The callback gets the array {"onResult", width, height,
                                    // duration}, width and height taken from the composition
                                    // bounds, e.g. a 375 by 200 animation gives 375 and 200.
                                    mIObject.callback(new Object[]{"onResult", result.getBounds().width(), result.getBounds().height(), result.getDuration()});
                                }
                            } catch (Throwable e) {
                                // A failing callback is caught on its own so the animation is
                                // still applied below.
                                e.getMessage();
                            }
                            try {
                                lottie.setComposition(result);
                                if (isPlay) {
                                    lottie.playAnimation();
                                }
                                lottie.loop(isRepeat);
                            } catch (Throwable e) {
                                e.getMessage();
                            }

                        }
                    }

                }).addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        result.printStackTrace();
                        LogUtils.i("lottie__onResult", "fail =" + result.getMessage());
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
