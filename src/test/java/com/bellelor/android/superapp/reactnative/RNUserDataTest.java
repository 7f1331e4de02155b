package com.bellelor.android.superapp.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bellelor.ph.AppRunner;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import backend.HomeJobsApi;

/** User, web proxy, card wallet and app data modules of the "main" bundle. */
@RunWith(RobolectricTestRunner.class)
public class RNUserDataTest {

    private final AppRunner runner = new AppRunner();
    private ReactContext rn;

    @Before
    public void open() throws Exception {
        Backend.start();
        rn = RN.openMain(runner);
    }

    /** JS saves the user, reads it back, logs out; login opens the login screen and resolves on its result. */
    @Test
    public void userIsSavedReadLoggedOutAndLoggedIn() throws Exception {
        UserService users = rn.getNativeModule(UserService.class);
        users.setUser(JavaOnlyMap.of("phone", "13800000001", "token", "tk-1"));
        RN.Result user = new RN.Result();
        users.getUser(user);
        assertEquals("13800000001", ((ReadableMap) user.value).getString("phone"));
        users.logout();
        RN.Result none = new RN.Result();
        users.getUser(none);
        assertNull(none.value);

        RN.Result login = new RN.Result();
        rn.getNativeModule(UserAuthService.class).login(login);
        Intent screen = shadowOf(runner.app()).getNextStartedActivity();
        assertTrue(String.valueOf(screen), screen.getComponent().getClassName().toLowerCase().contains("login"));
        UserAccountService.getInstance().saveOrUpdateUser(runner.app(), new JSONObject().put("phone", "13800000002"));
        runner.current().sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        runner.settle(100);
        assertEquals("13800000002", ((ReadableMap) RN.await(runner, login).value).getString("phone"));
    }

    /** Fetch goes through the app's signed HTTP to the server; upload posts the resized picture. */
    @Test
    public void webProxyFetchesAndUploads() throws Exception {
        WebProxyService proxy = rn.getNativeModule(WebProxyService.class);
        RN.Result added = new RN.Result();
        proxy.fetch("https://appcommon.shop.example/rn/api/favorites",
                JavaOnlyMap.of("method", "post", "params", JavaOnlyMap.of("storeCode", "S100")), added);
        assertTrue(String.valueOf(added.value) + added.message, String.valueOf(RN.await(runner, added).value).contains("S100"));

        File picture = new File(runner.app().getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RN.Result uploaded = new RN.Result();
        proxy.upload(JavaOnlyMap.of("filePath", "file://" + picture.getAbsolutePath(), "fileName", "pic",
                "baseUrl", "https://res.example", "path", "/rn/api/upload", "body", JavaOnlyMap.of("orderId", "O-7")), uploaded);
        ReadableMap reply = (ReadableMap) RN.await(runner, uploaded).value;
        assertEquals(String.valueOf(reply), 0, reply.getInt("errCode"));
        JSONObject stored = (JSONObject) Backend.get().table("rn_uploads").get(reply.getString("id"));
        assertEquals("O-7", stored.getJSONObject("params").getString("orderId"));
    }

    /** Card list and white list come from the server; the card screen opens; UnionPay is not installed. */
    @Test
    public void cardWalletDataAndScreens() throws Exception {
        // the home registers the wallet for a signed-in member, with the token the account server issued
        com.bellelor.android.superapp.services.LoginManager.getInstance().registVPayWithToken(runner.current(), "13800000005",
                HomeJobsApi.signIn(Backend.get(), "13800000005").getString("token"));
        VpayService vpay = rn.getNativeModule(VpayService.class);
        RN.Result cards = new RN.Result();
        vpay.listCardsData(cards);
        RN.Result white = new RN.Result();
        vpay.whiteListData(white);
        RN.Result installed = new RN.Result();
        vpay.isClientInstalled(installed);
        assertEquals("00", ((ReadableMap) RN.await(runner, cards).value).getString("respCode"));
        assertEquals("00", ((ReadableMap) RN.await(runner, white).value).getString("respCode"));
        assertEquals(Boolean.FALSE, installed.value);
        vpay.listCards(new RN.Result());
        assertEquals(com.bellelor.vpay.ui.VpayBankCardList.class.getName(),
                shadowOf(runner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A vmall product link from JS opens the vmall bundle (named on the server's bundle list) for its page. */
    @Test
    public void vmallProductLinkOpensItsBundle() {
        rn.getNativeModule(NavigatorService.class).jumpUri(JavaOnlyMap.of("url", "phapplinkurl://t1/PH_TARO_VMALL/detail?id=fp1"));
        Intent opened = null;
        for (Intent next; (next = shadowOf(runner.app()).getNextStartedActivity()) != null; ) {
            opened = next.hasExtra("deploymentKey") ? next : opened; // the home's own start may open others
        }
        assertEquals("dk-ph-taro-vmall", opened.getStringExtra("deploymentKey"));
    }

    /** Device info, user agent and the AI prediction parameters (with the signed-in member's token). */
    @Test
    public void appDataForJs() throws Exception {
        UserAccountService.getInstance().saveOrUpdateUser(runner.app(), new JSONObject().put("phone", "13800000006").put("token", "tk-6"));
        AppService app = rn.getNativeModule(AppService.class);
        RN.Result info = new RN.Result();
        app.getDeviceInfo(info);
        RN.Result ua = new RN.Result();
        app.getUserAgent(ua);
        RN.Result ai = new RN.Result();
        rn.getNativeModule(AIService.class).getParametersOfAIPrediction(ai);
        assertEquals("Android", ((ReadableMap) info.value).getString("platform"));
        assertTrue(String.valueOf(ua.value).contains("Android"));
        ReadableMap params = (ReadableMap) ai.value;
        assertEquals("tk-6", params.getString("token"));
        assertEquals("13800000006", params.getMap("rawFeatures").getString("phoneNo"));
        // once the old home has been opened, JS gets the home data it stored
        runner.start(new Intent(runner.app(), com.bellelor.android.superapp.ui.NewHomeActivity2.class)).finish();
        RN.Result home = new RN.Result();
        for (int i = 0; i < 100 && !home.resolved; i++) {
            runner.settle(50);
            app.getHomeData(home);
        }
        assertEquals("HPA1", ((ReadableMap) home.value).getMap("data").getMap("hpActivity").getString("id"));
    }
}
