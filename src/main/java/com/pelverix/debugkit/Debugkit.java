/*
 * Entry point whose init takes an application, app id and bridge, and does nothing.
 */
package com.pelverix.debugkit;

import android.app.Application;

import com.pelverix.debugkit.interfaces.IDebugkitBridge;

public class Debugkit {
    public static void init(Application application, String appId, IDebugkitBridge pIDebugkitBridge) {
    }
}
