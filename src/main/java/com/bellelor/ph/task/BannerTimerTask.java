package com.bellelor.ph.task;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer task of a rotating banner: each run asks the handler (on the UI thread) to show the next
 * page, with message BannerTimerTask.MSG_NEXT.
 */
public class BannerTimerTask extends TimerTask {

	public static final int MSG_NEXT = 4097;

	private final Handler handler;

	public BannerTimerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler != null) {
			// Runs on the Timer thread. Only the message reaches the handler's thread, where the
			// page change happens.
			handler.sendEmptyMessage(MSG_NEXT);
		}
	}
}
