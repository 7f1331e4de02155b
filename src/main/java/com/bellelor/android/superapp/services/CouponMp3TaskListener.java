/*
 * Converts status reports for one audio download into a handler message: status 3 stores the
 * URL-to-path mapping, then sends message 1 whose BaseMP3Obj carries the position copied at
 * construction and the local path of the saved file. Statuses 4 and 5 only write log lines, and
 * any other status is ignored.
 */
package com.bellelor.android.superapp.services;

import android.os.Message;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superapp.vo.BaseMP3Obj;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

 /**
  * Listener for CouponManagerMp3Download; success posts message 1 carrying a BaseMP3Obj, failure and
  * abort send nothing.
  */
 class CouponMp3TaskListener implements IDownloadManager.DownloadListener {
	final CouponManagerMp3Download outer;
	final int position_now;
	CouponMp3TaskListener(CouponManagerMp3Download t) {
		outer = t;
		// Snapshot of outer.position; unboxing a null position throws when run() creates this
		// listener.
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
			BaseMP3Obj item=new BaseMP3Obj();

			item.position=position_now;
			// Receivers read the saved file's path from url, not the download address.
			item.url=download.getPath();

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
