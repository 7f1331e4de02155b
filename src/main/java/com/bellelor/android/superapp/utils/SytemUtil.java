/*
 * Small independent helpers for the OS version string, clipboard copy, ringer state and Wi-Fi
 * SSID, sharing no state.
 */
package com.bellelor.android.superapp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

public class SytemUtil {
    public static String getSystemVersion() {
        String release = android.os.Build.VERSION.RELEASE;
        if(!TextUtils.isEmpty(release)){
            // A three-character release gains a patch part, e.g. "8.1" becomes "8.1.0", while "10"
            // or "11.0" stay as they are; null or empty gives "".
            if(release.length() == 3){
                release = release + ".0";
            }
        }else{
            release = "";
        }
        return release;
    }

    /**
     * Puts content on the clipboard as plain text under the label "Label"; any failure is only
     * printed.
     */
    public static void copyContentToClipboard(String content, Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", content);
            cm.setPrimaryClip(mClipData);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * Both silent and vibrate count, since anything other than RINGER_MODE_NORMAL is true; a null
     * context or missing service gives false.
     */
    public static boolean isSilentMode(Context context) {
        boolean isSilent = false;
        try {
            if (context != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    isSilent = audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
        }

        return isSilent;
    }

    /**
     * Always returns the empty string.
     */
    public static  String getConnectWifiSsid(Context context) {
        return "";
    }
}
