package com.bellelor.android.superapp.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bellelor.ph.AppRunner;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Navigation, tab bar, UI pickers and the pay, captcha and share modules of the "main" bundle. */
@RunWith(RobolectricTestRunner.class)
public class RNNavigationUiTest {

    private final AppRunner runner = new AppRunner();
    private ReactContext rn;
    private Activity screen;

    @Before
    public void open() throws Exception {
        Backend.start();
        rn = RN.openMain(runner);
        screen = runner.current();
    }

    /** A link is parsed and rebuilt; openH5 opens the web container and resolves when it closes; the page stack; the tab bar. */
    @Test
    public void navigatorPageStackAndTabBar() throws Exception {
        NavigatorService nav = rn.getNativeModule(NavigatorService.class);
        RN.Result parsed = new RN.Result();
        nav.parseUri(JavaOnlyMap.of("url", "phapplinkurl://t1/me?animation=false&tabbar=true&tabbarIndex=3"), parsed);
        assertEquals("me", ((ReadableMap) parsed.value).getString("page"));
        assertEquals("3", ((ReadableMap) parsed.value).getMap("query").getString("tabbarIndex"));
        RN.Result h5 = new RN.Result();
        nav.openH5("https://m.brand-site.example/activity/index.html", "Activity", h5);
        Activity container = runner.settle(300);
        assertEquals(com.bellelor.android.superapp.ui.NewSysContainerActivity.class, container.getClass());
        screen.sendBroadcast(new Intent("ACTION_CONTAINER_CLOSE").putExtra("closeParam", "[\"done\"]"));
        assertEquals("done", RN.await(runner, h5).value);

        NavigatorDataService stack = rn.getNativeModule(NavigatorDataService.class);
        RN.Result before = new RN.Result();
        stack.count(before);
        stack.push(JavaOnlyMap.of("page", "menu"), new RN.Result());
        stack.push(JavaOnlyMap.of("page", "cart"), new RN.Result());
        RN.Result top = new RN.Result();
        stack.pop(top);
        RN.Result count = new RN.Result();
        stack.count(count);
        assertEquals("cart", ((ReadableMap) top.value).getString("page"));
        assertEquals(((Number) before.value).intValue() + 1, ((Number) count.value).intValue());

        View tabBar = screen.findViewById(com.pelverix.android.phhome.R.id.phHomeTabbarView);
        assertTrue("the me page highlights 我的", AppRunner.find(tabBar, "我的").isSelected());
        rn.getNativeModule(UserService.class).setUser(JavaOnlyMap.of("phone", "13800000001", "token", "tk-1"));
        AppRunner.finger(AppRunner.find(tabBar, "商城"), 0, 0);
        String mall = shadowOf(runner.app()).getNextStartedActivity().getStringExtra("jsonPara");
        assertTrue(mall, mall.contains("PH_TARO_VMALL"));
        assertEquals("商城 highlighted there", "3", new JSONObject(mall).getJSONObject("query").getString("tabbarIndex"));
        rn.getNativeModule(TabBarService.class).show(0);
        runner.settle(50);
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        rn.getNativeModule(TabBarService.class).hide(0);
        runner.settle(50);
        assertNotEquals(View.VISIBLE, tabBar.getVisibility());

        nav.close(false, null);
        assertTrue(screen.isFinishing());
    }

    /** The busy dialog; the city picker lists the server's cities and returns the chosen one; the QR scanner. */
    @Test
    public void busyDialogCityPickerAndScanner() {
        UIService ui = rn.getNativeModule(UIService.class);
        ui.showBusy();
        runner.settle(50);
        assertTrue(runner.dialog() != null);
        ui.hideBusy();
        runner.settle(50);

        RN.Result city = new RN.Result();
        ui.selectCity(city);
        Activity picker = runner.settle(1500);
        ListView list = picker.findViewById(com.bellelor.mos.atmobile.R.id.country_lvcountry);
        list.getAdapter().getView(0, null, list).findViewById(com.bellelor.mos.atmobile.R.id.ll_city).performClick();
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Beijing", ((ReadableArray) RN.await(runner, city).value).getString(1));

        RN.Result scan = new RN.Result();
        ui.scanQRCode(scan);
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(com.bellelor.ph.MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "https://m.example/t/42"));
        assertEquals("https://m.example/t/42", scan.value);
    }

    /**
     * Alipay answers unpaid, WeChat pay fails (not installed), a share reports its result (also one chosen on the
     * share panel, whose scene 5 offers only the mini program), the captcha asks the server.
     */
    @Test
    public void payShareAndCaptchaThroughTheirSdks() {
        PayService pay = rn.getNativeModule(PayService.class);
        RN.Result ali = new RN.Result();
        pay.aliPay("{\"payData\":\"app_id=1&biz_content=order-9\"}", ali);
        RN.Result wx = new RN.Result();
        pay.wxPay("{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}", wx);
        RN.Result share = new RN.Result();
        rn.getNativeModule(SocialService.class).share("{\"site\":\"wechat.session\",\"content\":\"hi\",\"title\":\"t\",\"url\":\"https://m.example\"}", share);
        RN.Result gt = new RN.Result();
        rn.getNativeModule(GTService.class).requestGT(1, gt);
        assertEquals("6001", ((ReadableMap) RN.await(runner, ali).value).getString("resultStatus"));
        assertEquals("WX Pay Failed", RN.await(runner, wx).code);
        assertEquals("error", RN.await(runner, share).value);
        assertEquals(1, ((ReadableMap) RN.await(runner, gt).value).getMap("captcha").getInt("success"));

        RN.Result panel = new RN.Result();
        rn.getNativeModule(SocialService.class).shareTo("{\"content\":\"hi\",\"url\":\"https://m.example\"}", panel);
        runner.settle(50);
        assertTrue(runner.texts().containsAll(java.util.Arrays.asList("微信好友", "朋友圈", "新浪微博", "微信小程序", "取消")));
        runner.tap("朋友圈");
        assertEquals("error", RN.await(runner, panel).value);
        assertNull(runner.dialog());
        RN.Result small = new RN.Result();
        rn.getNativeModule(SocialService.class).shareTo("{\"content\":\"hi\",\"scene\":5}", small);
        runner.settle(50);
        assertEquals(java.util.Arrays.asList("微信小程序", "取消"), runner.texts());
        runner.tap("取消");
        assertEquals("cancel", RN.await(runner, small).value);
    }
}
