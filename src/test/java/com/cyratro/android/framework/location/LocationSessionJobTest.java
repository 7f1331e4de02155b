package com.cyratro.android.framework.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.ph.AppRunner;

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
        here.setTime(System.currentTimeMillis());
        shadowOf(runner.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Activity screen = Robolectric.setupActivity(Activity.class);
        final List<AMapLocation> fixes = new ArrayList<>();
        LocationNetworkManager.getInstance().initAMapLocation(screen, fixes::add);
        LocationNetworkManager.getInstance().startLocation();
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
        assertEquals(1, fixes.size());
    }
}
