package com.bellelor.android.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belderia.android.lang.DateTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.presenter.RedPacketRainPresenter;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.v3.AppWhiteListImpl;
import com.bellelor.android.superapp.services.v3.HomeV5AiSwitchImpl;
import com.bellelor.android.superapp.services.v3.PhHomeStatusImpl;
import com.bellelor.android.superapp.services.v3.TimerSendcodeImpl;
import com.bellelor.android.superapp.ui.v3.HomeV3RedPacketRainDialog;
import com.bellelor.ph.AppRunner;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.Backend;
import backend.UiApi;

/** The two red-packet rains, from where the home starts them, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRainJobsTest {

    private static final String RAIN_FILE = "/CRM/phad/cms/app/redPacketRain.json";

    private final AppRunner run = new AppRunner();
    private Application app;
    private Backend backend;
    private boolean madCoupon;

    @Before
    public void setUp() {
        backend = Backend.start();
        CommonManager.getInstance().isInitSplash = true;
        app = RuntimeEnvironment.getApplication();
        madCoupon = PhHomeStatusImpl.getInstance().isMadCoupon;
    }

    @After
    public void tearDown() {
        // The managers are process singletons: leave no home data or coupon state to the other tests.
        HomeManager.getInstance().setHomeMerger(null);
        PhHomeStatusImpl.getInstance().isMadCoupon = madCoupon;
    }

    private void signIn(String phone) throws Exception {
        JSONObject user = UiApi.session(phone);
        LoginManager.getInstance().getUserLoginJson(app, new JSONObject().put("errCode", 0).put("data", user).toString(), 2, null);
    }

    private long served(String pathEnd) {
        synchronized (backend.log) {
            return backend.log.stream().filter(r -> r.path.endsWith(pathEnd)).count();
        }
    }

    private JSONObject popup() throws Exception {
        String file = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/backend/data/files" + RAIN_FILE)), "UTF-8");
        return new JSONObject(file).getJSONObject("rain_gz_spring");
    }

    // Job: the home's popup chain (type 3, the red-packet activity) reads the published rain file for the
    // saved city, the server allows the draw, the game plays and the drawn coupon shows; once the rain closes the
    // chain goes on to the AI ad. The next home visit the same day is stopped by the "everyday" rule before
    // asking the server.
    @Test
    public void presenterRain_drawsOnceThenEverydayRuleBlocks() throws Exception {
        signIn("13900000301");
        Activity home = run.home();
        HomeV5AiSwitchImpl.getInstance().homeV5_ai_switch(1); // the AI switch, as the home stores it at its start
        run.until(() -> served("/vgold/switch/queryByTag") > 0, 5000);
        AppWhiteListImpl.getInstance().initAppWhiteList(home); // the web white list, as the home fetches it at its start
        AppWhiteListImpl.getInstance().get_appWhiteList();
        run.until(() -> HomeManager.getInstance().getWhiteListConfig(home) != null, 5000);
        HomeManager.getInstance().saveCity(home, new JSONObject().put("data", "[30,\"Guangzhou\",\"guangzhou\",440100]").toString());
        HomeV5AiSwitchImpl.getInstance().dynamicad_prediction(3);
        run.until(() -> run.current() instanceof HomeV3RedPacketRainDialog, 8000);
        Activity rain = run.current();
        run.until(() -> backend.table("rainDraws").containsKey("RAIN2001:13900000301"), 8000);
        JSONObject won = (JSONObject) backend.table("rainDraws").get("RAIN2001:13900000301");
        TextView title = rain.findViewById(R.id.homev3_item_redrain_tv1);
        run.until(() -> won.optString("activity").contentEquals(title.getText()), 5000);
        assertEquals(won.getJSONObject("extendValue").getString("limitationDescB"),
                ((TextView) rain.findViewById(R.id.homev3_item_redrain_tv3)).getText().toString());
        assertEquals("no AI ad while the rain shows", 0, served("/ai/prediction"));
        rain.findViewById(R.id.homev3_dialog_iv_back_2).performClick();
        assertTrue(rain.isFinishing());
        run.until(() -> served("/ai/prediction") == 1 && run.dialog() instanceof HomeDynameTrackDialog, 8000);
        run.tap("立即查看");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertTrue("the ad opens its page", page != null && page.getStringExtra("url").startsWith("https://m.shop.example/weekend"));

        HomeV5AiSwitchImpl.getInstance().dynamicad_prediction(3);
        run.until(() -> served(RAIN_FILE) == 2, 5000);
        run.settle(500);
        assertEquals("the everyday rule stops before the server check", 1, served("/lotteryDraw/v2/check"));
        Activity now = run.current();
        assertTrue("no second rain", now == rain || !(now instanceof HomeV3RedPacketRainDialog));
    }

    // The presenter's frequency rule over RED_PACKETRAIN_IDS (popupId -> date shown).
    @Test
    public void presenterRain_frequencyRule() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue("nothing shown yet", RedPacketRainPresenter.isShowRedRain(a, "p1", "everyday"));
        SmartStorageManager.setProperty("RED_PACKETRAIN_IDS",
                new JSONObject().put("p1", DateTools.getDataYMD()).put("p2", "2000-01-01").toString(), a);
        assertFalse("everyday: shown today", RedPacketRainPresenter.isShowRedRain(a, "p1", "everyday"));
        assertTrue("everyday: shown another day", RedPacketRainPresenter.isShowRedRain(a, "p2", "everyday"));
        assertFalse("in_activity: shown once", RedPacketRainPresenter.isShowRedRain(a, "p2", "in_activity"));
        assertTrue("in_activity: another popup", RedPacketRainPresenter.isShowRedRain(a, "p3", "in_activity"));
        assertFalse("unknown frequency", RedPacketRainPresenter.isShowRedRain(a, "p3", "weekly"));
    }

    // The draw's error branches: a second draw and an unknown campaign are refused; the game closes and
    // nothing more is recorded.
    @Test
    public void rainDraw_refusesSecondDrawAndUnknownCampaign() throws Exception {
        signIn("13900000302");
        run.home();
        String[] campaigns = {"RAIN2001", "RAIN2001", "RAIN9999"};
        for (int i = 0; i < campaigns.length; i++) {
            Intent intent = new Intent(app, HomeV3RedPacketRainDialog.class)
                    .putExtra("popJsonStr", popup().put("campaignId", campaigns[i]).toString());
            Activity rain = run.start(intent);
            long draws = served("/lotteryDraw/v2/drawByToken");
            run.until(() -> served("/lotteryDraw/v2/drawByToken") > draws, 8000);
            run.settle(300);
            assertEquals("refused draws close the game", i > 0, rain.isFinishing());
        }
        assertNotNull(backend.table("rainDraws").get("RAIN2001:13900000302"));
        assertFalse(backend.table("rainDraws").containsKey("RAIN9999:13900000302"));
    }

    // Job: the home's timer shows the home activity's rain (home data as the home stores it), records its
    // id, closes when the animation ends, and its "WholeLife" rate keeps it from showing again.
    @Test
    public void timerRain_showsOnceThenRateBlocks() throws Exception {
        Activity home = run.home();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        StorageUtils.putEncryptString(home, "PHOME_TIPS_ACTION", "true");
        JSONObject activity = new JSONObject().put("id", "HPA7").put("rate", "WholeLife")
                .put("followingAction", popup().getString("surpriseAnimation"));
        HomeManager.getInstance().gethome_mergerJson(home,
                new JSONObject().put("data", new JSONObject().put("hpActivity", activity)).toString(), 2, "7");
        HomeManager.getInstance().setHomeMerger(null);
        PhHomeStatusImpl.getInstance().isMadCoupon = true;

        TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessage(0);
        run.until(() -> run.current() instanceof HomeRedPacketRainDialog, 5000);
        Activity rain = run.current();
        assertTrue(SmartStorageManager.getProperty("KEY_HomePage_RedPacketRain", home).contains("HPA7"));
        run.until(rain::isFinishing, 8000);

        TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().endsWith("HomeRedPacketRainDialog"));

        // once the old home has been opened, the timer shows the rain of the activity its served data names
        run.start(new Intent(app, NewHomeActivity2.class)).finish();
        run.until(() -> String.valueOf(SmartStorageManager.getProperty("KEY_HOME2_RESP", home)).contains("HPA1"), 8000);
        TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessage(0);
        run.until(() -> run.current() instanceof HomeRedPacketRainDialog
                && SmartStorageManager.getProperty("KEY_HomePage_RedPacketRain", home).contains("HPA1"), 5000);
    }
}
