/*
 * Stores the screen width and height in a lazily created shared instance; until setmScreenWH is
 * called, the getters return 1080 and 1920.
 */
package com.pelverix.android.phhome.manager;

public class PhHomeWindowManager {
	private static PhHomeWindowManager phHomeWindowManager;
	private int mScreenWidth = 1080;
	private int mScreenHeight = 1920;
	// 单例获取实例
	public static PhHomeWindowManager getInstance() {
		if (phHomeWindowManager == null) {
			synchronized (PhHomeWindowManager.class) {
				if (phHomeWindowManager == null) {
					phHomeWindowManager = new PhHomeWindowManager();
				}
			}
		}
		return phHomeWindowManager;
	}

	private PhHomeWindowManager() {

	}

	public int getmScreenWidth() {
		return mScreenWidth;
	}
	public int getScreenHeight() {
		return mScreenHeight;
	}
	/**
	 * Both values are stored as given, with no range check.
	 */
	public void setmScreenWH(int mScreenWidth,int mScreenHeight) {
		this.mScreenWidth = mScreenWidth;
		this.mScreenHeight = mScreenHeight;
	}

}
