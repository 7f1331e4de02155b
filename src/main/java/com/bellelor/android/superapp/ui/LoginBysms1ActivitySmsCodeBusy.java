/*
 * Shows the activity's busy dialog; activity must be assigned before run().
 */
package com.bellelor.android.superapp.ui;

class LoginBysms1ActivitySmsCodeBusy implements Runnable{
	LoginBysms1Activity activity;
	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.loginBysms1Activity, "数据加载中...", null);
	}
}
