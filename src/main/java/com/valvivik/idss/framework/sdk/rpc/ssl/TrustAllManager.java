/*
 * Validates server certificate chains against the platform's default trust store, building a fresh
 * default TrustManagerFactory on each check and passing the chain to its first trust manager.
 */
package com.valvivik.idss.framework.sdk.rpc.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks the server's certificate chain with the system's default trust store.
 */
class TrustAllManager implements X509TrustManager {

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the JVM's default trust store.
            trustManagerFactory.init((KeyStore) null);
            ((X509TrustManager) trustManagerFactory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Setup failures are wrapped as CertificateException, so they reject the chain like an
            // untrusted certificate.
            throw new CertificateException(e);
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
