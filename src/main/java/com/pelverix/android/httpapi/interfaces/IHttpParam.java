/*
 * Read-only settings a request needs: context, three timeouts, certificate-check and no-CA flags,
 * content type, signing map, loganType and user agent.
 */
package com.pelverix.android.httpapi.interfaces;

import android.content.Context;

import java.util.Map;

/**
 * Describe: http请求需要的参数
 *
 */
public interface IHttpParam {
    Context getContext();

    int getCONNECTION_TIMEOUT();

    int getREAD_TIMEOUT();

    int getWRITE_TIMEOUT();

    boolean isKeyStore();

    String getContentType();

    Map<String, String> getSignPostmap();

    Integer getLoganType();

    String getUserAgent();

    boolean isSurpportNoCA();
}
