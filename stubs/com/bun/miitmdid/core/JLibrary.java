/*
 * Stand-in for the MSA OAID SDK (vendor AAR, not served by any registry): the library set-up the app runs
 * before asking for ids. It notes that it ran; MdidSdkHelper refuses to answer before it.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    private static volatile boolean initialised;

    public static void InitEntry(Context context) {
        initialised = true;
    }

    static boolean isInitialised() {
        return initialised;
    }
}
