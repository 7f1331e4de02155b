/*
 * Runnable that shows the busy dialog with a loading text on LoginRestpsd1Activity, through the
 * activity's shared uiManager.
 */
package com.bellelor.android.superapp.ui;

class LoginRestpsd1ActivitySmsCodeBusy implements Runnable {
    LoginRestpsd1Activity outer;
    LoginRestpsd1ActivitySmsCodeBusy(LoginRestpsd1Activity m){
        outer=m;
    }
    @Override
    public void run() {
        outer.uiManager.showBusyDialog(outer.loginRestpsd1Activity, "数据加载中...", null);
    }
}
