// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

/** The JS type of a value in a ReadableMap or ReadableArray. */
public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
