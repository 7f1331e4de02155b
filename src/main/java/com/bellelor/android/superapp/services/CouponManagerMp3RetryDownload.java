package com.bellelor.android.superapp.services;

import android.content.Context;
import android.os.Handler;

import com.hp.belderia.service.IDownloadManager;

/**
 * Runnable for the retry audio download; same contract as CouponManagerMp3Download but reports
 * through CouponMp3RetryTaskListener.
 */
class CouponManagerMp3RetryDownload implements Runnable {

   Context context;
   IDownloadManager downloadManager;
   Handler handler;

   String downloadDir;
   String fileName;
   String url;

   Integer position;

   @Override
   public void run() {
        downloadManager.downloadRepeat(url, downloadDir, new CouponMp3RetryTaskListener(this), fileName, true, null, 2);
    }
}
