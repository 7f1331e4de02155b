/*
 * Publishes each new instance to ReactNativeManager's react2Activity field before the base
 * activity's onCreate runs. On destroy, it passes this class name and the instance's toString() to
 * the manager before base teardown.
 */
package com.bellelor.android.superapp.reactnative.v2;

import android.os.Bundle;

import com.bellelor.android.superapp.services.ReactNativeManager;

public class React2Activity extends ReactBaseActivity {

    React2Activity react2Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            react2Activity = this;
            ReactNativeManager.getInstance().react2Activity = react2Activity;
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
            ReactNativeManager.getInstance().onDestroyReactActivity(React2Activity.class.getName(),react2Activity.toString());
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
