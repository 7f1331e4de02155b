/*
 * Asks OkHttpCallUtil, off the main thread, to cancel calls on the manager's OkHttp client tagged
 * with requestId.
 */
package com.pelverix.android.httpapi;

import android.os.AsyncTask;

import com.pelverix.android.httpapi.okhttp.OkHttpCallUtil;

class CancelRequestTask extends AsyncTask<Void, Void, Void> {

    String requestId;
    OKHttpManager manager;
    @Override
    protected Void doInBackground(Void... voids) {
        // A null manager or any cancel error is printed and swallowed.
        try {
            OkHttpCallUtil.cancelTag(manager.mClient, String.valueOf(requestId));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
