package com.valvivik.idss.framework.sdk.rpc.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the host name with the system's default verifier.
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {

    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
