/*
 * Select-dialog callback whose first and second choices both do nothing.
 */
package com.bellelor.android.superapp.ui;

/**
 * 两个选项均不做处理的选择框回调
 */
class LoginVerify2ActivityNoOpSelect
  implements CommonSelectDialog.ISelectDialog
{
  public void first()
  {
  }

  public void second()
  {
  }
}
