/*
 * Dismisses its window only for clicks on the window's root view or its close button.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.view.View;

class CloseableWebViewWindowCloseClick implements View.OnClickListener
{
  CloseableWebViewWindow window;

  CloseableWebViewWindowCloseClick(CloseableWebViewWindow window)
  {
    this.window = window;
  }

  @Override
  public void onClick(View view)
  {
    if ((view == this.window.mView) || (view == this.window.closeBtn))
      this.window.dismiss();
  }
}
