package com.bellelor.android.superapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.ui.LoginVerify2Activity;
import com.bellelor.android.superapp.ui.NewHomeActivity2;
import com.bellelor.android.superapp.ui.NewMsgActivity2;
import com.bellelor.android.superapp.ui.NewSysContainerActivity;
import com.bellelor.android.superapp.ui.RNBundleLoadActivity;
import com.bellelor.android.superapp.ui.SysImageShowActivity;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.ph.AppRunner;
import com.bellelor.ph.utils.AuthUtil;
import com.pelverix.codepush.services.ExtInfoManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

/** HomeManager.sysAction / sysSchemeAction: which screen each kind of action opens, the white list before a host, formatUrl. */
@RunWith(RobolectricTestRunner.class)
public class ActionRoutingTest {

    private final AppRunner run = new AppRunner();
    private Application app;
    private Activity host;
    private final HomeManager home = HomeManager.getInstance();

    @Before
    public void setUp() {
        CommonManager.getInstance().isInitSplash = true;
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        home.setWhiteListConfig(null); // the singleton outlives an earlier test's storage
    }

    /**
     * Takes the next started intent off the queue, so each call sees a new one. Returns null when
     * nothing was started.
     */
    private Intent next() { return shadowOf(app).getNextStartedActivity(); }

    /**
     * Checks which screen the next intent opens and returns it, so its extras can be checked.
     */
    private Intent opened(Class<?> screen) {
        Intent i = next();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private void act(int type, JSONObject params) throws Exception {
        // "Poster" reappears as the "name" in the image screen's option.
        home.sysAction(host, new JSONObject().put("type", type).put("params", params), new ActionParam(false, "Poster"));
    }

    /** A brand page opens at once in the web container, its placeholders filled from the device, the member and the city. */
    @Test
    public void h5ActionOpensBrandPageWithPlaceholdersFilled() throws Exception {
        // Saves a signed-in member with token "tk-42". The url's ${token} and ${auth} are filled
        // from it.
        LoginManager.getInstance().getUserLoginJson(app, new JSONObject().put("errCode", 0)
                .put("data", new JSONObject().put("token", "tk-42").put("phone", "13800000000")).toString(), 2, null);
        // ${citycode} is filled with the second element, the city name, URL-encoded. "上海 市"
        // becomes "%E4%B8%8A%E6%B5%B7+%E5%B8%82", with the space as '+'.
        home.saveCity(app, new JSONObject().put("data", "[\"310\",\"上海 市\",\"shanghai\",\"3100\"]").toString());
        // The mixed-case host still opens at once, with no dialog. The host check ignores letter
        // case.
        act(0, new JSONObject().put("url", "https://m.Brand-Site.example/p?d=${deviceId}&t=${token}&a=${auth}&c=${citycode}"));
        Intent opened = opened(NewSysContainerActivity.class);
        String device = DeviceTools.getDeviceToken(app);
        AuthUtil auth = new AuthUtil();
        auth.setDeviceId(device);
        auth.setToken("tk-42");
        // ${auth} must equal what AuthUtil makes of this device id and token.
        assertEquals("https://m.Brand-Site.example/p?d=" + device + "&t=tk-42&a=" + auth.getAuth()
                + "&c=" + URLEncoder.encode("上海 市", "UTF-8"), opened.getStringExtra("url"));
        // Brand pages open with the title bar hidden.
        assertFalse(opened.getBooleanExtra("isShowTitle", true));
    }

    /** Any other host asks first (a look-alike of a brand host too); "继续" opens it; a host the white list names opens at once. */
    @Test
    public void hostOffTheWhiteListAsksBeforeOpening() throws Exception {
        // The host ends in "brand-site.example" but is not under that domain. It must still ask
        // first, so a plain suffix match is not enough.
        String url = "https://x.badbrand-site.example/deal";
        act(0, new JSONObject().put("url", url));
        // Nothing is started until "继续" is pressed.
        assertNull(next());
        assertNotNull(run.dialog());
        assertTrue(run.click("继续"));
        assertEquals(url, next().getStringExtra("url"));

        // the white list as AppWhiteListImpl keeps the server's answer
        String res = "[{\"whiteList\":[\"https://partner.example:8443/app\"],\"popUpScript\":\"Leaving the app\"}]";
        // The entry's scheme, port and path do not limit it. A subdomain such as
        // shop.partner.example opens at once, while notpartner.example does not.
        home.setWhiteListConfig(home.getWhiteListConfig(app, home.getAppWhiteList_Json(app, res, 2)));
        act(0, new JSONObject().put("url", "https://shop.partner.example/a"));
        assertEquals("https://shop.partner.example/a", next().getStringExtra("url"));
        act(0, new JSONObject().put("url", "https://notpartner.example/a"));
        assertNull(next());
        // When the list gives a popUpScript, the dialog shows that text.
        assertTrue(run.texts().contains("Leaving the app"));
    }

    /** Type 1 shows the picture; type 5 starts the other app when it is installed, else the browser on the action's url. */
    @Test
    public void imageAndOtherAppActions() throws Exception {
        act(1, new JSONObject().put("pic", "https://img.example/a.png"));
        // option holds the action's name and picture, in this key order.
        assertEquals(new JSONObject().put("name", "Poster").put("pic", "https://img.example/a.png").toString(),
                opened(SysImageShowActivity.class).getStringExtra("option"));

        JSONObject other = new JSONObject().put("url", "https://partner.example/get")
                .put("android", new JSONObject().put("url", "com.partner.app").put("classURL", "com.partner.app.Main"));
        // The package is not installed, so the browser opens the params' own url.
        act(5, other);
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://partner.example/get", browser.getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.partner.app";
        // Only the package name is installed. The component comes from android.classURL.
        shadowOf(app.getPackageManager()).installPackage(installed);
        act(5, other);
        Intent app2 = next();
        assertEquals("com.partner.app.Main", app2.getComponent().getClassName());
        // jsonParams carries the android object's url to the other app.
        assertEquals("com.partner.app", new JSONObject(app2.getStringExtra("jsonParams")).getString("url"));
    }

    /**
     * Type 5 naming the app's own old home opens it; its controls show with their words, and the sign-in entry opens
     * the login; signed in, it shows the member's V金 and 余额, and its bottom bar's 我的 and 商城 open their pages.
     */
    @Test
    public void otherAppActionOpensTheOldHome() throws Exception {
        backend.Backend.start();
        host = run.home();
        act(5, new JSONObject().put("url", "https://partner.example/get").put("android",
                new JSONObject().put("url", app.getPackageName()).put("classURL", NewHomeActivity2.class.getName())));
        Activity old = run.start(opened(NewHomeActivity2.class));
        run.settle(300);
        assertFalse(old.isFinishing());
        String shown = AppRunner.texts(old.getWindow().getDecorView());
        for (String word : new String[] {"外送", "预点餐", "扫码点餐", "会员码", "登录/注册", "二楼点餐", "首页"}) {
            assertTrue(word, shown.contains(word));
        }
        // the grid the old home's merger data (CRM/phad/homemerge) serves
        run.until(() -> AppRunner.texts(old.getWindow().getDecorView()).contains("领券中心"), 5000);
        View login = old.findViewById(R.id.home_view_me_unlogin_rel);
        // The sign-in entry must be at least 48 dp tall: 48 x density pixels, so 144 px at density
        // 3.
        assertTrue(login.getHeight() >= 48 * old.getResources().getDisplayMetrics().density);
        // The novice guide covers the home. It is skipped before the sign-in entry is touched.
        AppRunner.finger(AppRunner.find(old.getWindow().getDecorView(), "跳过"), 0, 0); // the novice guide over the home
        AppRunner.finger(AppRunner.find(old.getWindow().getDecorView(), "登录/注册"), 0, 0);
        assertEquals(LoginVerify2Activity.class.getName(), next().getComponent().getClassName());

        // signed in by SMS on it, then a city picked: the member's V金 and 余额 as the server holds them; 我的 and 商城 on its bottom bar
        JSONObject user = backend.UiApi.session("13800000026");
        // 12345 points are shown as "12,345". A balance of 6789 is shown as "67.89", so the
        // balance is in cents.
        backend.Backend.get().table("points").put("13800000026", 12345);
        backend.Backend.get().table("balances").put("13800000026", 6789);
        LoginManager.getInstance().getUserLoginJson(app, new JSONObject().put("errCode", 0).put("data", user).toString(), 2, null);
        app.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        home.saveCity(app, new JSONObject().put("data", "[\"310\",\"上海\",\"shanghai\",\"3100\"]").toString());
        app.sendBroadcast(new Intent("ACTION_CITY_SELECT")); // the city picked, the member's home is fetched
        TextView gold = old.findViewById(R.id.home_view_me_tv_kgold);
        TextView balance = old.findViewById(R.id.home_view_me_tv_balance);
        run.until(() -> "12,345".contentEquals(gold.getText()) && "67.89".contentEquals(balance.getText()), 8000);
        assertTrue(gold.isShown() && balance.isShown());
        // the old home opens RN pages once the main bundle is up, one a second
        BooleanSupplier rnOpens = () -> home.isInitRN && ((NewHomeActivity2) old).canOpenRN;
        run.until(rnOpens, 5000);
        // Drops intents from the home's own start, so next() returns the tab's page.
        while (next() != null) { }
        AppRunner.finger(AppRunner.find(old.getWindow().getDecorView(), "我的"), 0, 0);
        JSONObject me = new JSONObject(next().getStringExtra("jsonPara"));
        assertEquals("main", me.getString("appId"));
        assertEquals("me", me.getString("page"));
        run.until(rnOpens, 3000);
        AppRunner.finger(AppRunner.find(old.getWindow().getDecorView(), "商城"), 0, 0);
        String mall = next().getStringExtra("jsonPara");
        assertTrue(mall, mall.contains("PH_TARO_VMALL"));
    }

    /** Links: t3 opens a native screen, t2 the body's page with the link's title and tab bar, t1 the RN bundle its app id names. */
    @Test
    public void schemeLinksRouteByKind() throws Exception {
        // A t3 link names a native screen by its path.
        home.sysSchemeAction(host, new JSONObject().put("url", "phapplinkurl://t3/siteSms"), null, "2");
        opened(NewMsgActivity2.class);

        // The title is URL-decoded. tabbar and tabbarIndex go to the extras isShowTabbar and
        // tabbarIndex.
        home.sysSchemeAction(host, new JSONObject().put("url", "phapplinkurl://t2?title=%E6%8C%87%E5%8D%97&tabbar=true&tabbarIndex=2")
                .put("body", new JSONObject().put("h5", "https://brand-site.example/guide")), null, "2");
        Intent page = next();
        assertEquals("https://brand-site.example/guide", page.getStringExtra("url"));
        assertEquals("指南", page.getStringExtra("title"));
        assertTrue(page.getBooleanExtra("isShowTabbar", false));
        assertEquals(2, page.getIntExtra("tabbarIndex", -1));

        // the bundle list as the code-push check keeps it; the bundle is not loaded yet
        ExtInfoManager.getInstance().save_ext_getInfo(app, "[{\"code\":\"dishorder\",\"deployments\":[{\"key\":\"dk-dishorder-t\"}]}]");
        JSONObject params = new JSONObject().put("query", new JSONObject().put("store", "S1"));
        // The part before '@' is the app's code and the rest is the page path. The params pass
        // through as jsonPara unchanged, and the last argument becomes navType.
        home.sysSchemeAction(host, new JSONObject().put("url", "phapplinkurl://t1/dishorder@/page/menu/index?x=1"), params, "5");
        Intent rn = opened(RNBundleLoadActivity.class);
        assertEquals("dishorder", rn.getStringExtra("rnCode"));
        assertEquals("dk-dishorder-t", rn.getStringExtra("deploymentKey"));
        assertEquals(params.toString(), rn.getStringExtra("jsonPara"));
        assertEquals("5", rn.getStringExtra("navType"));
    }
}
