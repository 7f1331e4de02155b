package com.bellelor.android.superapp.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.bellelor.android.superapp.reactnative.storage.AsyncStorageModule;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.reactlibrary.RNYumcPermissionsPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The RN host as ReactNativeManager builds it: the instance manager makes a context with the
 * modules of YUMReactPackage and the permissions package; a module's method is called as JS would
 * call it, with a callback or a promise.
 */
@RunWith(RobolectricTestRunner.class)
public class RNHostTest {

    private Application app;
    private ReactInstanceManager rim;
    private ReactContext context;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Developer support is off, so the bundle comes from the asset. The context starts in
        // BEFORE_RESUME.
        rim = ReactInstanceManager.builder()
                .setApplication(app)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new YUMReactPackage("main"))
                .addPackage(new RNYumcPermissionsPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
        final List<ReactContext> initialized = new ArrayList<>();
        rim.createReactContextInBackground();
        // The listener is added after the start call and still fires, because initialisation only
        // finishes when the main looper is idled below.
        rim.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext reactContext) {
                initialized.add(reactContext);
            }
        });
        // Runs the posted work that completes context creation.
        shadowOf(Looper.getMainLooper()).idle();
        context = rim.getCurrentReactContext();
        assertNotNull(context);
        // The context must be initialised exactly once.
        assertEquals(1, initialized.size());
    }

    @Test
    public void packagesModulesAreRegistered() {
        // Each module is looked up by the name it registers. AppState comes from MainReactPackage.
        assertNotNull(context.getNativeModule("StorageService"));
        assertNotNull(context.getNativeModule("AsyncSQLiteDBStorage"));
        assertNotNull(context.getNativeModule("RNYumcPermissions"));
        assertNotNull(context.getNativeModule("AppState"));
        // CachedFileService only for the "main" bundle
        assertNotNull(context.getNativeModule(CachedFileService.class));
    }

    @Test
    public void asyncStorageKeepsValuesInTheBundlesDatabase() {
        AsyncStorageModule storage = context.getNativeModule(AsyncStorageModule.class);
        // The sentinel tells a callback that was never invoked apart from one invoked with null.
        final Object[] setResult = new Object[]{"not called"};
        storage.multiSet(JavaOnlyArray.of(JavaOnlyArray.of("city", "Shanghai")), new Callback() {
            @Override
            public void invoke(Object... args) {
                // A callback with no arguments or a null first argument both mean success.
                setResult[0] = args.length == 0 ? null : args[0];
            }
        });
        assertNull(setResult[0]);
        final Object[] got = new Object[2];
        storage.multiGet(JavaOnlyArray.of("city", "missing"), new Callback() {
            @Override
            public void invoke(Object... args) {
                // args[0] is the error and args[1] holds [key, value] rows in request order.
                got[0] = args[0];
                got[1] = args[1];
            }
        });
        assertNull(got[0]);
        ReadableArray rows = (ReadableArray) got[1];
        assertEquals("Shanghai", rows.getArray(0).getString(1));
        // A missing key still gets a row, with a null value.
        assertTrue(rows.getArray(1).isNull(1));
        // The database file name is "RKStorage" followed by the bundle name.
        assertTrue(app.getDatabasePath("RKStoragemain").exists());
        assertTrue(ReactNativeManager.getInstance().getBundleLocalStorage(app, "main") > 0);
    }

    @Test
    public void eventsSentToJsAreKeptByTheEmitter() {
        // Exactly one event reaches the context, carrying the sent map.
        ReactNativeManager.getInstance().sendMessageToRN(rim, "onPush", JavaOnlyMap.of("msg", "hello"));
        List<ReactContext.EmittedEvent> events = context.getEmittedEvents("onPush");
        assertEquals(1, events.size());
        assertEquals("hello", ((ReadableMap) events.get(0).data).getString("msg"));
    }
}
