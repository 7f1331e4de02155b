package com.bellelor.android.superapp.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.bellelor.ph.AppRunner;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.codepush.UpdateCheckManager;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import backend.Backend;
import backend.RnApi;

/** The RN screens and the hot update, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RNScreensTest {

    private final AppRunner runner = new AppRunner();

    private String log(Backend b) {
        StringBuilder sb = new StringBuilder();
        synchronized (b.log) {
            for (Backend.Request r : b.log) {
                sb.append(r.method).append(' ').append(r.path).append(' ').append(r.params).append('\n');
            }
        }
        return sb.toString();
    }

    /** The "me" tab opens ReactActivity with its tab bar; a push reaches JS; another code loads into a React1..6 slot. */
    @Test
    public void screensOpenOnTheirBundles() throws Exception {
        Activity home = RN.startApp(runner);
        PhHome.gotoRNMe(home);
        Activity screen = runner.settle(300);
        assertTrue(String.valueOf(screen), screen instanceof ReactActivity);
        assertEquals(View.VISIBLE, screen.findViewById(com.pelverix.android.phhome.R.id.phHomeTabbarView).getVisibility());

        CommonManager.getInstance().vpayPushMsg = new JSONObject().put("content", "{\"title\":\"card paid\"}");
        screen.sendBroadcast(new Intent("ACTION_JPUSH_RN"));
        runner.settle(100);
        ReactContext rn = ReactNativeManager.getInstance().getReactInstanceManager("dk-main").getCurrentReactContext();
        assertEquals(1, rn.getEmittedEvents("NEW_PUSH_ARRIVED").size());

        ReactNativeManager.getInstance().openRNActivity(home, "PH_Taro_1", "{}", "2");
        // the loader starts at once; on a fast machine it may hand on to the slot within a few frames
        assertEquals(com.bellelor.android.superapp.ui.RNBundleLoadActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(runner.app()).peekNextStartedActivity().getComponent().getClassName());
        Activity taro = runner.settle(2500);
        assertTrue(String.valueOf(taro), taro instanceof com.bellelor.android.superapp.reactnative.v2.React1Activity);
        assertEquals("dk-ph-taro-1", taro.getIntent().getStringExtra("deploymentKey"));
        assertTrue(log(Backend.get()).contains("/rn/package/dk-ph-taro-1/v1.zip"));
    }

    /** A module on a React1..6 slot asks for a runtime permission through its screen and gets the user's answer. */
    @Test
    public void slotScreenHandsThePermissionAnswerToTheModule() {
        Activity home = RN.startApp(runner);
        ReactNativeManager.getInstance().openRNActivity(home, "PH_Taro_1", "{}", "2");
        Activity taro = runner.settle(2500);
        assertTrue(String.valueOf(taro), taro instanceof com.bellelor.android.superapp.reactnative.v2.React1Activity);
        Activity screen = ReactNativeManager.getInstance().getReactInstanceManager("dk-ph-taro-1").getCurrentReactContext().getCurrentActivity();
        final int[] answered = {-1};
        ((PermissionAwareActivity) screen).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 7,
                (requestCode, permissions, grantResults) -> {
                    answered[0] = requestCode == 7 ? grantResults[0] : -2;
                    return true;
                });
        assertTrue(runner.answerPermissions(true));
        assertEquals(PackageManager.PERMISSION_GRANTED, answered[0]);
        runner.close(); // the slot and the bundle's instance are freed for the other cases
        ReactNativeManager.getInstance().removeReactInstanceManager("dk-ph-taro-1");
    }

    /** An error a native module raises on the "main" bundle's context is logged as a runtime error. */
    @Test
    public void nativeModuleErrorIsLogged() {
        RN.startApp(runner);
        ReactContext rn = ReactNativeManager.getInstance().getReactInstanceManager("dk-main").getCurrentReactContext();
        rn.handleException(new IllegalStateException("module call failed"));
        assertTrue(com.pelverix.x23lib.X23Lib.getLogs().toString().contains("module call failed"));
    }

    /** The start fetches the bundle list, checks "main", downloads and unzips it, reports, and builds on it. */
    @Test
    public void hotUpdateDownloadsTheMainBundleAndReportsIt() throws Exception {
        Backend b = Backend.start();
        b.reset();
        RN.startApp(runner);
        String served = log(b);
        assertTrue(served, served.contains("/updateCheck") && served.contains("dk-main"));
        String path = UpdateCheckManager.getInstance().getBundlePath(runner.app(), "dk-main");
        assertNotNull(path);
        assertTrue(FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8).contains("registerComponent('main'"));
        ReactInstanceManager rim = ReactNativeManager.getInstance().getReactInstanceManager("dk-main");
        assertEquals(path, rim.getJSBundleFile());
        assertTrue(served, served.contains("/reportStatus/download") && served.contains("/reportStatus/deploy"));

        // a newer release is fetched when the screen opens, and the next instance runs it
        RnApi.release(b, "dk-main", "AppRegistry.registerComponent('main', () => AppV2);\n");
        PhHome.gotoRNMe(runner.current());
        runner.until(() -> "v2".equals(UpdateCheckManager.getInstance().getLabel(runner.app(), "dk-main")), 5000);
        runner.until(() -> runsV2(ReactNativeManager.getInstance().getReactInstanceManager("dk-main")), 5000);
    }

    private static boolean runsV2(ReactInstanceManager rim) {
        try {
            return rim != null && FileUtils.readFileToString(new File(rim.getJSBundleFile()), StandardCharsets.UTF_8).contains("AppV2");
        } catch (java.io.IOException | RuntimeException e) {
            return false;
        }
    }

    /** A hot-update package that is not a zip archive is reported as a failed download. */
    @Test
    public void hotUpdatePackageThatIsNotAZipFails() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.zip", ex -> {
            byte[] body = "<html>not found</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.zip";
            String[] outcome = {"none"};
            com.pelverix.codepush.interfaces.ICodePushDownload listener = new com.pelverix.codepush.interfaces.ICodePushDownload() {
                @Override public void completed(long total, String filePath) { outcome[0] = "completed"; }
                @Override public void progress(long total, long progress) { }
                @Override public void fail() { outcome[0] = "fail"; }
            };
            com.pelverix.codepush.services.DownloadUpdateManager.getInstance().downloadPackage(runner.app(), url, "h2", "l2", listener);
            assertEquals("fail", outcome[0]);
            outcome[0] = "none";
            com.pelverix.codepush.DownloadUpdateManager.getInstance().downloadPackage(runner.app(), url, "h2", "l3", listener);
            assertEquals("fail", outcome[0]);
        } finally {
            server.stop(0);
        }
    }

    /** A hot-update package sent without a Content-Length (chunked) is still taken and unpacked. */
    @Test
    public void hotUpdatePackageSentWithoutContentLengthIsUnpacked() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("CodePush/index.android.bundle"));
            zip.write("AppRegistry.registerComponent('main', () => App);\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] body = bytes.toByteArray();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.zip", ex -> {
            ex.sendResponseHeaders(200, 0); // 0: chunked, no Content-Length
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            long[] completed = {-2};
            com.pelverix.codepush.services.DownloadUpdateManager.getInstance().downloadPackage(runner.app(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/p.zip", "h1", "l1",
                    new com.pelverix.codepush.interfaces.ICodePushDownload() {
                        @Override public void completed(long total, String filePath) { completed[0] = total; }
                        @Override public void progress(long total, long progress) { }
                        @Override public void fail() { }
                    });
            assertEquals(-1, completed[0]);
            assertTrue(new File(com.pelverix.android.common2.lang.FileUtils.getInternalDirectory(runner.app(), "h1/l1"),
                    "CodePush/index.android.bundle").isFile());
        } finally {
            server.stop(0);
        }
    }
}
