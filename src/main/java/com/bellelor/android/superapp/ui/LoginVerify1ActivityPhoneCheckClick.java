/*
 * Click listener that validates the typed phone before calling user_phone_registered on the owning
 * activity.
 */
package com.bellelor.android.superapp.ui;

import android.view.View;
import android.widget.Toast;

/**
 * 校验手机号格式后检测是否已注册
 */
class LoginVerify1ActivityPhoneCheckClick
  implements View.OnClickListener
{
  LoginVerify1Activity outer;

  LoginVerify1ActivityPhoneCheckClick(LoginVerify1Activity activity)
  {
    this.outer = activity;
  }

  public void onClick(View view)
  {
    String phone = this.outer.login_verify_hpone_et1.getText().toString();
    // Only the length and first character are checked: "1" followed by ten characters passes,
    // while a ten-character entry or one starting with "2" only gets the toast.
    if ((phone == null) || (phone.length() != 11) || (!phone.startsWith("1")))
    {
      Toast.makeText(this.outer.loginVerify1Activity, "请输入正确的手机号码", 0).show();
      return;
    }
    this.outer.user_phone_registered();
  }
}
