/*
 * Reads the installed app's version name and tests it against a version rule string. isVersionIn
 * accepts a comma-separated list of exact versions, a minimum marked with "+", a maximum marked
 * with "-", or one exact version. The "+" and "-" rules use compareVersion for numeric,
 * dot-separated comparison. Failures fall back to false, or to a fixed default version name.
 */
package com.pelverix.android.phhome.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

public class PhHomeDeviceTools {


    //-----前端版本号

    public static String getVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String pkName = context.getPackageName();
            PackageInfo packageInfo = null;
            packageInfo = pm.getPackageInfo(pkName, PackageManager.GET_META_DATA);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "5.5.5";
    }

    /**
     * Returns 1, 0 or -1 by comparing dot-separated numeric segments from the left. Example:
     * 5.10.1 against 5.9 differs at the second segment, 10 minus 9 is positive, so the result is
     * 1.
     */
    private static int compareVersion(String version1, String version2) {
        int res = -1;
        try{

            // An empty version1 always counts as lower. A non-numeric segment throws
            // NumberFormatException, which is caught below and leaves res at -1.
            if (StringUtils.isEmpty(version1)) {
                return -1;
            }
            if (version1.equals(version2)) {
                return 0;
            }
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            LogUtils.d("compareVersion", "version1Array==" + version1Array.length);
            LogUtils.d("compareVersion", "version2Array==" + version2Array.length);
            int minLen = Math.min(version1Array.length, version2Array.length);
            int diff = 0;
            LogUtils.d("compareVersion", "verTag2=2222=" + version1Array[0]);

            int i = 0;
            // Stops at the first segment that differs, with diff non-zero, or after minLen equal
            // segments, with diff 0.
            while (i < minLen && (diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i])) == 0) {
                i++;
            }
            if (diff != 0) {
                res = diff > 0 ? 1 : -1;
            } else {
                for (int j = i; j < version1Array.length; j++) {
                    if (Integer.parseInt(version1Array[j]) > 0) {
                        return 1;
                    }
                }
                while (i < version2Array.length) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    } else {
                        i++;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;

    }

        //--------版本判断

    public static boolean isVersionIn(Context context, String yumConfigAapVer) {
        boolean isIn = false;
        try {
            String versionName = PhHomeDeviceTools.getVersionName(context);
            if (StringUtils.isNotEmpty(yumConfigAapVer)) {
                // Comma is tested first, so in "5.1.0,5.2.0+" each part is compared as an exact
                // string and the plus is not treated as a minimum.
                if (yumConfigAapVer.contains(",")) {
                    String[] yumConfigAap = yumConfigAapVer.split(",");
                    for (int i = 0; i < yumConfigAap.length; i++) {
                        if (versionName.equals(yumConfigAap[i])) {
                            isIn = true;
                            break;
                        }
                    }
                } else if (yumConfigAapVer.contains("+")) {
                    // Every "+" is removed, so "5.1.0+" means 5.1.0 or higher: an installed 5.2.0
                    // compares as 1 and is in.
                    String verNameNext = yumConfigAapVer.replace("+", "");

                    if (compareVersion(versionName, verNameNext) == 0
                            || compareVersion(versionName, verNameNext) ==1) {
                        isIn = true;
                    }

                } else if (yumConfigAapVer.contains("-")) {
                    // Every "-" is removed, so "5.1.0-" means 5.1.0 or lower: an installed 5.0.9
                    // compares as -1 and is in.
                    String verNameNext = yumConfigAapVer.replace("-", "");

                    if(compareVersion(versionName, verNameNext) == 0
                            || compareVersion(versionName, verNameNext) == -1) {
                        isIn = true;
                    }
                } else {
                    // Exact string match only, so "5.1" does not match an installed "5.1.0" here,
                    // although compareVersion would treat them as equal.
                    if (versionName.equals(yumConfigAapVer)) {
                        isIn = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isIn;
    }
}
