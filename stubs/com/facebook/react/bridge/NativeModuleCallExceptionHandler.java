// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

/** Receives exceptions thrown by native module calls. */
public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
