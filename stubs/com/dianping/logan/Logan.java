/*
 * Stand-in for Logan (com.dianping.android.sdk:logan, native log store, not served by Maven Central): the
 * app only reads its debug switch, which is off.
 */
package com.dianping.logan;

public class Logan {
    public static boolean sDebug = false;
}
