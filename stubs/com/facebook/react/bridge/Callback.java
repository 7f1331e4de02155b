// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

/** A JS function passed to a native method; invoke sends the arguments back to JS. */
public interface Callback {
    void invoke(Object... args);
}
