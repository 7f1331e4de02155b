/*
 * Dialog button handler that only clears the given MycodeActivity's builder_1 reference,
 * installing nothing.
 */
package com.bellelor.android.superapp.ui;

import android.content.DialogInterface;

class MycodeActivityShortcutCancelClick
  implements DialogInterface.OnClickListener
{
  MycodeActivity mycodeActivity;

  MycodeActivityShortcutCancelClick(MycodeActivity mycodeActivity)
  {
    this.mycodeActivity = mycodeActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.mycodeActivity.builder_1 = null;
  }
}
