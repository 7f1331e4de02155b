/*
 * Captcha-dialog listener for the SMS-login screen. A success is routed by the task's actionType:
 * 1 to smscode_imageSuccess, 2 to user_smslogin_imageSuccess, 3 to user_register_imageSuccess,
 * each with the params and 1, and other types are ignored. A failure stops the busy dialog and
 * calls setSendcodeEnabled(true).
 */
package com.bellelor.android.superapp.ui;

import java.util.Map;

class LoginVerify2ActivityCaptchaRetry implements GtAppDlgTask.GtAppDlgTaskListener
{
  LoginVerify2Activity outer;

  LoginVerify2ActivityCaptchaRetry(LoginVerify2Activity activity)
  {
    this.outer = activity;
  }

  public void fail()
  {
    this.outer.uiManager.stopBusyDialog(this.outer.loginVerify2Activity);
    this.outer.setSendcodeEnabled(true);
  }

  public void success(Map<String, String> params)
  {
    if (this.outer.gtAppDlgTask.actionType == 1)
    {
      this.outer.smscode_imageSuccess(params, 1);
      return;
    }
    if (this.outer.gtAppDlgTask.actionType == 2)
    {
      this.outer.user_smslogin_imageSuccess(params, 1);
      return;
    }
    if (this.outer.gtAppDlgTask.actionType == 3)
    {
      this.outer.user_register_imageSuccess(params, 1);
      return;
    }
  }
}
