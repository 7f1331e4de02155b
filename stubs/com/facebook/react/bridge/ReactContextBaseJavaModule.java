// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

import android.app.Activity;

/** A native module that holds the ReactApplicationContext it was created with. */
public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    /** The activity the context is currently attached to, or null. */
    protected final Activity getCurrentActivity() {
        // RN reads the context without this null check.
        return mReactApplicationContext == null ? null : mReactApplicationContext.getCurrentActivity();
    }
}
