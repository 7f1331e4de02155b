/*
 * Runnable that shows a busy dialog with a fixed loading message through the given
 * MycodeActivity's uiManager, on its baseActivity.
 */
package com.bellelor.android.superapp.ui;

class MycodeActivityShowBusy
  implements Runnable
{
  MycodeActivity mycodeActivity;

  MycodeActivityShowBusy(MycodeActivity mycodeActivity)
  {
    this.mycodeActivity = mycodeActivity;
  }

  public void run()
  {
    this.mycodeActivity.uiManager.showBusyDialog(this.mycodeActivity.baseActivity, "\u6570\u636e\u52A0\u8F7D\u4E2D...", null);
  }
}
