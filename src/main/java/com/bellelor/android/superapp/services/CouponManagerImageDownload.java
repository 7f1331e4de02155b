/*
 * Holds everything for one coupon image download; run() passes url, downloadDir and fileName to
 * downloadRepeat with a new CouponImageTaskListener, which reads the other fields when the
 * download reports back.
 */
package com.bellelor.android.superapp.services;

import android.content.Context;
import android.os.Handler;

import com.hp.belderia.service.IDownloadManager;

import java.util.Map;

class CouponManagerImageDownload implements Runnable {
	Integer targetWidth;
	Integer targetHeight;

	Context context;
	IDownloadManager downloadManager;
	Handler handler;

	String downloadDir;
	String fileName;
    String url;

	Map bitmapMap;

	int what;
	Object obj;
	String target;
	Integer position;
	int type;

	@Override
	public void run()
	{
		downloadManager.downloadRepeat(url, downloadDir, new
		CouponImageTaskListener(this), fileName,true,null,2);
	}
}
