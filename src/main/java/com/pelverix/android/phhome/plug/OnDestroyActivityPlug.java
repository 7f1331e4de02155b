/*
 * Tells the PhHome service that the activity is being destroyed.
 */
package com.pelverix.android.phhome.plug;

import android.app.Activity;

import com.pelverix.android.phhome.PhHome;

public class OnDestroyActivityPlug extends ActivityPlug {

    public OnDestroyActivityPlug(Activity pActivity) {
        super(pActivity);
    }

    @Override
    public void onDestroy() {
        PhHome.getPhHomeService().onActivityDestroy();
    }

}
