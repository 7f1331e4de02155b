package com.pelverix.android.common2.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.belderia.android.lang.DeviceTools;

/**
 * Device helpers of the app's common library.
 */
public class DeviceUtils {

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up for positive values: 3dp at density 1.5 is 4.5, giving 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** The app's versionName, "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName reads as "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Compares dot-separated numeric versions: 1 when version1 is newer, 0 when equal ("1.2" equals
     * "1.2.0"), -1 when older. A missing or non-numeric version1 gives -1.
     */
    public static int compareVersion(String version1, String version2) {
        try {
            if (version1 == null || version1.length() == 0) {
                return -1;
            }
            if (version2 == null || version2.length() == 0) {
                return 1;
            }
            // Identical strings compare equal even when they aren't numeric.
            if (version1.equals(version2)) {
                return 0;
            }
            // Split on a literal dot. "1.2." loses its empty trailing part, but "1..2" has an
            // empty part that fails parsing and gives -1.
            String[] a = version1.split("\\.");
            String[] b = version2.split("\\.");
            int n = Math.max(a.length, b.length);
            for (int i = 0; i < n; i++) {
                // Missing parts count as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so
                // "1.10" is newer than "1.9".
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) {
                    return x > y ? 1 : -1;
                }
            }
            return 0;
        } catch (Exception e) {
            // A non-numeric part on either side ends here with -1.
            e.printStackTrace();
            return -1;
        }
    }

    public static String getMODEL() {
        return Build.MODEL;
    }

    public static String getVERSIONRELEASE() {
        return Build.VERSION.RELEASE;
    }

    public static String getMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // With no connectivity service, no active network or an exception, the result is
            // false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Whether this app's version is in a configured range: "5.0,5.1" (list), "5.0+" (5.0 or newer),
     * "5.0-" (5.0 or older) or one exact version. The existing DeviceTools.isVersionIn holds the rule.
     */
    public static boolean isNativeVersionIn(Context context, String versions) {
        // The whole rule lives in DeviceTools.isVersionIn.
        return DeviceTools.isVersionIn(context, versions);
    }
}
