/*
 * React Native bridge module exposed to JavaScript as "TabBarService" that shows or hides a tab
 * bar for a given tab index. Each call first logs and reports the invocation and its index through
 * LoganManager, tagged with the module name and the app id given at construction. It then casts
 * the current activity to ITabbarHandler and forwards the index. The two steps sit in separate try
 * blocks, so a reporting failure never stops the tab change.
 */
package com.bellelor.android.superapp.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superapp.interfaces.ITabbarHandler;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

public class TabBarService extends ReactContextBaseJavaModule {
    /**
     * Passed to every reactMethodExecute call; it holds whatever the constructor receives,
     * including null.
     */
    String mAppId = "";
    public TabBarService(ReactApplicationContext reactContext, String pAppId) {
        super(reactContext);
        mAppId = pAppId;
    }

    @Override
    public String getName() {
        LogUtils.i("applog","------TabBarService,");
        return "TabBarService";
    }

    @ReactMethod
    public void show(int tabIndex) {
        try{
            LogUtils.i("applog", "------show,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "show", "show", new Object[]{tabIndex},getName(),mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("show","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        // A current activity that does not implement ITabbarHandler throws a ClassCastException,
        // and a null one throws a NullPointerException; either is printed and the call does
        // nothing.
        try {
            ((ITabbarHandler) this.getCurrentActivity()).show(tabIndex);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void hide(int tabIndex) {
        try{
            LogUtils.i("applog", "------hide,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "hide", "hide", new Object[]{tabIndex},getName(),mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("hide","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            ((ITabbarHandler) this.getCurrentActivity()).hide(tabIndex);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
