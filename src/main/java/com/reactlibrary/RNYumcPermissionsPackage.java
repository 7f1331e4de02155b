package com.reactlibrary;

import com.android.reactlibrary.RNYumcPermissionsModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the permissions module "RNYumcPermissions". The fuller com.android.reactlibrary module
 * is the one registered: it checks five permissions and adds the notification prompts; the older
 * com.reactlibrary module of the same name is not.
 */
public class RNYumcPermissionsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new module instance is made for each call, bound to the given context.
        modules.add(new RNYumcPermissionsModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package adds no native views, only the module.
        return Collections.emptyList();
    }
}
