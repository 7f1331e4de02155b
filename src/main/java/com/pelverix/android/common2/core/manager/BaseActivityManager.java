package com.pelverix.android.common2.core.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Same class as com.smart.sdk.android.core.manager.BaseActivityManager (one activity stack for the
 * app); getInstance() and the pop methods are the smart class's.
 */
public class BaseActivityManager extends com.smart.sdk.android.core.manager.BaseActivityManager {
    /** Signature permission of the manifest that the app's own broadcasts hold; in-app receivers require it below Android 13. */
    private static final String BROADCAST_PERMISSION = "com.bellelor.android.superapp.permission.APP_BROADCAST";

    BaseActivityManager() {
    }

    /** Registers a receiver of the app's own broadcasts: not exported on Android 13 and above, below it only senders holding BROADCAST_PERMISSION reach it. */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, BROADCAST_PERMISSION, null);
        }
    }
}
