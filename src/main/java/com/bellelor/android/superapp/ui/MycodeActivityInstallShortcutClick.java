/*
 * Dialog button handler that makes the given MycodeActivity install its shortcut, then clears that
 * activity's builder_1 reference.
 */
package com.bellelor.android.superapp.ui;

import android.content.DialogInterface;

class MycodeActivityInstallShortcutClick
  implements DialogInterface.OnClickListener
{
  MycodeActivity mycodeActivity;

  MycodeActivityInstallShortcutClick(MycodeActivity mycodeActivity)
  {
    this.mycodeActivity = mycodeActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.mycodeActivity.installShortCutMyCode();
    this.mycodeActivity.builder_1 = null;
  }
}
