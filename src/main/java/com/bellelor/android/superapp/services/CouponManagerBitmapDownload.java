package com.bellelor.android.superapp.services;

import android.content.Context;
import android.os.Handler;

import com.hp.belderia.service.IDownloadManager;

import java.util.Map;

/**
 * Runnable for coupon bitmaps; unlike CouponManagerImageDownload it carries no what, obj or type, so
 * results always arrive as message 1.
 */
class CouponManagerBitmapDownload implements Runnable {
	Integer targetWidth;
	Integer targetHeight;

	Context context;
	IDownloadManager downloadManager;
	Handler handler;

	String downloadDir;
	String fileName;
    String url;

	Map bitmapMap;

	String target;
	Integer position;


	@Override
	public void run()
	{
		// position must be set before run, since the listener unboxes it into an int.
		downloadManager.downloadRepeat(url, downloadDir, new
		CouponBitmapTaskListener(this), fileName,true,null,2);
	}
}
