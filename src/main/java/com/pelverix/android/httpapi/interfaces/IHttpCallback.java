/*
 * Single-method callback that takes a String and an untyped response object.
 */
package com.pelverix.android.httpapi.interfaces;

public interface IHttpCallback {
    void callback(String Callback, Object response);
}
