/*
 * Callback reporting a response string, or failure as an HttpException.
 */
package com.smart.sdk.android.http.net;

import com.smart.sdk.android.http.exception.HttpException;

public interface RequestListener {
    void onComplete(String response);

    void onError(HttpException exception);
}
