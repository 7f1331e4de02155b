package com.bellelor.android.superapp.ui;

/**
 * Shows the busy dialog before the request starts.
 */
class LoginRestpsd2ActivityClosure6 implements Runnable {
    LoginRestpsd2Activity outer;
    LoginRestpsd2ActivityClosure6(LoginRestpsd2Activity m){
        outer=m;
    }
    @Override
    public void run() {
        outer.uiManager.showBusyDialog(outer.loginRestpsd2Activity, "数据加载中...", null);
    }
}
