package com.cyratro.android.framework.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.bellelor.android.superapp.reactnative.AIService;
import com.bellelor.android.superapp.reactnative.YUMReactPackage;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.services.v3.PhHomeLocationImpl;
import com.bellelor.ph.AppRunner;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A location session as the app opens it (LocationNetworkManager over AMapLocationManager), fed by the shadow. */
@RunWith(RobolectricTestRunner.class)
public class LocationSessionJobTest {

    @Test
    public void oneFixFromTheDeviceReachesTheListenerAndEndsTheSession() {
        AppRunner runner = new AppRunner();
        LocationManager lm = (LocationManager) runner.app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // A Location's time is 0 until set; the fix carries the current time.
        here.setTime(System.currentTimeMillis());
        shadowOf(runner.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The last known location is what the manager can hand back without a new reading.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Activity screen = Robolectric.setupActivity(Activity.class);
        final List<AMapLocation> fixes = new ArrayList<>();
        LocationNetworkManager.getInstance().initAMapLocation(screen, fixes::add);
        LocationNetworkManager.getInstance().startLocation();
        // Three seconds of settling for the one fix to reach the listener.
        runner.settle(3000);
        assertEquals(1, fixes.size());
        assertEquals(31.2304, fixes.get(0).getLatitude(), 1e-6);
        assertEquals(121.4737, fixes.get(0).getLongitude(), 1e-6);
        // single-shot: the session ended with the first fix, later readings don't reach the listener
        Location later = new Location(here);
        later.setLatitude(30.0);
        later.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(later);
        runner.settle(500);
        // Still one, so the later reading never reached the listener.
        assertEquals(1, fixes.size());
    }

    @Test
    public void theHomesFixGivesTheCityAndReachesTheAiParameters() {
        AppRunner runner = new AppRunner();
        // The returned backend is not kept; this test only needs it running.
        backend.Backend.start();
        CommonManager.getInstance().isInitSplash = true;
        runner.locate(31.2310, 121.4740); // by People's Square, Shanghai
        shadowOf(runner.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Home opens before the fix is asked for, as in the app.
        runner.home();
        PhHomeLocationImpl.getInstance().aMapLocation(true, false);
        // Waits up to 5 s for the latitude. The city check right after relies on the city being
        // kept no later than the latitude.
        runner.until(() -> SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE", runner.app()) != null, 5000);
        assertEquals("Shanghai", SmartStorageManager.getProperty("KEY_LOCATION_CITY", runner.app()));
        // the AI prediction parameters that JS asks for carry the position
        ReactApplicationContext js = new ReactApplicationContext(runner.app());
        final Object[] params = new Object[1];
        for (NativeModule m : new YUMReactPackage("main").createNativeModules(js)) {
            if (m instanceof AIService) {
                ((AIService) m).getParametersOfAIPrediction(new PromiseImpl(a -> params[0] = a[0], a -> params[0] = a[1]));
            }
        }
        ReadableMap raw = ((ReadableMap) params[0]).getMap("rawFeatures");
        // The key is read as "lattitude", the spelling the parameters carry.
        assertEquals(31.2310, Double.parseDouble(raw.getString("lattitude")), 1e-6);
        assertEquals(121.4740, Double.parseDouble(raw.getString("longitude")), 1e-6);
    }
}
