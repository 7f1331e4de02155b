/*
 * Adapts an Android Context to IContextable, exposing the application context and running posted
 * work on the main thread.
 */
package com.hp.belderia.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hp.belderia.IContextable;

public class AndroidContext implements IContextable {

	private Context mApplication;
	private Handler mHandler;

	public AndroidContext(Context app) {
		this.mApplication = app.getApplicationContext();
		this.mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public Object getRawContext() {
		return mApplication;
	}

	@Override
	public void runOnUIThread(Runnable runnable) {
		// Returns at once; the runnable runs later on the main looper, whichever thread called
		// this.
		mHandler.post(runnable);
	}
}
