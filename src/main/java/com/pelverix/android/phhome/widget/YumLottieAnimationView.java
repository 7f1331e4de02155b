package com.pelverix.android.phhome.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The home page's Lottie view. A composition that fails to draw must not take the page down, so
 * drawing errors are caught and logged.
 */
public class YumLottieAnimationView extends LottieAnimationView {

    public YumLottieAnimationView(Context context) {
        super(context);
    }

    public YumLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YumLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
