/*
 * Base Activity that registers each instance with BaseActivityManager on creation and asks it to
 * pop the instance on back press. It also keeps isActive true from onCreate until onDestroy.
 */
package com.smart.sdk.android.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.smart.sdk.android.core.manager.BaseActivityManager;

/**
 * @desc 功能：Activity基类
 */
public class BaseActivity extends Activity {
    public BaseActivity baseActivity;
    public boolean isActive = false;    //Activity是否存活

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
        // Pop runs after super.onBackPressed, so the default back handling has already started.
        BaseActivityManager.getInstance().popActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }
}
