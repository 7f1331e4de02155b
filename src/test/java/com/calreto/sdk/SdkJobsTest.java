package com.calreto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.common.LifecycleState;
import com.bellelor.android.superapp.reactnative.YUMReactPackage;
import com.bellelor.android.superapp.reactnative.v2.PhoneInfoService;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.ph.AppRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Backend;

/**
 * The SDKs as the app starts them (CommonManager.initSDK, as SplashAct runs it) and the RN module
 * PhoneInfoService, against the fingerprint host and the track endpoint of stubs/backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    final AppRunner runner = new AppRunner();
    Backend backend;
    Activity splash;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Reset so the counts below (one fingerprint, one sensor report) see only this test's
        // posts.
        backend.reset();
        // Set before initSDK runs, so initSDK already sees the flag on.
        CommonManager.getInstance().isInitSplash = true;
        shadowOf(runner.app()).grantPermissions(android.Manifest.permission.INTERNET); // granted at install
        splash = Robolectric.setupActivity(Activity.class);
        CommonManager.getInstance().initSDK(runner.app(), splash);
    }

    @Test
    public void deviceInfoAndSensorsArePostedAndTheServersIdIsTheAppsId() throws Exception {
        // With developer support off the bridge loads the named bundle asset rather than asking a
        // dev server. BEFORE_RESUME leaves the move to resumed for onHostResume below.
        ReactInstanceManager rim = ReactInstanceManager.builder().setApplication(runner.app())
                .setBundleAssetName("index.android.bundle").setJSMainModulePath("index")
                .addPackage(new YUMReactPackage("main")).setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME).build();
        rim.createReactContextInBackground();
        // Idle the main looper so the work the creation posts there runs before the context is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Resumed on the splash so the modules have a current activity.
        rim.onHostResume(splash);
        PhoneInfoService phone = (PhoneInfoService) rim.getCurrentReactContext().getNativeModule("PhoneInfoService");
        phone.beginReport();
        Map<String, Object> prints = backend.table("fingerprints");
        // Up to 100 rounds of 100 ms, about 10 s. prints is not fetched again, so the loop relies
        // on the table being the map the backend fills.
        for (int i = 0; i < 100 && prints.isEmpty(); i++) {
            runner.settle(100);
        }
        assertEquals(1, prints.size());
        String id = prints.keySet().iterator().next();
        JSONObject posted = (JSONObject) prints.get(id);
        // More than two characters, so an empty "{}" or "[]" fails.
        assertTrue(posted.getString("info").length() > 2);
        final Object[] got = new Object[1];
        // getId is asked again, up to 50 times (5 s), until it returns the id the server stored.
        for (int i = 0; i < 50 && !id.equals(got[0]); i++) {
            // Reject clears got, so a failed call never leaves a value that matches.
            phone.getId(new PromiseImpl(args -> got[0] = args[0], args -> got[0] = null));
            runner.settle(100);
        }
        assertEquals(id, got[0]);
        phone.endReport();
        for (int i = 0; i < 50 && backend.table("sensorReports").isEmpty(); i++) {
            runner.settle(100);
        }
        assertEquals(1, backend.table("sensorReports").size());
        // The host may carry a port; the regex drops a trailing ":digits", so "fp.example:8080"
        // matches.
        assertTrue(backend.log.stream().anyMatch(r -> "fp.example".equals(r.host.replaceAll(":\\d+$", ""))
                && r.path.equals("/api/v1/android-sensor")));
    }

    @Test
    public void siteAnalyticsSendsItsEventsToTheTrackServer() throws Exception {
        // the login event, as NewHomeActivity2 reports it
        JSONObject login = new JSONObject().put("cal1", "PH-登录").put("cav1", 1).put("caid", 2);
        CommonManager.getInstance().getMzSiteSDK(splash).trackSeniorEvent(login);
        Map<String, Object> events = backend.table("siteEvents");
        // Up to 80 rounds (8 s). The table can hold entries whose "t" is not "event", so the wait
        // is for an event entry.
        for (int i = 0; i < 80 && !events.values().stream().anyMatch(e -> "event".equals(((JSONObject) e).optString("t"))); i++) {
            runner.settle(100);
        }
        JSONObject sent = (JSONObject) events.values().stream()
                .filter(e -> "event".equals(((JSONObject) e).optString("t"))).findFirst().orElse(null);
        assertNotNull(events.toString(), sent);
        Bundle keys = runner.app().getPackageManager().getApplicationInfo(runner.app().getPackageName(),
                PackageManager.GET_META_DATA).metaData; // the site SDK's keys, as the manifest carries them
        // The tid is "dc-" plus the manifest key, e.g. key "k1" gives "dc-k1".
        assertEquals("dc-" + keys.get("com.tordevel.mzsdk.appKey"), sent.optString("tid"));
    }
}
