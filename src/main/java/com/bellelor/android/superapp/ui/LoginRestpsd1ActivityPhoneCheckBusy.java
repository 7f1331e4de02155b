/*
 * Runnable that shows the given activity's busy dialog with a loading message, using that
 * activity's uiManager and self reference.
 */
package com.bellelor.android.superapp.ui;

class LoginRestpsd1ActivityPhoneCheckBusy implements Runnable{

	LoginRestpsd1Activity activity;

	LoginRestpsd1ActivityPhoneCheckBusy(LoginRestpsd1Activity activity) {
		this.activity = activity;
	}

	public void run() {
		
		activity.uiManager.showBusyDialog(activity.loginRestpsd1Activity, "数据加载中...", null);
		
	}

}
