package com.bellelor.ph.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.ui.AddressListActivity;
import com.bellelor.android.superapp.ui.CommonVedioPlugActivity;
import com.bellelor.android.superapp.ui.NewSysContainerActivity;
import com.bellelor.ph.ui.WifiAct;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** The container's jobs: page and title bar, navigation, app and device info, storage, phone, HTTP and logs, Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox with MediaUiJobsTest: one backend per JVM
public class ContainerJobsTest {

    @Test
    public void containerShowsServedPageWithTitleAndCloses() throws Exception {
        // The REMOTE page is fetched over http from the backend, so it must be running.
        Backend.start();
        H5Page page = H5Page.open(H5Page.REMOTE);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("http://brand-site.example/h5/index.html"));
        assertEquals("Menu", ((TextView) page.container.findViewById(R.id.sys_container_tv1)).getText().toString());
        assertTrue("a page served over http reaches the plugins", page.bridgeOpen());
        try (InputStream js = page.container.getAssets().open("beldeRia/cordova.js")) { // the page's bridge script
            assertTrue(IOUtils.toString(js, StandardCharsets.UTF_8).contains("var PLATFORM_VERSION_BUILD_LABEL = '8.1.0';"));
        }
        assertTrue(page.runner.click("关闭"));
        assertTrue(page.container.isFinishing());
    }

    @Test
    public void navigationAndAppControl() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        // The link splits into appId "superapp" and page "menuperson"; the query is not part of
        // either.
        JSONObject parsed = page.call("navigatorService", "parseUri",
                new JSONObject().put("url", "phapplinkurl://t1/superapp/menuperson?x=1")).json();
        assertEquals("superapp", parsed.getString("appId"));
        assertEquals("menuperson", parsed.getString("page"));
        // Plugin answers carry result 0 on success and -1 on failure, as the failing calls below
        // show.
        assertEquals(0, page.call("belderia.appmanager", "setTopAppTitle",
                new JSONObject().put("title", "Orders")).json().getInt("result"));
        assertEquals("Orders", ((TextView) page.container.findViewById(R.id.sys_container_tv1)).getText().toString());

        // exec does not wait for an answer and returns a callback id, readable later with
        // page.result; it is used where the plugin starts an activity.
        page.exec("yum.biz", "openNearStores", new JSONObject().put("keywords", "Station"));
        Intent stores = shadowOf(page.container).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), stores.getComponent().getClassName());
        // The plugin's arguments travel to the started activity as a JSON string in the "option"
        // extra.
        assertEquals("Station", new JSONObject(stores.getStringExtra("option")).getString("keywords"));
        assertEquals(0, page.call("yum.biz", "playVideo", new JSONObject().put("isVertical", 1)
                .put("url", "http://res.example/v.mp4")).json().getInt("result"));
        assertEquals(CommonVedioPlugActivity.class.getName(),
                shadowOf(page.container).getNextStartedActivity().getComponent().getClassName());

        page.exec("yum.biz", "openLocalHtml", new JSONObject().put("htmlName", "error/index.html").put("title", "Help"));
        // The local page opens only after this dialog is confirmed.
        H5Page.click(page.runner.dialog(), "继续");
        Intent local = shadowOf(page.container).getNextStartedActivity();
        assertEquals(NewSysContainerActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("file:///android_asset/beldeRia/error/index.html", local.getStringExtra("url"));

        page.exec("navigatorService", "close", new JSONObject().put("done", true));
        assertTrue(page.container.isFinishing());
        // The close arguments are kept as the JSON array they arrived in.
        assertEquals("[{\"done\":true}]", page.container.closeParam);
    }

    @Test
    public void appAndDeviceInfo() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        JSONObject app = page.call("yum.appInfo", "getAppInfo").json();
        assertEquals("PHSuperApp", app.getJSONObject("content").getString("id"));
        assertTrue(((String) page.call("appService", "getUserAgent").payload).contains("PHSuperAPP v"));
        assertTrue(page.call("yum.sys", "syncTime").json().getString("content")
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(0, page.call("yum.sys", "setBrightness", new JSONObject().put("brightness", 0.5))
                .json().getInt("result"));
        assertEquals(0, page.call("yum.sys", "openApp", new JSONObject().put("url", "https://brand-site.example/a"))
                .json().getInt("result"));
        assertEquals("https://brand-site.example/a", shadowOf(page.container).getNextStartedActivity().getDataString());
        // No app with this package is installed, so the answer is false.
        assertFalse(page.call("yum.sys", "isOpenAppEnable", new JSONObject().put("url", "com.example.none")
                .put("jsonParams", new JSONObject().put("classURL", "A"))).json().getBoolean("content"));
        // A missing file makes the call fail: ok is false and result is -1.
        H5Page.Result apk = page.call("yum.sys", "installApk", new JSONObject().put("apkPath", "/none.apk"));
        assertFalse(apk.ok);
        assertEquals(-1, apk.json().getInt("result"));
        assertTrue(page.call("navigatorService", "getDeviceInfo").json().length() > 0);
    }

    @Test
    public void storagePersistsReadsAndRemoves() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        // The value is a JSON string; readProperty hands it back parsed, so "n" reads as the
        // number 2.
        String put = new JSONObject().put("key", "cart").put("value", "{\"n\":2}").toString();
        assertEquals(0, page.call("belderia.storage", "persistProperty", put).json().getInt("result"));
        String key = new JSONObject().put("key", "cart").toString();
        assertEquals(2, page.call("belderia.storage", "readProperty", key).json().getJSONObject("content").getInt("n"));
        page.call("belderia.storage", "removeProperty", key);
        // After removal a read fails with -1 rather than answering empty content.
        H5Page.Result gone = page.call("belderia.storage", "readProperty", key);
        assertFalse(gone.ok);
        assertEquals(-1, gone.json().getInt("result"));
        // KEY_CITY holds a four-element array; its second element, "Shanghai", is what getCityName
        // returns below.
        String city = new JSONObject().put("key", "KEY_CITY").put("value", "[\"2\",\"Shanghai\",\"shanghai\",\"2\"]").toString();
        page.call("belderia.storage", "persistProperty", city); // read back as the app reads the city
        assertEquals("Shanghai", HomeManager.getInstance().getCityName(page.runner.app(), null, 1));
    }

    @Test
    public void geocoderResolvesTheAddressOfEachPosition() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        // Two positions giving two addresses shows the answer follows the coordinates, passed as
        // strings.
        H5Page.Result shanghai = page.call("yum.geocoder", "resolveAddr",
                new JSONObject().put("lat", "31.2310").put("lng", "121.4740").toString());
        assertTrue(String.valueOf(shanghai), shanghai.ok);
        assertEquals("Shanghai Huangpu District Nanjing East Road", shanghai.json().getJSONObject("content").getString("Name"));
        H5Page.Result beijing = page.call("yum.geocoder", "resolveAddr",
                new JSONObject().put("lat", "39.9139").put("lng", "116.4108").toString());
        assertEquals("Beijing Dongcheng District Wangfujing Street", beijing.json().getJSONObject("content").getString("Name"));
    }

    @Test
    public void phoneDialSmsAndEmail() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        assertEquals(0, page.call("belderia.phoneService", "dail", new JSONObject().put("number", "10086"))
                .json().getInt("result"));
        Intent dial = shadowOf(page.container).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // The numbers arrive as a JSON array string; each is followed by ";" in the URI, so
        // ["10086","10010"] gives smsto:10086;10010;.
        page.call("belderia.phoneService", "sms", new JSONObject().put("number", "[\"10086\",\"10010\"]").put("body", "hi"));
        Intent sms = shadowOf(page.container).getNextStartedActivity();
        assertEquals("smsto:10086;10010;", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        page.call("belderia.phoneService", "email", new JSONObject().put("to", "a@b.example").put("subject", "S"));
        // Mail goes through a chooser, so the mail intent itself sits in EXTRA_INTENT.
        Intent mail = shadowOf(page.container).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("S", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void httpThroughSysAndLogs() throws Exception {
        Backend.start();
        H5Page page = H5Page.open(H5Page.LOCAL);
        JSONObject post = new JSONObject().put("params", new JSONObject().put("url", "http://brand-site.example/h5api/notes")
                .put("data", new JSONObject().put("text", "no onions")).put("header", new JSONObject().put("token", "t-7")));
        H5Page.Result posted = page.call("yum.sys", "post", post);
        assertTrue(posted.toString(), posted.ok);
        assertEquals(200, posted.json().getJSONObject("content").getInt("responseStatusCode"));
        // A copy made through toString, so removing data leaves post unchanged.
        JSONObject get = new JSONObject(post.toString());
        get.getJSONObject("params").remove("data");
        JSONArray notes = page.call("yum.sys", "get", get).json().getJSONObject("content")
                .getJSONObject("responseData").getJSONArray("data");
        // The GET returns the note stored by the POST above.
        assertEquals("[\"no onions\"]", notes.toString());
        get.getJSONObject("params").put("data", new JSONObject()); // a 400 answer (no text) fails on the page
        H5Page.Result refused = page.call("yum.sys", "post", get);
        assertFalse(refused.ok);
        assertEquals(400, refused.json().getJSONObject("content").getInt("responseStatusCode"));
        assertEquals(0, page.call("LogPlugin", "postLog", "page error").json().getInt("result"));
        // postLog with no argument fails.
        assertFalse(page.call("LogPlugin", "postLog").ok);
        assertEquals(0, page.call("yum.sys", "postLog", new JSONObject().put("errCode", "E1")).json().getInt("result"));
    }

    @Test
    public void wifiPortalConnectsWithSmsPassword() throws Exception {
        Backend.start();
        H5Page page = H5Page.open(H5Page.LOCAL);
        ((WifiManager) page.container.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        assertTrue(page.call("yum.sys", "isConnectTo").json().getBoolean("content"));
        // connectTo answers only once WifiAct returns, so its callback id is kept for page.result
        // below.
        String id = page.exec("yum.sys", "connectTo", new JSONObject().put("telephone", "13800000000").put("uid", "u-77"));
        Activity wifi = page.follow();
        assertEquals(WifiAct.class, wifi.getClass());
        assertEquals("13800000000", ((EditText) wifi.findViewById(com.bellelor.ph.R.id.usernameEdit)).getText().toString());
        assertTrue(page.runner.click("获取短信密码"));
        String sms = null;
        // The backend texts the password asynchronously; this polls up to 100 × 20 ms, about 2 s.
        for (int i = 0; i < 100 && sms == null; i++) {
            Thread.sleep(20);
            sms = (String) Backend.get().table("sms").get("13800000000");
        }
        assertNotNull("the portal texted a password", sms);
        ((EditText) wifi.findViewById(com.bellelor.ph.R.id.passwordEdit)).setText(sms.replaceAll("\\D", ""));
        assertTrue(page.runner.click("连接wifi"));
        android.webkit.WebView web = wifi.findViewById(com.bellelor.ph.R.id.webview);
        for (int i = 0; i < 3; i++) { // the portal's redirects finish loading
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        }
        // Polls up to 100 × 20 ms for WifiAct to finish itself, idling between sleeps so its
        // pending work runs.
        for (int i = 0; i < 100 && !wifi.isFinishing(); i++) {
            Thread.sleep(20);
            H5Page.idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(wifi).getResultCode());
        // WifiAct's result is handed to the container explicitly; only then does the connectTo
        // callback answer.
        page.deliver(wifi);
        assertEquals(0, page.result(id, 2000).json().getInt("result"));
    }
}
