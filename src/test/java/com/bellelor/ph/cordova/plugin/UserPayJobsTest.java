package com.bellelor.ph.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.bellelor.android.superapp.ui.LoginVerify2Activity;
import com.bellelor.vpay.ui.VpayBankCardList;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** The page's user, payment and social jobs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox with MediaUiJobsTest: one backend per JVM
public class UserPayJobsTest {

    @Test
    public void userLoginCityAndCoupon() throws Exception {
        Backend backend = Backend.start();
        H5Page page = H5Page.open(H5Page.LOCAL);
        assertEquals(0, page.call("userService", "getUser").json().length());
        String login = page.exec("userAuthService", "login");
        assertEquals(LoginVerify2Activity.class.getName(),
                shadowOf(page.container).getNextStartedActivity().getComponent().getClassName());

        // A user signed in on the web; the page hands the app their token.
        String phone = "13900000042";
        backend.table("users").put(phone, new JSONObject().put("id", "42").put("phone", phone).put("token", "tok-42"));
        backend.table("tokens").put("tok-42", phone);
        assertEquals(0, page.call("yum.biz", "thirdPartyLogin", new JSONObject().put("token", "tok-42"))
                .json().getInt("result"));
        assertEquals(phone, page.call("userService", "getUser").json().getString("phone"));
        page.container.sendBroadcast(new Intent("ACTION_USER_LOGIN")); // what the login screens send once signed in
        assertEquals(phone, new JSONObject((String) page.result(login, 2000).payload).getString("phone"));

        SmartStorageManager.persistProperty("KEY_CITY", "[\"110100\",\"Beijing\"]", page.container);
        assertEquals("Beijing", ((JSONArray) page.call("userService", "getCity").payload).getString(1));

        JSONObject coupon = new JSONObject().put("token", "tok-42").put("activityId", "A7");
        String code = page.call("yum.biz", "sendCoupon", coupon).json().getJSONObject("content").getString("couponCode");
        assertEquals(code, backend.table("placedCoupons").get(phone + ":A7"));
        assertFalse("a coupon is placed once", page.call("yum.biz", "sendCoupon", coupon).ok);
    }

    @Test
    public void paymentsAnswerUnpaidAndCardsOpen() throws Exception {
        Backend.start();
        H5Page page = H5Page.open(H5Page.LOCAL);
        assertEquals("6001", page.call("alipayService", "pay", "order=1").json().getString("resultStatus"));
        assertEquals("6001", page.call("yum.pay", "alipay", new JSONObject().put("payData", "order=2"))
                .json().getJSONObject("content").getString("resultStatus"));
        H5Page.Result wx = page.call("wxService", "pay", new JSONObject().put("prepayId", "p1"));
        assertFalse(wx.ok);
        assertEquals(-1, wx.json().getInt("result"));
        assertFalse(page.call("yum.pay", "wxpay", new JSONObject().put("prepayId", "p2")).ok);
        H5Page.Result cards = page.call("vpayService", "listCardsData");
        assertTrue(cards.toString(), cards.ok);
        page.exec("vpayService", "listCards");
        assertEquals(VpayBankCardList.class.getName(),
                shadowOf(page.container).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void socialAndWeChatWithoutTheApp() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        assertEquals(false, page.call("wxService", "isInstalled").payload);
        assertEquals(false, page.call("wxService", "launchMini", "gh_1", "pages/index", 0).payload);
        JSONObject shared = page.call("wxService", "share", 0, "Title", "Text", "http://brand-site.example/s",
                "http://res.example/i.png", false).json();
        assertEquals(TencentWeiXinService.MSG_NOT_INSTALLED, shared.getString("errStr"));
        JSONArray sites = page.call("belderia.social", "availableSite").json().getJSONArray("content");
        assertFalse(sites.toString().contains("wechat"));
        assertEquals(false, page.call("belderia.social", "isBound", new JSONObject().put("site", "sina"))
                .json().getBoolean("content"));
    }

    /** No city list stored yet: getCity still answers, with an empty list. */
    @Test
    public void cityAnswersWithoutAStoredList() throws Exception {
        Backend.start();
        H5Page page = H5Page.open(H5Page.LOCAL);
        SmartStorageManager.removeProperty("KEY_CITY", page.container);
        H5Page.Result city = page.call("userService", "getCity");
        assertNotNull("getCity never answered", city);
        assertTrue(city.ok);
        assertEquals(0, ((JSONArray) city.payload).length());
    }
}
