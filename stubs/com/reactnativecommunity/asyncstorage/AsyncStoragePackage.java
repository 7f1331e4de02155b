// Stand-in for the React Native package @react-native-community/async-storage 1.x (forked: String constructor), plain Java: no JS engine runs here, so it adds no modules or views.
package com.reactnativecommunity.asyncstorage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** Key-value storage for JS, one per bundle code (the app's fork takes the code). */
public class AsyncStoragePackage implements ReactPackage {
    /** The app id (bundle code) the storage is kept for. */
    private final String mAppId;

    public AsyncStoragePackage(String appId) {
        mAppId = appId;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
