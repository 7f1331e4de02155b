/*
 * Builds a TLS 1.2 SSLContext for client authentication. It loads a keystore from an app asset,
 * using the type, path and password held in MsecKeyStore. The keystore's keys go into an X509 key
 * manager, and the platform default trust managers are kept.
 */
package com.valvivik.idss.framework.sdk.rpc.ssl;

import com.valvivik.idss.framework.sdk.MsecContext;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * https ssl
 */
public class SslContextFactory {

    public static SSLContext createSslContext(MsecContext context, MsecKeyStore keyStore) throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        // Throws KeyStoreException if the platform has no implementation for this type.
        KeyStore currentKeyStore = KeyStore.getInstance(keyStore.keyStoreType);

        KeyStore.getInstance(keyStore.fallbackKeyStoreType);

        // The asset is opened through the context held by MsecContext; a missing path raises
        // IOException.
        InputStream input = context.context.getResources().getAssets()
                .open(keyStore.certAssetPath);

        // A wrong password or malformed data throws IOException or CertificateException from load.
        currentKeyStore.load(input, keyStore.keyStorePassword.toCharArray());
        input.close();

        // The same password unlocks both the store and the private keys inside it, so both must
        // match.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
        kmf.init(currentKeyStore, keyStore.keyStorePassword.toCharArray());

        // Create and initialize the SSLContext with key material
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2", "AndroidOpenSSL");

        // Null trust managers and null SecureRandom make JSSE use its defaults, so only the client
        // key material is customised.
        sslContext.init(kmf.getKeyManagers(), null, null);

        return sslContext;
    }
}
