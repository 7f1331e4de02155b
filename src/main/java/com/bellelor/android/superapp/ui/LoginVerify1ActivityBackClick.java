/*
 * Click listener that cancels the login-check screen: it sets result 0 (RESULT_CANCELED) and then
 * finishes it.
 */
package com.bellelor.android.superapp.ui;

import android.view.View;

class LoginVerify1ActivityBackClick
  implements View.OnClickListener
{
  LoginVerify1Activity outer;

  LoginVerify1ActivityBackClick(LoginVerify1Activity activity)
  {
    this.outer = activity;
  }

  public void onClick(View view)
  {
    this.outer.setResult(0, null);
    this.outer.finish();
  }
}
