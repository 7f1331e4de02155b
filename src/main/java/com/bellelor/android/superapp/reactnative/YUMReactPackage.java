/*
 * Registers one app's native modules with React Native. It supplies no view managers and a fixed
 * module list built for each ReactApplicationContext. The app id from the constructor goes to the
 * modules that take one, and only the id "main" adds CachedFileService.
 */
package com.bellelor.android.superapp.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.bellelor.android.superapp.reactnative.imagepicker.ImagePickerModule;
import com.bellelor.android.superapp.reactnative.storage.AsyncStorageModule;
import com.bellelor.android.superapp.reactnative.v2.BlobModule;
import com.bellelor.android.superapp.reactnative.v2.ExceptionsManagerModule;
import com.bellelor.android.superapp.reactnative.v2.FileReaderModule;
import com.bellelor.android.superapp.reactnative.v2.MediaService;
import com.bellelor.android.superapp.reactnative.v2.NetworkingModule;
import com.bellelor.android.superapp.reactnative.v2.PhoneInfoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YUMReactPackage implements ReactPackage {

    /**
     * Replaced by the constructor argument. A null appid makes the equals check below throw, and
     * that exception is caught there.
     */
    String mappid = "";

    public YUMReactPackage(String appid) {
        mappid = appid;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // No custom native views are provided.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call creates fresh module instances bound to the given context.
        List<NativeModule> nativeModules = new ArrayList<>();

        /**yum新增**/
        nativeModules.add(new UserService(reactContext));
        nativeModules.add(new WebProxyService(reactContext));
        nativeModules.add(new VpayService(reactContext));
        nativeModules.add(new AppService(reactContext));
        nativeModules.add(new NavigatorService(reactContext));
        nativeModules.add(new UIService(reactContext));
        nativeModules.add(new GTService(reactContext));
        nativeModules.add(new PayService(reactContext));
        nativeModules.add(new StorageService(reactContext));
        nativeModules.add(new ScreenService(reactContext));
        nativeModules.add(new WebChatService(reactContext));
        nativeModules.add(new TalkingDataService(reactContext));
        nativeModules.add(new SocialService(reactContext));
        nativeModules.add(new AlarmService(reactContext));
        nativeModules.add(new FlagSecureModule(reactContext));
        nativeModules.add(new CalendarService(reactContext));
        nativeModules.add(new DeviceService(reactContext));
        // These modules take the app id along with the context.
        nativeModules.add(new ExceptionsManagerModule(reactContext, mappid));
        nativeModules.add(new PhoneInfoService(reactContext));
        nativeModules.add(new NetworkingModule(reactContext, mappid));
        nativeModules.add(new BlobModule(reactContext, mappid));
        nativeModules.add(new FileReaderModule(reactContext, mappid));
        // ImagePickerModule receives a string resource id for its theme.
        nativeModules.add(new ImagePickerModule(reactContext, R.string.default_ui_theme));
        nativeModules.add(new AIService(reactContext));
        nativeModules.add(new UserAuthService(reactContext));
        nativeModules.add(new DeliveryService(reactContext));
        nativeModules.add(new WXService(reactContext));
        nativeModules.add(new MediaService(reactContext));
        nativeModules.add(new X23Service(reactContext, mappid));
        nativeModules.add(new AlipayService(reactContext));
        nativeModules.add(new AsyncStorageModule(reactContext, mappid));
        nativeModules.add(new CustomUIModule(reactContext));
        try {
            // Exact, case-sensitive match: only "main" gets CachedFileService.
            if (mappid.equals("main")) {
                nativeModules.add(new CachedFileService(reactContext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Added after the conditional block, so these two are registered whatever the app id.
        nativeModules.add(new NavigatorDataService(reactContext, mappid));
        nativeModules.add(new TabBarService(reactContext, mappid));

        return nativeModules;
    }
}
