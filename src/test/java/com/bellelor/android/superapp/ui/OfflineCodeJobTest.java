package com.bellelor.android.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.AppRouterImpl;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.TestOfflineCode;
import com.bellelor.ph.AppRunner;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.phhome.PhHome;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import backend.Backend;
import backend.UiApi;

/** The offline member code: keys fetched while online, the code computed locally when offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCodeJobTest {

    private final AppRunner run = new AppRunner();
    private Application app;
    private Backend backend;
    private ConnectivityManager cm;
    private NetworkInfo online;
    private Activity home;

    @Before
    public void setUp() {
        backend = Backend.start();
        CommonManager.getInstance().isInitSplash = true;
        app = RuntimeEnvironment.getApplication();
        cm = app.getSystemService(ConnectivityManager.class);
        online = cm.getActiveNetworkInfo();
    }

    /** Signed in, home opened, keys and home data fetched as OnCreateActivityPlug does; gives the member's user code. */
    private String signInAndFetch(String phone) throws Exception {
        JSONObject user = UiApi.session(phone);
        LoginManager.getInstance().getUserLoginJson(app, new JSONObject().put("errCode", 0).put("data", user).toString(), 2, null);
        home = run.home();
        PhHome.getPhHomeService().homeV2();
        fetch();
        return user.getJSONObject("su").getString("userCode");
    }

    private void fetch() {
        long before = requests("/home/v2/offlineMemCode");
        PhHome.getPhHomeService().initOfflineMemberCode();
        run.until(() -> requests("/home/v2/offlineMemCode") > before, 5000);
        run.settle(300);
    }

    /** Network gone; the member-code entry (AppRouterImpl) opens the offline screen. */
    private Activity openOffline() {
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRouterImpl.getInstance().gotoMycodeActivity(home, null);
        run.until(() -> run.current() instanceof NoNetWorkMyCodeActivity, 3000);
        return run.current();
    }

    private static String shown(Activity screen) {
        return ((TextView) screen.findViewById(R.id.mycode_main_tv_1)).getText().toString().replace(" ", "");
    }

    /** The key the shown code carries: code minus the base code of this moment, digit by digit mod 10 ('T' kept). */
    private static String keyOf(String code, String userCode) {
        String base = TestOfflineCode.getBaseCode(userCode, 30);
        assertEquals(base.length(), code.length());
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            key.append(base.charAt(i) == 'T' ? 'T' : (char) ('0' + (code.charAt(i) - base.charAt(i) + 10) % 10));
        }
        return key.toString();
    }

    /** Which of the ten keys this moment picks: last digit of hour + day + weekday + 5-minute slot. */
    private static int selector() {
        Calendar ca = Calendar.getInstance();
        int week = ca.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : ca.get(Calendar.DAY_OF_WEEK) - 1;
        return (ca.get(Calendar.HOUR_OF_DAY) + ca.get(Calendar.DAY_OF_MONTH) + week + ca.get(Calendar.MINUTE) / 5 + 1) % 10;
    }

    @Test
    public void offlineCode_keysFetchedOnline_codeComputedLocally() throws Exception {
        String userCode = signInAndFetch("13900000301");
        Activity screen = openOffline();
        String code = shown(screen);
        assertTrue(code, code.matches("[0-9]{4}[0-9T]+") && code.length() == 9 + userCode.length());
        assertNotNull(((ImageView) screen.findViewById(R.id.mycode_main_iv_2)).getDrawable()); // bar code
        assertNotNull(((ImageView) screen.findViewById(R.id.mycode_main_iv_3)).getDrawable()); // QR code
        String key = keyOf(code, userCode);
        int picked = selector();

        tap("刷新"); // still offline: redrawn locally, same moment, same code
        assertEquals(code, shown(screen));

        TimeZone zone = TimeZone.getDefault();
        try { // an hour later on the clock: another base code, and another key when the selector moves
            TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 3600_000, "later"));
            tap("刷新");
            String later = shown(screen);
            assertNotEquals(code, later);
            assertEquals(selector() == picked, keyOf(later, userCode).equals(key));
        } finally {
            TimeZone.setDefault(zone);
        }
        screen.finish();

        shadowOf(cm).setActiveNetworkInfo(online); // another member, keys fetched online again
        String otherCode = signInAndFetch("13900000302");
        Activity other = openOffline();
        assertNotEquals(code, shown(other));
        assertNotEquals(key, keyOf(shown(other), otherCode));
    }

    /** A fetch the server refuses (it no longer knows the phone) keeps the keys fetched before: the offline code still works. */
    @Test
    public void refusedFetch_keepsEarlierKeys() throws Exception {
        signInAndFetch("13900000303");
        String kept = SmartStorageManager.getProperty("KEY_OFFLINECODE_RES", app);
        assertTrue(kept, kept.contains("code9"));
        backend.table("users").remove("13900000303");
        fetch();
        assertEquals(kept, SmartStorageManager.getProperty("KEY_OFFLINECODE_RES", app));
        assertTrue(shown(openOffline()).matches("[0-9T]+"));
    }

    /** Back online, 刷新 opens the online code; its 储值卡充值 opens the top-up page that the home data names. */
    @Test
    public void backOnline_refreshOpensOnlineCode_topUpFromHomeData() throws Exception {
        signInAndFetch("13900000304");
        run.until(() -> SmartStorageManager.getProperty("KEY_HOME", app) != null, 5000);
        openOffline();
        shadowOf(cm).setActiveNetworkInfo(online);
        tap("刷新");
        run.until(() -> run.current() instanceof MycodeActivity, 3000);
        run.until(() -> shown(run.current()).length() > 0, 5000);
        tap("储值卡充值");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NewSysContainerActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("title=Top%20up"));
    }

    private void tap(String words) {
        assertTrue("nothing reads " + words + " in " + run.texts(), run.click(words));
    }

    private long requests(String pathEnd) {
        synchronized (backend.log) {
            return backend.log.stream().filter(r -> r.path.endsWith(pathEnd)).count();
        }
    }
}
