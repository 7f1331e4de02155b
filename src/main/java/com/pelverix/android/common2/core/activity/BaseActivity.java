package com.pelverix.android.common2.core.activity;

/**
 * Same class as com.smart.sdk.android.core.activity.BaseActivity (and the galvirel copy): an
 * Activity with the fields baseActivity and isActive, registered with BaseActivityManager while
 * created. The smart class serves here.
 */
public class BaseActivity extends com.smart.sdk.android.core.activity.BaseActivity {
}
