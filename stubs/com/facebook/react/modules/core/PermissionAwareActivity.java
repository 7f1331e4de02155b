// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.modules.core;

/** A host screen that asks for runtime permissions on a module's behalf and hands the answer to its listener. */
public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
