package com.pelverix.android.phhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellelor.android.superapp.ui.MycodeActivity;
import com.bellelor.ph.AppRunner;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.storage.StorageUtils;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.utils.PhHomeDateTools;
import com.pelverix.useraccount.services.UserAccountService;
import com.pelverix.x23lib.model.X23Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/**
 * The member tab's header and published feeds and the floating bar, on PhHomeV3Activity opened
 * as HomeJobsTest opens it, against stubs/backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMemberJobsTest extends HomeScreenTest {

    /** The member header shows the member's name, points, coupons, balance, gift coupons and paid membership; its member code, sign-in and figures open their pages. */
    @Test
    public void memberHeaderShowsPointsBalanceAndOpensMemberCode() throws Exception {
        JSONObject user = signedIn("13800000024");
        backend.table("points").put("13800000024", 8800);
        backend.table("balances").put("13800000024", 6789);
        // a claimed coupon and a prize of the lucky draw
        String userCode = user.getJSONObject("su").getString("userCode");
        backend.table("claims").put(userCode + "|CROWD101", System.currentTimeMillis());
        backend.table("prizes").put("LD1", userCode);
        // the name set in the profile, a paid membership, and one gift coupon still to use (one used)
        ((JSONObject) backend.table("users").get("13800000024")).getJSONObject("kgu").getJSONObject("baseInfo").put("nickName", "小王");
        backend.table("primes").put("13800000024", new JSONArray().put(new JSONObject()
                .put("primeMemberTypeName", "宅享卡").put("primeMemberTypeId", 7).put("expiryTime", "2099-12-31T00:00:00")).toString());
        backend.table("giftCoupons").put(userCode, new JSONArray().put(new JSONObject().put("couponStatus", 1))
                .put(new JSONObject().put("couponStatus", 2)).toString());
        StorageUtils.putEncryptString(app, "PHOME_TIPS_ACTION", "true"); // the novice guide was gone through before
        openHome();
        showMemberTab();
        View vip = home.phHomeVipFragment.getView();
        assertTrue(waitFor(() -> "8800".equals(text(vip, "homev3_view_viphead_tv_1_1"))
                && "2".equals(text(vip, "homev3_view_viphead_tv_2_1"))
                && "67.89".equals(text(vip, "homev3_view_viphead_tv_3_1"))
                && "1".equals(text(vip, "homev3_view_viphead_tv_4_1"))
                && "1".equals(text(vip, "homev3_view_viphead_tv_5_1"))
                && "小王".equals(text(vip, "homev3_view_viphead_tv_username")), 15000));
        assertEquals("宅享卡", text(vip, "homev3_view_viphead_tv_prim"));
        assertEquals("优惠券", text(vip, "homev3_view_viphead_tv_2_2"));
        View code = byId(vip, "homev3_view_viphead_iv_code");
        assertTrue(waitFor(() -> String.valueOf(code.getTag(com.pelverix.android.exposures.R.id.tag_exposure_native))
                .contains("mc1"), 8000));
        // the home scrolled twice with the member code in view: its exposure is kept once
        LoganManager.getInstance().pushHome(home);
        LoganManager.getInstance().pushHome(home);
        assertEquals(1, LoganManager.getInstance().getEvents(X23Type.LoganTypeAdShowing).stream()
                .filter(e -> "mc1".equals(e.optJSONObject("data").optString("id"))).count());
        drainStarted();
        code.performClick();
        Intent[] page = new Intent[1];
        assertTrue(waitFor(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null, 8000));
        assertEquals(MycodeActivity.class.getName(), page[0].getComponent().getClassName());
        assertTrue(String.valueOf(page[0].getExtras().get("option")).contains(user.getJSONObject("su").getString("userCode")));
        // the sign-in and the figures open the pages of their published entries
        String[][] pages = {{"签到", "\"page\":\"sign\""}, {"积分", "vjinfulishe"}, {"优惠券", "phCardbagHome"},
                {"余额", "walletHome"}, {"礼品卡", "giftcardlist.do"}};
        for (String[] p : pages) {
            tapWord(vip, p[0]);
            assertTrue(p[0], waitFor(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null, 8000));
            assertTrue(p[0], (page[0].getStringExtra("jsonPara") + page[0].getStringExtra("url")).contains(p[1]));
        }
    }

    /** A token with '+', '/' and '=' in it (as a Base64 token has) reaches the server as issued: the member's points show. */
    @Test
    public void tokenWithBase64SignsShowsPoints() throws Exception {
        JSONObject user = signedIn("13800000026");
        String token = "Zm9v+YmFy/cXV4==";
        backend.table("tokens").remove(user.getString("token"));
        backend.table("tokens").put(token, "13800000026");
        ((JSONObject) backend.table("users").get("13800000026")).put("token", token);
        UserAccountService.getInstance().saveOrUpdateUser(app, user.put("token", token));
        backend.table("points").put("13800000026", 8800);
        // the token was extended today already, so the home keeps this one
        SmartStorageManager.persistProperty("KEY_HOME_TOKEN_EXTEND", PhHomeDateTools.getDataYMD(), app);
        StorageUtils.putEncryptString(app, "PHOME_TIPS_ACTION", "true");
        openHome();
        showMemberTab();
        View vip = home.phHomeVipFragment.getView();
        assertTrue(waitFor(() -> "8800".equals(text(vip, "homev3_view_viphead_tv_1_1")), 15000));
    }

    /** A finger on the middle of the column that shows the word: the touch goes to the control there. */
    private static void tapWord(View root, String word) {
        AppRunner.finger((View) withText(root, word).getParent(), 0, 0);
    }

    /** The flash sale and the shelf of the published member layout are drawn; a product opens its page. */
    @Test
    public void memberFeedsShowFlashSaleAndShelf() throws Exception {
        openHome();
        showMemberTab();
        View vip = home.phHomeVipFragment.getView();
        RecyclerView list = collect(vip, RecyclerView.class).get(0);
        java.util.Set<String> seen = new java.util.HashSet<>();
        List<View> items = new ArrayList<>();
        assertTrue(waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                seen.addAll(texts(vip));
                items.addAll(collect(vip, com.pelverix.android.phhome.view.PhHomeVipFlashSaleProductsItemView.class));
            }
            return seen.containsAll(java.util.Arrays.asList("Flash sale", "Cheese wings", "Member shelf", "Pepperoni slice"));
        }, 15000));
        drainStarted();
        byId(items.get(0), "homev3_view_flashSaleProducts_item_rel_1").performClick();
        idle(300);
        JSONObject link = new JSONObject(shadowOf(app).getNextStartedActivity().getStringExtra("jsonPara"));
        assertEquals("PH_Taro_1", link.getString("appId"));
        assertEquals("productDetail", link.getString("page"));
    }

    /** The floating bar shows the assistant card of the published layout; a tap opens its page, its close moves it into the list. */
    @Test
    public void floatingBarShownFromItsConfig() throws Exception {
        openHome();
        View bar = byId(home.getWindow().getDecorView(), "homev3_activity_flbar");
        assertTrue(waitFor(() -> bar.getVisibility() == View.VISIBLE
                && byId(bar, "home_view_me_flGalleryContainer_1_1") != null, 15000));
        drainStarted();
        ((View) byId(bar, "home_view_me_flGalleryContainer_1_1").getParent()).performClick();
        idle(300);
        JSONObject link = new JSONObject(shadowOf(app).getNextStartedActivity().getStringExtra("jsonPara"));
        assertEquals("assistant", link.getString("page"));
        // closed, the bar leaves the bottom of the screen for the service list's header
        withText(bar, "关闭").performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, byId(home.getWindow().getDecorView(), "homev3_view_service_headerview_floatingbar").getVisibility());
    }

    // ---- helpers

    private String text(View root, String id) {
        View v = byId(root, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
