// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.uimanager;

import android.view.View;

/** Makes and updates the native views behind one JS component type. */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
