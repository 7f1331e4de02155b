/*
 * Forwards the activity's resume event to the PhHome service, with no extra handling here.
 */
package com.pelverix.android.phhome.plug;

import android.app.Activity;

import com.pelverix.android.phhome.PhHome;

public class OnResumeActivityPlug extends ActivityPlug {

    public OnResumeActivityPlug(Activity pActivity) {
        super(pActivity);
    }

    @Override
    public void onResume() {
        PhHome.getPhHomeService().onActivityResume();
    }
}
