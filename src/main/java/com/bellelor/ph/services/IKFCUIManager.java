package com.bellelor.ph.services;

import android.app.Activity;

/**
 * The splash (launch ad) shown over the home screen.
 */
public interface IKFCUIManager {

	/**
	 * Shows the splash over the activity: the image file at filePath, or a plain splash when the
	 * path is empty. It closes itself after a few seconds, on a tap, or on stopSplash.
	 *
	 * @param listener told when the splash has closed; may be null
	 */
	void startSplash(Activity activity, String filePath, OnSplashListener listener);

	/** Closes the splash shown over the activity, if any. */
	void stopSplash(Activity activity);

	/**
	 * Called once the splash is gone, however it closed.
	 */
	interface OnSplashListener {
		void onSplashClosed();
	}
}
