/*
 * React Native package that registers one RNYumcDataPreloadModule, built with the app id passed to
 * its constructor, and no view managers.
 */
package com.pelverix.android.reactlibrary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNYumcDataPreloadPackage implements ReactPackage {
    String mAppId = "";
    public RNYumcDataPreloadPackage(String appId){
        this.mAppId = appId;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each React context passed in gets a new module instance, and every instance shares the
        // same app id.
        return Arrays.<NativeModule>asList(
                new RNYumcDataPreloadModule(reactContext,mAppId));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
