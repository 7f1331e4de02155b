package com.bellelor.android.superapp.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.ListView;

import com.android.reactlibrary.RNYumcPermissionsModule;
import com.bellelor.android.cityselected.CitySelectedActivity;
import com.bellelor.android.superapp.reactnative.v2.ExceptionsManagerModule;
import com.bellelor.android.superapp.reactnative.v2.MediaService;
import com.bellelor.android.superapp.reactnative.v2.PhoneInfoService;
import com.bellelor.ph.AppRunner;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.reactlibrary.RNYumcDataPreloadModule;
import com.pelverix.android.reactlibrary.RNYumcUppayModule;
import com.pelverix.android.reactlibrary.RNYumcWechatModule;
import com.pelverix.x23lib.X23Lib;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The device-side modules, created by the packages of the "main" bundle on ReactActivity. */
@RunWith(RobolectricTestRunner.class)
public class RNDeviceModulesTest {

    private final AppRunner runner = new AppRunner();
    private ReactContext rn;
    private Activity screen;

    @Before
    public void open() throws Exception {
        rn = RN.openMain(runner);
        screen = runner.current();
    }

    /** A property persisted by JS is read back and removed; lbsOrdering keeps its value. */
    @Test
    public void storageAndDeliveryKeepValues() {
        StorageService storage = rn.getNativeModule(StorageService.class);
        storage.persistProperty("KEY_LAST_STORE", "S123");
        RN.Result read = new RN.Result();
        storage.readProperty("KEY_LAST_STORE", read);
        assertEquals("S123", read.value);
        storage.removeProperty("KEY_LAST_STORE");
        RN.Result gone = new RN.Result();
        storage.readProperty("KEY_LAST_STORE", gone);
        assertEquals("null", gone.value);
        // the city JS saves is kept as the app keeps it (HomeManager.saveCity), so getCity reads it
        storage.persistProperty("KEY_CITY", "[\"2\",\"Shanghai\",\"shanghai\",\"2\"]");
        RN.Result city = new RN.Result();
        rn.getNativeModule(UserService.class).getCity(city);
        assertEquals("Shanghai", ((ReadableArray) city.value).getString(1));

        DeliveryService delivery = rn.getNativeModule(DeliveryService.class);
        delivery.setLbsOrdering("1", new RN.Result());
        delivery.setLbsOrderingTime(1700000000000d, new RN.Result());
        RN.Result lbs = new RN.Result();
        RN.Result time = new RN.Result();
        delivery.lbsOrdering(lbs);
        delivery.lbsOrderingTime(time);
        assertEquals("1", lbs.value);
        assertEquals(1700000000000d, (Double) time.value, 0);
    }

    /** Brightness read from the system and set on the window; dp/px; the secure flag set and cleared. */
    @Test
    public void screenBrightnessUnitsAndSecureFlag() {
        ScreenService s = rn.getNativeModule(ScreenService.class);
        Settings.System.putInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        RN.Result brightness = new RN.Result();
        s.getBrightness(brightness);
        assertEquals(120f, ((Number) brightness.value).floatValue(), 0);
        s.setBrightness(0.3f);
        runner.settle(50);
        assertEquals(0.3f, screen.getWindow().getAttributes().screenBrightness, 0.001);
        RN.Result px = new RN.Result();
        s.dpToPx(20, px);
        RN.Result dp = new RN.Result();
        s.pxToDp(((Number) px.value).floatValue(), dp);
        assertEquals(20, ((Number) dp.value).doubleValue(), 1.0);
        RN.Result dimensions = new RN.Result();
        s.dimensions(dimensions);
        assertNotNull(dimensions.value);

        FlagSecureModule secure = rn.getNativeModule(FlagSecureModule.class);
        secure.setFlag();
        runner.settle(50);
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        secure.clearFlag();
        runner.settle(50);
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** The alarm goes to the clock app (fails without one); an event is created in and found in a named calendar. */
    @Test
    public void alarmIntentsAndCalendarEvents() {
        AlarmService alarm = rn.getNativeModule(AlarmService.class);
        ReadableMap options = JavaOnlyMap.of("message", "Pick up the order", "hour", 18, "minutes", 30);
        RN.Result noClock = new RN.Result();
        alarm.setAlarm(options, noClock);
        assertTrue(String.valueOf(noClock.value).contains("\"errCode\":-1"));
        ResolveInfo clock = new ResolveInfo();
        clock.activityInfo = new ActivityInfo();
        clock.activityInfo.packageName = "com.android.deskclock";
        clock.activityInfo.name = "com.android.deskclock.SetAlarm";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(AlarmClock.ACTION_SET_ALARM), clock);
        RN.Result set = new RN.Result();
        alarm.setAlarm(options, set);
        assertTrue(String.valueOf(set.value).contains("\"errCode\":0"));
        assertEquals(18, shadowOf(runner.app()).getNextStartedActivity().getIntExtra(AlarmClock.EXTRA_HOUR, 0));

        shadowOf(runner.app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(CalendarStore.class, "com.android.calendar");
        CalendarService calendar = rn.getNativeModule(CalendarService.class);
        ReadableMap event = JavaOnlyMap.of("calendarName", "PH", "title", "Coupon expires", "notes", "50% off",
                "startDate", 1800000000000L, "endDate", 1800003600000L, "reminderMinutes", 30);
        RN.Result before = new RN.Result();
        calendar.queryEventInNamedCalendar(event, before);
        RN.Result created = new RN.Result();
        calendar.createEventInNamedCalendar(event, created);
        RN.Result after = new RN.Result();
        calendar.queryEventInNamedCalendar(event, after);
        assertEquals(Boolean.TRUE, created.value);
        assertEquals(0, ((ReadableMap) before.value).getInt("errCode"));
        assertEquals(1, ((ReadableMap) after.value).getInt("errCode"));
    }

    /** GPS on and off; a base64 photo saved to the album; silent mode. */
    @Test
    public void gpsAlbumAndSilentMode() {
        DeviceService device = rn.getNativeModule(DeviceService.class);
        LocationManager lm = (LocationManager) screen.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        RN.Result off = new RN.Result();
        device.isGPSEnable(off);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RN.Result on = new RN.Result();
        device.isGPSEnable(on);
        assertEquals(Boolean.FALSE, off.value);
        assertEquals(Boolean.TRUE, on.value);

        shadowOf(runner.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs(); // the phone's camera folder
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        RN.Result saved = new RN.Result();
        rn.getNativeModule(MediaService.class).base64PhotoToAlbum(
                "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), saved);
        assertEquals(0, ((ReadableMap) RN.await(runner, saved).value).getInt("errCode"));
        assertEquals(1, camera.listFiles().length);

        ((AudioManager) screen.getSystemService(Activity.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        RN.Result silent = new RN.Result();
        rn.getNativeModule(MediaService.class).checkSilentMode(silent);
        assertEquals(Boolean.TRUE, silent.value);
    }

    /** The device fingerprint id and the sensor report through SDKEntry. */
    @Test
    public void fingerprintAndSensorReport() {
        PhoneInfoService phone = rn.getNativeModule(PhoneInfoService.class);
        phone.beginReport();
        runner.settle(300);
        RN.Result id = new RN.Result();
        phone.getId(id);
        phone.endReport();
        runner.settle(300);
        assertTrue(String.valueOf(id.value).length() > 8);
    }

    /** JS logs and page events are recorded; a fatal JS error is logged and, outside dev mode, closes the screen. */
    @Test
    public void logsEventsAndJsErrors() {
        int logs = X23Lib.getLogs().size();
        X23Service x23 = rn.getNativeModule(X23Service.class);
        x23.log(1, JavaOnlyMap.of("action", "menu_open"));
        x23.pageStart("menu");
        assertTrue(X23Lib.getLogs().size() >= logs + 2);
        assertTrue(X23Lib.getLogs().toString().contains("menu_open"));
        rn.getNativeModule(TalkingDataService.class).onEventWithLabel("rn_add_to_cart", "combo");
        TCAgent.Event last = TCAgent.getEvents().get(TCAgent.getEvents().size() - 1);
        assertEquals("rn_add_to_cart", last.id);
        assertEquals("combo", last.label);

        rn.getNativeModule(ExceptionsManagerModule.class).reportFatalException("TypeError: x is undefined", JavaOnlyArray.of(), 7);
        assertTrue(screen.isFinishing());
        assertTrue(X23Lib.getLogs().toString().contains("TypeError: x is undefined"));
    }

    /** A soft JS error outside dev mode is logged and leaves the screen open. */
    @Test
    public void softJsErrorLeavesTheScreenOpen() {
        rn.getNativeModule(ExceptionsManagerModule.class).reportSoftException("TypeError: y is undefined", JavaOnlyArray.of(), 8);
        assertFalse(screen.isFinishing());
        assertTrue(X23Lib.getLogs().toString().contains("TypeError: y is undefined"));
    }

    /** Outside dev mode there is no error box: updating or dismissing it leaves the screen open. */
    @Test
    public void errorBoxCallsLeaveTheScreenOpen() {
        ExceptionsManagerModule exceptions = rn.getNativeModule(ExceptionsManagerModule.class);
        exceptions.updateExceptionMessage("TypeError: z is undefined", JavaOnlyArray.of(), 9);
        assertFalse(screen.isFinishing());
        exceptions.dismissRedbox();
        assertFalse(screen.isFinishing());
    }

    /** The bundle's AsyncStorage database counts in the storage size and is cleared. */
    @Test
    public void cachedFileSizesAndClearing() {
        rn.getNativeModule(com.bellelor.android.superapp.reactnative.storage.AsyncStorageModule.class)
                .multiSet(JavaOnlyArray.of(JavaOnlyArray.of("cart", "[1,2,3]")), args -> { });
        CachedFileService cache = rn.getNativeModule(CachedFileService.class);
        RN.Result size = new RN.Result();
        cache.getAsyncStorageSize(size);
        assertTrue(((Number) RN.await(runner, size).value).longValue() > 0);
        cache.clearAsyncStorage(new RN.Result());
        runner.settle(100);
        RN.Result cleared = new RN.Result();
        cache.getAsyncStorageSize(cleared);
        assertEquals(0, ((Number) RN.await(runner, cleared).value).longValue());
        RN.Result blobs = new RN.Result();
        cache.getBlobCacheSize(blobs);
        assertTrue(RN.await(runner, blobs).resolved);
    }

    /** A module asks for a runtime permission through the screen and gets the user's answer. */
    @Test
    public void permissionAnswerReachesTheAskingModule() {
        final int[] answered = {-1};
        ((PermissionAwareActivity) rn.getCurrentActivity()).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 7,
                (requestCode, permissions, grantResults) -> {
                    answered[0] = requestCode == 7 ? grantResults[0] : -2;
                    return true;
                });
        assertTrue(runner.answerPermissions(true));
        assertEquals(PackageManager.PERMISSION_GRANTED, answered[0]);
    }

    /** Permissions reported granted and denied; the settings page. */
    @Test
    public void permissionsSettingsAndNotificationPrompt() {
        shadowOf(runner.app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(runner.app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        RNYumcPermissionsModule permissions = rn.getNativeModule(RNYumcPermissionsModule.class);
        RN.Result checked = new RN.Result();
        permissions.checkPermissions(checked);
        Map<String, Integer> status = new HashMap<>();
        ReadableArray list = (ReadableArray) checked.value;
        for (int i = 0; i < list.size(); i++) {
            status.put(list.getMap(i).getString("name"), list.getMap(i).getInt("status"));
        }
        assertEquals(Integer.valueOf(1), status.get("camera"));
        assertEquals(Integer.valueOf(0), status.get("microphone"));
        permissions.openPermissionSetting(1);
        Intent settings = shadowOf(runner.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(runner.app().getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    /** JS picks a city through CustomUIManager; a bundle's preloaded data goes through RNYumcDatapreload. */
    @Test
    public void cityPickerAndPreloadedData() {
        RN.Result city = new RN.Result();
        ((CustomUIModule) rn.getNativeModule("CustomUIManager")).getAddress(city);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        CitySelectedActivity picker = (CitySelectedActivity) runner.start(next.intent);
        runner.settle(1500);
        for (int list : new int[]{R.id.province_selected2, R.id.city_selected2, R.id.country_selected2}) {
            ((ListView) picker.dialog.findViewById(list)).performItemClick(null, 0, 0);
        }
        picker.dialog.findViewById(R.id.cityselected_completed).performClick();
        shadowOf(screen).receiveResult(next.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(shadowOf(picker).getResultIntent().getStringExtra("CITYSELECTED"), RN.await(runner, city).value);

        NativeModule preload = rn.getNativeModule("RNYumcDatapreload");
        ((RNYumcDataPreloadModule) preload).setData("initLBSData", JavaOnlyMap.of("store", "S1"), new RN.Result());
        RN.Result read = new RN.Result();
        ((RNYumcDataPreloadModule) preload).getData("initLBSData", read);
        assertEquals("S1", ((ReadableMap) read.value).getString("store"));
        assertEquals("{\"store\":\"S1\"}", DataPreload.getRNData(runner.app(), "main", "initLBSData"));
    }

    /** JS asks RNYumcWechat and RNYumcUppay; neither WeChat nor the UnionPay wallet is installed. */
    @Test
    public void wechatAndUnionPayModulesAnswerNotInstalled() {
        RN.Result wechat = new RN.Result();
        ((RNYumcWechatModule) rn.getNativeModule("RNYumcWechat")).isInstalled(wechat);
        assertEquals(false, wechat.value);
        RN.Result wallet = new RN.Result();
        ((RNYumcUppayModule) rn.getNativeModule("RNYumcUppay")).isClientInstalled(wallet);
        assertEquals(false, wallet.value);
    }

    /** A device calendar (the system calendar app's provider): rows kept per table, every column returned. */
    public static class CalendarStore extends ContentProvider {
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
            ContentValues row = new ContentValues(values);
            row.put("_id", rows.size() + 1);
            rows.add(row);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<ContentValues> rows = tables.getOrDefault(uri.getPathSegments().get(0), new ArrayList<>());
            Set<String> columns = new LinkedHashSet<>();
            for (ContentValues row : rows) {
                columns.addAll(row.keySet());
            }
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            for (ContentValues row : rows) {
                List<Object> values = new ArrayList<>();
                for (String c : columns) {
                    values.add(row.get(c));
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Preloaded data keeps its JSON nulls on the way to JS. */
    @Test
    public void preloadedDataKeepsJsonNulls() throws Exception {
        DataPreload.setRNData(runner.app(), "main", "initLBSData", "{\"store\":\"S1\",\"coupon\":null,\"list\":[1,null,3]}");
        RN.Result read = new RN.Result();
        ((RNYumcDataPreloadModule) rn.getNativeModule("RNYumcDatapreload")).getData("initLBSData", read);
        ReadableMap map = (ReadableMap) read.value;
        assertEquals("S1", map.getString("store"));
        assertTrue(map.isNull("coupon"));
        ReadableArray list = map.getArray("list");
        assertEquals(3, list.size());
        assertTrue(list.isNull(1));
    }
}
