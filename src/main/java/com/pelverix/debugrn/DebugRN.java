/*
 * Static helpers: getBundleProps always returns false and two empty strings, and
 * checkDebugServerHost does nothing.
 */
package com.pelverix.debugrn;

import android.content.Context;

public class DebugRN {
    public static Object[] getBundleProps(final Context context, String param) {
        return new Object[]{false, "", ""};
    }

    public static void checkDebugServerHost(final Context context, String param) {
    }
}
