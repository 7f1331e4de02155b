/*
 * Runnable that shows the busy dialog on a RegistStep3Activity through its uiManager, using that
 * activity's self-reference as the Context.
 */
package com.bellelor.android.superapp.ui;

class RegistStep3ActivityPhoneCheckBusy implements Runnable{
	RegistStep3Activity activity;

	RegistStep3ActivityPhoneCheckBusy(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {  
		activity.uiManager.showBusyDialog(activity.registStep3Activity, "数据加载中...", null);
    }  
}
