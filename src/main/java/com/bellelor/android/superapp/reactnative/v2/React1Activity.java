/*
 * Publishes each new instance to ReactNativeManager's react1Activity field before the base
 * activity's onCreate runs. On destroy, it passes this class name and the instance's toString() to
 * the manager before base teardown.
 */
package com.bellelor.android.superapp.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superapp.services.ReactNativeManager;

public class React1Activity extends ReactBaseActivity {

    React1Activity react1Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            react1Activity = this;
            ReactNativeManager.getInstance().react1Activity = react1Activity;
        }catch(Throwable e){
            e.printStackTrace();
        }
        // This runs after the assignment above, so the manager already holds this activity during
        // base setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try{
            ReactNativeManager.getInstance().onDestroyReactActivity(React1Activity.class.getName(),react1Activity.toString());
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
