package com.android.reactlibrary.notification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Notification permission helpers for the permissions module and its prompts: whether the app may
 * post notifications, the current month and week (the periods the prompt count is kept per), the
 * analytics parameters of a prompt, and the system page where notifications are switched on.
 */
public class YumcNotificationUtils {

    /** Whether the user lets this app post notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The current month, 1 to 12. */
    public static int getMonthByDatestr() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** The current week of the year, weeks starting on Monday. */
    public static int getWeekofyearByDatestr() {
        Calendar calendar = Calendar.getInstance();
        // Set before reading the week. WEEK_OF_YEAR also follows the locale's minimal days in the
        // first week, so the number can differ by locale.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(new Date());
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /** The analytics parameters of a prompt event: the business type it was shown for. */
    public static Map<String, Object> getTCMap(Context context, String type) {
        Map<String, Object> map = new HashMap<>();
        // A null type is sent as "" so the "type" key is always present.
        map.put("type", type == null ? "" : type);
        return map;
    }

    /**
     * Opens the app's notification settings (API 26 and up), else the app's details page, where
     * notifications are switched on.
     */
    public static void goToNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            // The per-app notification page and EXTRA_APP_PACKAGE exist from API 26; older systems
            // get the app details page through a package: uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
