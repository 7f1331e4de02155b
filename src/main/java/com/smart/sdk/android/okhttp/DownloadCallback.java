/*
 * Handles the end of a download call: it drops the request from the manager by requestId, then
 * passes a 2xx response to the manager's writeDownloadFile, and otherwise reports onError to
 * iOKHttpDown.
 */
package com.smart.sdk.android.okhttp;

import android.util.Log;

import com.smart.sdk.android.core.manager.SmartSdkManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    OKHttpManager manager;
    String path;
    String fileName;
    IOKHttpDown iOKHttpDown;
    long requestId;

    @Override
    public void onFailure(Call call, IOException e) {
        if (SmartSdkManager.getInstance().isOpenLog()) {
            Log.i("applog", "------onFailure,httpDownload," + e.getMessage());
        }

        try {
            // Removal comes before the listener, so the request is untracked even if onError
            // throws.
            manager.removeRequest(requestId);
            iOKHttpDown.onError();
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (SmartSdkManager.getInstance().isOpenLog()) {
            Log.i("applog", "------onResponse,httpDownload," + response);
        }

        try {
            manager.removeRequest(requestId);
            // isSuccessful is true only for 2xx codes.
            if (response.isSuccessful()) {
                manager.writeDownloadFile(path, fileName, response, iOKHttpDown);
            } else {
                // The body is never read on this path, so it is closed here.
                response.close();
                iOKHttpDown.onError();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            iOKHttpDown.onError();
            response.close();
        }

    }
}
