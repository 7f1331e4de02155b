/*
 * Exposes a city picker to JavaScript as "CustomUIManager". getAddress starts CitySelectedActivity
 * with request code 3000 and stores the promise, and the activity-result listener later settles it
 * with the chosen city or a cancellation.
 */
package com.bellelor.android.superapp.reactnative;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.cityselected.CitySelectedActivity;

public class CustomUIModule extends ReactContextBaseJavaModule {
    /**
     * Only one pick can be pending: a new getAddress call replaces any earlier promise, which is
     * then never settled.
     */
    private Promise mPickerPromise;


    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            if ((requestCode == 3000)) {
                if(mPickerPromise != null){
                    // A cancelled pick rejects the promise, and it is then cleared
                    // below.
                    if(resultCode == Activity.RESULT_OK){
                        // The result comes from the "CITYSELECTED" extra; getStringExtra returns
                        // null when that extra is missing.
                        String value = intent.getStringExtra("CITYSELECTED");
                        mPickerPromise.resolve(value);
                    } else {
                        mPickerPromise.reject("E_PICKER_CANCELLED", "City picker was cancelled");
                    }

                }
                // Cleared on every result for code 3000, so a late or repeated result cannot
                // settle an old promise.
                mPickerPromise = null;
            }

        }
    };


    public CustomUIModule(ReactApplicationContext reactContext) {

        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "CustomUIManager";
    }

    @ReactMethod
    public void getAddress(Promise promise) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject("E_ACTIVITY_DOES_NOT_EXIST", "No current activity");
            return;
        }
        mPickerPromise = promise;
        Intent intent = new Intent(currentActivity, CitySelectedActivity.class);
        currentActivity.startActivityForResult(intent, 3000);
    }

}
