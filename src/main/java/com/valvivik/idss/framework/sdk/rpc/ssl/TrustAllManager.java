package com.valvivik.idss.framework.sdk.rpc.ssl;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 信任所有https
 */
class TrustAllManager implements X509TrustManager {

    /**
     * Both checks return without throwing, so every chain is accepted.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    /**
     * The empty array names no preferred issuers.
     */
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
