package com.pelverix.android.phhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bellelor.android.superapp.services.v3.DeliverypreloadImpl;
import com.bellelor.ph.AppRunner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.JavaOnlyMap;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.ui.PlayVideoV3Activity;
import com.pelverix.android.phhome.view.PhHomeBannerItemView;
import com.pelverix.android.phhome.view.PhHomeFixbarView;
import com.pelverix.android.phhome.view.secondfloor.PhHomeSecondFloorView;
import com.pelverix.android.phhome.widget.VerticalViewPager;
import com.pelverix.android.phhome.view.NoviceGuidanceView;
import com.pelverix.android.phhome.view.PhHomeVipGetCouponsItemView;
import com.pelverix.android.reactlibrary.RNYumcDataPreloadModule;
import com.pelverix.android.reactlibrary.RNYumcDataPreloadPackage;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.HomeJobsApi;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceThreeProductListView;

/**
 * The home screen's jobs after its first load, on PhHomeV3Activity opened as PhHome.gotoHome opens
 * it, after the SDK start-up the splash runs, against stubs/backend. Native graphics, as the launcher: in
 * Robolectric's legacy graphics the activity's window is never shown, and Fresco loads no picture for a drawee
 * that is not shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest extends HomeScreenTest {

    /** The service tab draws the ordering shortcuts, icon grid and messages from the published layout; a tap runs the item's action. */
    @Test
    public void serviceTabShowsItemsAndRunsActions() throws Exception {
        openHome();
        assertTrue(waitFor(() -> texts(home.getWindow().getDecorView()).contains("New menu this week"), 15000));
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Delivery", "Order ahead", "Scan to order", "Coupons", "Member code")));
        // the grid shows its four items side by side, in the pager's one row
        View pager = byId(home.getWindow().getDecorView(), "phhome_homev3_view_service_grid_viewPager");
        java.util.Set<Integer> columns = new java.util.HashSet<>();
        for (String item : java.util.Arrays.asList("Coupons", "Gift cards", "Stores", "Member code")) {
            View label = withText(pager, item);
            int top = 0, left = 0;
            for (View v = label; v != pager; v = (View) v.getParent()) {
                top += v.getTop();
                left += v.getLeft();
            }
            assertTrue(item, label.getHeight() > 0 && top < pager.getHeight());
            columns.add(left);
        }
        assertEquals(4, columns.size());
        drainStarted();
        View coupons = withText(home.getWindow().getDecorView(), "Coupons");
        ((View) coupons.getParent()).performClick();
        idle(300);
        Intent page = shadowOf(app).getNextStartedActivity();
        JSONObject link = new JSONObject(page.getStringExtra("jsonPara"));
        assertEquals("PH_Taro_1", link.getString("appId"));
        assertEquals("couponList", link.getString("page"));
    }

    /** The art that the home's data names on cdn.example shows: the member code's picture replaces the bundled one, the banner's drawee holds its picture. */
    @Test
    public void homeArtShowsServedPlaceholders() throws Exception {
        openHome();
        ImageView code = (ImageView) byId(home.getWindow().getDecorView(), "homev3_view_viphead_iv_code");
        Drawable.ConstantState bundled = app.getResources().getDrawable(com.pelverix.android.phhomes.R.mipmap.phhome_homev3_code).getConstantState();
        assertTrue(waitFor(() -> code.getDrawable() != null
                && code.getDrawable().getConstantState() != bundled, 15000));
        assertTrue(waitFor(() -> all(PhHomeBannerItemView.class).stream().anyMatch(item ->
                ((SimpleDraweeView) byId(item, "homev3_view_banner_itme_iv_1")).getHierarchy().hasImage()), 15000));
        assertTrue(served("/banner/new-menu.png") >= 1);
    }

    /** The lucky-drag game on the second floor; a draw is made by the server and its prize shown. */
    @Test
    public void secondFloorDrawShowsPrize() throws Exception {
        JSONObject user = signedIn("13800000041");
        openHome();
        assertTrue(waitFor(() -> !all(PhHomeSecondFloorView.class).isEmpty()
                && all(PhHomeSecondFloorView.class).get(0).getlucky_drag_rel().getVisibility() == View.VISIBLE, 15000));
        PhHomeSecondFloorView floor = all(PhHomeSecondFloorView.class).get(0);
        VerticalViewPager pager = all(VerticalViewPager.class).get(0);
        AppRunner.finger(withText(home.getWindow().getDecorView(), "跳过"), 0, 0); // the novice guide goes first
        // the banner turns on its timer, and a frame draws it (the test host draws none by itself)
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) byId(pager, "homev3_view_banner_vp_1");
        assertTrue(waitFor(() -> banner.getCurrentItem() > 0, 8000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View screen = home.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        AppRunner.finger(pager, 0, pager.getHeight() / 2f); // a pull down from the middle of the home
        assertEquals(0, pager.getCurrentItem());
        idle(300);
        floor.getEndDragImg_iv().performClick();
        String userCode = user.getJSONObject("su").getString("userCode");
        assertTrue(waitFor(() -> backend.table("prizes").containsValue(userCode), 8000));
        assertEquals(View.VISIBLE, floor.getlucky_draw_rel().getVisibility());
        assertEquals(View.GONE, floor.getlucky_drag_rel().getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, floor.getprize_rel().getVisibility());
        // the prize leads to its coupon page
        drainStarted();
        floor.getprizeBig_img().performClick();
        idle(300);
        JSONObject link = new JSONObject(shadowOf(app).getNextStartedActivity().getStringExtra("jsonPara"));
        assertEquals("cardBag", link.getString("page"));
    }


    /** Once the day's draws are used up the server refuses and its message is shown. */
    @Test
    public void drawRefusedWhenTheDaysDrawsAreUsed() throws Exception {
        JSONObject user = signedIn("13800000042");
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        backend.table("draws").put(user.getJSONObject("su").getString("userCode") + "|LD2020|" + today, 2);
        openHome();
        assertTrue(waitFor(() -> !all(PhHomeSecondFloorView.class).isEmpty()
                && all(PhHomeSecondFloorView.class).get(0).getlucky_drag_rel().getVisibility() == View.VISIBLE, 15000));
        all(VerticalViewPager.class).get(0).setCurrentItem(0);
        idle(300);
        all(PhHomeSecondFloorView.class).get(0).getEndDragImg_iv().performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("今日抽奖次数已用完"), 8000));
        assertTrue(backend.table("prizes").isEmpty() || !backend.table("prizes").containsValue(
                user.getJSONObject("su").getString("userCode")));
    }

    /** A video banner opens PlayVideoV3Activity, which plays the banner's URL until it is closed. */
    @Test
    public void videoBannerPlaysItsUrl() throws Exception {
        openHome();
        assertTrue(waitFor(() -> !all(PhHomeBannerItemView.class).isEmpty(), 15000));
        drainStarted();
        Intent play = null;
        for (PhHomeBannerItemView banner : all(PhHomeBannerItemView.class)) {
            banner.performClick();
            play = shadowOf(app).getNextStartedActivity();
            if (play != null) {
                break;
            }
        }
        assertEquals(PlayVideoV3Activity.class.getName(), play.getComponent().getClassName());
        PlayVideoV3Activity player = Robolectric.buildActivity(PlayVideoV3Activity.class, play).setup().get();
        VideoView video = (VideoView) byId(player.getWindow().getDecorView(), "homev3_view_video_surfaceView");
        assertEquals("https://cdn.example/video/new-menu.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        withText(player.getWindow().getDecorView(), "关闭").performClick();
        assertTrue(player.isFinishing());
    }

    /** The stored token is checked on create; a valid one is extended and the new one kept. */
    @Test
    public void tokenIsValidatedAndExtended() throws Exception {
        JSONObject user = signedIn("13800000061");
        openHome();
        assertTrue(waitFor(() -> !user.optString("token").equals(storedToken()), 8000));
        assertTrue(served("/user/token/valid") >= 1);
        assertEquals(1, served("/user/token/extend"));
        // the kept token is the new one the server issued
        assertEquals("13800000061", backend.table("tokens").get(storedToken()));
    }

    /** A token replaced by a sign-in elsewhere logs the user out and offers login. */
    @Test
    public void tokenSignedInElsewhereClearsUserAndOffersLogin() throws Exception {
        signedIn("13800000062");
        HomeJobsApi.signIn(backend, "13800000062");
        openHome();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 8000));
        assertNull(UserAccountService.getInstance().getUser(app));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, served("/user/token/extend"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        // the host's sign-in screen (which one depends on the app config's one-click switch)
        boolean login = false;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            login |= next.getComponent().getClassName().contains("Login");
        }
        assertTrue(login);
    }

    /** Coupons to claim show for a signed-in member; claiming one records it and the card shows it claimed. */
    @Test
    public void memberClaimsACoupon() throws Exception {
        JSONObject user = signedIn("13800000021");
        openHome();
        showMemberTab();
        assertTrue(waitFor(() -> couponItems().size() == 3, 15000));
        PhHomeVipGetCouponsItemView first = couponItems().get(0);
        first.getCouponsButtonView().performClick();
        assertTrue(waitFor(() -> first.gotoCardBagView().getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.INVISIBLE, first.getCouponsButtonView().getVisibility());
        String userCode = user.getJSONObject("su").getString("userCode");
        assertEquals(1, backend.table("claims").keySet().stream().filter(k -> k.startsWith(userCode + "|")).count());
    }

    /** Each tab shows its word; the member tab shows through the home's new intent; tab 5 opens the me page by deep link. */
    @Test
    public void tabBarSwitchesAndOpensPages() throws Exception {
        openHome();
        View bar = byId(home.getWindow().getDecorView(), "homev3_activity_tv_2");
        assertEquals(java.util.Arrays.asList("首页", "会员", "订单", "商城", "我的"), texts(bar));
        showMemberTab();
        assertTrue(home.phHomeServiceFragment.isHidden());
        assertFalse(home.phHomeVipFragment.isHidden());
        tapTab("我的");
        idle(300);
        Intent me = shadowOf(app).getNextStartedActivity();
        while (me != null && me.getComponent().getClassName().endsWith("PermissionActivity")) {
            me = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(me.getComponent().getClassName().endsWith("reactnative.ReactActivity"));
        JSONObject page = new JSONObject(me.getStringExtra("jsonPara"));
        assertEquals("me", page.getString("page"));
        assertEquals("4", page.getJSONObject("query").getString("tabbarIndex"));
    }

    /** The novice guide shows from its config and a skip stores it; back twice leaves the app. */
    @Test
    public void noviceGuideThenBackTwiceLeaves() throws Exception {
        openHome();
        NoviceGuidanceView guide = (NoviceGuidanceView) byId(home.getWindow().getDecorView(), "homev3_activity_guidanceview");
        // the user skips the guide once the home has drawn
        assertTrue(waitFor(() -> guide.getVisibility() == View.VISIBLE
                && texts(home.getWindow().getDecorView()).contains("Delivery"), 15000));
        withText(guide, "跳过").performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // the skipped guide brings up the fixbar bubble of the published layout
        idle(300);
        ShadowWindowManagerImpl windows = Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE));
        boolean fixbar = false;
        for (View window : windows.getViews()) {
            fixbar |= !collect(window, PhHomeFixbarView.class).isEmpty();
        }
        assertTrue(fixbar);

        home.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        final List<Integer> exits = new ArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) { exits.add(status); throw new SecurityException("exit"); }
        });
        try {
            home.onBackPressed();
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(home.isFinishing());
        assertEquals(0, (int) exits.get(0));
    }

    /** The preload list is fetched, its live items fetched and kept, and the RN module reads, sets and removes them. */
    @Test
    public void dataPreloadFetchesItemsForRn() throws Exception {
        JSONObject user = signedIn("13800000081");
        openHome();
        SmartStorageManager.setProperty("KEY_LOCATION_LATITUDE", "31.2304", app); // the position the app last kept
        SmartStorageManager.setProperty("KEY_LOCATION_LONGITUDE", "121.4737", app);
        DeliverypreloadImpl.getInstance().initDeliverypreload(home);
        DeliverypreloadImpl.getInstance().deliverypreload();
        // the signed-in member's item and the stores near the kept position are kept as fresh
        assertTrue(waitFor(() -> DataPreload.isPreloadItme(app, "main", "memberSummary")
                && DataPreload.isPreloadItme(app, "main", "nearbyStores"), 8000));
        // the switched-off item is not fetched
        assertEquals(1, served("/api/preload/nearby"));

        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(home);
        RNYumcDataPreloadModule module = (RNYumcDataPreloadModule) new RNYumcDataPreloadPackage("main")
                .createNativeModules(context).get(0);
        Result read = new Result();
        module.getData("memberSummary", read);
        ReadableMap kept = ((ReadableMap) read.value).getMap("data").getMap("data");
        assertEquals(user.getJSONObject("su").getString("userCode"), kept.getString("userCode"));
        // the me page's bundle reads the nearby stores the home kept, nearest first
        Result stores = new Result();
        module.getData("nearbyStores", stores);
        assertEquals("人民广场店", ((ReadableMap) stores.value).getMap("data").getMap("data").getArray("stores")
                .getMap(0).getString("storeName"));

        module.setData("draft", JavaOnlyMap.of("step", "2"), new Result());
        Result draft = new Result();
        module.getData("draft", draft);
        assertEquals("2", ((ReadableMap) draft.value).getString("step"));
        Result removed = new Result();
        module.removeData("draft", removed);
        assertEquals("2", ((ReadableMap) removed.value).getString("step"));
        Result gone = new Result();
        module.getData("draft", gone);
        assertTrue(gone.resolved);
        assertNull(gone.value);
    }

    /** A JS promise that keeps what it was resolved with. */
    static final class Result implements Promise {
        Object value;
        boolean resolved;

        @Override public void resolve(Object v) { value = v; resolved = true; }
        @Override public void reject(String c, String m) { }
        @Override public void reject(String c, Throwable e) { }
        @Override public void reject(String c, String m, Throwable e) { }
        @Override public void reject(Throwable e) { }
        @Override public void reject(String m) { }
    }

    // ---- helpers

    private String storedToken() {
        JSONObject user = UserAccountService.getInstance().getUser(app);
        return user == null ? null : user.optString("token");
    }

    private <T> List<T> all(Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(home.getWindow().getDecorView(), type, out);
        return out;
    }

    private int served(String path) {
        synchronized (backend.log) {
            return (int) backend.log.subList(mark, backend.log.size()).stream().filter(r -> r.path.endsWith(path)).count();
        }
    }

    private List<PhHomeVipGetCouponsItemView> couponItems() {
        List<PhHomeVipGetCouponsItemView> out = new ArrayList<>();
        if (home.phHomeVipFragment.getView() != null) {
            collect(home.phHomeVipFragment.getView(), PhHomeVipGetCouponsItemView.class, out);
        }
        return out;
    }

    /** A three-product card bound again to a one-product list hides the slots it no longer fills. */
    @Test
    public void threeProductCardHidesSlotsOfAShorterList() throws Exception {
        openHome();
        PhHomeServiceThreeProductListView card = new PhHomeServiceThreeProductListView(home);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        card.setData(gson.fromJson("{\"title\":\"Picks\",\"fallsProductList\":[{\"title\":\"A\"},{\"title\":\"B\"},{\"title\":\"C\"}]}", AdNewLaunch.class));
        card.setData(gson.fromJson("{\"title\":\"Picks\",\"fallsProductList\":[{\"title\":\"A\"}]}", AdNewLaunch.class));
        assertEquals(View.VISIBLE, byId(card, "homev3_view_threeproductlist_rel_3").getVisibility());
        assertEquals(View.GONE, byId(card, "homev3_view_threeproductlist_rel_4").getVisibility());
        assertEquals(View.GONE, byId(card, "homev3_view_threeproductlist_rel_5").getVisibility());
    }
}
