package com.bellelor.ph.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;

import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

/** The page's media, calendar, UI widget, download and geo jobs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaUiJobsTest {

    private static Bitmap picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    @Test
    public void mediaSavesPhotosAndOpensGallery() throws Exception {
        Backend.start();
        H5Page page = H5Page.open(H5Page.LOCAL);
        album(page);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture(6, 6).compress(Bitmap.CompressFormat.PNG, 100, png);
        String data = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        assertEquals(0, page.call("mediaService", "base64PhotoToAlbum", data).json().getInt("result"));

        assertEquals(0, photoToAlbum(page, "http://res.example/download/image.png").json().getInt("result"));
        assertTrue(Backend.get().table("downloads").containsKey("image.png"));
        assertEquals(false, page.call("mediaService", "checkSilentMode").payload);

        File photo = new File(page.container.getCacheDir(), "p.png");
        picture(40, 20).compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(photo));
        JSONObject resized = page.call("belderia.media", "resizeImage", new JSONObject().put("path", photo.getPath())
                .put("width", 10).put("height", 10)).json();
        assertEquals(0, resized.getInt("result"));
        assertEquals(0, page.call("belderia.media", "gallery", new JSONObject().put("index", 0)
                .put("images", new JSONArray().put("http://res.example/i.png"))).json().getInt("result"));
        assertEquals(ImageShowActivity.class.getName(),
                shadowOf(page.container).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calendarEventsInNamedCalendar() throws Exception {
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        H5Page page = H5Page.open(H5Page.LOCAL);
        shadowOf(page.runner.app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        JSONObject event = new JSONObject().put("calendarName", "Orders").put("title", "Pick up")
                .put("startDate", 1700000000000L).put("endDate", 1700003600000L).put("reminderMinutes", 15);
        assertEquals(0, page.call("calendarService", "queryEventInNamedCalendar", event).json().getInt("errCode"));
        assertEquals(true, page.call("calendarService", "createEventInNamedCalendar", event).payload);
        assertEquals(1, page.call("calendarService", "queryEventInNamedCalendar", event).json().getInt("errCode"));
    }

    @Test
    public void uiWidgets() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        page.exec("belderia.nativeUIWidget", "startBusy", new JSONObject().put("caption", "Loading"));
        H5Page.idle();
        assertTrue(page.runner.texts().contains("Loading"));
        assertTrue(page.call("belderia.nativeUIWidget", "stopBusy").ok);
        assertNull(page.runner.dialog());
        String busy = page.exec("belderia.nativeUIWidget", "startBusy", new JSONObject().put("caption", "Loading").put("cancelable", true));
        H5Page.idle();
        page.runner.dialog().onBackPressed(); // the user backs out of the busy dialog
        H5Page.Result cancelled = page.result(busy, 2000);
        assertTrue(String.valueOf(cancelled), cancelled != null && !cancelled.ok);
        assertEquals(-2, cancelled.json().getInt("result"));
        page.call("belderia.nativeUIWidget", "showInstantMessage", new JSONObject().put("content", "Saved"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        JSONArray items = new JSONArray().put(new JSONObject().put("caption", "Small")).put(new JSONObject().put("caption", "Large"));
        String menu = page.exec("belderia.nativeUIWidget", "showPopupMenu", new JSONObject().put("title", "Size").put("items", items));
        H5Page.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(1, page.result(menu, 2000).json().getInt("content"));

        String time = page.exec("yum.nativeUIWidget", "showTimePicker", new JSONObject().put("hourOfDay", 9).put("minute", 30));
        H5Page.idle();
        H5Page.click(ShadowDialog.getLatestDialog(), "时 +");
        H5Page.click(ShadowDialog.getLatestDialog(), "确定");
        JSONObject picked = new JSONObject(page.result(time, 2000).json().getString("content"));
        assertEquals(10, picked.getInt("hourOfDay"));
        assertEquals(30, picked.getInt("minute"));

        JSONObject city = new JSONObject().put("name", "Beijing").put("id", 110100).put("pinyin", "beijing").put("data", "bj");
        String search = page.exec("yum.nativeUIWidget", "openSearchList", new JSONObject().put("title", "City")
                .put("cancelable", true).put("hotCity", new JSONArray().put(city)).put("items", new JSONArray().put(city)));
        SearchListActivity list = (SearchListActivity) page.follow();
        list.cityOnClick(0);
        page.deliver(list);
        assertEquals("Beijing", page.result(search, 2000).json().getJSONObject("content").getString("name"));

        BitMatrix m = new QRCodeWriter().encode("phapplinkurl://t2?code=42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = picture(200, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        MipcaActivityCapture.setCameraFrame(qr);
        String scan = page.exec("yum.nativeUIWidget", "readBarcode");
        Activity camera = page.follow();
        H5Page.idle();
        page.deliver(camera);
        MipcaActivityCapture.setCameraFrame(null);
        assertEquals("phapplinkurl://t2?code=42", page.result(scan, 2000).json().getString("content"));
    }

    @Test
    public void messageCentreClosedWithoutAnswerRepliesCancel() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        String sms = page.exec("yum.nativeUIWidget", "openNativeView", new JSONObject().put("code", "siteSms"));
        Activity centre = page.follow();
        assertNull(page.result(sms, 300)); // no reply while the screen is open
        centre.finish(); // the screen ends with no result set
        page.deliver(centre);
        H5Page.Result cancelled = page.result(sms, 2000);
        assertFalse(cancelled.ok);
        assertEquals(-2, cancelled.json().getInt("result"));
    }

    @Test
    public void downloadsWithProgressAndCancel() throws Exception {
        Backend.start();
        H5Page page = H5Page.open(H5Page.LOCAL);
        JSONObject none = new JSONObject().put("threadId", "99");
        assertEquals(750, page.call("belderia.download", "getDownloadProgress", none).json().getInt("result"));
        String id = page.exec("belderia.download", "download",
                new JSONObject().put("url", "http://res.example/download/file?name=menu.pdf&size=300000"));
        H5Page.Result done = page.result(id, 10000);
        assertTrue(String.valueOf(done), done.ok);
        File file = new File(done.json().getJSONObject("content").getString("filename"));
        assertTrue(file.getName().endsWith(".pdf"));
        assertEquals(300000, file.length());
        String apk = page.exec("belderia.download", "download", // an app fetched by the page installs through the provider
                new JSONObject().put("url", "http://res.example/download/file?name=app.apk&size=1000"));
        String apkPath = page.result(apk, 10000).json().getJSONObject("content").getString("filename");
        assertEquals(0, page.call("yum.sys", "installApk", new JSONObject().put("apkPath", apkPath)).json().getInt("result"));
        Intent install = shadowOf(page.container).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());

        String big = page.exec("belderia.download", "download",
                new JSONObject().put("url", "http://res.example/download/file?name=big.bin&size=30000000"));
        assertEquals(0, page.call("belderia.download", "cancelDownload", none).json().getInt("result"));
        H5Page.Result cancelled = page.result(big, 10000);
        assertFalse(cancelled.ok);
        assertEquals(-2, cancelled.json().getInt("result"));

        String refused = page.exec("belderia.download", "download", // the server answers 400: the page hears 503
                new JSONObject().put("url", "http://res.example/download/file?name=gone.pdf&size=-1"));
        H5Page.Result failed = page.result(refused, 10000);
        assertFalse(failed.ok);
        assertEquals(503, failed.json().getInt("result"));
    }

    /** A file sent as an attachment with an empty file name is still saved, and the next download runs. */
    @Test
    public void downloadOfAnAttachmentWithAnEmptyNameCompletes() throws Exception {
        assertTrue(downloadTwice(ex -> {
            ex.getResponseHeaders().add("Content-Type", "application/pdf");
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=");
            ex.sendResponseHeaders(200, 100);
            ex.getResponseBody().write(new byte[100]);
            ex.close();
        }).getName().endsWith(".pdf"));
    }

    /** A file whose content-length is not a number is still saved, and the next download runs. */
    @Test
    public void downloadWithAContentLengthThatIsNotANumberCompletes() throws Exception {
        downloadTwice(ex -> {
            ex.getResponseHeaders().add("Content-Type", "application/pdf");
            ex.getResponseHeaders().add("Content-Length", "unknown"); // kept as sent when the body is chunked
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[100]);
            ex.close();
        });
    }

    /** Serves the answer and downloads it twice from the page: each download saves its 100 bytes. */
    private static File downloadTwice(com.sun.net.httpserver.HttpHandler answer) throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", answer);
        server.start();
        try {
            H5Page page = H5Page.open(H5Page.LOCAL);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            File file = null;
            for (int i = 0; i < 2; i++) {
                String id = page.exec("belderia.download", "download", new JSONObject().put("url", url));
                H5Page.Result done = page.result(id, 10000);
                assertTrue(String.valueOf(done), done != null && done.ok);
                file = new File(done.json().getJSONObject("content").getString("filename"));
                assertEquals(100, file.length());
            }
            return file;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void mapIsRefused() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        H5Page.Result map = page.call("yum.map", "showMap", new JSONObject().put("lat", 39.9));
        assertFalse(map.ok);
        assertEquals(org.apache.cordova.PluginResult.Status.INVALID_ACTION.ordinal(), map.status);
    }

    /** The device's calendar provider: rows kept in memory per table. */
    public static class DeviceCalendar extends ContentProvider {
        private final List<ContentValues> calendars = new ArrayList<>();
        private final List<ContentValues> events = new ArrayList<>();
        private final List<ContentValues> reminders = new ArrayList<>();

        private List<ContentValues> table(Uri uri) {
            String t = uri.getPathSegments().get(0);
            return t.equals("calendars") ? calendars : t.equals("events") ? events : reminders;
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<ContentValues> rows = table(uri);
            Set<String> cols = new LinkedHashSet<>();
            cols.add("_id");
            for (ContentValues v : rows) {
                cols.addAll(v.keySet());
            }
            MatrixCursor c = new MatrixCursor(cols.toArray(new String[0]));
            for (ContentValues v : rows) {
                List<Object> row = new ArrayList<>();
                for (String col : cols) {
                    row.add(v.get(col));
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = table(uri);
            ContentValues v = new ContentValues(values);
            v.put("_id", rows.size() + 1);
            rows.add(v);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A picture whose URL has no extension in its path is saved as a .jpg. */
    @Test
    public void photoFromAUrlWithoutAnExtensionIsSaved() throws Exception {
        Backend.start();
        H5Page page = H5Page.open(H5Page.LOCAL);
        File album = album(page);
        assertEquals(0, photoToAlbum(page, "http://res.example/download/file?name=photo&size=64").json().getInt("result"));
        File[] files = album.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().endsWith(".jpg"));
        assertEquals(64, files[0].length());
    }

    /** A picture the server refuses is reported as failed and leaves nothing in the album. */
    @Test
    public void photoFromAUrlTheServerRefusesSavesNothing() throws Exception {
        Backend.start();
        H5Page page = H5Page.open(H5Page.LOCAL);
        File album = album(page);
        H5Page.Result failed = photoToAlbum(page, "http://res.example/download/gone.png");
        assertFalse(String.valueOf(failed), failed.ok);
        assertEquals(0, album.listFiles().length);
    }

    /** A photo that cannot be read is reported as failed, not as saved. */
    @Test
    public void photoThatCannotBeReadIsNotReportedSaved() throws Exception {
        H5Page page = H5Page.open(H5Page.LOCAL);
        File album = album(page);
        H5Page.Result failed = photoToAlbum(page, new File(page.container.getCacheDir(), "gone.jpg").getPath());
        assertFalse(String.valueOf(failed), failed.ok);
        H5Page.Result notAPicture = page.call("mediaService", "base64PhotoToAlbum", "data:image/png;base64,"
                + Base64.encodeToString("not a picture".getBytes("UTF-8"), Base64.NO_WRAP));
        assertFalse(String.valueOf(notAPicture), notAPicture.ok);
        assertEquals(0, album.listFiles().length);
    }

    /** Lets the page write to storage and makes the phone's album, which is returned. */
    private static File album(H5Page page) {
        shadowOf(page.runner.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File album = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        album.mkdirs();
        return album;
    }

    /** The page saves the photo at the path to the album, and the user agrees: the page's answer. */
    private static H5Page.Result photoToAlbum(H5Page page, String path) throws Exception {
        String id = page.exec("mediaService", "photoToAlbum", path);
        assertTrue(page.runner.click("保存图片至相册"));
        return page.result(id, 5000);
    }
}
