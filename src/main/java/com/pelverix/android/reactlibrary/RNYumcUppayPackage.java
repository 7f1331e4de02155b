/*
 * React Native package that registers one RNYumcUppayModule, built with the app id passed to its
 * constructor, and no view managers.
 */
package com.pelverix.android.reactlibrary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNYumcUppayPackage implements ReactPackage {
    String mAppId = "";
    public RNYumcUppayPackage(String appId){
        this.mAppId = appId;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is built for each React context passed in; each one registers its own
        // activity listener.
        return Arrays.<NativeModule>asList(
                new RNYumcUppayModule(reactContext,mAppId));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
