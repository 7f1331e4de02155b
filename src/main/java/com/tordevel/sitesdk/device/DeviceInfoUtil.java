package com.tordevel.sitesdk.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 上报用的设备信息
 */
public class DeviceInfoUtil {

    /**
     * Written from the listener callback and read from any thread; volatile makes the latest value
     * visible.
     */
    private static volatile String oaid = "";

    static void setOaid(String value) {
        oaid = value == null ? "" : value;
    }

    /** ANDROID_ID；取不到时为 "" */
    @SuppressLint("HardwareIds")
    public static String getAdid(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** CollectUtil.getOaid_pre 取到的 OAID；没有时为 "" */
    public static String getOaid(Context context) {
        return oaid;
    }

    /** 有 READ_PHONE_STATE 权限时的 IMEI（设备 ID），否则 "" */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // Without the permission this returns "" before TelephonyManager is touched. Any other
            // failure, a SecurityException included, is caught below.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /** Google 广告 ID：本 SDK 不接 Play 服务，返回 "" */
    public static String getGoogleAdvertisingId(Context context) {
        return "";
    }

    /** 本机生成并保存的客户端 ID（首次调用时生成） */
    public static synchronized String generateCid(Context context) {
        // This is the same "mzsite_store" file that StoreManager uses.
        SharedPreferences sp = context.getSharedPreferences("mzsite_store", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        // An empty stored value is treated as missing and replaced.
        if (cid == null || cid.length() == 0) {
            // Gives 32 hex characters: a random UUID without its four dashes.
            cid = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background. The method is synchronized so that concurrent first
            // calls in this process create one ID, not two.
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /** 屏幕像素，如 "1080*1920" */
    public static String getScreenPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current orientation. The same screen gives "1080*1920" in portrait and
        // "1920*1080" in landscape.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName is returned as is and is null when the manifest has none. A failed
            // lookup gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "wifi"、"mobile"、"none" 或其它网络类型名 */
    public static String getCurrentNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "no";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            // The type name is lower-cased with Locale.US, so "ETHERNET" becomes "ethernet"
            // whatever the device language.
            return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase(Locale.US);
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getLocale() {
        // Language and country joined by "_", e.g. "en_US".
        return Locale.getDefault().toString();
    }

    public static String getFactoryBrandName() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    public static boolean isNumeric(String str) {
        // The whole string must be one or more digits 0-9. null, "", signs, spaces and decimals
        // give false.
        return str != null && NUMERIC.matcher(str).matches();
    }
}
