package com.pelverix.android.common2.core.manager;

/**
 * Same class as com.smart.sdk.android.core.manager.BaseActivityManager (one activity stack for the
 * app); getInstance() and the pop methods are the smart class's.
 */
public class BaseActivityManager extends com.smart.sdk.android.core.manager.BaseActivityManager {
    /**
     * Package-private, so code outside this package can't create another manager.
     */
    BaseActivityManager() {
    }
}
