package com.bellelor.mos.atmobile.uiwidget;

import android.view.KeyEvent;
import android.view.View;

class CloseableWebViewWindowClosure2 implements View.OnKeyListener
{
  CloseableWebViewWindow window;

  CloseableWebViewWindowClosure2(CloseableWebViewWindow window)
  {
    this.window = window;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // back key pressed
    if ((event.getAction() == 0) && (4 == keyCode))
      this.window.dismiss();
    // Returning false leaves the event unconsumed, so other handlers still see the back key after
    // dismissing.
    return false;
  }
}
