/*
 * Registers this activity as react6Activity on the ReactNativeManager singleton before the
 * inherited onCreate. It also notifies that manager with its class name and toString() before the
 * inherited onDestroy, and it prints and swallows any Throwable so the super calls always run.
 */
package com.bellelor.android.superapp.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superapp.services.ReactNativeManager;

public class React6Activity extends ReactBaseActivity {
    React6Activity react6Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The manager gets the reference before super.onCreate.
            react6Activity = this;
            ReactNativeManager.getInstance().react6Activity = react6Activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            ReactNativeManager.getInstance().onDestroyReactActivity(React6Activity.class.getName(),react6Activity.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
