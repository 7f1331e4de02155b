/*
 * Runnable that shows the busy dialog with a loading text on LoginUnrest1Activity while the phone
 * is checked.
 */
package com.bellelor.android.superapp.ui;

class LoginUnrest1ActivityPhoneCheckBusy implements Runnable {

    LoginUnrest1Activity outer;
    LoginUnrest1ActivityPhoneCheckBusy(LoginUnrest1Activity m){
        outer=m;
    }

    @Override
    public void run() {
        outer.uiManager.showBusyDialog(outer.loginUnrest1Activity, "数据加载中...", null);
    }
}
