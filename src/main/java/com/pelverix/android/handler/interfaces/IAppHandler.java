/*
 * Contract for the app-wide Handler holder: one-time init, then getAppHandler.
 */
package com.pelverix.android.handler.interfaces;

import android.os.Handler;

public interface IAppHandler {
	void init();
	Handler getAppHandler();
}
