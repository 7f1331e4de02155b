package com.galvirel.android.http.net;

import org.apache.http.HttpHost;

/**
 * The proxy of the current network, for Apache HttpClient's default-proxy parameter.
 */
class NetStateManager {

    /** The system HTTP proxy (http.proxyHost/http.proxyPort), or null when there is none. */
    static HttpHost getAPN() {
        try {
            String host = System.getProperty("http.proxyHost");
            if (host == null || host.length() == 0) {
                return null;
            }
            String port = System.getProperty("http.proxyPort");
            // A missing or empty port defaults to 80; a non-numeric port throws, and the method
            // returns null.
            return new HttpHost(host, port == null || port.length() == 0 ? 80 : Integer.parseInt(port));
        } catch (Exception e) {
            return null;
        }
    }
}
