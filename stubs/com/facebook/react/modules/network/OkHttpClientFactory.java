// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** Makes the OkHttpClient the networking module uses. */
public interface OkHttpClientFactory {
    OkHttpClient createNewNetworkModuleClient();
}
