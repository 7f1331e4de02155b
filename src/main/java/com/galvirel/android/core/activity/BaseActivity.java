/*
 * Registers each created activity with the shared BaseActivityManager and tracks whether it is
 * alive through isActive, which onCreate sets and onDestroy clears.
 */
package com.galvirel.android.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galvirel.android.core.manager.BaseActivityManager;

public class BaseActivity extends Activity {

    public BaseActivity baseActivity;
    public boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivityManager.getInstance().pushActivity(this);
        baseActivity = this;
        isActive = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The pop runs after super has handled the back key, and this class pops only here, not in
        // onDestroy.
        BaseActivityManager.getInstance().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

}
