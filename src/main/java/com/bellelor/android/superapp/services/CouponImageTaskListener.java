/*
 * Reports one coupon image download back to its CouponManagerImageDownload's handler. On
 * completion it stores the URL-to-path mapping, decodes the file at the runnable's target size,
 * fills a BaseImageObj with bitmap, position, obj and type, optionally caches the bitmap under
 * target, and sends it with the runnable's what code; on failure it sends a bare message instead.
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
  * Listener for CouponManagerImageDownload downloads; status 3 posts the bitmap with the caller's what
  * code, 4 posts message 3, 5 only logs.
  */
 class CouponImageTaskListener implements IDownloadManager.DownloadListener {
	final CouponManagerImageDownload outer;
	final int position_now;
	CouponImageTaskListener(CouponManagerImageDownload t) {
		outer = t;
		// Copied once, so later changes to outer.position do not alter this listener's reports; a
		// null position throws on unboxing.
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
			item.setObj(outer.obj);
			item.setType(outer.type);
			if (outer.bitmapMap!=null){
				outer.bitmapMap.put(outer.target,bitmap);
			}
			// The caller picks the code, which lets one handler route different image requests.
			msg.what = outer.what;
			msg.obj = item;
			outer.handler.sendMessage(msg);
		}
		//下载失败
		if (download.getStatus() == 4) {
			LogUtils.i("applog", "------下载失败,网址：" + download.getUrl());
			LogUtils.i("applog", "------position," + position_now);
			// Carries no item, so the handler learns no position or URL.
			outer.handler.sendEmptyMessage(3);

		}
		//下载终止
		if (download.getStatus() == 5) {
			LogUtils.i("applog", "------下载终止,网址：" + download.getUrl());
			LogUtils.i("applog", "------position," + position_now);
		}
	}

}
