package com.pelverix.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.bellelor.android.superapp.services.CommonManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A permission asked for, then granted or denied; the refusal period; an already held permission. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilTest {

    private static final String LOC = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * 48 × 60 × 60 × 1000 = 172,800,000 ms. The L on the last factor makes the product a long.
     */
    private static final long FORTY_EIGHT_HOURS = 48 * 60 * 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The listener's answers are kept in call order. The assertions compare toString(), e.g.
     * "[denied:X, denied:X]".
     */
    private final List<String> answers = new ArrayList<String>();

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void permissionGranted(String[] permission) {
            answers.add("granted:" + permission[0]);
        }

        @Override
        public void permissionDenied(String[] permission) {
            answers.add("denied:" + permission[0]);
        }
    };

    @Before
    public void splashDone() {
        // as after the app's start: YUMApplication would otherwise replace the host with SplashAct
        CommonManager.getInstance().isInitSplash = true;
    }

    /**
     * Takes the next activity the host started and checks that it is PermissionActivity. The
     * screen is built from that same intent so it gets the request's extras. Then it checks that
     * the system was asked for LOC alone.
     */
    private PermissionActivity openRequestScreen(Activity host) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the request screen was started", started);
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        assertArrayEquals(new String[]{LOC}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        return screen;
    }

    @Test
    public void heldPermissionIsGrantedAtOnce() {
        // The grant comes before the request, so the permission is already held, the listener
        // answers at once and no screen is started.
        shadowOf(app).grantPermissions(LOC);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsUtil.requestPermission(host, FORTY_EIGHT_HOURS, listener, LOC);
        assertEquals("[granted:" + LOC + "]", answers.toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void askedAndGranted() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsUtil.requestPermission(host, FORTY_EIGHT_HOURS, listener, LOC);
        PermissionActivity screen = openRequestScreen(host);
        // Calling onRequestPermissionsResult directly does not change what the context reports.
        // The grant is made on the application first, and the hasPermission check below depends on
        // it.
        shadowOf(app).grantPermissions(LOC);
        screen.onRequestPermissionsResult(PermissionActivity.REQUEST_CODE, new String[]{LOC},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted:" + LOC + "]", answers.toString());
        assertEquals(true, screen.isFinishing());
        assertEquals(true, PermissionsUtil.hasPermission(app, LOC));
    }

    @Test
    public void askedAndDeniedThenNotAskedAgainWithinThePeriod() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsUtil.requestPermission(host, FORTY_EIGHT_HOURS, listener, LOC);
        PermissionActivity screen = openRequestScreen(host);
        screen.onRequestPermissionsResult(PermissionActivity.REQUEST_CODE, new String[]{LOC},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[denied:" + LOC + "]", answers.toString());
        // Empties the started-activities queue, so the null check below sees only what the second
        // request starts.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // drop the system permission dialog's intent
        }

        // A second request within the period after a denial answers denied at once, with no new
        // screen.
        PermissionsUtil.requestPermission(host, FORTY_EIGHT_HOURS, listener, LOC);
        assertEquals("[denied:" + LOC + ", denied:" + LOC + "]", answers.toString());
        assertNull("no second request screen", shadowOf(host).getNextStartedActivity());

        // A period of 0 puts the earlier denial outside it, so the request screen is started
        // again.
        PermissionsUtil.requestPermission(host, 0L, listener, LOC);
        assertNotNull("asked again once the period is over", shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void fromApplicationContextTheScreenStartsInANewTask() {
        // From a non-Activity context an activity can only be started with FLAG_ACTIVITY_NEW_TASK.
        // The mask below checks that one bit.
        PermissionsUtil.requestPermission(app, FORTY_EIGHT_HOURS,
                new PermissionsUtil.TipInfo("定位权限", "请在设置中打开定位权限"), listener, LOC);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
