/*
 * Runnable that shows the busy dialog with a loading text on LoginRestpsd2Activity, used around
 * the password reset request.
 */
package com.bellelor.android.superapp.ui;

class LoginRestpsd2ActivityResetPwdBusy implements  Runnable  {

    LoginRestpsd2Activity outer;
    LoginRestpsd2ActivityResetPwdBusy(LoginRestpsd2Activity m){
        outer=m;
    }

    @Override
    public void run() {
        outer.uiManager.showBusyDialog(outer.loginRestpsd2Activity, "数据加载中...", null);
    }
}
