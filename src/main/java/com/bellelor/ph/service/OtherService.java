/*
 * Runs posted tasks one at a time on its own HandlerThread and reports a server-adjusted clock;
 * postTask wraps each string in a PostTaskRunnable for that thread.
 */
package com.bellelor.ph.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import org.apache.log4j.Logger;

public class OtherService extends Service {

	private static final String TAG = OtherService.class.getSimpleName();
	
	/**
	 * Static, so every instance shares one offset; for example, 5000 makes getServerTime run five
	 * seconds ahead of the device clock.
	 */
	static long timeOffset = 0;
	
	private OtherServiceBinder binder = new OtherServiceBinderImpl(this);
	
	private Handler handler;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		
		this.handler = new Handler(thread.getLooper());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		this.handler.getLooper().quit();
	}
	
	public void postTask(String task) {
		this.handler.post(new PostTaskRunnable(this, task));
	}

	static Logger getLogger() {
		return Logger.getLogger(TAG);
	}
	
	public long getServerTime() {
		return System.currentTimeMillis() + timeOffset;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
