package com.bellelor.mos.atmobile.uiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.LifecycleState;
import com.bellelor.android.superapp.reactnative.UIService;
import com.bellelor.android.superapp.reactnative.YUMReactPackage;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.ph.AppRunner;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** The city search list as JS opens it (UIService.selectCityByCities) and the image viewer as its callers open it. */
@RunWith(RobolectricTestRunner.class)
public class PickerViewerJobsTest {

    final AppRunner runner = new AppRunner();
    private ReactInstanceManager rim;
    private Activity host;
    /**
     * One slot the promise fills, on resolve or on reject.
     */
    private final Object[] picked = new Object[1];

    @Before
    public void setUp() {
        // Reset before each test, because downloads() counts requests in the backend's shared log.
        Backend.start().reset();
        CommonManager.getInstance().isInitSplash = true;
    }

    @Test
    public void searchListFiltersByPinyinAndReturnsTheChosenCity() throws Exception {
        SearchListActivity list = open(JavaOnlyArray.of(JavaOnlyArray.of(10, "北京", "beijing"),
                JavaOnlyArray.of(20, "上海", "shanghai"), JavaOnlyArray.of(30, "杭州", "hangzhou"),
                JavaOnlyArray.of(40, "广州", "guangzhou")));
        ListView lv = list.findViewById(R.id.country_lvcountry);
        // The list may wrap its adapter in a HeaderViewListAdapter. Both cases are unwrapped to
        // the MyAdapter beneath.
        MyAdapter adapter = (MyAdapter) lv.getAdapter() instanceof MyAdapter ? (MyAdapter) lv.getAdapter()
                : (MyAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        assertTrue(names(adapter, lv).toString(), names(adapter, lv).containsAll(java.util.Arrays.asList("北京", "上海", "杭州", "广州")));
        // the letter index (SideBar asks the adapter for a letter's row): "H" is the row of 杭州
        assertTrue(texts(adapter.getView(adapter.getPositionForSection('H'), null, lv)).contains("杭州"));
        // typing filters by the pinyin's first letter
        ((EditText) list.findViewById(R.id.search_text)).setText("g");
        runner.settle(300);
        // Of the four cities, only guangzhou starts with g.
        assertEquals(1, adapter.getCount());
        tapRow(lv, "广州");
        assertEquals("广州", picked(list).getString("name"));
    }

    @Test
    public void searchListShowsTheLocatedCityAndATapPicksIt() throws Exception {
        // Location and its permissions are set before the list opens, so it finds a last known
        // fix.
        runner.locate(31.2310, 121.4740); // by People's Square, Shanghai
        shadowOf(runner.app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        SearchListActivity list = open(JavaOnlyArray.of(JavaOnlyArray.of(10, "Beijing", "beijing"),
                JavaOnlyArray.of(20, "Shanghai", "shanghai")));
        assertEquals("Shanghai", ((TextView) list.findViewById(R.id.location_city_text)).getText().toString());
        assertTrue(runner.click("Shanghai"));
        assertEquals("Shanghai", picked(list).getString("name"));
    }

    @Test
    public void imagePagesAreDownloadedSwipedSavedAndCached() throws Exception {
        String a = "https://cdn.example/download/image.png?w=40&h=30&rgb=cc3333";
        String b = "https://cdn.example/download/image.png?w=20&h=20&rgb=33cc33";
        JSONObject option = new JSONObject().put("curr", 0).put("files", new JSONArray()
                .put(new JSONObject().put("title", "1").put("url", a))
                .put(new JSONObject().put("title", "2").put("url", b)));
        ImageShowActivity viewer = open(option);
        runner.settle(1500);
        MyViewPager pager = viewer.findViewById(R.id.view_pager);
        android.widget.LinearLayout dots = viewer.findViewById(R.id.ll_points);
        // Children 1 and 2 are the two pages' dots. On the first page only child 1 is enabled.
        assertTrue(dots.getChildAt(1).isEnabled() && !dots.getChildAt(2).isEnabled());
        // swiped to the last page: its dot lights; a long press saves the page shown, downloaded in this session
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(!dots.getChildAt(1).isEnabled() && dots.getChildAt(2).isEnabled());
        longPress(pager.getChildAt(1));
        assertEquals("图片已经保存到手机相册", ShadowToast.getTextOfLatestToast());
        File[] album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(album != null && album.length == 1);
        // Width 20 is page b's (w=20; page a is 40), so the file is the page shown, not the first
        // one.
        assertEquals(20, android.graphics.BitmapFactory.decodeFile(album[0].getPath()).getWidth());
        for (String url : new String[]{a, b}) {
            String cached = SmartStorageManager.readProperty(url, runner.app());
            assertNotNull(url, cached);
            assertTrue(new File(cached).length() > 0);
        }
        viewer.finish();
        // Two downloads, one per URL. Opening the viewer again must add none.
        long downloads = downloads();
        assertEquals(2, downloads);
        // opened again: the pages come from the cache
        viewer = open(option);
        runner.settle(300);
        assertEquals(downloads, downloads());
    }

    /** The search list as JS opens it (UIService.selectCityByCities), its first city also a hot city. */
    private SearchListActivity open(JavaOnlyArray cities) {
        // A React instance with the app's package, so UIService is reached as the JS side reaches
        // it.
        rim = ReactInstanceManager.builder().setApplication(runner.app())
                .setBundleAssetName("index.android.bundle").setJSMainModulePath("index")
                .addPackage(new YUMReactPackage("main")).setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME).build();
        rim.createReactContextInBackground();
        // createReactContextInBackground finishes through posts to the main looper. Idling runs
        // them before getCurrentReactContext is read.
        shadowOf(Looper.getMainLooper()).idle();
        host = Robolectric.setupActivity(Activity.class);
        // Gives the context a current activity, from which the module starts the list for a
        // result.
        rim.onHostResume(host);
        ((UIService) rim.getCurrentReactContext().getNativeModule("UIService")).selectCityByCities(
                JavaOnlyMap.of("hotCities", JavaOnlyArray.of(cities.getArray(0)), "cities", cities),
                new PromiseImpl(args -> picked[0] = args[0], args -> picked[0] = args[1]));
        // Robolectric records a start for result in two queues. Popping the plain one stops settle
        // from starting a second list from the same intent.
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(3001, next.requestCode);
        shadowOf(host).getNextStartedActivity();
        SearchListActivity list = (SearchListActivity) runner.start(next.intent);
        runner.settle(500);
        return list;
    }

    /** The city the screen hands back to JS once it has finished. */
    private ReadableMap picked(SearchListActivity list) {
        assertTrue(list.isFinishing());
        // The list's result goes back through the React instance under the same request code, and
        // that settles the promise.
        rim.onActivityResult(host, 3001, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertNotNull(picked[0]);
        return (ReadableMap) picked[0];
    }

    /** A tap on the shown row of the city. */
    private static void tapRow(ListView lv, String city) {
        // Only rows the list has laid out as children, not every row of the adapter.
        for (int i = 0; i < lv.getChildCount(); i++) {
            android.view.View row = lv.getChildAt(i);
            if (row.isShown() && city.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.findViewById(R.id.ll_city).performClick();
                return;
            }
        }
        throw new AssertionError(city + " is not shown");
    }

    private static java.util.List<String> names(MyAdapter adapter, ListView lv) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.addAll(texts(adapter.getView(i, null, lv)));
        }
        return out;
    }

    private static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** A finger held on the page: PhotoView's gesture detector reports the long press. */
    private static void longPress(android.view.View v) {
        // Both events share a down time. The 1 s idle between them passes the long-press timeout,
        // so the detector reports it before the up.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A finger dragged from right to left across the pager. */
    private static void swipeLeft(android.view.View pager) {
        long t = android.os.SystemClock.uptimeMillis();
        // Starts at 90% of the width and moves 10 × 7% = 70% of it leftwards, past half, so the
        // pager turns to the next page.
        float x = pager.getWidth() * 0.9f;
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.07f;
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Lets the pager's settling scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static long downloads() {
        // Backend threads append to the log while the test reads it, so the stream runs under the
        // log's lock.
        synchronized (Backend.get().log) {
            return Backend.get().log.stream().filter(r -> r.path.endsWith("/download/image.png")).count();
        }
    }

    private ImageShowActivity open(JSONObject option) {
        Intent it = new Intent(runner.app(), ImageShowActivity.class);
        it.putExtra("option", option.toString());
        return (ImageShowActivity) runner.start(it);
    }
}
