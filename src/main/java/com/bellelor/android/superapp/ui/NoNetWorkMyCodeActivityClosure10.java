package com.bellelor.android.superapp.ui;

/**
 * Shows the busy dialog with the loading text on the activity.
 */
class NoNetWorkMyCodeActivityClosure10 implements Runnable{

	NoNetWorkMyCodeActivity activity;

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.baseActivity, "数据加载中...", null);
	}
}
