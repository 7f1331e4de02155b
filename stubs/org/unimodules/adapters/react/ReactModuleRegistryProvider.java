// Stand-in for react-native-unimodules 0.4 (Expo unimodules), plain Java: no JS engine runs here.
package org.unimodules.adapters.react;

import org.unimodules.core.interfaces.Package;
import org.unimodules.core.interfaces.SingletonModule;

import java.util.ArrayList;
import java.util.List;

/** Holds the unimodules packages and singleton modules a registry is made from. */
public class ReactModuleRegistryProvider {
    private final List<Package> mPackages;
    private final List<SingletonModule> mSingletonModules;

    public ReactModuleRegistryProvider(List<Package> initialPackages, List<SingletonModule> singletonModules) {
        mPackages = new ArrayList<>(initialPackages);
        mSingletonModules = singletonModules == null ? new ArrayList<SingletonModule>() : new ArrayList<>(singletonModules);
    }

    public List<Package> getPackages() {
        return mPackages;
    }
}
