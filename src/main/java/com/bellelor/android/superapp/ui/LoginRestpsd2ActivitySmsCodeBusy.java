/*
 * Runnable that shows the busy dialog with a loading text on LoginRestpsd2Activity while an SMS
 * code is requested.
 */
package com.bellelor.android.superapp.ui;

class LoginRestpsd2ActivitySmsCodeBusy implements Runnable {
    LoginRestpsd2Activity outer;
    LoginRestpsd2ActivitySmsCodeBusy(LoginRestpsd2Activity m){
        outer=m;
    }
    @Override
    public void run() {
        outer.uiManager.showBusyDialog(outer.loginRestpsd2Activity, "数据加载中...", null);
    }
}
