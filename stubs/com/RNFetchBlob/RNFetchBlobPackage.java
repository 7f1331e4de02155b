// Stand-in for the React Native package rn-fetch-blob 0.10 (forked: String constructor), plain Java: no JS engine runs here, so it adds no modules or views.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** File access and downloads for JS, one per bundle code (the app's fork takes the code). */
public class RNFetchBlobPackage implements ReactPackage {
    /** The app id (bundle code) whose files the module keeps under files/<appId> and cache/<appId>. */
    private final String mAppId;

    public RNFetchBlobPackage(String appId) {
        mAppId = appId;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The real package returns the RNFetchBlob file and network module.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
