// Stand-in for react-native-unimodules 0.4 (Expo unimodules), plain Java: no JS engine runs here.
package org.unimodules.core.interfaces;

/** A unimodules package (internal and exported modules, view managers). */
public interface Package {
}
