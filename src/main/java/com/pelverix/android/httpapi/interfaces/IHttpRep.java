/*
 * Request result callback that gets error details as a string array or the response as a string.
 */
package com.pelverix.android.httpapi.interfaces;

/**
 * Describe:Http响应参数
 *
 */
public interface IHttpRep {

    void onError(String[] out);

    void onComplete(String response);
}
