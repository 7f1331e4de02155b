/*
 * Holds the selected home tab index in a shared instance, starting at 0; getInstance uses
 * double-checked locking, and the getter and setter are unsynchronized.
 */
package com.pelverix.android.phhome.manager;

public class PhHomeTabManager {
	private static PhHomeTabManager phHomeTabManager;
	private int tabIndex = 0;

	// 单例获取实例
	public static PhHomeTabManager getInstance() {
		if (phHomeTabManager == null) {
			synchronized (PhHomeTabManager.class) {
				if (phHomeTabManager == null) {
					phHomeTabManager = new PhHomeTabManager();
				}
			}
		}
		return phHomeTabManager;
	}

	private PhHomeTabManager() {

	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

}
