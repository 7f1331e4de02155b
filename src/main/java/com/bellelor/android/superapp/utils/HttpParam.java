/*
 * Holds connection settings for an HTTP client: both timeouts start at 10000, keyStore at false
 * and userAgent at null. With only getters, every instance keeps these values.
 */
package com.bellelor.android.superapp.utils;

public class HttpParam {

    private int CONNECTION_TIMEOUT = 10000;
    private int SOCKET_TIMEOUT = 10000;
    private boolean keyStore = false;
    private String userAgent;

    public int getCONNECTION_TIMEOUT() {
        return CONNECTION_TIMEOUT;
    }

    public int getSOCKET_TIMEOUT() {
        return SOCKET_TIMEOUT;
    }

    public boolean isKeyStore() {
        return keyStore;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String toString() {
        return "HttpParam []";
    }

}
