package com.bellelor.vpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.bellelor.vpay.ui.VpayPrivacy;
import com.pelverix.android.common2.storage.SmartStorageManager;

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
import backend.HomeJobsApi;

/**
 * The card wallet as JS opens it: the RN module VPayService (created through YUMReactPackage by the host),
 * its screens, and the wallet server of stubs/backend, for the member LoginManager registers with the token that
 * the account server issued. Controls are tapped by their words.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    static final String MOBILE = "13800138000";
    final AppRunner runner = new AppRunner();
    Backend backend;
    ReactContext rn;
    ReactInstanceManager rim;
    String token;
    Activity host;
    VpayService vpay;
    final Object[] settled = new Object[2];
    final PromiseImpl promise = new PromiseImpl(args -> settled[0] = args.length > 0 ? args[0] : null,
            args -> settled[1] = args[0] + " " + args[1]);

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.reset();
        CommonManager.getInstance().isInitSplash = true;
        token = HomeJobsApi.signIn(backend, MOBILE).getString("token");
        LoginManager.getInstance().registVPayWithToken(runner.app(), MOBILE, token);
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
        // the second card becomes the default through the card dialog
        tap("建设银行");
        tap("设为默认卡");
        runner.settle(800);
        assertEquals("1", card(1).optString("defaultIn"));
        assertEquals("0", card(0).optString("defaultIn"));
        // the first card is unbound; the list is read again from the server
        tap("工商银行");
        tap("解除绑定");
        runner.settle(800);
        assertEquals(1, cards().size());
        assertEquals(2, grid.getAdapter().getCount());
        assertNull(find(top(), "工商银行"));
        tap("返回");
        back(list, 3002);
        assertEquals(1, ((ReadableMap) settled[0]).getArray("userCards").size());
    }

    @Test
    public void bindCardThroughTheBankFormAndDone() throws Exception {
        vpay.bindCard(promise);
        open(3003);
        fill("请输入银行卡号", "6222021234567894");
        tap("下一步");
        VpayBankCardBind bind = (VpayBankCardBind) runner.settle(300);
        // the wallet's agreement reads as text
        tap("《神钱包使用协议》");
        VpayPrivacy terms = (VpayPrivacy) runner.settle(800);
        String text = ((TextView) terms.findViewById(R.id.cardbind_tv_11)).getText().toString();
        assertTrue(text, text.startsWith("一、本协议是您与神钱包服务提供方之间"));
        tap("确定");
        assertTrue(terms.isFinishing());
        fill("请输入银行预留手机号", MOBILE);
        tap("立即绑定");
        assertEquals("请先同意并勾选隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        tap("我已阅读并同意");
        ((EditText) bind.findViewById(R.id.cardbind_et_4)).setText("13900139000");
        tap("立即绑定");
        assertTrue(runner.texts().toString(), runner.texts().contains("你的会员注册手机号与银行卡预留的手机号不一致，无法绑卡。"));
        tap("关闭");
        assertEquals(0, backend.table("vpayBinds").size());
        ((EditText) bind.findViewById(R.id.cardbind_et_4)).setText(MOBILE);
        tap("立即绑定");
        runner.settle(1000);
        WebView web = bind.findViewById(R.id.cardbind_wv_1);
        String location = submitBankForm(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(location, location.startsWith("http://localhost/callback"));
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, location);
        VpayBankBindDone done = (VpayBankBindDone) runner.settle(6500);
        assertEquals("绑卡成功", ((TextView) done.findViewById(R.id.cardbdone_tv_1)).getText().toString());
        assertEquals("622202******7894", card(0).optString("cardNoAnonymous"));
        tap("完成");
        assertEquals("00", ((ReadableMap) settled[0]).getString("respCode"));
    }

    @Test
    public void payByCardWithSmsCodeAndAwaitTheResult() throws Exception {
        VpayBankCardConsume consume = payByCard();
        assertNotNull("the ad row shows", find(top(), "神钱包支付，每单随机立减"));
        type(consume, "000000".equals(sms()) ? "111111" : "000000"); // a wrong code first
        tap("确认支付");
        runner.settle(800);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("短信验证码错误"));
        assertTrue(backend.table("vpayOrders").isEmpty());
        type(consume, "xxxxxx"); // delete
        type(consume, sms());
        tap("确认支付");
        VpayBankConsumeDone done = (VpayBankConsumeDone) runner.settle(1000);
        assertTrue(backend.table("vpayOrders").containsKey("TN-1"));
        runner.settle(11500); // the screen asks the server for the result after 10 s
        assertEquals("支付成功", ((TextView) done.findViewById(R.id.common_titlebar_tv1)).getText().toString());
        assertEquals("¥23.5", ((TextView) done.findViewById(R.id.consumedone_tv_3)).getText().toString());
        tap("完成");
        assertTrue(done.isFinishing());
    }

    @Test
    public void aSuccessPushForAnotherOrderLeavesThePaymentWaiting() throws Exception {
        VpayBankCardConsume consume = payByCard();
        type(consume, sms());
        tap("确认支付");
        VpayBankConsumeDone done = (VpayBankConsumeDone) runner.settle(1000);
        TextView title = done.findViewById(R.id.common_titlebar_tv1);
        push("TN-2", "990");
        assertEquals("等待支付结果", title.getText().toString());
        push("TN-1", "2350");
        assertEquals("支付成功", title.getText().toString());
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
        tap("确认支付");
        runner.settle(800);
        back(pay, 3004);
        assertEquals(qrCode, ((ReadableMap) settled[0]).getString("qrCode"));
        assertNull(backend.table("vpaySms").get(MOBILE));
    }

    @Test
    public void tenTapsOnTheTitleOpenTheRequestLog() throws Exception {
        vpay.listCards(promise);
        open(3002);
        runner.settle(800);
        for (int i = 0; i < 9; i++) {
            tap("日志");
        }
        assertNull(shadowOf(runner.app()).peekNextStartedActivity());
        tap("日志");
        Activity log = runner.settle(200);
        assertTrue(log instanceof VpayBankLog);
        String text = ((TextView) log.findViewById(R.id.common_tv_msg)).getText().toString();
        assertTrue(text, text.contains("queryUserCard服务器返回数据"));
        assertFalse(text, text.contains(token));
    }

    @Test
    public void callsWithATokenTheServerDidNotIssueAreRefused() throws Exception {
        bindCards("6222021234567894");
        LoginManager.getInstance().registVPayWithToken(runner.app(), MOBILE, "sso-" + MOBILE); // never issued
        vpay.listCards(promise);
        VpayBankCardList list = (VpayBankCardList) open(3002);
        runner.settle(800);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("登录已失效"));
        assertEquals(0, ((GridView) list.findViewById(R.id.home_view_me_gridview1)).getAdapter().getCount());
        // the issued token started a gift-card session, kept as its cookie (setUp's sign-in)
        String cookie = String.valueOf(SmartStorageManager.getProperty("KEY_CardHTTP_COOKIES" + MOBILE, runner.app()));
        assertEquals(cookie, MOBILE, backend.table("egcSessions").get(cookie.replaceAll("^JSESSIONID=(\\w+);.*", "$1")));
    }

    // ---- helpers ----

    /** A bound card pays order TN-1 of ¥23.50: the pay screen opens and sends the SMS code. */
    private VpayBankCardConsume payByCard() throws Exception {
        bindCards("6222021234567894");
        JSONObject c = card(0);
        vpay.pay(JavaOnlyMap.of("cardNoHash", c.getString("cardNoHash"), "cardNoAnonymous", c.getString("cardNoAnonymous"),
                "issueName", c.getString("issueName"), "cardType", "01"),
                JavaOnlyMap.of("txnAmt", "2350", "orderId", "O-1", "tn", "TN-1"), promise);
        VpayBankCardConsume consume = (VpayBankCardConsume) open(3004);
        runner.settle(800); // the code is sent as the screen opens
        return consume;
    }

    private void bindCards(String... numbers) throws Exception {
        for (String n : numbers) { // as the bank form pages do it for earlier bind requests
            JSONObject in = new JSONObject().put("mobile", MOBILE).put("ssoToken", token).put("accNo", n)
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

    /** The wallet's success push for an order, as the app broadcasts it. */
    private void push(String tn, String txnAmt) throws Exception {
        JSONObject content = new JSONObject().put("tn", tn).put("txnAmt", txnAmt).put("respCode", "00")
                .put("traceTime", "0101120000");
        runner.app().sendBroadcast(new Intent("ACTION_JPUSH_RN")
                .putExtra("msg", new JSONObject().put("content", content.toString()).toString()));
        runner.settle(200);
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

    /** Enters the code on the screen's number pad, key by key ("x" deletes). */
    private static void type(Activity a, String code) {
        View keys = a.findViewById(R.id.gv_keybord);
        for (char ch : code.toCharArray()) {
            tap(keys, String.valueOf(ch));
        }
    }

    private void fill(String hint, String text) {
        ((EditText) find(top(), hint)).setText(text);
    }

    private void tap(String word) {
        tap(top(), word);
    }

    /**
     * Taps the shown control that says the word (its text, hint or description) where a finger would: the view
     * or the parent that takes the tap, or the row of a list or grid, which must be at least 48 dp high.
     */
    private static void tap(View root, String word) {
        idle(); // the window is laid out
        View v = find(root, word);
        assertNotNull("nothing says " + word, v);
        for (; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners() || v.getParent() instanceof AdapterView) {
                float dp = v.getResources().getDisplayMetrics().density;
                assertTrue(word + " is " + v.getHeight() / dp + " dp high", v.getHeight() >= 48 * dp);
                if (v.hasOnClickListeners()) {
                    v.performClick();
                } else {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        fail(word + " takes no tap");
    }

    private View top() {
        Dialog d = runner.dialog();
        return (d != null ? d.getWindow() : runner.current().getWindow()).getDecorView();
    }

    private static View find(View v, String word) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (word.contentEquals(String.valueOf(v.getContentDescription())) || v instanceof TextView
                && (word.contentEquals(((TextView) v).getText()) || ((TextView) v).getText().length() == 0
                && word.contentEquals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), word);
            if (hit != null) {
                return hit;
            }
        }
        return null;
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
