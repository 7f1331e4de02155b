/*
 * Captcha-dialog listener for the password-login screen: a failure stops the busy dialog, and a
 * success calls user_login_imageSuccess with the params and 1 only when actionType is 1.
 */
package com.bellelor.android.superapp.ui;

import java.util.Map;

class LoginVerify3ActivityCaptchaRetry implements GtAppDlgTask.GtAppDlgTaskListener
{
  LoginVerify3Activity outer;

  LoginVerify3ActivityCaptchaRetry(LoginVerify3Activity activity)
  {
    this.outer = activity;
  }

  public void fail()
  {
    this.outer.uiManager.stopBusyDialog(this.outer.loginVerify3Activity);
  }

  public void success(Map<String, String> params)
  {
    if (this.outer.gtAppDlgTask.actionType == 1)
      this.outer.user_login_imageSuccess(params, 1);
  }
}
