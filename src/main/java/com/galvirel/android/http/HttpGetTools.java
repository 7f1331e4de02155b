/*
 * Sends one HTTP request through HttpGetManager on a new background thread and reports the outcome
 * to the listener on that same thread. It first appends the VpayBankManager agent string to the
 * caller's params as user-agent. A status of "200" or "204" passes the body in resps[1] to
 * onComplete; any other status hands the whole response array to onError.
 */
package com.galvirel.android.http;

import android.content.Context;

import com.galvirel.android.http.auth.HttpParameters;
import com.galvirel.android.http.exception.HttpException;
import com.galvirel.android.http.net.HttpGetManager;
import com.galvirel.android.http.net.RequestListener;
import com.bellelor.vpay.service.VpayBankManager;

import java.util.HashMap;
import java.util.Map;

public class HttpGetTools {

    public static void doHttpGetPost(final Context context, final String url, final HttpParameters params, final Map<String, String> header,
                                     final String httpMethod, final RequestListener listener) {
        new Thread() {
            public void run() {
                try {
                    params.add("user-agent", VpayBankManager.getInstance().getHttpAgent());
                    String[] resps = HttpGetManager.requestAndHeadJsonNoThread(context, url, httpMethod, params, null, header, new HashMap<String, String>());
                    if (resps[0].equals("200") || resps[0].equals("204")) {
                        listener.onComplete(resps[1]);
                    } else {
                        listener.onError(resps);
                    }
                } catch (HttpException e) {
                    // Thrown failures are reported as the array {"100000", message}.
                    if (listener != null) {
                        listener.onError(new String[]{"100000", e.getMessage()});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(new String[]{"100000", e.getMessage()});
                    }
                }
            }
        }.start();
    }

}
