/*
 * Wraps another X509TrustManager and forwards each certificate check and the accepted-issuer query
 * to it unchanged, adding no checks of its own.
 */
package com.valvivik.idss.framework.sdk.rpc.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 信任代理
 */
public class DelegatingTrustManager implements X509TrustManager {

    /**
     * Set only by the constructor; a null delegate makes every method throw NullPointerException.
     */
    private X509TrustManager delegate;

    public DelegatingTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A CertificateException from the delegate propagates unchanged.
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
