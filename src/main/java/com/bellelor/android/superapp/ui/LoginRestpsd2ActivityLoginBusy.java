/*
 * Runnable that shows a busy dialog with a loading text, anchored on LoginRestpsd2Activity's
 * baseActivity field and using its uiManager.
 */
package com.bellelor.android.superapp.ui;

class LoginRestpsd2ActivityLoginBusy implements Runnable  {
    LoginRestpsd2Activity outer;
    LoginRestpsd2ActivityLoginBusy(LoginRestpsd2Activity m){
        outer=m;
    }
    @Override
    public void run() {
        outer.uiManager.showBusyDialog(outer.baseActivity, "数据加载中...", null);
    }
}
