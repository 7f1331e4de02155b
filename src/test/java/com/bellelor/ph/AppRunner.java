package com.bellelor.ph;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelor.android.superapp.services.CommonManager;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.platform.AndroidContext;
import com.pelverix.android.phhome.PhHome;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the app as the manifest declares it and follows the activities it starts,
 * the way the system would, running the main looper while the app's own threads work.
 */
public final class AppRunner {

    /** The activities started, oldest first; the top one not finishing is the current one. */
    private final List<Activity> started = new ArrayList<>();
    /**
     * In start order. close() walks it newest first.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * Namespace of the android: attributes in the platform manifest.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives the device a GPS position (location on, GPS provider on, last known fix there). */
    public void locate(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Starts the manifest's launcher activity, its normal permissions granted as installing does. */
    public Activity launch() {
        try {
            List<String> asked = Arrays.asList(app().getPackageManager().getPackageInfo(app().getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
            // the platform's own manifest (cookie 1 of the system assets) declares each permission's protection level
            XmlResourceParser platform = Resources.getSystem().getAssets().openXmlResourceParser(1, "AndroidManifest.xml");
            // Walks every tag. Only permissions the app requests whose base level is normal are
            // granted, as installing does.
            for (int at; (at = platform.next()) != XmlResourceParser.END_DOCUMENT; ) {
                if (at == XmlResourceParser.START_TAG && "permission".equals(platform.getName())
                        && asked.contains(platform.getAttributeValue(ANDROID, "name"))
                        && (platform.getAttributeIntValue(ANDROID, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE)
                        == PermissionInfo.PROTECTION_NORMAL) {
                    shadowOf(app()).grantPermissions(platform.getAttributeValue(ANDROID, "name"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return start(launch);
    }

    public Activity start(Intent intent) {
        // The device's native library folder, which Robolectric leaves unset (Fresco's SoLoader reads it).
        if (app().getApplicationInfo().nativeLibraryDir == null) {
            app().getApplicationInfo().nativeLibraryDir = new File("target/native-libs").getAbsolutePath();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible before it is
            // recorded.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller.get());
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + e.getMessage(), e);
        }
    }

    /** Runs the main looper for up to the given time, starting each activity the app starts. */
    public Activity settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The main looper's clock is Robolectric's own: move it on with the real time waited,
            // so that delayed posts (the splash's 150 ms hop to the home, ad time-outs) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each started intent is taken off the queue. One with a component is started and the
            // loop goes on without sleeping, so a chain of hops is followed at once. One without a
            // component is dropped.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            try {
                // Real sleep gives the app's own threads time to work between looper runs.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and stops waiting early.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return current();
    }

    /** Settles until the condition holds; fails the test when it does not within the given time. */
    public void until(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before the first settle, so if it already holds no looper runs.
        // The final check lets a condition met at the deadline pass.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(100);
        }
        Assert.assertTrue("condition not reached in " + millis + " ms", done.getAsBoolean());
    }

    /** The app's SDKs started as SplashAct starts them, and a home prepared as PhHome's homeOnCreate does. */
    public Activity home() {
        // A plain host activity, built outside start(), so current() never returns it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonManager.getInstance().initAppHandler();
        CommonManager.getInstance().initSDK(app(), home);
        AndroidContext context = new AndroidContext(app());
        BeldeRia.singleton().init(context, new Mos3ServiceLocator(context));
        PhHome.getPhHomeService().homeOnCreate(home);
        return home;
    }

    /**
     * Destroys the activities started, newest first, as the system does when they go: their windows go and
     * their countdown threads stop, so nothing of them posts to the next test's main looper.
     */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).close();
        }
        controllers.clear();
    }

    public Activity current() {
        // Finishing activities are skipped. When all are finishing the newest is returned anyway;
        // null only when none has started.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    /**
     * Answers the runtime permission request that the current activity shows, as the user would
     * (allow or deny). Returns false when no request is pending.
     */
    public boolean answerPermissions(boolean grant) {
        Activity top = current();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // An activity that is finishing gets no answer.
        if (request == null || top.isFinishing()) {
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        // One result per requested permission, all the same.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granted in the shadow app first, so permission checks inside the callback agree with
            // the result.
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The dialog on top, if one shows. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts. Once it is dismissed this returns null, even if an older
        // one still shows.
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts that the top window shows. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top(), out);
        return out;
    }

    /** The root view of the top window: the dialog's if one shows, else the current activity's. */
    private View top() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The texts that the shown views below root show, a line each. */
    public static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join("\n", out);
    }

    private static void collect(View v, List<String> out) {
        // A view that is GONE or INVISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Texts are trimmed, and blank ones are left out.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Clicks the first shown view of the top window whose text is the given one; false if none. */
    public boolean click(String text) {
        View found = find(top(), text);
        // False also when the view has no click listener.
        return found != null && found.performClick();
    }

    /** A finger on the first shown view of the top window whose text is the given one: the touch goes to the view under it. */
    public void tap(String text) {
        finger(find(top(), text), 0, 0);
    }

    /** The first shown view below v whose text is the given one, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly, untrimmed, unlike collect.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * A finger put on the middle of v, moved by (dx, dy) and lifted, as MotionEvents dispatched to v's window at
     * their places on screen; (0, 0) is a tap.
     */
    public static void finger(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The view's centre in window coordinates, which is where root dispatch expects them.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A tap sends no moves. Otherwise 10 moves 20 ms apart, with the up 50 ms after the last.
        int steps = dx == 0 && dy == 0 ? 0 : 10;
        for (int i = 1; i <= steps; i++) {
            // For example dx = -100 moves to x - 10, x - 20, … x - 100.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 20 + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a PNG of the top window. */
    public File screenshot(String name) throws Exception {
        View root = top();
        // Falls back to 1080 by 1920 when the window has not been laid out.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // a picture fades in from its first draw: draw, let the fade's time pass, draw again
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        // Creates target/ if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
