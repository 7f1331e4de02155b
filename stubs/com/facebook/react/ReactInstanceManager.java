// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns one bundle's ReactContext. createReactContextInBackground makes, on the main looper, a
 * ReactApplicationContext on the application, the core DeviceEventManager module and each added
 * package's native modules, then tells the listeners. No JS engine runs: the bundle source is only
 * kept, and a back press that JS would not handle runs the screen's default back action.
 */
public class ReactInstanceManager {

    /** Told when a ReactContext has been made and its modules initialized. */
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final String mBundleAssetName;
    private final String mJSMainModulePath;
    private final DevSupportManager mDevSupportManager;
    private final NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private boolean mDestroyed;
    private LifecycleState mLifecycleState;
    private WeakReference<Activity> mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonHandler;
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile,
                         String bundleAssetName, String jsMainModulePath, boolean useDeveloperSupport,
                         LifecycleState initialLifecycleState, NativeModuleCallExceptionHandler handler) {
        mApplication = application;
        mPackages = new ArrayList<>(packages);
        mJSBundleFile = jsBundleFile;
        mBundleAssetName = bundleAssetName;
        mJSMainModulePath = jsMainModulePath;
        mDevSupportManager = new DevSupportManager(useDeveloperSupport);
        mLifecycleState = initialLifecycleState == null ? LifecycleState.BEFORE_CREATE : initialLifecycleState;
        mNativeModuleCallExceptionHandler = handler;
    }

    /** Starts making the context; the listeners hear of it from the main looper. */
    public void createReactContextInBackground() {
        if (mHasStartedCreatingInitialContext) {
            return;
        }
        mHasStartedCreatingInitialContext = true;
        recreateReactContextInBackground();
    }

    /** Drops the current context (if any) and makes a new one with fresh modules. */
    public void recreateReactContextInBackground() {
        // RN asserts here that the first creation has already started; this stub instead marks it
        // started, so a first call through this method works.
        mHasStartedCreatingInitialContext = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                ReactContext old = mCurrentReactContext;
                mCurrentReactContext = null;
                if (old != null) {
                    old.destroy();
                }
                setupReactContext(createReactContext());
            }
        });
    }

    private ReactApplicationContext createReactContext() {
        final ReactApplicationContext context = new ReactApplicationContext(mApplication);
        if (mNativeModuleCallExceptionHandler != null) {
            context.setNativeModuleCallExceptionHandler(mNativeModuleCallExceptionHandler);
        }
        context.registerNativeModule(new DeviceEventManagerModule(context, new DefaultHardwareBackBtnHandler() {
            @Override
            public void invokeDefaultOnBackPressed() {
                invokeDefaultOnBackPressed0();
            }
        }));
        for (ReactPackage reactPackage : mPackages) {
            List<NativeModule> modules = reactPackage.createNativeModules(context);
            if (modules != null) {
                for (NativeModule module : modules) {
                    context.registerNativeModule(module);
                }
            }
            // The view managers made here are dropped; RN hands them to its UI manager module.
            reactPackage.createViewManagers(context);
        }
        for (NativeModule module : context.getNativeModules()) {
            module.initialize();
        }
        return context;
    }

    private void setupReactContext(ReactApplicationContext context) {
        mCurrentReactContext = context;
        Activity activity = getCurrentActivity();
        if (mLifecycleState == LifecycleState.RESUMED && activity != null) {
            context.onHostResume(activity);
        }
        for (ReactRootView rootView : new ArrayList<>(mAttachedRootViews)) {
            rootView.onContextReady(context);
        }
        for (ReactInstanceEventListener listener : mReactInstanceEventListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.remove(listener);
    }

    void attachRootView(ReactRootView rootView) {
        if (!mAttachedRootViews.contains(rootView)) {
            mAttachedRootViews.add(rootView);
        }
        if (!mHasStartedCreatingInitialContext) {
            createReactContextInBackground();
        } else if (mCurrentReactContext != null) {
            rootView.onContextReady(mCurrentReactContext);
        }
    }

    void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    private Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonHandler) {
        mDefaultBackButtonHandler = defaultBackButtonHandler;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        mDefaultBackButtonHandler = null;
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostPause(Activity activity) {
        // A different activity is silently ignored here; RN asserts that the paused activity is
        // the current one.
        if (activity == getCurrentActivity()) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == getCurrentActivity()) {
            onHostDestroy();
        }
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    /**
     * Tells JS of the back press; with no JS handler (no JS runs here) the screen's default back
     * action follows, as RN's BackHandler does when nothing handles the press.
     */
    public void onBackPressed() {
        ReactContext context = mCurrentReactContext;
        if (context == null) {
            invokeDefaultOnBackPressed0();
        } else {
            DeviceEventManagerModule module = context.getNativeModule(DeviceEventManagerModule.class);
            module.emitHardwareBackPressed();
            module.invokeDefaultBackPressHandler();
        }
    }

    private void invokeDefaultOnBackPressed0() {
        if (mDefaultBackButtonHandler != null) {
            mDefaultBackButtonHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        Activity activity = getCurrentActivity();
        if (mCurrentReactContext != null && activity != null) {
            mCurrentReactContext.onNewIntent(activity, intent);
        }
    }

    public void showDevOptionsDialog() {
        mDevSupportManager.showDevOptionsDialog();
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    /** Tears the context down; the manager is not used after this. */
    public void destroy() {
        mDestroyed = true;
        mReactInstanceEventListeners.clear();
        mAttachedRootViews.clear();
        ReactContext context = mCurrentReactContext;
        mCurrentReactContext = null;
        if (context != null) {
            context.destroy();
        }
        mHasStartedCreatingInitialContext = false;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(mPackages);
    }

    /** The bundle file set with setJSBundleFile, or null. */
    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    /** The asset set with setBundleAssetName, or null. */
    public String getBundleAssetName() {
        return mBundleAssetName;
    }

    public String getJSMainModulePath() {
        return mJSMainModulePath;
    }
}
