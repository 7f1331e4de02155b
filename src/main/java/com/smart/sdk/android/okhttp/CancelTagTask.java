/*
 * Cancels, off the calling thread, the first queued or else running call whose request tag equals
 * requestId.
 */
package com.smart.sdk.android.okhttp;

import android.os.AsyncTask;

class CancelTagTask extends AsyncTask<Void, Void, Void> {
    long requestId;
    OKHttpManager manager;

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // requestId is boxed to a Long, so only a Long tag of equal value matches.
            OkHttpCallUtil.cancelTag(manager.mClient, requestId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
