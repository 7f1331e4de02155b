// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

import android.content.Context;

/** The ReactContext made on the application context; modules are created with it. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        // RN passes getApplicationContext() on with no fallback.
        super(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }
}
