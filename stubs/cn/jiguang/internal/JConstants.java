/*
 * Stand-in for JCore (the JPush core SDK, vendor jar, not served by any registry): the switch the
 * application turns off in attachBaseContext. The stand-in only holds it.
 */
package cn.jiguang.internal;

public class JConstants {
    public static boolean AT_I = true;
}
