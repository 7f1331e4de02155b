/*
 * Failure listener for Lottie loads: logs the throwable's message under lottie__onResult, then
 * prints its stack trace.
 */
package com.pelverix.android.phhome.utils;

import com.airbnb.lottie.LottieListener;
import com.pelverix.android.log.LogUtils;

class LottieUtilFailureLog4 implements LottieListener<Throwable> {
    @Override
    public void onResult(Throwable throwable) {
        LogUtils.i("lottie__onResult", "fail =" + throwable.getMessage());
        throwable.printStackTrace();
    }
}
