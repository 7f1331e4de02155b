package com.hp.belderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bellelor.ph.Mos3ServiceLocator;
import com.hp.belderia.domain.Status;
import com.hp.belderia.platform.AndroidContext;
import com.hp.belderia.service.BeldeRiaService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The service framework as SplashAct starts it: BeldeRia with the app's Mos3ServiceLocator loads
 * all six services and tells the listener on the main thread (SplashAct opens home from there).
 */
@RunWith(RobolectricTestRunner.class)
public class BeldeRiaTest {

    /**
     * Each of these names must resolve through the locator once loading is done.
     */
    private static final String[] SERVICES = {"DOWNLOAD_SERVICE", "UI_SERVICE", "TENCENT_WEIXIN_SERVICE",
            "SMARTMOBILEALIPAY_MANAGER", "KFCUI_SERVICE", "SMARTMOBILEUTIL_MANAGER"};

    @After
    public void tearDown() {
        // The singleton outlives a test; destroying it lets the next test init it again.
        BeldeRia.singleton().destroy();
    }

    private void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidContext context = new AndroidContext(app);
        BeldeRia.singleton().init(context, new Mos3ServiceLocator(context));
    }

    private void waitForReady() throws Exception {
        // Loading runs off the test thread, so this sleeps for real time, up to 200 × 10 ms = 2 s.
        for (int i = 0; i < 200 && !BeldeRia.singleton().isReady(); i++) {
            Thread.sleep(10);
        }
        // Listener calls are posted to the main looper and are delivered only when it idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allServicesReportReadyOnTheMainThread() throws Exception {
        final List<String> calls = new ArrayList<String>();
        final List<Thread> threads = new ArrayList<Thread>();
        startServices();
        // Registered after init has started. The late listener below covers the case where loading
        // is already done.
        BeldeRia.singleton().registerInitializationListener(new BeldeRiaService.OnStatusChangeListener() {
            @Override
            public void onReady(BeldeRiaService service) {
                calls.add("ready");
                threads.add(Thread.currentThread());
            }

            @Override
            public void onStatusChange(Status status) {
                calls.add(status.getMessage());
            }

            @Override
            public void onFail(Exception e) {
                calls.add("fail");
            }
        });
        waitForReady();
        assertTrue(BeldeRia.singleton().isReady());
        assertTrue(calls.contains("ready"));
        assertFalse(calls.contains("fail"));
        // The first onReady must come on the main thread, where SplashAct opens home.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        for (String name : SERVICES) {
            assertNotNull(name, BeldeRia.singleton().getServiceLocator().lookupService(name));
        }
        // A listener registered after loading hears onReady at once.
        final List<String> late = new ArrayList<String>();
        BeldeRia.singleton().registerInitializationListener(new BeldeRiaService.OnStatusChangeListener() {
            @Override
            public void onReady(BeldeRiaService service) {
                late.add("ready");
            }

            @Override
            public void onStatusChange(Status status) {
            }

            @Override
            public void onFail(Exception e) {
            }
        });
        // Idle so a call posted to the main thread is delivered; a size of 1 means exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, late.size());
    }
}
