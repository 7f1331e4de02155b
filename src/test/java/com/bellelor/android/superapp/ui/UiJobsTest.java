package com.bellelor.android.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.v3.HomeV5AiSwitchImpl;
import com.bellelor.android.superapp.services.v3.JpushShowMsgImpl;
import com.bellelor.android.superapp.services.v3.TimerSendcodeImpl;
import com.bellelor.ph.AppRunner;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.storage.StorageUtils;
import com.pelverix.codepush.Codepush;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.UiApi;

/** The jobs of the other screens, each from where the app opens the screen, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {

    private final AppRunner run = new AppRunner();
    private Application app;
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        CommonManager.getInstance().isInitSplash = true;
        app = RuntimeEnvironment.getApplication();
    }

    /** The member signed in on the server, kept by the app the way its sign-in does. */
    private JSONObject signIn(String phone) throws Exception {
        JSONObject user = UiApi.session(phone);
        LoginManager.getInstance().getUserLoginJson(app, new JSONObject().put("errCode", 0).put("data", user).toString(), 2, null);
        return user;
    }

    private boolean served(String pathEnd) {
        synchronized (backend.log) {
            return backend.log.stream().anyMatch(r -> r.path.endsWith(pathEnd));
        }
    }

    // 1. Home popups: the new-guest coupon draw, then (no longer a new guest) the AI ad popup.
    @Test
    public void homePopups_newGuestDrawThenAiAd() throws Exception {
        signIn("13900000101");
        Activity home = run.home();
        HomeV5AiSwitchImpl.getInstance().queryNewGuestCoupon();
        run.until(() -> run.current() instanceof HomeDownLoadgiftDialog3, 5000);
        Activity gift = run.current();
        ListView list = gift.findViewById(R.id.home_downgif_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        adapter.getView(0, null, list).performClick();
        adapter.getView(2, null, list).performClick();
        gift.findViewById(R.id.home_downgif_iv_4).performClick();
        run.until(gift::isFinishing, 5000);
        assertTrue(ShadowToast.showedToast("领取成功"));
        List<?> drawn = (List<?>) backend.table("newGuestDraws").get("13900000101");
        assertTrue(drawn.contains("NG101") && drawn.contains("NG103") && drawn.size() == 2);

        // The home's timer: the AI switch is on (stored at the home's start), so the prediction popup shows.
        HomeV5AiSwitchImpl.getInstance().homeV5_ai_switch(1);
        run.until(() -> served("/vgold/switch/queryByTag"), 5000);
        run.settle(300);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        StorageUtils.putEncryptString(home, "PHOME_TIPS_ACTION", "true"); // the novice guidance was finished
        TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessage(0);
        run.until(() -> run.dialog() instanceof HomeDynameTrackDialog, 10000);
        assertTrue(served("/ai/prediction"));
        assertEquals("a member who drew is no new guest", 1, countServed("/lr/queryNewGuestCoupon"));
        assertTrue(backend.table("aiShown").containsKey("13900000101:AD301"));
        assertFalse(home.isFinishing());
    }

    private long countServed(String pathEnd) {
        synchronized (backend.log) {
            return backend.log.stream().filter(r -> r.path.endsWith(pathEnd)).count();
        }
    }

    // 1b. The new-guest draw opened with a coupon pool that names no count: the coupons still show.
    @Test
    public void newGuestDraw_poolWithoutCountShowsTheCoupons() throws Exception {
        signIn("13900000108");
        Activity home = run.home();
        JSONArray coupons = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            coupons.put(new JSONObject().put("activityId", "NG10" + i).put("couponCode", "C10" + i)
                    .put("couponName", "新人券" + i).put("hintMessage", "7天有效").put("originalCouponInfo", "原价39"));
        }
        JSONObject pool = new JSONObject().put("couponList", coupons); // no "getNum"
        home.startActivity(new Intent(home, HomeDownLoadgiftDialog3.class)
                .putExtra("data", new JSONObject().put("data", pool).toString()));
        run.until(() -> run.current() instanceof HomeDownLoadgiftDialog3, 5000);
        Activity gift = run.current();
        run.settle(300);
        assertFalse(gift.isFinishing());
        ListView list = gift.findViewById(R.id.home_downgif_list);
        assertEquals(3, list.getAdapter().getCount());
    }

    // 2. Push message: a scheme action in the payload runs (the gesture popup, whose image opens the H5 container).
    @Test
    public void pushMessage_runsItsAction() throws Exception {
        signIn("13900000102");
        Activity home = run.home();
        JSONObject body = new JSONObject().put("pic", "")
                .put("action", new JSONObject().put("url", "https://brand-site.example/ges?title=%E6%B4%BB%E5%8A%A8")
                        .put("body", new JSONObject().put("h5", "https://brand-site.example/ges/index.html")));
        JSONObject action = new JSONObject().put("type", 1).put("url", "phapplinkurl://t3/gesPopup").put("body", body);
        JpushShowMsgImpl.getInstance().jpushShowMsg(new JSONObject().put("action", action.toString()).toString());
        run.until(() -> run.dialog() instanceof HomeGesPopupDialog, 3000);
        run.dialog().findViewById(R.id.home_gespopup_iv_1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewSysContainerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith("https://brand-site.example/ges/index.html"));
        assertEquals("活动", next.getStringExtra("title"));
    }

    // 3. Evaluation: a push opens the questions, then stars and the NPS score; answers, stars and score reach the server, a coupon is picked.
    @Test
    public void evaluation_answersStarsAndCoupon() throws Exception {
        signIn("13900000103");
        Activity home = run.home();
        com.bellelor.android.superapp.services.v3.AppconfigSwitchImpl.getInstance().get_appconfig_switch();
        run.until(() -> served("/appconfig/index.json"), 5000);
        run.settle(300);
        JSONObject action = new JSONObject().put("type", 0).put("params", new JSONObject()
                .put("uuid", "PUSH-77").put("brandCode", "PH_STORE").put("planType", "1").put("channel", "app"));
        JpushShowMsgImpl.getInstance().jpushShowMsg(new JSONObject().put("action", action.toString()).toString());
        run.until(() -> run.dialog() instanceof HomeEvaluateQuestionDialog
                && ((TextView) run.dialog().findViewById(R.id.evaluate_que3_title_tv)).getText().length() > 0, 5000);
        Dialog questions = run.dialog();
        assertTrue(AppRunner.texts(questions.getWindow().getDecorView()).contains("3.餐厅环境是否整洁？"));
        ((RadioButton) questions.findViewById(R.id.evaluate_que1_answer1_radiobut)).setChecked(true);
        ((RadioButton) questions.findViewById(R.id.evaluate_que2_answer2_radiobut)).setChecked(true);
        ((RadioButton) questions.findViewById(R.id.evaluate_que3_answer1_radiobut)).setChecked(true);
        run.until(() -> run.dialog() instanceof HomeEvaluateStarDialog, 2000);
        Dialog stars = run.dialog();
        assertTrue("the NPS row shows", run.texts().contains("您有多大可能把我们推荐给朋友？"));
        run.click("9");
        stars.findViewById(R.id.home_evaluate_iv_4).performClick();
        stars.findViewById(R.id.home_evaluate_submit_sel_but).performClick();
        run.until(() -> run.dialog() instanceof HomeEvaluateOneOutThreeDialog, 5000);
        JSONObject saved = (JSONObject) backend.table("evaluations").get("PUSH-77");
        assertEquals("4", saved.getString("storeLevelId"));
        assertEquals("s4-q1,s4-q2,s4-q3,nps", saved.getString("questionId"));
        assertEquals("s4-q1-a1,s4-q2-a2,s4-q3-a1,nps-9", saved.getString("answerId"));
        Dialog coupons = run.dialog();
        TextView second = coupons.findViewById(R.id.evaluate_one_out_three_tv11);
        assertEquals("选我", second.getText().toString());
        second.performClick();
        run.until(() -> "EV002".equals(backend.table("evaluationCoupons").get("PUSH-77")), 5000);
        run.settle(200);
        assertEquals("查看卡包", second.getText().toString());
    }

    // 3b. A delivery evaluation: the questions, then store and rider stars; both are checked against their own pages and kept.
    @Test
    public void evaluation_deliveryStoreAndRiderStars() throws Exception {
        signIn("13900000106");
        run.home();
        com.bellelor.android.superapp.services.v3.AppconfigSwitchImpl.getInstance().get_appconfig_switch();
        run.until(() -> served("/appconfig/index.json"), 5000);
        run.settle(300);
        JSONObject action = new JSONObject().put("type", 0).put("params", new JSONObject()
                .put("uuid", "PUSH-78").put("brandCode", "PH_DELIVERY").put("planType", "2").put("channel", "app"));
        JpushShowMsgImpl.getInstance().jpushShowMsg(new JSONObject().put("action", action.toString()).toString());
        run.until(() -> run.dialog() instanceof HomeEvaluateQuestion2Dialog
                && ((TextView) run.dialog().findViewById(R.id.evaluate_que3_title_tv)).getText().length() > 0, 5000);
        Dialog questions = run.dialog();
        questions.findViewById(R.id.evaluate_que1_answer1_radiobut).performClick();
        questions.findViewById(R.id.evaluate_que2_answer2_radiobut).performClick();
        questions.findViewById(R.id.evaluate_que3_answer1_radiobut).performClick();
        run.until(() -> run.dialog() instanceof HomeEvaluateStar2Dialog, 2000);
        Dialog stars = run.dialog();
        stars.findViewById(R.id.home_evaluate_iv_5).performClick();
        stars.findViewById(R.id.home_evaluate_iv2_4).performClick();
        assertTrue(run.click("提交"));
        run.until(() -> run.dialog() instanceof HomeEvaluateOneOutThreeDialog, 5000);
        JSONObject saved = (JSONObject) backend.table("evaluations").get("PUSH-78");
        assertEquals("5", saved.getString("storeLevelId"));
        assertEquals("d5-q1,d5-q2,d5-q3", saved.getString("storeQuestionId"));
        assertEquals("4", saved.getString("riderLevelId"));
        assertEquals("r4-q1,r4-q2,r4-q3", saved.getString("riderQuestionId"));
        assertEquals("r4-q1-a1,r4-q2-a2,r4-q3-a1", saved.getString("riderAnswerId"));
    }

    // 3c. A low store star and the complaint link before any NPS score: the answers still reach the server.
    @Test
    public void evaluation_complaintBeforeNpsKeepsTheAnswers() throws Exception {
        signIn("13900000107");
        run.home();
        com.bellelor.android.superapp.services.v3.AppconfigSwitchImpl.getInstance().get_appconfig_switch();
        run.until(() -> served("/appconfig/index.json"), 5000);
        run.settle(300);
        JSONObject action = new JSONObject().put("type", 0).put("params", new JSONObject()
                .put("uuid", "PUSH-79").put("brandCode", "PH_STORE").put("planType", "1").put("channel", "app"));
        JpushShowMsgImpl.getInstance().jpushShowMsg(new JSONObject().put("action", action.toString()).toString());
        run.until(() -> run.dialog() instanceof HomeEvaluateQuestionDialog
                && ((TextView) run.dialog().findViewById(R.id.evaluate_que3_title_tv)).getText().length() > 0, 5000);
        Dialog questions = run.dialog();
        ((RadioButton) questions.findViewById(R.id.evaluate_que1_answer1_radiobut)).setChecked(true);
        ((RadioButton) questions.findViewById(R.id.evaluate_que2_answer2_radiobut)).setChecked(true);
        ((RadioButton) questions.findViewById(R.id.evaluate_que3_answer1_radiobut)).setChecked(true);
        run.until(() -> run.dialog() instanceof HomeEvaluateStarDialog, 2000);
        Dialog stars = run.dialog();
        stars.findViewById(R.id.home_evaluate_iv_3).performClick();
        stars.findViewById(R.id.evaluate_tousu_tv).performClick();
        run.until(() -> backend.table("evaluations").containsKey("PUSH-79"), 5000);
        JSONObject saved = (JSONObject) backend.table("evaluations").get("PUSH-79");
        assertEquals("3", saved.getString("storeLevelId"));
        assertEquals("s3-q1-a1,s3-q2-a2,s3-q3-a1", saved.getString("answerId"));
    }

    // 4. Member code: QR/bar code from the server's dynamic code, balance and privileges; offline code locally.
    @Test
    public void memberCode_onlineAndOffline() throws Exception {
        JSONObject user = signIn("13900000104");
        backend.table("balances").put("13900000104", 12345);
        backend.table("primes").put("13900000104", new JSONArray().put(new JSONObject()
                .put("primeMemberTypeId", 5).put("primeStatus", 1).put("primeUserOfferAPools", new JSONArray())).toString());
        Activity home = run.home();
        com.bellelor.android.superapp.services.AppRouterImpl.getInstance().gotoMycodeActivity(home, null);
        run.until(() -> run.current() instanceof MycodeActivity, 3000);
        Activity code = run.current();
        TextView codeText = code.findViewById(R.id.mycode_main_tv_1);
        String userCode = user.getJSONObject("su").getString("userCode");
        run.until(() -> codeText.getText().toString().replace(" ", "").startsWith(userCode), 5000);
        assertNotNull(((ImageView) code.findViewById(R.id.mycode_main_iv_3)).getDrawable());
        assertNotNull(((ImageView) code.findViewById(R.id.mycode_main_iv_2)).getDrawable());
        run.until(() -> served("/egc/ws/person/balance/v2") && served("/prime/primeTree"), 5000);
        run.settle(300);
        code.findViewById(R.id.mycode_count_rel).performClick();
        assertEquals("123.45", ((TextView) code.findViewById(R.id.mycode_balance_tv)).getText().toString());
        assertEquals(View.VISIBLE, code.findViewById(R.id.mycode_primetree_rel).getVisibility());

        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(app).clearNextStartedActivities();
        com.bellelor.android.superapp.services.AppRouterImpl.getInstance().gotoMycodeActivity(home, null);
        assertEquals("离线会员码异常", ShadowToast.getTextOfLatestToast()); // offline without a stored key opens nothing
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // 4b. The member code's balance arrives masked ("****", the eye closed) and shows only once the eye is tapped.
    @Test
    public void memberCode_balanceArrivesMasked() throws Exception {
        signIn("13900000110");
        backend.table("balances").put("13900000110", 12345);
        Activity home = run.home();
        com.bellelor.android.superapp.services.AppRouterImpl.getInstance().gotoMycodeActivity(home, null);
        run.until(() -> run.current() instanceof MycodeActivity, 3000);
        Activity code = run.current();
        run.until(() -> served("/egc/ws/person/balance/v2"), 5000);
        run.settle(300);
        TextView balance = code.findViewById(R.id.mycode_balance_tv);
        assertEquals("****", balance.getText().toString());
        code.findViewById(R.id.mycode_count_rel).performClick();
        assertEquals("123.45", balance.getText().toString());
    }

    // 5. Messages: types and lists from the server; read and delete are kept.
    @Test
    public void messages_typesListReadDelete() throws Exception {
        signIn("13900000105");
        long now = System.currentTimeMillis();
        backend.table("messages").put("13900000105", new JSONArray()
                .put(new JSONObject().put("id", "m1").put("title", "【订单动态】您的订单已送达").put("content", "祝您用餐愉快").put("time", now - 1000).put("read", false).put("messageType", 1))
                .put(new JSONObject().put("id", "m2").put("title", "【福利活动】周末五折").put("content", "仅限本周").put("time", now - 2000).put("read", false).put("messageType", 2))
                .put(new JSONObject().put("id", "m3").put("title", "【订单动态】订单已接单").put("content", "正在制作").put("time", now - 3000).put("read", true).put("messageType", 1))
                .toString());
        Activity home = run.home();
        CommonManager.getInstance().gotoNewMsgActivity2(home);
        run.until(() -> run.current() instanceof NewMsgActivity2, 3000);
        Activity centre = run.current();
        run.until(() -> served("/user/msg") && ((com.bellelor.android.superapp.widget.PullDownAddrView) centre.findViewById(R.id.pulldownaddrview)).getListView().getAdapter() != null
                && ((com.bellelor.android.superapp.widget.PullDownAddrView) centre.findViewById(R.id.pulldownaddrview)).getListView().getAdapter().getCount() == 5, 5000);
        ListView types = ((com.bellelor.android.superapp.widget.PullDownAddrView) centre.findViewById(R.id.pulldownaddrview)).getListView();
        run.until(() -> AppRunner.find(types, "订单动态") != null, 3000);
        View row = types.getChildAt(0);
        AppRunner.finger(row, -row.getWidth() / 2f, 0); // a swipe shows 删除, a swipe back hides it
        assertTrue(((com.bellelor.android.superapp.widget.SlideView) row).isOpen());
        AppRunner.finger(row, row.getWidth() / 2f, 0);
        AppRunner.finger(AppRunner.find(types, "订单动态"), 0, 0);
        run.until(() -> run.current() instanceof MsgActivity, 3000);
        Activity list = run.current();
        assertTrue(list.getIntent().getStringExtra("json").contains("m1"));
        assertTrue(list.getIntent().getStringExtra("json").contains("m3"));
        assertFalse(list.getIntent().getStringExtra("json").contains("m2"));
        String kept = com.pelverix.android.common2.storage.SmartStorageManager.getProperty("KEY_USERMSG_RESP_13900000105", app);
        assertTrue(kept.contains("m2"));
    }

    // 5. Messages: a message the server sends without a message type still shows in its list, and a tap runs its action.
    @Test
    public void messages_withoutTypeListedAndOpened() throws Exception {
        signIn("13900000111");
        JSONObject action = new JSONObject().put("type", 1).put("params", new JSONObject().put("pic", "https://brand-site.example/download/image.png?w=40&h=20&rgb=cc3300"));
        backend.table("messages").put("13900000111", new JSONArray()
                .put(new JSONObject().put("id", "t1").put("title", "【订单动态】您的订单已送达").put("content", "祝您用餐愉快").put("time", System.currentTimeMillis()).put("read", false).put("action", action))
                .toString());
        Activity home = run.home();
        CommonManager.getInstance().gotoNewMsgActivity2(home);
        run.until(() -> run.current() instanceof NewMsgActivity2, 3000);
        ListView types = ((com.bellelor.android.superapp.widget.PullDownAddrView) run.current().findViewById(R.id.pulldownaddrview)).getListView();
        run.until(() -> types.getAdapter() != null && AppRunner.texts(types.getAdapter().getView(0, null, types)).contains("订单"), 5000);
        types.performItemClick(null, 0, 0);
        run.until(() -> run.current() instanceof MsgActivity, 3000);
        ListView rows = ((com.bellelor.android.superapp.widget.PullDownAddrView) run.current().findViewById(R.id.addr_listview1)).getListView();
        assertTrue(AppRunner.texts(rows.getAdapter().getView(0, null, rows)).contains("祝您用餐愉快"));
        rows.performItemClick(null, 0, 0);
        run.until(() -> run.current() instanceof SysImageShowActivity, 3000);
    }

    // 6. Nearby stores: stores near the location from the server, nearest first; a store opens AddressShopActivity.
    @Test
    public void nearbyStores_listAndOpen() throws Exception {
        LocationManager lm = app.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2310);
        here.setLongitude(121.4740);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = run.home();
        com.bellelor.android.superapp.services.v3.PhHomeLocationImpl.getInstance().aMapLocation(true, false); // the home locates itself
        run.until(() -> com.pelverix.android.common2.storage.SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE", app) != null, 5000);
        home.startActivity(new Intent(home, AddressListActivity.class));
        run.until(() -> run.current() instanceof AddressListActivity, 3000);
        run.until(() -> served("/emap/getByRange"), 8000);
        Activity stores = run.current();
        ListView listView = ((com.bellelor.android.superapp.widget.PullDownAddrView) stores.findViewById(R.id.address_list_readList)).getListView();
        run.until(() -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 3, 5000);
        String first = AppRunner.texts(listView.getAdapter().getView(0, null, listView));
        assertTrue(first, first.contains("人民广场店"));
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.address_list_ll_1).performClick();
        run.until(() -> run.current() instanceof AddressShopActivity, 3000);
    }

    // 7. Containers and viewers: a deep link's action is forwarded to the open home (here: the message centre).
    @Test
    public void linkBase_forwardsDeepLinkAction() throws Exception {
        Activity home = run.home();
        CommonManager.getInstance().mainActivity = home;
        String link = "phapp://open?action=" + Uri.encode(new JSONObject().put("url", "phapplinkurl://t3/siteSms").toString());
        Activity linkActivity = run.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, LinkBaseActivity.class));
        assertTrue(linkActivity.isFinishing());
        run.until(() -> run.current() instanceof NewMsgActivity2, 3000);
    }

    // 8. RN tools: ten taps open the bundle settings, whose info screen lists the bundles from the server.
    @Test
    public void rnBundleTools_listBundles() throws Exception {
        Activity home = run.home();
        Codepush.init_ext_getInfo(home);
        run.until(() -> served("_ANDROID_REACT-NATIVE_PRODUCTION.json"), 5000);
        run.settle(300);
        for (int i = 0; i < 9; i++) {
            PhHome.getPhHomeService().gotoRNBundleSetActivity(home);
        }
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        PhHome.getPhHomeService().gotoRNBundleSetActivity(home);
        run.until(() -> run.current() instanceof RNBundleSetActivity, 2000);
        assertTrue(run.click("RN包信息"));
        run.until(() -> run.current() instanceof RNBundleInfoActivity, 2000);
        String shown = AppRunner.texts(run.current().getWindow().getDecorView());
        assertTrue(shown, shown.contains("code:"));
    }
}
