/*
 * Stand-in for the JPush push SDK (vendor jar, not served by any registry). No push server is reached:
 * init registers the device locally (its registration id is made from the package name and the device's
 * ANDROID_ID), and the alias and tags the app sets are kept in memory (getAlias/getTags read them back);
 * the callback then answers 0 (taken) on the main thread. onResume only notes the time.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static String registrationId;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();
    private static long lastResume;

    /**
     * Sets the id at once and offline; the real SDK gets it from its server later.
     */
    public static synchronized void init(Context context) {
        if (registrationId == null) {
            registrationId = makeRegistrationId(context);
        }
    }

    /** "" until init has run, as before registration. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    public static synchronized void onResume(Context context) {
        lastResume = System.currentTimeMillis();
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        final Set<String> kept;
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            kept = tags == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
            JPushInterface.tags = kept;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always 0 here; the real SDK also reports nonzero failure codes.
                    callback.gotResult(0, alias, kept);
                }
            });
        }
    }

    /** Read-back of what was kept in memory. */
    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return tags;
    }

    private static String makeRegistrationId(Context context) {
        String seed = context.getPackageName();
        try {
            seed += ":" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignored) {
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 9; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(seed.hashCode());
        }
    }
}
