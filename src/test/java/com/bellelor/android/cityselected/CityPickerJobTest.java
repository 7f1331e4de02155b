package com.bellelor.android.cityselected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.LifecycleState;
import com.bellelor.android.superapp.reactnative.UIService;
import com.bellelor.android.superapp.reactnative.YUMReactPackage;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.ph.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/** The province/city/county picker as JS opens it (UIService.selectAddress), fed by /common/areaAddr. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerJobTest {

    private Backend backend;
    private AppRunner runner;
    private ReactInstanceManager rim;
    private Activity host;

    /** Starts the "main" bundle's modules on a host screen and asks UIService for an address, as JS does. */
    private CitySelectedActivity openPicker(PromiseImpl promise) {
        backend = Backend.start();
        backend.reset();
        runner = new AppRunner();
        CommonManager.getInstance().isInitSplash = true;
        rim = ReactInstanceManager.builder().setApplication(runner.app())
                .setBundleAssetName("index.android.bundle").setJSMainModulePath("index")
                .addPackage(new YUMReactPackage("main")).setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME).build();
        rim.createReactContextInBackground();
        shadowOf(Looper.getMainLooper()).idle();
        host = Robolectric.setupActivity(Activity.class);
        rim.onHostResume(host);
        ((UIService) rim.getCurrentReactContext().getNativeModule("UIService")).selectAddress(promise);
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(3000, next.requestCode);
        shadowOf(host).getNextStartedActivity();
        CitySelectedActivity picker = (CitySelectedActivity) runner.start(next.intent);
        runner.settle(1500);
        return picker;
    }

    @Test
    public void provinceCityAndCountyFromTheServerAreReturned() {
        final Object[] picked = new Object[1];
        CitySelectedActivity picker = openPicker(new PromiseImpl(args -> picked[0] = args[0], args -> picked[0] = args[1]));
        assertTrue(backend.log.stream().anyMatch(r -> r.path.endsWith("/common/areaAddr")));
        Dialog d = picker.dialog;
        ListView provinces = d.findViewById(R.id.province_selected2);
        assertEquals(4, provinces.getAdapter().getCount());
        assertEquals("北京市", name(provinces.getAdapter(), 0)); // sorted by pinyin
        pick(provinces, "广东省");
        ListView cities = d.findViewById(R.id.city_selected2);
        assertEquals(2, cities.getAdapter().getCount());
        pick(cities, "深圳市");
        ListView counties = d.findViewById(R.id.country_selected2);
        pick(counties, "南山区");
        assertTrue(runner.texts().containsAll(java.util.Arrays.asList("广东省", "深圳市", "南山区"))); // the tabs picked
        assertTrue(runner.click("完成"));
        assertTrue(picker.isFinishing());
        rim.onActivityResult(host, 3000, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ReadableMap got = (ReadableMap) picked[0];
        assertNotNull(got);
        assertEquals("广东省", got.getString("provinces"));
        assertEquals("深圳市", got.getString("city"));
        assertEquals("南山区", got.getString("country"));
    }

    /** Another province picked after a full choice drops the earlier city and county: no mixed result. */
    @Test
    public void anotherProvinceDropsTheEarlierCityAndCounty() {
        CitySelectedActivity picker = openPicker(new PromiseImpl(args -> { }, args -> { }));
        Dialog d = picker.dialog;
        pick(d.findViewById(R.id.province_selected2), "广东省");
        pick(d.findViewById(R.id.city_selected2), "深圳市");
        pick(d.findViewById(R.id.country_selected2), "南山区");
        d.findViewById(R.id.province_select_layout).performClick(); // the province tab, to choose again
        pick(d.findViewById(R.id.province_selected2), "江苏省");
        assertTrue(runner.click("完成"));
        assertFalse("no result until a city and county of 江苏省 are picked", picker.isFinishing());
    }

    /** The user backs out of the picker: JS gets an answer instead of waiting for ever. */
    @Test
    public void cancelledPickSettlesThePromise() {
        final boolean[] settled = new boolean[1];
        CitySelectedActivity picker = openPicker(new PromiseImpl(args -> settled[0] = true, args -> settled[0] = true));
        assertTrue(runner.click("取消"));
        assertTrue(picker.isFinishing());
        rim.onActivityResult(host, 3000, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue("the promise is settled", settled[0]);
    }

    private static String name(ListAdapter a, int i) {
        return ((BaseArea) a.getItem(i)).name;
    }

    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(name(list.getAdapter(), i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
