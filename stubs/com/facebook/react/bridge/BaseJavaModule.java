// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

import java.util.Map;

/** Base of Java native modules: no constants, no override, nothing to set up or tear down. */
public abstract class BaseJavaModule implements NativeModule {
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean canOverrideExistingModule() {
        return false;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
