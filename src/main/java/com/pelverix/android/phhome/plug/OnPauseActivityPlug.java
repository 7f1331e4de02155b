/*
 * When the activity pauses, records the background time and stops location updates, swallowing any
 * error.
 */
package com.pelverix.android.phhome.plug;

import android.app.Activity;

import com.pelverix.android.phhome.PhHome;

public class OnPauseActivityPlug extends ActivityPlug {

    public OnPauseActivityPlug(Activity pActivity) {
        super(pActivity);
    }

    @Override
    public void onPause() {
        try {
            // The background time is saved before location is stopped, so a failure in
            // stopLocation does not lose it.
            PhHome.getPhHomeService().setBackgroundTime(mActivity);
            PhHome.getPhHomeService().stopLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
