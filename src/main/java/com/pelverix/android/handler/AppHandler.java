/*
 * Static entry point to the AppHandlerImpl singleton; init failures are printed and swallowed, and
 * getAppHandler returns null until init has succeeded.
 */
package com.pelverix.android.handler;

import android.os.Handler;

import com.pelverix.android.handler.interfaces.IAppHandler;

public class AppHandler {
	
	private static IAppHandler mAppHandler() {
		return AppHandlerImpl.getInstance();
	}
	
	public static void init() {
		try {
			mAppHandler().init();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static Handler getAppHandler() {
		return mAppHandler().getAppHandler();
	}
}
