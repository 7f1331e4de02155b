/*
 * Turns download lifecycle events into status updates. Each handler writes the status and details
 * into the shared mDownload and, only when a listener is set, passes the listener a new Download
 * built from it. A completion is reported with the failure status instead when its header bytes
 * fail the owning manager's check.
 */
package com.hp.belderia.service.impl;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;

/**
 * Download callback that reports status changes to the listener.
 */
class BeldeRiaDownloadManagerStatusCallback extends BeldeRiaDownloadManager.DownloadCallback {
	/** Owner */
	BeldeRiaDownloadManager manager;

	protected BeldeRiaDownloadManagerStatusCallback() {
		super((String) null, (String) null, (IDownloadManager.DownloadListener) null);
	}

	public void onPending() {
		if (mListener != null) {
			mDownload.setStatus(1);
			Download dp = new Download(mDownload);
			mListener.onDownloadStatusUpdated(dp);
		}
	}

	public void onProgress(int percentage, long bytesOfReceived, long totalBytes, String mimeType) {
		if (mListener != null) {
			mDownload.setProgress(percentage);
			mDownload.setMimeType(mimeType);
			mDownload.setStatus(2);
			mDownload.setDownloadLen(bytesOfReceived);
			mDownload.setContentLen(totalBytes);
			Download dp = new Download(mDownload);
			mListener.onDownloadStatusUpdated(dp);
		}
	}

	public void onAbort() {
		if (mListener != null) {
			mDownload.setStatus(5);
			Download dp = new Download(mDownload);
			mListener.onDownloadStatusUpdated(dp);
		}
	}

	public void onComplete(String downloadPath, final byte[] checkHeader) {
		if (mListener != null) {
			// A null header skips the check. A non-null header needs manager to be set, and a
			// rejected one reports the same status 4 that onFail uses.
			if (checkHeader != null && !manager.checkDownloadHeader(checkHeader)) {
				mDownload.setStatus(4);
				mDownload.setError("check header bytes fail!");
				Download dp = new Download(mDownload);
				mListener.onDownloadStatusUpdated(dp);
			} else {
				mDownload.setStatus(3);
				mDownload.setProgress(100);
				mDownload.setPath(downloadPath);
				Download dp = new Download(mDownload);
				// The header bytes are set only on the object handed to the listener, not on
				// mDownload.
				dp.setCheckHeader(checkHeader);
				mListener.onDownloadStatusUpdated(dp);
			}
		}
	}

	public void onFail(String err) {
		if (mListener != null) {
			mDownload.setStatus(4);
			mDownload.setError(err);
			Download dp = new Download(mDownload);
			mListener.onDownloadStatusUpdated(dp);
		}
	}
}
