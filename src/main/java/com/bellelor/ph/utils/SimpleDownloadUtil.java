/*
 * Runs HTTP downloads as Download runnables that stream each response into the target file plus
 * ".idi". A download resumes with a Range header and is renamed to the target only once the
 * expected bytes arrive. Status and progress reach listeners through Handler posts to the main
 * thread. Each Download guards its status with its own monitor, while lock guards the downloads
 * list and workPool, which is shut down and cleared when the last download finishes.
 */
package com.bellelor.ph.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hp.belderia.Utils;
import com.hp.belderia.net.HttpClientProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class SimpleDownloadUtil {

	/**
	 * Called on the main thread through the notify methods; status is one of the STATUS_
	 * constants.
	 */
	public static interface DownloadListener {
		void onStatusChange(String url, String savePath, int status, Object tag);

		void onProgressChanged(String url, String savePath, int status,
				long progress, long max, Object tag);
	}

	/**
	 * progress counts bytes already in the .idi file and doubles as the resume offset; total is
	 * this response's Content-Length.
	 */
	private class Download implements Runnable {

		String url;
		String file;
		String content;
		int method;
		int status;
		long progress;
		long total;
		Object tag;

		@Override
		public void run() {
			{
				HttpClientProxy httpClient = null;
				HttpResponse response = null;
				int length;
				InputStream is = null;
				FileOutputStream fos = null;
				BufferedInputStream bis = null;
				byte[] buf = new byte[4096];

				synchronized (this) {
					status = STATUS_DOWNLOADING;
				}
				// Listeners hear DOWNLOADING before any connection is attempted.
				notifyStatusChange(this);

				try {

					httpClient = Utils.getHttpClient(context);

					HttpRequestBase request;
					// Any method other than METHOD_GET sends a POST, with content as a UTF-8 body
					// only when non-empty.
					if (method == METHOD_GET) {
						request = new HttpGet(url);
					} else {
						request = new HttpPost(url);
						if (!TextUtils.isEmpty(content))
							((HttpPost) request).setEntity(new StringEntity(
									content, "utf-8"));
					}

					// resume from the bytes already downloaded
					if (progress > 0) {
						// E.g. progress 1000 sends "bytes=1000-".
						request.addHeader("Range", "bytes=" + progress + "-");
					}

					HttpParams params = request.getParams();
					params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
							10000);
					params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
					response = httpClient.execute(request);
					int code = response.getStatusLine().getStatusCode();

					Header[] header = response.getHeaders("Content-Length");
					// Only 200, or 206 for a Range request, with a Content-Length counts.
					if ((code != 200 && code != 206) || header == null || header.length <= 0) {

						synchronized (this) {
							status = STATUS_FAILED;
						}
						notifyStatusChange(this);

						httpClient.close();
						// The finally block still runs after this return and removes the download
						// from the list.
						return;
					}

					// Parsed as int: a length that is not a number, or one over about 2 GB,
					// throws NumberFormatException and the download fails.
					total = Integer.parseInt(response.getHeaders("Content-Length")[0].getValue());

					is = response.getEntity().getContent();

					// On resume, progress includes earlier bytes while total covers only this
					// response, so progress 1000 with total 500 can be reported.
					notifyProgressChanged(this);

					bis = new BufferedInputStream(is);
					// Writes to file plus ".idi"; a 206 reply appends, otherwise the file starts afresh.
					fos = new FileOutputStream(file + ".idi", code == 206);
					long start = progress;

					// Reading stops at end of stream or once status leaves DOWNLOADING, as when it
					// becomes CANCELING.
					while (status == STATUS_DOWNLOADING
							&& (length = bis.read(buf)) > 0) {
						progress += length;
						fos.write(buf, 0, length);
						notifyProgressChanged(this);
					}

					fos.flush();

					// A download that stops early without cancel is reported as failed.
					if (status == STATUS_CANCELING) {
						synchronized (this) {
							status = STATUS_CANCELED;
						}
						notifyStatusChange(this);
					} else if (progress - start < total) {
						synchronized (this) {
							status = STATUS_FAILED;
						}
						notifyStatusChange(this);
					} else {
						File f = new File(file + ".idi");
						f.renameTo(new File(file));
						synchronized (this) {
							status = STATUS_COMPLETED;
						}
						notifyStatusChange(this);
					}

					httpClient.close();
				} catch (IOException | NumberFormatException e) {
					synchronized (this) {
						status = STATUS_FAILED;
					}
					notifyStatusChange(this);
				} finally {
					// Consuming the entity releases the connection even when the body was not
					// fully read.
					if (response != null) {
						try {
							HttpEntity entity = response.getEntity();
							entity.consumeContent();
						} catch (IOException e) {
						}
					}

					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
					}
					try {
						if (bis != null) {
							bis.close();
						}
					} catch (IOException e) {
					}
					// The last download to finish shuts the pool down and leaves workPool null.
					synchronized (lock) {
						downloads.remove(this);

						if (downloads.size() == 0 && workPool != null) {
							workPool.shutdown();
							workPool = null;
						}
					}
				}
			}
		}
	}

	private static final int STATUS_DOWNLOADING = 1;
	private static final int STATUS_FAILED = 2;
	private static final int STATUS_COMPLETED = 3;
	private static final int STATUS_CANCELING = 4;
	private static final int STATUS_CANCELED = 5;

	private static final int METHOD_GET = 0;

	private Context context;

	private ExecutorService workPool;
	private ArrayList<Download> downloads = new ArrayList<Download>();
	private ArrayList<DownloadListener> listeners = new ArrayList<DownloadListener>();
	private Object lock = new Object();

	public void notifyProgressChanged(final Download download) {

		// The runnable captures the Download itself, so listeners read its fields when it runs and
		// may see later progress or status.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener listener : listeners) {
					listener.onProgressChanged(download.url, download.file,
							download.status, download.progress, download.total,
							download.tag);
				}
			}
		});

	}

	public void notifyStatusChange(final Download download) {

		// Status is likewise read on the main thread, after it may have moved on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener listener : listeners) {
					listener.onStatusChange(download.url, download.file,
							download.status, download.tag);
				}
			}
		});

	}
}
