// Stand-in for react-native-unimodules 0.4 (Expo unimodules), plain Java: no JS engine runs here.
package org.unimodules.core.interfaces;

/** A module shared by every module registry. */
public interface SingletonModule {
}
