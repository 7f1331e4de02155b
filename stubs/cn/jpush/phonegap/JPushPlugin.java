/*
 * Stand-in for the JPush Cordova plugin (plugin source from the vendor, not served by any registry). The
 * app only reads and clears the text of the last notification the user opened, which this field holds.
 */
package cn.jpush.phonegap;

public class JPushPlugin {
    public static String notificationMsg;
}
