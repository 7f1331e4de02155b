package com.pelverix.android.phhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelor.android.superapp.services.CommonManager;
import com.facebook.soloader.SoLoader;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.HomeJobsApi;

/**
 * Test helper of the home's job tests: PhHomeV3Activity opened as PhHome.gotoHome opens it, after the SDK
 * start-up the splash runs, against stubs/backend.
 */
abstract class HomeScreenTest {

    Application app;
    Backend backend;
    ActivityController<PhHomeV3Activity> controller;
    PhHomeV3Activity home;
    /** Where the backend's log stood when the home was opened. */
    int mark;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        // Set as the splash leaves it, so the home runs as it does after the splash.
        CommonManager.getInstance().isInitSplash = true;
        // Robolectric's ApplicationInfo has no native library dir, which SoLoader (Fresco) reads
        SoLoader.setInTestMode();
    }

    JSONObject signedIn(String phone) throws Exception {
        JSONObject user = HomeJobsApi.signIn(backend, phone);
        UserAccountService.getInstance().saveOrUpdateUser(app, user);
        return user;
    }

    void openHome() {
        // Later checks read only the backend log entries from this point on.
        mark = backend.log.size();
        // initSDK needs an activity, and this throwaway one stands in for the splash.
        Activity loader = Robolectric.buildActivity(Activity.class).setup().get();
        CommonManager.getInstance().initAppHandler();
        CommonManager.getInstance().initSDK(app, loader);
        Intent intent = new Intent(app, PhHomeV3Activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        controller = Robolectric.buildActivity(PhHomeV3Activity.class, intent).setup();
        home = controller.get();
    }

    /** A tap on the tab bar's second tab, by its word; the home comes back to the front with the intent it started. */
    void showMemberTab() {
        idle(300);
        drainStarted();
        tapTab("会员");
        // The tab tap restarts the home. Robolectric does not deliver that intent, so newIntent
        // hands it to the same instance. If nothing was started, this is null and the next line
        // throws.
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(PhHomeV3Activity.class.getName(), again.getComponent().getClassName());
        controller.newIntent(again);
        idle(300);
    }

    /** A tap on the tab of the tab bar that shows the given word. */
    void tapTab(String word) {
        View bar = byId(home.getWindow().getDecorView(), "homev3_activity_tv_2");
        for (TextView t : collect(bar, TextView.class)) {
            // Hidden tabs can hold the same word, so only shown ones match.
            if (t.isShown() && word.contentEquals(t.getText())) {
                ((View) t.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no tab shows " + word);
    }

    /** The shown TextView below root that shows the given word. */
    static View withText(View root, String text) {
        for (TextView t : collect(root, TextView.class)) {
            if (t.isShown() && text.contentEquals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    void drainStarted() {
        // Loops until the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start-up opened (permission requests) is not followed here
        }
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : collect(root, TextView.class)) {
            if (t.isShown() && t.getText().length() > 0) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    void idle(long ms) {
        // The condition is never met, so this runs the main looper for the full time.
        waitFor(() -> false, ms);
    }

    boolean waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked before the deadline, so one last check still runs after time is up. An
            // interrupt ends the wait as false.
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    View byId(View root, String name) {
        // An unknown name resolves to id 0, which finds no view.
        return root.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    static <T> List<T> collect(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(v, type, out);
        return out;
    }

    /**
     * Depth first, with root included and each parent before its children.
     */
    static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}
