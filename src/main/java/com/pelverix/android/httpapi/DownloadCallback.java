/*
 * Handles the outcome of a download call by first removing requestId from the manager's tracked
 * requests. A successful response is passed to the manager to write under path and fileName. A
 * network failure or an unsuccessful status reports onError to the IHttpDown listener.
 */
package com.pelverix.android.httpapi;

import com.pelverix.android.httpapi.interfaces.IHttpDown;
import com.pelverix.android.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    IHttpDown iOKHttpDown;
    OKHttpManager manager;
    String requestId;
    String fileName;
    String path;
    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.i("applog", "------onFailure,httpDownload," + e.getMessage());
        try {
            manager.removeRequest(requestId);
            iOKHttpDown.onError();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogUtils.i("applog", "------onResponse,httpDownload," + response);
        try {
            manager.removeRequest(requestId);
            if (response.isSuccessful()) {
                manager.writeDownloadFile(path, fileName, response, iOKHttpDown);
            } else {
                // Unsuccessful responses are closed here because no writer reads the body.
                response.close();
                iOKHttpDown.onError();
            }
        } catch (Throwable e) {
            // Any exception, including one from writeDownloadFile, reports an error and then
            // closes the response.
            e.printStackTrace();
            iOKHttpDown.onError();
            response.close();
        }
    }
}
