/*
 * Holds the connection and socket timeouts that HttpTools passes to HttpManager, 10000 and 30000
 * by default; the two-argument constructor replaces both.
 */
package com.galvirel.android.http;

public class HttpVpayParam {
    private int CONNECTION_TIMEOUT = 10000;
    private int SOCKET_TIMEOUT = 30000;
    @SuppressWarnings("unused")
    private boolean isKeyStore = true;

    public HttpVpayParam() {
    }

    public HttpVpayParam(int pCONNECTION_TIMEOUT, int pSOCKET_TIMEOUT) {
        super();
        CONNECTION_TIMEOUT = pCONNECTION_TIMEOUT;
        SOCKET_TIMEOUT = pSOCKET_TIMEOUT;
    }

    public int getCONNECTION_TIMEOUT() {
        return CONNECTION_TIMEOUT;
    }

    public int getSOCKET_TIMEOUT() {
        return SOCKET_TIMEOUT;
    }

    @Override
    public String toString() {
        // The text lists no fields, so logs show neither timeout.
        return "HttpVpayParam []";
    }
}
