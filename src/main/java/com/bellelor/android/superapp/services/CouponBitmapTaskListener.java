/*
 * Turns download status reports for one coupon bitmap into UI work: on completion it records the
 * URL-to-path mapping through SmartStorageManager, decodes the saved file at the runnable's target
 * width and height, caches the bitmap in the runnable's map under its target key, and posts a
 * BaseImageObj to the runnable's handler. The runnable's fields are read when a report arrives,
 * except position, which is copied once.
 */
package com.bellelor.android.superapp.services;

import android.graphics.Bitmap;
import android.os.Message;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

 /**
  * Listener for CouponManagerBitmapDownload; success posts message 1 with bitmap and position, failure
  * and abort only log.
  */
 class CouponBitmapTaskListener implements IDownloadManager.DownloadListener {
	final CouponManagerBitmapDownload outer;
	final int position_now;
	CouponBitmapTaskListener(CouponManagerBitmapDownload t) {
		outer = t;
		// Unboxes position at construction, so it must be set before run() builds this listener; a
		// null position throws here.
		position_now=outer.position;
	}
	@Override
	public void onDownloadStatusUpdated(Download download) {
		download.getStatus();

		//下载完成
		if (download.getStatus() == 3) {
			// 更新本地缓存Map
			SmartStorageManager.persistProperty(download.getUrl(), download.getPath(),
					outer.context);
			LogUtils.i("applog", "------下载完成,网址：" + download.getUrl()+",路径"+download.getPath());
			LogUtils.i("applog", "------position," + position_now);


			Message msg = new Message();
			BaseImageObj item=new BaseImageObj();

			Bitmap bitmap = ImageUtil.getBitmapByPath(download.getPath(),outer.targetWidth,outer.targetHeight);
			item.setBitmap(bitmap);
			item.setPosition(position_now);
			// The map is optional, and it is keyed by target, not by URL.
			if (outer.bitmapMap!=null){
				outer.bitmapMap.put(outer.target,bitmap);
			}
			msg.what = 1;
			msg.obj = item;
			outer.handler.sendMessage(msg);
		}
		//下载失败
		if (download.getStatus() == 4) {
			LogUtils.i("applog", "------下载失败,网址：" + download.getUrl());
			LogUtils.i("applog", "------position," + position_now);
		}
		//下载终止
		if (download.getStatus() == 5) {
			LogUtils.i("applog", "------下载终止,网址：" + download.getUrl());
			LogUtils.i("applog", "------position," + position_now);
		}
	}

}
