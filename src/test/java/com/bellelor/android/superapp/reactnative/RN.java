package com.bellelor.android.superapp.reactnative;

import android.app.Activity;

import com.pelverix.android.phhome.PhHome;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.bellelor.ph.AppRunner;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

/** Test host: a bundle's context built as ReactNativeManager builds it, on the screen that shows it. */
final class RN {

    private RN() {
    }

    /** The app started, then the "me" tab: ReactActivity on the "main" bundle's context (YUMReactPackage and the other packages). */
    static ReactContext openMain(AppRunner runner) throws Exception {
        Activity home = startApp(runner);
        PhHome.gotoRNMe(home);
        // a permission prompt that the home's own start shows late is answered as a user would
        for (int i = 0; i < 20 && !(runner.settle(100) instanceof ReactActivity); i++) {
            runner.answerPermissions(true);
        }
        if (!(runner.current() instanceof ReactActivity)) {
            throw new IllegalStateException("the me tab did not open ReactActivity: " + runner.current());
        }
        // "dk-main" is the key the main bundle's manager is kept under in ReactNativeManager.
        return ReactNativeManager.getInstance().getReactInstanceManager("dk-main").getCurrentReactContext();
    }

    /** Starts the app as a first-time user does: the launcher, the consent confirmed, the home screen. */
    static Activity startApp(AppRunner runner) {
        backend.Backend.start();
        // Removing the manager first means the wait below sees null until this run builds a new
        // one.
        ReactNativeManager.getInstance().removeReactInstanceManager("dk-main"); // an earlier test's app
        // permissions the user granted before and a position: the home asks for none and takes the located
        // city, so no prompt and no city list come over the screens
        org.robolectric.Shadows.shadowOf(runner.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        // A fixed position lets the home take a located city instead of showing the city list.
        runner.locate(31.2304, 121.4737);
        runner.launch();
        runner.settle(1500);
        android.app.Dialog consent = runner.dialog();
        if (consent != null) {
            consent.findViewById(runner.app().getResources().getIdentifier("btn_confirm", "id",
                    runner.app().getPackageName())).performClick();
        }
        // This waits at most 80 × 100 ms = 8 s for the main bundle's manager to appear.
        for (int i = 0; i < 80 && ReactNativeManager.getInstance().getReactInstanceManager("dk-main") == null; i++) {
            runner.settle(100);
            runner.answerPermissions(true);
        }
        return runner.settle(300);
    }

    /** Runs the app until the promise is settled, for five seconds at most. */
    static Result await(AppRunner runner, Result r) {
        // 100 × 50 ms gives the five-second cap. r is returned even if it never settled, so
        // callers must check resolved or rejected.
        for (int i = 0; i < 100 && !r.resolved && !r.rejected; i++) {
            runner.settle(50);
        }
        return r;
    }

    /** A JS promise that keeps how it was settled. */
    static final class Result implements Promise {
        Object value;
        String code;
        String message;
        boolean resolved;
        boolean rejected;

        @Override public void resolve(Object v) { value = v; resolved = true; }
        @Override public void reject(String c, String m) { code = c; message = m; rejected = true; }
        @Override public void reject(String c, Throwable e) { reject(c, e == null ? null : e.getMessage()); }
        @Override public void reject(String c, String m, Throwable e) { reject(c, m); }
        @Override public void reject(Throwable e) { reject("EUNSPECIFIED", e.getMessage()); }
        @Override public void reject(String m) { reject("EUNSPECIFIED", m); }
    }
}
