/*
 * Holds the settings for one audio download; run() starts downloadRepeat with a
 * CouponMp3TaskListener, which later reads context, handler and position from this object.
 */
package com.bellelor.android.superapp.services;

import android.content.Context;
import android.os.Handler;

import com.hp.belderia.service.IDownloadManager;

 class CouponManagerMp3Download implements Runnable {

	Context context;
	IDownloadManager downloadManager;
	Handler handler;

	String downloadDir;
	String fileName;
    String url;

	Integer position;

	@Override
	public void run()
	{
		downloadManager.downloadRepeat(url, downloadDir, new
		CouponMp3TaskListener(this), fileName,true,null,2);
	}
}
