package com.smart.sdk.android.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpCallUtil {
    private OkHttpCallUtil() {
    }

    /**
     * Cancels the first queued call, or else the first running call, whose request carries the given tag.
     */
    public static void cancelTag(OkHttpClient client, Object tag) {
        // tag must be non-null because equals is called on it, and a Long tag matches only Long
        // request tags, never an Integer with the same value.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
        }
    }
}
