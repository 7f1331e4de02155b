/*
 * Runnable that downloads picUrl as a bitmap, saves it under target/fileName, and then maps picUrl
 * to targetFie in storage so the image can be found locally later. Every field must be set before
 * run.
 */
package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.graphics.Bitmap;

import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

class LuckyDragManagerShareImageDownload implements Runnable {

	String fileName;
	String target;
	String picUrl;
	Activity activity;
	String targetFie;

	@Override
	public void run() {
		Bitmap bitmap = BitmapUtils.getHttpBitmap(picUrl);
		if (null != bitmap) {
			try {
				// The storage entry is written only after the save succeeds; a failed download or
				// save leaves no mapping.
				BitmapUtils.saveImg(bitmap, target, fileName, false);
				// 分享图片url，存于本地，全局sp
				SmartStorageManager.setProperty(picUrl, targetFie, activity);
				LogUtils.i("applog", "luckydrag--downloadShareImg 2 targetFie= " + targetFie);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
