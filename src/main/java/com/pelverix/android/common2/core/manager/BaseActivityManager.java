package com.pelverix.android.common2.core.manager;

/**
 * Same class as com.smart.sdk.android.core.manager.BaseActivityManager (one activity stack for the
 * app); getInstance() and the pop methods are the smart class's.
 */
public class BaseActivityManager extends com.smart.sdk.android.core.manager.BaseActivityManager {
    /** Signature permission of the manifest that the app's own broadcasts hold; in-app receivers require it below Android 13. */
    public static final String BROADCAST_PERMISSION = "com.bellelor.android.superapp.permission.APP_BROADCAST";

    BaseActivityManager() {
    }
}
