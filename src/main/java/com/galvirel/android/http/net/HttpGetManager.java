package com.galvirel.android.http.net;

import android.content.Context;

import com.galvirel.android.http.auth.HttpParameters;
import com.galvirel.android.http.exception.HttpException;

import java.util.Map;

/**
 * Blocking request returning {status code as text, body}: HttpManager's exchange with its default
 * timeouts.
 */
public class HttpGetManager {

    /**
     * Both are 30000 and are passed unchanged to HttpManager for every request made through this
     * class.
     */
    public static final int CONNECTION_TIMEOUT = 30000;
    public static final int SOCKET_TIMEOUT = 30000;

    public static String[] requestAndHeadJsonNoThread(Context context, String url, String method, HttpParameters parameters,
                                                      String cookiesKey, Map<String, String> map,
                                                      Map<String, String> signmap) throws HttpException {
        // Callers can't set timeouts here; an HttpException from HttpManager reaches the caller.
        return HttpManager.requestAndHeadJsonNoThread(context, url, method, parameters, cookiesKey,
                CONNECTION_TIMEOUT, SOCKET_TIMEOUT, map, signmap);
    }
}
