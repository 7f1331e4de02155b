/*
 * On create, the activity is published to ReactNativeManager as react5Activity ahead of the base
 * setup. On destroy, the manager is told which class and instance is ending before the base
 * cleanup, and any Throwable from these calls is printed so the lifecycle continues.
 */
package com.bellelor.android.superapp.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superapp.services.ReactNativeManager;

public class React5Activity extends ReactBaseActivity {
    React5Activity react5Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Kept in a field so onDestroy reports the same instance that was registered here.
            react5Activity = this;
            ReactNativeManager.getInstance().react5Activity = react5Activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            ReactNativeManager.getInstance().onDestroyReactActivity(React5Activity.class.getName(),react5Activity.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
