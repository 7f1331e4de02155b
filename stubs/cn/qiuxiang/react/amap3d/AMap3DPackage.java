// Stand-in for the React Native package react-native-amap3d 1.x, plain Java: no JS engine runs here, so it adds no modules or views.
package cn.qiuxiang.react.amap3d;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** AMap 3D map views for JS (react-native-amap3d). */
public class AMap3DPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The real package registers the map view managers.
        return Collections.emptyList();
    }
}
