/*
 * Failure listener for a Lottie load that logs the error message under the lottie__onResult tag
 * and prints the stack trace.
 */
package com.bellelor.android.superapp.utils;

import com.airbnb.lottie.LottieListener;
import com.pelverix.android.log.LogUtils;

final class LottieUtil$5
        implements LottieListener<Throwable> {
    LottieUtil$5() {
    }

    public void onResult(Throwable result) {
        LogUtils.i("lottie__onResult", "fail =" + result.getMessage());
        result.printStackTrace();
    }
}
