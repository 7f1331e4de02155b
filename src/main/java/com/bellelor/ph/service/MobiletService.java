/*
 * Talks to the server for mobilet data: getMobiletMeta posts a list and returns the raw reply, and
 * downloadDiff hands a package download to a Downloader that calls back into this service as its
 * listener. The callbacks broadcast progress intents, with the download mapped to 0–90 percent and
 * unpacking into the resInfo directory finishing at 100. A DownloadParam travels with each
 * download to carry its request key, target directory and last broadcast percent.
 */
package com.bellelor.ph.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hp.belderia.BeldeRiaUtils;
import com.bellelor.ph.util.DownloadListener;
import com.bellelor.ph.util.Downloader;
import com.bellelor.ph.util.HttpRequest;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class MobiletService extends Service implements DownloadListener {
	
	private MobiletServiceBinder binder = new MobiletServiceBinderImpl(this);
	
	private Downloader upgrader;

	@Override
	public void onCreate() {
		// The listener is registered here and removed in onDestroy, so callbacks stop once the
		// service is destroyed.
		this.upgrader = new Downloader(this);
		this.upgrader.addListener(this);
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		this.upgrader.removeListener(this);
		this.upgrader = null;
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public String getMobiletMeta(String server, String mobileList) {
		HttpRequest client = new HttpRequest("mobiletMeta " + mobileList, server + "/mas/mobile/mobiletMeta");
		client.setBody(mobileList);
		String result = client.post(this, "application/json", "/mas/mobile/mobiletMeta", "");
		return result;
	}
	
	public String getMobiletDetail(String server, String mobileList) {
		throw new UnsupportedOperationException();
	}
	
	public int downloadDiff(String server, String request, String resInfo) {
		DownloadParam p = new DownloadParam();
		p.request = request;
		p.resInfo = resInfo;
		p.lastPercent = 0;
		String destUrl = server + "/mas/mobile/downloadMobiletDiff";
		// The package is always written to the same file path, and the Downloader's own return
		// code is passed back unchanged.
		int result = this.upgrader.download(destUrl, "/sdcard/testmobile.zip", 1, request, p);
		return result;
	}

	private void broadcastProgress(String request, int progress, int status,
			String error) {
		Intent intent = new Intent("com.bellelor.mos.atmobile.intent.action.MOBLITET_UPGRADE_PROGRESS_UPDATED");
		intent.putExtra("MOBLITET_UPGRADE_PROGRESS_UPDATED_EXTRA_REQUEST", request);
		intent.putExtra("MOBLITET_UPGRADE_PROGRESS_UPDATED_EXTRA_PERCENT", progress);
		intent.putExtra("MOBLITET_UPGRADE_STATUS_CHANGED_EXTRA_STATUS", status);
		intent.putExtra("MOBLITET_UPGRADE_STATUS_CHANGED_EXTRA_ERROR", error);
		sendBroadcast(intent);
	}
	

    @Override
    public void onStatusChanged(String type, String fileName, int status, Object param)
    {
		DownloadParam p = (DownloadParam)param;
		switch (status) {
		case 2:
		case 5:
			// Statuses 2 and 5 both report failure, with percent 0 and broadcast status 2.
			broadcastProgress(p.request, 0, 2, "internal error");
			break;
		case 3:
			broadcastProgress(p.request, 90, 0, null);
			File file = new File(fileName);
			// If the file is missing or unzip throws, the zip is kept and no 100 percent broadcast
			// is sent.
			if (file.exists() && file.isFile()) {
				try {
					BeldeRiaUtils.unzip(fileName, p.resInfo);
					FileUtils.deleteQuietly(file);
					broadcastProgress(p.request, 100, 1, null);
				} catch (IOException e) {
					getLogger().warn(e.toString(), e);
				}
			}
			break;
		default:
			break;
		}
    }


    @Override
    public void onProgress(String url, String fileName, int status, long downloadedSize, long totalSize, Object param)
    { 
    	DownloadParam p = (DownloadParam)param;
		if (status == 1) {
			// Needs a positive totalSize; for example, 300 of 1000 bytes gives 30.
			int progress = (int)((100 * downloadedSize) / totalSize);
			// A strict difference above 10 throttles broadcasts: from lastPercent 15, a progress
			// of 30 passes and is sent as 27.
			if (progress - p.lastPercent > 10) {
				p.lastPercent = progress;
				// downloading covers the first 90 percent, unpacking the rest
				broadcastProgress(p.request, progress * 9 / 10, 0, null);
			}
		}
    }
    
    private static Logger getLogger() {
		return Logger.getLogger("MobiletService");
	}
	
}
