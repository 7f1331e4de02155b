// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

/** Host activity resume, pause and destroy, forwarded by the ReactContext. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
