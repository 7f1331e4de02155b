// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** Holds the factory of the networking module's OkHttpClient. */
public class OkHttpClientProvider {
    private static OkHttpClientFactory sFactory;

    public static void setOkHttpClientFactory(OkHttpClientFactory factory) {
        sFactory = factory;
    }

    public static OkHttpClient createClient() {
        if (sFactory != null) {
            return sFactory.createNewNetworkModuleClient();
        }
        // RN also sets zero timeouts here; OkHttp's defaults stay.
        return new OkHttpClient.Builder().cookieJar(new ReactCookieJarContainer()).build();
    }

    /** TLS 1.2 needs no extra set-up on the API levels run here; the builder is returned as is. */
    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        return client;
    }
}
