/*
 * Supplies React Native's networking module with an OkHttp client whose timeouts, cookie jar and
 * TLS trust are set here. createNewNetworkModuleClient builds from initCustomOkHttpClient, which
 * opens a CA certificate from the assets of mcontext and hands it to setCertificates to make an
 * SSL socket factory that trusts that certificate. mcontext must therefore be set before a client
 * is requested. If the asset or certificate setup fails, the error is printed and the builder
 * keeps its default TLS settings.
 */
package com.bellelor.android.superapp.utils;

import android.content.Context;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

public class YumOkHttpClientFactory implements OkHttpClientFactory {
    Context mcontext;
    @Override
    public OkHttpClient createNewNetworkModuleClient() {
        OkHttpClient.Builder client = initCustomOkHttpClient();

        return client.build();
    }

    public OkHttpClient.Builder initCustomOkHttpClient(){
        // Connect, read and write timeouts are each 30 seconds, and cookies go through React
        // Native's cookie jar container.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .cookieJar(new ReactCookieJarContainer());
        try {
            // The stream is closed inside setCertificates once the certificate has been read.
            final InputStream c =mcontext.getAssets().open("_.kfc.com.cn_ca.cer");
            setCertificates(builder,c);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Passes the builder through React Native's helper, which enables TLS 1.2 on pre-Lollipop
        // devices, and returns it.
        return OkHttpClientProvider.enableTls12OnPreLollipop(builder);
    }
    /**
     * Loads each stream as an X.509 certificate into an empty in-memory keystore and installs a
     * socket factory whose trust managers come from that keystore alone, so servers must present a
     * chain leading to one of these certificates. Any failure is printed and leaves the builder's
     * socket factory unchanged.
     */
    public  void setCertificates(OkHttpClient.Builder client, InputStream... in) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty keystore; entries can't be added until it has been
            // loaded.
            keyStore.load(null);
            int index = 0;// index用于存储到keyStore中的key，不能重复
            for (InputStream certificate : in) {
                keyStore.setCertificateEntry(Integer.toString(index), certificateFactory.generateCertificate(certificate));
                index++;
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // No key managers are given, so the client presents no certificate of its own; a fresh
            // SecureRandom seeds the context.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            client.sslSocketFactory(sslContext.getSocketFactory());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
