/*
 * Runnable that shows the UI service's busy dialog on its activity.
 */
package com.bellelor.android.superapp.ui;

class NoNetWorkMyCodeActivityShowBusy implements Runnable{

	NoNetWorkMyCodeActivity activity;

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.baseActivity, "数据加载中...", null);
	}
}
