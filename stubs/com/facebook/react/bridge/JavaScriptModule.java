// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

/** Marker for interfaces whose calls go to the JS side. */
public interface JavaScriptModule {
}
