package com.pelverix.android.phhome.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A piece of activity lifecycle work. HomeBaseActivity calls each added plug from the matching
 * lifecycle callback; a plug overrides only the callbacks it needs.
 */
public class ActivityPlug {

    protected Activity mActivity;

    /**
     * The host activity is held for the plug's lifetime; every callback below does nothing until a
     * plug overrides it.
     */
    public ActivityPlug(Activity pActivity) {
        this.mActivity = pActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
