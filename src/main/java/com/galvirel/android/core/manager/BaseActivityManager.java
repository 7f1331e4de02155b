package com.galvirel.android.core.manager;

/**
 * Same class as com.smart.sdk.android.core.manager.BaseActivityManager, which serves here
 * (getInstance, pushActivity, popActivity).
 */
public class BaseActivityManager extends com.smart.sdk.android.core.manager.BaseActivityManager {
    /**
     * Package-private, so code outside this package can't construct it.
     */
    BaseActivityManager() {
    }
}
