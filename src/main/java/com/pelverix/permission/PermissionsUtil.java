package com.pelverix.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permissions.
 * <p>
 * requestPermission answers at once with permissionGranted when every permission is already held.
 * When the user refused these permissions less than {@code forbidPeriod} ms ago (for example 48
 * hours), it answers permissionDenied without asking again. Otherwise it opens PermissionActivity
 * (a transparent screen) that shows the system request and answers the listener; on a refusal
 * with a TipInfo it first shows the tip with a way to the app's settings.
 */
public class PermissionsUtil {

    static final String PREFS = "com.pelverix.permission";
    private static final String KEY_REFUSED_AT = "refused_at_";

    /**
     * A listener cannot travel in an Intent, so the activity gets only a key into this map; access
     * is guarded by the map itself.
     */
    private static final Map<String, Request> REQUESTS = new HashMap<String, Request>();
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** Title and text of the dialog shown after a refusal. */
    public static class TipInfo implements Serializable {
        public final String title;
        public final String content;

        public TipInfo(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    static final class Request {
        final String[] permissions;
        final PermissionListener listener;
        final TipInfo tip;

        Request(String[] permissions, PermissionListener listener, TipInfo tip) {
            this.permissions = permissions;
            this.listener = listener;
            this.tip = tip;
        }
    }

    /** True when every permission is granted (always true before Android 6). */
    public static boolean hasPermission(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // Below API 23 permissions are granted at install; a null array counts as granted.
        if (Build.VERSION.SDK_INT < 23 || permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, long forbidPeriod, PermissionListener listener, String... permissions) {
        requestPermission(context, forbidPeriod, null, listener, permissions);
    }

    public static void requestPermission(Context context, long forbidPeriod, TipInfo tip, PermissionListener listener,
                                         String... permissions) {
        if (listener == null) {
            return;
        }
        // An empty array passes hasPermission at once, so the listener hears granted with no
        // permissions.
        String[] perms = permissions == null ? new String[0] : permissions;
        if (hasPermission(context, perms)) {
            listener.permissionGranted(perms);
            return;
        }
        // hasPermission already answers false for a null context; this turns that into a denial
        // without starting an activity.
        if (context == null) {
            listener.permissionDenied(perms);
            return;
        }
        long refusedAt = prefs(context).getLong(refusalKey(perms), 0L);
        // Example: refused 3600000 ms ago with forbidPeriod 172800000 (48 h) gives denied without
        // a prompt. A forbidPeriod of 0 or less always asks again.
        if (refusedAt > 0 && System.currentTimeMillis() - refusedAt < forbidPeriod) {
            listener.permissionDenied(perms);
            return;
        }
        // The counter keeps keys unique within the process.
        String key = "req" + NEXT.incrementAndGet();
        synchronized (REQUESTS) {
            REQUESTS.put(key, new Request(perms, listener, tip));
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_KEY, key);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static Request take(String key) {
        synchronized (REQUESTS) {
            return REQUESTS.remove(key);
        }
    }

    static Request peek(String key) {
        synchronized (REQUESTS) {
            return REQUESTS.get(key);
        }
    }

    static void rememberRefusal(Context context, String[] permissions) {
        prefs(context).edit().putLong(refusalKey(permissions), System.currentTimeMillis()).commit();
    }

    static void forgetRefusal(Context context, String[] permissions) {
        prefs(context).edit().remove(refusalKey(permissions)).commit();
    }

    private static String refusalKey(String[] permissions) {
        // Cloned so the caller's array keeps its order; sorting makes {A,B} and {B,A} share one
        // refusal entry.
        String[] sorted = permissions.clone();
        Arrays.sort(sorted);
        return KEY_REFUSED_AT + Arrays.toString(sorted);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
