/*
 * Broadcast receiver for the login-check screen that treats ACTION_USER_LOGIN and
 * ACTION_USER_REGIST the same way. It asks BaseActivityManager to pop activities down to
 * loginVerify1Activity, sets that activity's result to -1 (RESULT_OK) and finishes the outer
 * activity. Any other action is only logged.
 */
package com.bellelor.android.superapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.log.LogUtils;

class LoginVerify1ActivityLoginDoneReceiver extends BroadcastReceiver
{
  LoginVerify1Activity outer;

  LoginVerify1ActivityLoginDoneReceiver(LoginVerify1Activity activity)
  {
    this.outer = activity;
  }

  public void onReceive(Context context, Intent intent)
  {
    LogUtils.i("applog", "------intent.getAction()," + intent.getAction());
    if (intent.getAction().equals("ACTION_USER_LOGIN"))
    {
      BaseActivityManager.getInstance().popAllActivityUntilOne(this.outer.loginVerify1Activity);
      this.outer.loginVerify1Activity.setResult(-1, null);
      this.outer.finish();
    }
    else if (intent.getAction().equals("ACTION_USER_REGIST"))
    {
      BaseActivityManager.getInstance().popAllActivityUntilOne(this.outer.loginVerify1Activity);
      this.outer.loginVerify1Activity.setResult(-1, null);
      this.outer.finish();
    }
  }
}
