package com.bellelor.ph.cordova.plugin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.ui.NewSysContainerActivity;
import com.bellelor.ph.AppRunner;
import com.bellelor.ph.Mos3ServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.platform.AndroidContext;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: an H5 page in the app's container. It opens NewSysContainerActivity the way the app does
 * (HomeManager.openSysContainer from a screen, confirming the dialog for a page off the white list), with
 * the services started as SplashAct starts them and the first-run consent given, then talks to Cordova as the
 * page's cordova.js does: the "gap_init:" prompt for the bridge secret, exec through the _cordovaNative
 * interface (CordovaBridge → PluginManager.exec) and retrieveJsMessages for the callbacks' results.
 */
final class H5Page {

    /**
     * The white-listed local page opens directly; REMOTE is off the list, so opening it first
     * shows the confirmation dialog.
     */
    static final String LOCAL = "file:///android_asset/beldeRia/index.html";
    static final String REMOTE = "http://brand-site.example/h5/index.html?title=Menu";

    /** One callback result as cordova.js decodes it. */
    static final class Result {
        final boolean ok;
        final int status;
        final Object payload;

        Result(boolean ok, int status, Object payload) {
            this.ok = ok;
            this.status = status;
            this.payload = payload;
        }

        JSONObject json() { return (JSONObject) payload; }
        @Override public String toString() { return (ok ? "OK " : "FAIL ") + status + " " + payload; }
    }

    final AppRunner runner = new AppRunner();
    Activity caller;
    NewSysContainerActivity container;
    SystemWebView webView;
    String url;
    private ExposedJsApi bridge;
    /**
     * -1 means no bridge secret yet; load() sets it only when the gap_init prompt answers with a
     * number.
     */
    private int secret = -1;
    private int nextId;
    private final Map<String, List<Result>> results = new HashMap<>();

    static H5Page open(String url) throws Exception {
        H5Page page = new H5Page();
        page.url = url;
        // Consent and splash flags are set before the services start, so the container opens as it
        // does after the first run.
        SmartStorageManager.persistProperty("KEY_SPLASH_AUTH", "1", page.runner.app());
        CommonManager.getInstance().isInitSplash = true;
        AndroidContext context = new AndroidContext(page.runner.app());
        BeldeRia.singleton().init(context, new Mos3ServiceLocator(context));
        // Waits at most 500 × 10 ms = 5 s for the services; if they are still not ready, the page
        // opens anyway.
        for (int i = 0; i < 500 && !BeldeRia.singleton().isReady(); i++) {
            Thread.sleep(10);
        }
        page.caller = Robolectric.setupActivity(Activity.class);
        HomeManager.getInstance().openSysContainer(page.caller, url, true, "Menu", false, null);
        idle();
        Intent intent = shadowOf(page.caller).getNextStartedActivity();
        // No start but a dialog means the URL is off the white list; confirming the dialog starts
        // the container.
        if (intent == null && page.runner.dialog() != null) {
            click(page.runner.dialog(), "继续");
            intent = shadowOf(page.caller).getNextStartedActivity();
        }
        assertNotNull("the container did not open", intent);
        page.container = (NewSysContainerActivity) page.runner.start(intent);
        page.webView = page.container.findViewById(R.id.sysWV);
        page.load();
        return page;
    }

    /** The web engine loads the page; its cordova.js asks for the bridge. */
    void load() {
        // Both page events carry the URL the container last loaded, as a real load would report
        // it.
        String loaded = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, loaded, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loaded);
        idle();
        // Taken only after the page events and the idle, so the interface registered for
        // cordova.js is present.
        bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        // The answer is read back through getStringResult, so the receiver does nothing.
        JsPromptResult answer = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, loaded, "", "gap_init:0", answer);
        String s = answer.getStringResult();
        // A null or empty answer leaves the secret at -1 and bridgeOpen() false; a non-numeric
        // answer throws.
        secret = s == null || s.isEmpty() ? -1 : Integer.parseInt(s);
    }

    boolean bridgeOpen() { return secret != -1; }

    /** cordova.exec(success, fail, service, action, args): returns the callback id. */
    String exec(String service, String action, Object... args) throws Exception {
        // Ids look like "mediaService1" and stay unique per page because nextId only grows.
        String id = service + (++nextId);
        JSONArray a = new JSONArray();
        for (Object arg : args) {
            a.put(arg);
        }
        // exec can hand back queued messages at once; decoding them here keeps results that arrive
        // synchronously.
        decode(bridge.exec(secret, service, action, id, a.toString()));
        return id;
    }

    /** Runs an action and waits for its first result. */
    Result call(String service, String action, Object... args) throws Exception {
        return result(exec(service, action, args), 5000);
    }

    /** The next result of a callback, waiting up to the given time while the main looper runs. */
    Result result(String id, long millis) throws Exception {
        // On timeout this returns null instead of failing, so callers decide what a missing result
        // means.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            decode(bridge.retrieveJsMessages(secret, false));
            List<Result> got = results.get(id);
            if (got != null && !got.isEmpty()) {
                // Results are consumed in arrival order, one per call.
                return got.remove(0);
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            Thread.sleep(20);
        }
    }

    /** Starts the screen the container started for a result, as the system does. */
    Activity follow() {
        ShadowActivity.IntentForResult next = shadowOf(container).getNextStartedActivityForResult();
        assertNotNull("no screen was started for a result", next);
        // Drops the same start from the plain started queue, so a later getNextStartedActivity
        // does not return it.
        shadowOf(container).getNextStartedActivity();
        // deliver() needs this, so follow() must run before it.
        lastForResult = next;
        return runner.start(next.intent);
    }

    private ShadowActivity.IntentForResult lastForResult;

    /** Hands the finished screen's result back to the container. */
    void deliver(Activity child) {
        shadowOf(container).receiveResult(lastForResult.intent, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Clicks the view of the dialog that shows the text. */
    static void click(Dialog dialog, String text) {
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on the dialog", v);
        v.performClick();
        idle();
    }

    static View find(View v, String text) {
        // Whole-text match only; the first hit in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Decodes NativeToJsMessageQueue's packed messages: "LEN MSG" repeated, "*" when more wait. */
    private void decode(String packed) throws Exception {
        int i = 0;
        while (packed != null && i < packed.length() && packed.charAt(i) != '*') {
            int space = packed.indexOf(' ', i);
            int len = Integer.parseInt(packed.substring(i, space));
            String msg = packed.substring(space + 1, space + 1 + len);
            i = space + 1 + len;
            // Only S and F messages are callback results; any other message is skipped.
            if (msg.charAt(0) != 'S' && msg.charAt(0) != 'F') {
                continue;
            }
            int s1 = msg.indexOf(' ');
            int s2 = msg.indexOf(' ', s1 + 1);
            // The status starts after the S/F letter and the keep-callback flag.
            int status = Integer.parseInt(msg.substring(2, s1));
            String id = msg.substring(s1 + 1, s2);
            String p = msg.substring(s2 + 1);
            // An empty payload decodes as null.
            char t = p.isEmpty() ? 'N' : p.charAt(0);
            // Prefix t or f gives a Boolean, N null, n a Double, s a String, { or [ JSON; anything
            // else stays the raw text.
            Object payload = t == 't' || t == 'f' ? (Object) (t == 't') : t == 'N' ? null
                    : t == 'n' ? Double.valueOf(p.substring(1)) : t == 's' ? p.substring(1)
                    : t == '{' ? new JSONObject(p) : t == '[' ? new JSONArray(p) : p;
            // A kept NO_RESULT means the answer is still pending, so it is not stored and result()
            // keeps waiting.
            if (status == 0 && msg.charAt(1) == '1') {
                continue; // NO_RESULT keeping the callback
            }
            results.computeIfAbsent(id, k -> new ArrayList<>()).add(new Result(msg.charAt(0) == 'S', status, payload));
        }
        // A trailing "*" means more messages wait; they are fetched and decoded in turn.
        if (packed != null && packed.endsWith("*")) {
            decode(bridge.retrieveJsMessages(secret, false));
        }
    }
}
