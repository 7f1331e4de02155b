package com.bellelor.vpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.LifecycleState;
import com.bellelor.android.superapp.reactnative.VpayService;
import com.bellelor.android.superapp.reactnative.YUMReactPackage;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.ph.AppRunner;
import com.bellelor.vpay.ui.VpayBankBindDone;
import com.bellelor.vpay.ui.VpayBankCardBind;
import com.bellelor.vpay.ui.VpayBankCardConsume;
import com.bellelor.vpay.ui.VpayBankCardList;
import com.bellelor.vpay.ui.VpayBankConsumeDone;
import com.bellelor.vpay.ui.VpayBankLargePay;
import com.bellelor.vpay.ui.VpayBankLog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/**
 * The card wallet as JS opens it: the RN module VPayService (created through YUMReactPackage by the host),
 * its screens, and the wallet server of stubs/backend, for the member LoginManager registers.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    static final String MOBILE = "13800138000";
    final AppRunner runner = new AppRunner();
    Backend backend;
    ReactContext rn;
    ReactInstanceManager rim;
    Activity host;
    VpayService vpay;
    final Object[] settled = new Object[2];
    final PromiseImpl promise = new PromiseImpl(args -> settled[0] = args.length > 0 ? args[0] : null,
            args -> settled[1] = args[0] + " " + args[1]);

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.reset();
        CommonManager.getInstance().isInitSplash = true;
        LoginManager.getInstance().registVPayWithToken(runner.app(), MOBILE, "sso-" + MOBILE);
        rim = ReactInstanceManager.builder().setApplication(runner.app()).setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index").addPackage(new YUMReactPackage("main")).setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME).build();
        rim.createReactContextInBackground();
        idle();
        rn = rim.getCurrentReactContext();
        host = Robolectric.setupActivity(Activity.class);
        rim.onHostResume(host);
        vpay = (VpayService) rn.getNativeModule("VPayService");
    }

    @Test
    public void cardListShowsBoundCardsAndUnbindsAndSetsDefault() throws Exception {
        bindCards("6222021234567894", "6217009876543213");
        vpay.listCards(promise);
        VpayBankCardList list = (VpayBankCardList) open(3002);
        runner.settle(800);
        GridView grid = list.findViewById(R.id.home_view_me_gridview1);
        assertEquals(3, grid.getAdapter().getCount()); // two cards and the add button
        assertTrue(texts(grid.getAdapter(), 0).contains("工商银行"));
        // the second card becomes the default through the card dialog
        row(grid, 1).performClick();
        runner.dialog().findViewById(R.id.dialog_cardlist_rt_6).performClick();
        runner.settle(800);
        assertEquals("1", card(1).optString("defaultIn"));
        assertEquals("0", card(0).optString("defaultIn"));
        // the first card is unbound; the list is read again from the server
        row(grid, 0).performClick();
        runner.dialog().findViewById(R.id.dialog_cardlist_rt_7).performClick();
        runner.settle(800);
        assertEquals(1, cards().size());
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(texts(grid.getAdapter(), 0).contains("建设银行"));
        list.findViewById(R.id.common_iv_back).performClick();
        back(list, 3002);
        assertEquals(1, ((ReadableMap) settled[0]).getArray("userCards").size());
    }

    @Test
    public void bindCardThroughTheBankFormAndDone() throws Exception {
        vpay.bindCard(promise);
        Activity input = open(3003);
        ((EditText) input.findViewById(R.id.cardbind_et_3)).setText("6222021234567894");
        input.findViewById(R.id.cardbind_tv_15).performClick();
        VpayBankCardBind bind = (VpayBankCardBind) runner.settle(300);
        EditText phone = bind.findViewById(R.id.cardbind_et_4);
        phone.setText(MOBILE);
        bind.findViewById(R.id.cardbind_tv_7).performClick();
        assertEquals("请先同意并勾选隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.cardbind_checkbox).performClick();
        phone.setText("13900139000");
        bind.findViewById(R.id.cardbind_tv_7).performClick();
        assertTrue(runner.texts().toString(), runner.texts().contains("你的会员注册手机号与银行卡预留的手机号不一致，无法绑卡。"));
        runner.dialog().findViewById(R.id.common_close_img).performClick();
        assertEquals(0, backend.table("vpayBinds").size());
        phone.setText(MOBILE);
        bind.findViewById(R.id.cardbind_tv_7).performClick();
        runner.settle(1000);
        WebView web = bind.findViewById(R.id.cardbind_wv_1);
        String location = submitBankForm(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(location, location.startsWith("http://localhost/callback"));
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, location);
        VpayBankBindDone done = (VpayBankBindDone) runner.settle(6500);
        assertEquals("绑卡成功", ((TextView) done.findViewById(R.id.cardbdone_tv_1)).getText().toString());
        assertEquals("622202******7894", card(0).optString("cardNoAnonymous"));
        done.findViewById(R.id.cardbdone_tv_2).performClick();
        assertEquals("00", ((ReadableMap) settled[0]).getString("respCode"));
    }

    @Test
    public void payByCardWithSmsCodeAndAwaitTheResult() throws Exception {
        bindCards("6222021234567894");
        JSONObject c = card(0);
        vpay.pay(JavaOnlyMap.of("cardNoHash", c.getString("cardNoHash"), "cardNoAnonymous", c.getString("cardNoAnonymous"),
                "issueName", c.getString("issueName"), "cardType", "01"),
                JavaOnlyMap.of("txnAmt", "2350", "orderId", "O-1", "tn", "TN-1"), promise);
        VpayBankCardConsume consume = (VpayBankCardConsume) open(3004);
        runner.settle(300);
        consume.findViewById(R.id.cardconsume_tv_7).performClick();
        runner.settle(800);
        type(consume, "000000".equals(sms()) ? "111111" : "000000"); // a wrong code first
        consume.findViewById(R.id.cardconsume_tv_6).performClick();
        runner.settle(800);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("短信验证码错误"));
        assertTrue(backend.table("vpayOrders").isEmpty());
        for (int i = 0; i < 6; i++) {
            GridView keys = consume.findViewById(R.id.gv_keybord);
            keys.performItemClick(null, 11, 11); // delete
        }
        type(consume, sms());
        consume.findViewById(R.id.cardconsume_tv_6).performClick();
        VpayBankConsumeDone done = (VpayBankConsumeDone) runner.settle(1000);
        assertTrue(backend.table("vpayOrders").containsKey("TN-1"));
        runner.settle(11500); // the screen asks the server for the result after 10 s
        assertEquals("支付成功", ((TextView) done.findViewById(R.id.common_titlebar_tv1)).getText().toString());
        assertEquals("¥23.5", ((TextView) done.findViewById(R.id.consumedone_tv_3)).getText().toString());
    }

    @Test
    public void largePayAsksForCaptchaThenSmsCode() throws Exception {
        bindCards("6222021234567894");
        String hash = card(0).getString("cardNoHash");
        final Object[] qr = new Object[1];
        vpay.qrcodeData(hash, new PromiseImpl(args -> qr[0] = args[0], args -> qr[0] = args[1]));
        runner.settle(800);
        String qrCode = ((ReadableMap) qr[0]).getString("qrCode");
        vpay.payLargeAmount(JavaOnlyMap.of("cardNoHash", hash, "cardNoAnonymous", "622202******7894",
                "issueName", "工商银行", "cardType", "01"), JavaOnlyMap.of("txnAmt", "880000", "qrCode", qrCode), promise);
        VpayBankLargePay pay = (VpayBankLargePay) open(3004);
        runner.settle(2500); // risk check (captcha asked), captcha, session update, SMS code
        assertEquals(1, count("/VirtualPayQrCode/getHuaDongCode"));
        assertEquals(1, count("/VirtualPayQrCode/updateSession"));
        assertNotNull(sms());
        type(pay, sms());
        pay.findViewById(R.id.cardconsume_tv_6).performClick();
        runner.settle(800);
        back(pay, 3004);
        assertEquals(qrCode, ((ReadableMap) settled[0]).getString("qrCode"));
        assertNull(backend.table("vpaySms").get(MOBILE));
    }

    @Test
    public void tenTapsOnTheTitleOpenTheRequestLog() throws Exception {
        vpay.listCards(promise);
        Activity list = open(3002);
        runner.settle(800);
        for (int i = 0; i < 9; i++) {
            list.findViewById(R.id.common_titlebar_tv2).performClick();
        }
        assertNull(shadowOf(runner.app()).peekNextStartedActivity());
        list.findViewById(R.id.common_titlebar_tv2).performClick();
        Activity log = runner.settle(200);
        assertTrue(log instanceof VpayBankLog);
        String text = ((TextView) log.findViewById(R.id.common_tv_msg)).getText().toString();
        assertTrue(text, text.contains("queryUserCard服务器返回数据"));
        assertFalse(text, text.contains("sso-" + MOBILE));
    }

    // ---- helpers ----

    private void bindCards(String... numbers) throws Exception {
        for (String n : numbers) { // as the bank form pages do it for earlier bind requests
            JSONObject in = new JSONObject().put("mobile", MOBILE).put("ssoToken", "sso-" + MOBILE).put("accNo", n)
                    .put("frontUrl", "http://localhost/callback");
            String[] enc = com.wustrive.VpayEncryUtil.client(in.toString());
            JSONObject out = new JSONObject(post("https://pay.brand-two.example/VirtualPay/bind?md5=" + enc(enc[1])
                    + "&bindCardIn=" + enc(enc[0]), ""));
            submitBankForm(out.getString("html"));
        }
    }

    private String submitBankForm(String html) throws Exception {
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, action.find());
        StringBuilder form = new StringBuilder();
        Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        while (input.find()) {
            form.append(form.length() == 0 ? "" : "&").append(input.group(1)).append('=').append(enc(input.group(2)));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(action.group(1)).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(3, c.getResponseCode() / 100); // the bank page sends the browser back to frontUrl
        return c.getHeaderField("Location");
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String enc(String s) throws Exception {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> cards() {
        Object l = backend.table("vpayCards").get(MOBILE);
        return l == null ? new ArrayList<JSONObject>() : (List<JSONObject>) l;
    }

    private JSONObject card(int i) {
        return cards().get(i);
    }

    private String sms() {
        JSONObject s = (JSONObject) backend.table("vpaySms").get(MOBILE);
        return s == null ? null : s.optString("code");
    }

    private long count(String path) {
        synchronized (backend.log) {
            return backend.log.stream().filter(r -> r.path.endsWith(path)).count();
        }
    }

    /** Enters the code on the screen's number pad (keys 1-9 at 0-8, 0 at 10). */
    private static void type(Activity a, String code) {
        GridView keys = a.findViewById(R.id.gv_keybord);
        for (char ch : code.toCharArray()) {
            int pos = ch == '0' ? 10 : ch - '1';
            keys.performItemClick(null, pos, pos);
        }
    }

    private static View row(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid);
    }

    private static String texts(ListAdapter adapter, int i) {
        View v = adapter.getView(i, null, null);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Starts the screen the module started for a result, as the system does. */
    private Activity open(int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("nothing was started", next);
        assertEquals(requestCode, next.requestCode);
        shadowOf(host).getNextStartedActivity();
        return runner.start(next.intent);
    }

    /** Hands a finished screen's result to the RN host, as ReactActivity does. */
    private void back(Activity child, int requestCode) {
        assertTrue(child.isFinishing());
        rim.onActivityResult(host, requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
