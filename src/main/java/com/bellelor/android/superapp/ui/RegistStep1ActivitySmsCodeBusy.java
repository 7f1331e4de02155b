/*
 * Runnable that shows the busy dialog on a RegistStep1Activity through its uiManager, with the
 * activity's self-reference as Context.
 */
package com.bellelor.android.superapp.ui;

class RegistStep1ActivitySmsCodeBusy implements Runnable{
	RegistStep1Activity activity;

	RegistStep1ActivitySmsCodeBusy(RegistStep1Activity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {  
		activity.uiManager.showBusyDialog(activity.registStep1Activity, "数据加载中...", null);
    }  
}
