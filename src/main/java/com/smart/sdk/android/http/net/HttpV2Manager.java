package com.smart.sdk.android.http.net;

import android.content.Context;

import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;

import java.util.Map;

/**
 * Blocking HTTP call that reports the status instead of throwing on it: returns
 * {status code as text, body}. Network failures throw HttpException.
 */
public class HttpV2Manager {

    /**
     * @param isKeyStore kept for the callers' signature: certificates are checked by the platform's
     *                   trust store either way.
     */
    public static String[] requestAndHeadJsonNoThread(Context context, String url, String method, int connectionTimeout,
                                                      int socketTimeout, boolean isKeyStore, String userAgent,
                                                      HttpParameters params, Map<String, String> signmap) throws HttpException {
        // No file, no headers map and no cookie. isKeyStore is not passed on, and timeouts of 0 or
        // less fall back to 30 s.
        HttpCore.Result r = HttpCore.execute(context, url, method, params, null, null, null, signmap, null,
                connectionTimeout, socketTimeout, userAgent);
        // Any status, e.g. "404", comes back as text with the body; only network failures throw.
        return new String[]{String.valueOf(r.code), r.text()};
    }
}
