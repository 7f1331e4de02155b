/*
 * Stand-in for JPush's wake-up helper (vendor demo code, not served by any registry): whether this app may
 * wake other apps / be woken by them. The stand-in only holds the two switches.
 */
package cn.jpush.example;

import android.content.Context;

public class JWakeHelper {
    private static boolean wakeEnable = true;
    private static boolean beWakeEnable = true;

    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnable = enable;
    }

    public static void setBeWakeEnable(Context context, boolean enable) {
        beWakeEnable = enable;
    }

}
