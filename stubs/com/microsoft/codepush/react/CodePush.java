// Stand-in for the React Native package react-native-code-push 5.x, plain Java: no JS engine runs here, so it adds no modules or views.
package com.microsoft.codepush.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/** Microsoft CodePush client package for one deployment key. */
public class CodePush implements ReactPackage {
    private final String mDeploymentKey;
    private final Context mContext;

    public CodePush(String deploymentKey, Context context) {
        mDeploymentKey = deploymentKey;
        mContext = context;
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
