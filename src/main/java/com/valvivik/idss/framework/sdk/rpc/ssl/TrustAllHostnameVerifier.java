package com.valvivik.idss.framework.sdk.rpc.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 接受所有主机名
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {

    /**
     * Returns true for every hostname without reading the session.
     */
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
