package com.bellelor.android.superapp.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superapp.services.ReactNativeManager;

public class React1Activity extends ReactBaseActivity {
    React1Activity react1Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Registering the instance happens before super.onCreate so the manager already holds
            // it while the base activity builds its React view.
            react1Activity = this;
            ReactNativeManager.getInstance().react1Activity = react1Activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            // Passes the class name and this instance's toString, so the manager can tell which
            // instance of the activity is going away.
            ReactNativeManager.getInstance().onDestroyReactActivity(React1Activity.class.getName(), react1Activity.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
