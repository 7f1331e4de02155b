package com.bellelor.android.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.VedioPlayer;
import com.bellelor.android.superapp.widget.PullDownAddrView;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.AppRunner;
import com.bellelor.ph.Mos3ServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.platform.AndroidContext;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import backend.Backend;

/** The stores' city change, and the landscape video player opened by the page. */
@RunWith(RobolectricTestRunner.class)
public class StoresVideoJobsTest {

    private final AppRunner run = new AppRunner();
    private Application app;
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        CommonManager.getInstance().isInitSplash = true;
        app = RuntimeEnvironment.getApplication();
    }

    // 6. Nearby stores: the city is changed through SearchListActivity; the pick is saved, shown, and the list reloaded.
    @Test
    public void nearbyStores_cityChangeReloadsList() throws Exception {
        run.locate(31.2310, 121.4740);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = run.home();
        com.bellelor.android.superapp.services.v3.PhHomeLocationImpl.getInstance().aMapLocation(true, false);
        HomeManager.getInstance().common_citiesV2(app, new IHttpRep() { // the city list, as the home caches it
            public void onError(String[] out) {
            }

            public void onComplete(String response) {
                HomeManager.getInstance().getCommonCitiesJson(app, response, 2);
            }
        });
        run.until(() -> SmartStorageManager.getProperty("KEY_CITIES", app) != null
                && SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE", app) != null, 5000);
        HomeManager.getInstance().saveCity(app, HomeManager.getInstance().getCityByName(app, "Shanghai").toString());

        home.startActivity(new Intent(home, AddressListActivity.class));
        run.until(() -> run.current() instanceof AddressListActivity, 3000);
        Activity stores = run.current();
        ListView listView = ((PullDownAddrView) stores.findViewById(R.id.address_list_readList)).getListView();
        run.until(() -> served("/emap/getByRange") > 0 && listView.getAdapter().getCount() > 0, 8000);
        assertEquals("Shanghai", ((TextView) stores.findViewById(R.id.address_list_tv_11)).getText().toString());
        int loads = served("/emap/getByRange");
        AddressListActivity.stores = new java.util.ArrayList<>(); // the list now shown must come from the reload (emptied, not nulled: a load still in flight reads it)

        assertTrue(run.click("切换城市"));
        run.until(() -> run.current() instanceof SearchListActivity, 3000);
        Activity search = run.current();
        run.settle(300);
        assertEquals("Shanghai", ((TextView) search.findViewById(R.id.location_city_text)).getText().toString());
        ((EditText) search.findViewById(R.id.search_text)).setText("Bei"); // the user types, then taps the city
        run.settle(300);
        ListView cities = search.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < cities.getChildCount() && !search.isFinishing(); i++) {
            View row = cities.getChildAt(i);
            if (row.isShown() && "Beijing".contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.findViewById(R.id.ll_city).performClick();
            }
        }
        assertTrue(search.isFinishing());
        shadowOf(stores).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        run.until(() -> served("/emap/getByRange") > loads && listView.getAdapter().getCount() > 0, 5000);
        assertEquals("Beijing", ((TextView) stores.findViewById(R.id.address_list_tv_11)).getText().toString());
        assertEquals("Beijing", HomeManager.getInstance().getCityName(app, null, 1));
        assertEquals("[10,\"Beijing\",\"beijing\",110100]", SmartStorageManager.readProperty("KEY_CITY", app));
    }

    // 7. The page's playVideo with isVertical 0 opens the landscape CommonVedioPlug2Activity, which plays the URL.
    @Test
    public void landscapeVideo_fromPlugin_playsTheUrl() throws Exception {
        SmartStorageManager.persistProperty("KEY_SPLASH_AUTH", "1", app);
        AndroidContext context = new AndroidContext(app);
        BeldeRia.singleton().init(context, new Mos3ServiceLocator(context));
        for (int i = 0; i < 500 && !BeldeRia.singleton().isReady(); i++) {
            Thread.sleep(10);
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        HomeManager.getInstance().openSysContainer(caller, "file:///android_asset/beldeRia/index.html", true, "Menu", false, null);
        run.dialog().findViewById(R.id.login_dialog_bt2).performClick(); // "继续" to the page
        run.settle(100);
        assertTrue(run.current() instanceof NewSysContainerActivity);
        java.lang.reflect.Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView web = (CordovaWebView) appView.get(run.current());

        String url = "https://brand-site.example/media/landscape.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90000, 0));
        JSONObject option = new JSONObject().put("isVertical", 0).put("moveURL", url).put("moveTitle", "广告片");
        web.getPluginManager().exec("yum.biz", "playVideo", "yum.biz1", new JSONArray().put(option).toString());
        run.settle(100);
        assertTrue(String.valueOf(run.current()), run.current() instanceof CommonVedioPlug2Activity);
        Activity player = run.current();
        SurfaceView surface = player.findViewById(R.id.surfaceview);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder()); // the window gives the video its surface
        }
        run.settle(400);
        assertEquals("广告片", ((TextView) player.findViewById(R.id.common_tv_tittle)).getText().toString());
        java.lang.reflect.Field field = CommonVedioPlug2Activity.class.getDeclaredField("vedioPlayer");
        field.setAccessible(true);
        MediaPlayer media = ((VedioPlayer) field.get(player)).mediaPlayer;
        assertNotNull(media);
        assertEquals(DataSource.toDataSource(url), shadowOf(media).getDataSource());
        player.findViewById(R.id.common_vedioplug_iv_1).performClick();
        run.until(media::isPlaying, 2000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.common_vedioplug_iv_2).getVisibility());
    }

    private int served(String pathEnd) {
        synchronized (backend.log) {
            return (int) backend.log.stream().filter(r -> r.path.endsWith(pathEnd)).count();
        }
    }
}
