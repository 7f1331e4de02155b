package com.pelverix.android.httpapi.okhttp;

import okhttp3.OkHttpClient;

/**
 * Same helper as com.smart.sdk.android.okhttp.OkHttpCallUtil, which does the work.
 */
public class OkHttpCallUtil {
    /**
     * Static helper only; no instances.
     */
    private OkHttpCallUtil() {
    }

    /** Cancels the first queued, else the first running, call whose request carries the tag. */
    public static void cancelTag(OkHttpClient client, Object tag) {
        // All the work, including which single call is cancelled, is done by the delegate.
        com.smart.sdk.android.okhttp.OkHttpCallUtil.cancelTag(client, tag);
    }
}
