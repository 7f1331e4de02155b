package com.pelverix.android.phhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.ph.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's store: PhHomeV3Activity opened as PhHome.gotoHome opens it, on a device that has a position. In a
 * JVM of its own, as a located home runs the once-per-process jobs (the delivery preload) that HomeJobsTest
 * drives itself.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStoreJobTest extends HomeScreenTest {

    /** The banner's first page is the store nearest to the device, in the city the device is located in. */
    @Test
    public void bannerShowsTheNearestStoreOfTheLocatedCity() throws Exception {
        new AppRunner().locate(31.2310, 121.4740); // by People's Square, Shanghai
        // Granted up front, so the position is read with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE); // allowed before
        openHome();
        // The store name comes only after the position is resolved and the nearest store is
        // fetched.
        assertTrue(waitFor(() -> texts(home.getWindow().getDecorView()).contains("人民广场店"), 15000));
        assertTrue(texts(home.getWindow().getDecorView()).contains("附近门店"));
        // The city is resolved from the located coordinates, not from a chosen city.
        assertEquals("Shanghai", HomeManager.getInstance().getCityName(app, null, 1));
    }
}
