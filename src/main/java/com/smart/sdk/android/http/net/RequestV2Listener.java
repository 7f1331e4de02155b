/*
 * Callback reporting a response string, or failure as a string array.
 */
package com.smart.sdk.android.http.net;

public interface RequestV2Listener {
    void onComplete(String response);

    void onError(String[] errs);
}
