/*
 * Dismisses its window when the back key goes down; action 0 is KeyEvent.ACTION_DOWN and code 4 is
 * KEYCODE_BACK.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.view.KeyEvent;
import android.view.View;

class CloseableWebViewWindowBackKey implements View.OnKeyListener
{
  CloseableWebViewWindow window;

  CloseableWebViewWindowBackKey(CloseableWebViewWindow window)
  {
    this.window = window;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // back key pressed
    if ((event.getAction() == 0) && (4 == keyCode))
      this.window.dismiss();
    // Never consumes the event.
    return false;
  }
}
