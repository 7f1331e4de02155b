/*
 * React Native package that registers one RNYumcWechatModule, built with the app id passed to its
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

public class RNYumcWechatPackage implements ReactPackage {
    String mAppId = "";
    public RNYumcWechatPackage(String appId){
        this.mAppId = appId;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each React context passed in gets its own module, and every module shares the same app
        // id.
        return Arrays.<NativeModule>asList(
                new RNYumcWechatModule(reactContext,mAppId));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
