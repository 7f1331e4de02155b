package com.bellelor.android.superapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.reactnative.UIService;
import com.bellelor.android.superapp.reactnative.YUMReactPackage;
import com.bellelor.android.superapp.ui.HomeDynameTrackDialog;
import com.bellelor.android.superapp.utils.TestOfflineCode;
import com.bellelor.ph.AppRunner;
import com.bellelor.ph.utils.ChrisTest;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.common.LifecycleState;
import com.pelverix.android.common2.storage.SmartStorageManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.Calendar;
import backend.Backend;

/** The popup frequency caps of HomeManager, a channel's popups as the RN pages ask for them, and the offline member code of TestOfflineCode. */
@RunWith(RobolectricTestRunner.class)
public class PopupAndMemberCodeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeManager home = HomeManager.getInstance();

    /**
     * One ad in an array, the shape each popup kind holds.
     */
    private static JSONArray ad(String id, double threshold, String ttl) throws Exception {
        return new JSONArray().put(new JSONObject().put("id", id).put("threshold", threshold).put("timeToLiveType", ttl));
    }

    /** The highest threshold shows; once shown a "Once" ad never shows again, a "Daily" one not before the next day; each kind keeps its own record. */
    @Test
    public void shownPopupsAreCappedByTheirTimeToLive() throws Exception {
        home.initPopAdForPeopleList(app);
        String json = new JSONObject().put("popAdForComm", new JSONObject().put("cityNoDef", ad("11", 10, "Daily"))
                .put("counDef", ad("12", 50, "Once"))).put("popAdForLaw", new JSONObject().put("counDef", ad("12", 5, "Once"))).toString();
        // Of the comm kinds, the higher threshold (50, ad "12") wins over 10.
        assertEquals("12", home.getPopAdForComm2(app, json).getId());
        home.savePopAdForPeopleList(app, 4, 12, "Once");
        assertEquals("11", home.getPopAdForComm2(app, json).getId());
        home.savePopAdForPeopleList(app, 4, 11, "Daily");
        // Both comm ads are now shown and capped, yet the law kind's "12" still shows: each kind
        // keeps its own record.
        assertNull(home.getPopAdForComm2(app, json));
        assertEquals("12", home.getPopAdForLaw(app, json).getId());

        // a day passes: the daily record is from yesterday
        JSONObject kept = new JSONObject(SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03", app));
        JSONArray comm = kept.getJSONArray("popAdForComm");
        for (int i = 0; i < comm.length(); i++) {
            if (comm.getJSONArray(i).getLong(1) != -1) comm.getJSONArray(i).put(1, System.currentTimeMillis() - 26L * 3600 * 1000);
        }
        SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03", kept.toString(), app);
        assertEquals("11", home.getPopAdForComm2(app, json).getId());
    }

    /** The ordering page (RN) asks for its channel's popups: the city's own popup shows and opens its page; once shown, the channel's default comes instead. */
    @Test
    public void channelPopupOfTheCityShowsThenTheDefault() throws Exception {
        Backend.start();
        CommonManager.getInstance().isInitSplash = true;
        AppRunner run = new AppRunner();
        ReactInstanceManager rim = ReactInstanceManager.builder().setApplication(app)
                .setBundleAssetName("index.android.bundle").setJSMainModulePath("index")
                .addPackage(new YUMReactPackage("main")).setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME).build();
        rim.createReactContextInBackground();
        // Runs the queued context creation, so getCurrentReactContext is not null when the host
        // resumes.
        shadowOf(Looper.getMainLooper()).idle();
        rim.onHostResume(Robolectric.setupActivity(Activity.class));
        UIService ui = (UIService) rim.getCurrentReactContext().getNativeModule("UIService");
        // The city's popup (502) is expected first. Once it has been shown, the channel's default
        // (501) comes instead.
        for (String page : new String[] {"https://brand-site.example/pop/502", "https://brand-site.example/pop/501"}) {
            ui.showPopUp(JavaOnlyMap.of("channel", "dishorder", "cityId", "440100"));
            run.until(() -> run.dialog() instanceof HomeDynameTrackDialog, 5000);
            run.dialog().findViewById(R.id.home_downgif_iv_2).performClick();
            assertEquals(page, shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        }
    }

    /**
     * Base code (hour, day, weekday, 5-minute slot, channel 30, page code) plus, digit by digit mod 10, the key that the
     * last digit of hour+day+weekday+slot picks among the ten the server sent; 'T' is kept.
     */
    @Test
    public void offlineCodeMixesTheBaseCodeWithTheKeyOfTheMoment() throws Exception {
        // With no keys kept, the code is an empty string, not an error.
        assertEquals("", TestOfflineCode.getCurrentUserCode("8T0412", app)); // no keys kept yet
        JSONObject codes = new JSONObject();
        // Ten keys "code0".."code9". Digit i of key d is (d+i)%10, e.g. code3 is
        // "34567890123456789012".
        for (int d = 0; d < 10; d++) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 20; i++) key.append((d + i) % 10);
            codes.put("code" + d, ChrisTest.encodeData(key.toString()));
        }
        // the server's answer, kept as OfflineMemberCodeImpl keeps it
        home.getOfflineMemCodeJson(app, new JSONObject().put("errCode", 0).put("data", codes).toString(), 2);
        String before = expected("8T0412");
        String code = TestOfflineCode.getCurrentUserCode("8T0412", app);
        // The 5-minute slot can tick over between computing before and the call, so either value
        // is accepted.
        assertTrue(code + " vs " + before, code.equals(before) || code.equals(expected("8T0412")));
    }

    /**
     * Example: 09:37 on Wednesday the 14th. Slot = 37/5+1 = 8, week = 3, base = "0914308308T0412",
     * d = (9+14+3+8)%10 = 4. The first digit 0 becomes 4, and the second, 9, becomes (9+5)%10 = 4.
     */
    private static String expected(String page) {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY), day = ca.get(Calendar.DAY_OF_MONTH), slot = ca.get(Calendar.MINUTE) / 5 + 1;
        // Weekday runs Monday 1 to Sunday 7, not the Calendar numbering.
        int week = ca.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : ca.get(Calendar.DAY_OF_WEEK) - 1;
        String base = String.format("%02d%02d%d%02d30%s", hour, day, week, slot, page);
        int d = (hour + day + week + slot) % 10;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < base.length(); i++) {
            out.append(base.charAt(i) == 'T' ? 'T' : (char) ('0' + (base.charAt(i) - '0' + (d + i) % 10) % 10));
        }
        return out.toString();
    }
}
