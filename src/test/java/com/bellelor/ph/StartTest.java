package com.bellelor.ph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.ui.LinkBaseActivity;
import com.bellelor.android.superapp.ui.NewMsgActivity2;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import backend.Backend;

/**
 * The start: SplashAct asks for consent on a first run; confirming it stores the consent, brings up the
 * SDKs and BeldeRia's services and opens the home, which shows the layout that stubs/backend published.
 * A later start (consent stored) goes straight to the home. (Refusing calls System.exit, not testable here.)
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the first start first, while the app's singletons are new as in a new process
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartTest {

    @Test
    public void consentThenHomeWithBackendLayoutAndStraightHomeOnNextStart() {
        // Starts from a reset backend so the first-run checks below do not depend on earlier tests
        // in this JVM.
        Backend.start().reset();
        AppRunner runner = new AppRunner();
        runner.locate(31.2304, 121.4737);
        runner.launch();
        runner.settle(500);
        Dialog consent = runner.dialog();
        assertNotNull("first run shows the consent dialog", consent);
        assertTrue(runner.texts().contains("同意"));
        // Nothing stored yet, which is why the dialog above appears.
        assertNull(SmartStorageManager.readProperty("KEY_SPLASH_AUTH", runner.app()));

        assertTrue(runner.click("同意"));
        Activity home = untilHome(runner);
        assertNotNull("consent stored", SmartStorageManager.readProperty("KEY_SPLASH_AUTH", runner.app()));
        // served() matches by prefix, so "service_0_" covers any service file with that start.
        assertTrue(served("/CRM/phad/service/app/index.json") && served("/CRM/phad/service/app/service_0_"));
        assertTrue(runner.texts().containsAll(java.util.Arrays.asList("Delivery", "Order ahead", "Coupons")));
        runner.until(() -> Backend.get().table("siteEvents").values().stream() // the analytics start event, sent once consented
                .anyMatch(e -> "init".equals(((JSONObject) e).optString("t"))), 20000);

        // Taken before the second launch so the size check below proves that start fetched from
        // the backend again.
        int before = Backend.get().log.size();
        runner.launch();
        runner.settle(300);
        assertNull("consent stored: no dialog", runner.dialog());
        Activity again = untilHome(runner);
        // A new home instance, not the first one brought back.
        assertTrue(again != home && Backend.get().log.size() > before);
        assertEquals(PhHomeV3Activity.class, again.getClass());
    }

    /**
     * A link of the app's own, tapped elsewhere: the system resolves the VIEW intent through the manifest to
     * LinkBaseActivity, which starts the app (consent, home); the home then opens the page the link's action names.
     */
    @Test
    public void ownLinkStartsTheAppAndOpensItsPage() throws Exception {
        Backend.start();
        CommonManager.getInstance().mainActivity = null; // a new process: no home yet
        AppRunner runner = new AppRunner();
        // The action parameter is URL-encoded JSON whose url names the page to open.
        String action = URLEncoder.encode(new JSONObject().put("url", "phapplinkurl://t3/siteSms").toString(), "UTF-8");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("phapplinkurl://open?action=" + action))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolved through the manifest with MATCH_DEFAULT_ONLY, as a tap from another app would
        // be, so this checks the intent filter.
        ResolveInfo to = runner.app().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(LinkBaseActivity.class.getName(), to.activityInfo.name);
        // The resolved class is set on the intent so the runner starts exactly the activity the
        // manifest chose.
        runner.start(link.setClassName(runner.app(), to.activityInfo.name));
        runner.settle(500);
        assertTrue(runner.click("同意"));
        runner.until(() -> runner.current() instanceof NewMsgActivity2, 20000);
    }

    /** Runs the app until the home is on top with its layout shown, answering its permission prompts. */
    private static Activity untilHome(AppRunner runner) {
        // Up to 40 rounds of 500 ms, about 20 s of app time, before failing with what is on
        // screen.
        for (int i = 0; i < 40; i++) {
            runner.settle(500);
            runner.answerPermissions(true);
            // Result ignored: the skip button is only on screen in some rounds.
            runner.click("跳过");
            // Both checks, since the home can be on top before the backend's layout is shown.
            if (runner.current() instanceof PhHomeV3Activity && runner.texts().contains("Delivery")) {
                return runner.current();
            }
        }
        throw new AssertionError("no home; on screen: " + runner.current() + " " + runner.texts());
    }

    private static boolean served(String path) {
        // The log is locked while streamed so appends from the serving side cannot interleave with
        // the scan.
        synchronized (Backend.get().log) {
            return Backend.get().log.stream().anyMatch(r -> r.path.startsWith(path));
        }
    }
}
