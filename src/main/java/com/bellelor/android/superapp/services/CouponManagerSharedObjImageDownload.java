/*
 * Runnable that downloads one image with downloadRepeat. Once the download finishes, it records
 * the file path under the URL, decodes the image to targetWidth × targetHeight and posts it to
 * handler. All fields must be set before run. what is the message code, and target is the key
 * under which the bitmap goes into bitmapMap.
 */
package com.bellelor.android.superapp.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

// Downloads an image in the background; the fields are filled in by the creating code.
class CouponManagerSharedObjImageDownload implements Runnable {
    /**
     * Its obj field is read when the download completes, not when run starts.
     */
    CouponManager couponManager;
    Map<String, Bitmap> bitmapMap;
    Context context;
    String downloadDir;
    IDownloadManager downloadMgr;
    String fileName;
    Handler handler;
    Integer position;
    String target;
    Integer targetHeight;
    Integer targetWidth;
    String url;
    int what;

    @Override
    public void run() {
        downloadMgr.downloadRepeat(
                url,
                downloadDir,
                new IDownloadManager.DownloadListener() {
                    // position is unboxed when the listener is built, so a null position throws
                    // before downloadRepeat is called.
                    final int position_now = position;

                    @Override
                    public void onDownloadStatusUpdated(
                            Download download) {

                        download.getStatus();

                        // Status 3 is the completion case. Persisting the path under the URL lets
                        // CouponManager.loadDownImage find the file later. Statuses 4 and 5 are
                        // only logged, so the handler gets no message for them.
                        if (download.getStatus() == 3) {

                            SmartStorageManager.persistProperty(download.getUrl(), download.getPath(), context);
                            LogUtils.i("applog", "------下载完成,网址：" + download.getUrl()+",路径"+download.getPath());
                            LogUtils.i("applog", "------position,"+position_now);

                            Message msg =  new Message();
                            BaseImageObj dimage = new BaseImageObj();
                            Bitmap bitmap = ImageUtil.getBitmapByPath(download.getPath(), targetWidth, targetHeight);
                            dimage.setBitmap(bitmap);
                            dimage.setPosition(position_now);
                            Object extra = couponManager.obj;
                            if (extra != null) {
                                dimage.setObj(extra);
                            } else {
                                dimage.setObj(null);
                            }
                            if (bitmapMap != null) {
                                bitmapMap.put(target, bitmap);
                            }
                            msg.what = what;
                            msg.obj = dimage;
                            handler.sendMessage(msg);
                        }

                        if (download.getStatus() == 4) {
                            LogUtils.i("applog", "------下载失败,网址：" + download.getUrl());
                            LogUtils.i("applog", "------position,"+position_now);
                        }

                        if (download.getStatus() == 5) {
                            LogUtils.i("applog", "------下载终止,网址：" + download.getUrl());
                            LogUtils.i("applog", "------position,"+position_now);
                        }
                    }
                },
                fileName, true,
                null,
                2);
    }
}
