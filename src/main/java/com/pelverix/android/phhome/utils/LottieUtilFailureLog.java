/*
 * Failure listener for Lottie loads that prints the throwable's stack trace first and then logs
 * its message.
 */
package com.pelverix.android.phhome.utils;

import com.airbnb.lottie.LottieListener;
import com.pelverix.android.log.LogUtils;

class LottieUtilFailureLog implements LottieListener<Throwable> {
    @Override
    public void onResult(Throwable throwable) {
        throwable.printStackTrace();
        LogUtils.i("lottie__onResult", "fail =" + throwable.getMessage());
    }
}
