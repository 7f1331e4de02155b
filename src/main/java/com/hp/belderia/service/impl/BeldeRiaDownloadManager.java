/*
 * Downloads a URL into a file named by a task id inside a given folder and reports each stage to a
 * listener on the main thread. The public download calls register a DownloadTask per id in mTasks
 * and run it on the calling thread. The task sends a GET or POST through the shared mClient, reads
 * the response headers, and streams the body to disk, optionally keeping the first header_size
 * bytes apart. It then names the file with an extension taken from the MIME type or the
 * disposition filename. A DownloadCallback turns each stage into a status update posted through
 * mHanlder, and on the final stages it removes the task from mTasks, while abort can stop a task
 * from another thread; onCreate must run before any download because it builds mClient.
 */
package com.hp.belderia.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hp.belderia.IContextable;
import com.hp.belderia.Utils;
import com.hp.belderia.domain.Download;
import com.hp.belderia.net.HttpClientProxy;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.BeldeRiaService;
import com.pelverix.android.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

public class BeldeRiaDownloadManager extends BeldeRiaService implements
		IDownloadManager {
    /**
     * Reference bytes that checkDownloadHeader compares with the bytes kept apart from a
     * download's start; its forty entries match the header size used by the shorter download
     * overload.
     */
    private static final byte[] DOWNLOAD_HEADER_BYTE = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

	
	/**
	 * One download per task id; a second download call on the same task while mIsRunning is set
	 * returns at once with no callback.
	 */
	private class DownloadTask {

		private String mUrl = null;
		private AtomicBoolean mIsAborted = new AtomicBoolean();
		private AtomicBoolean mIsRunning = new AtomicBoolean();

		/**
		 * Starts at 1 so the progress division in the read loop has a non-zero divisor when no
		 * content-length header arrives.
		 */
		private long mContentLen = 1;
		private long mDownloadLen = 0;
		private String mMimeType = "";
		private String mFileName = "";
		private HttpRequestBase mRequest;
		/**
		 * Last progress percent reported; onProgress fires only once progress has moved more than
		 * 2 points past it.
		 */
		private int mLastUpdate = 0;
		
		public DownloadTask(String url) {
			this.mUrl = url;		
			mIsAborted.set(false);
		}
		
		public String getUrl() {
			return this.mUrl;
		}
		
		public void download(String path, DownloadCallback callback, boolean check_header, boolean isrepalce,String content,int request_type) {		
			download(path, callback, check_header,40, isrepalce,content,request_type);
		}
		
		/**
		 * Runs the request, the body read and the renaming on the calling thread, then reports the
		 * outcome through one of onAbort, onComplete or onFail.
		 */
		public void download(String path, DownloadCallback callback,
                             boolean check_header, final int header_size, boolean isrepalce,String content,int request_type) {
			if (mIsRunning.get())
				return;

			mIsRunning.set(true);

			byte[] checkHeaderBytes = null;
			boolean downloadSuccess = false;
			String error = null;

			if (!mIsAborted.get()) {

				long downloadLen = 0;

				HttpResponse response = null;
				HttpRequestBase request = null;
				// When not replacing, the length of any file already at path is kept to decide
				// below whether that file holds the whole body.
				if(!isrepalce){
					File file = new File(path);
					if (file.exists() && file.isFile()) {
						downloadLen = file.length();
					}
				}
				// Because abort is synchronized on the same task, it cannot run while the request
				// is built and executed; it waits and then aborts mRequest.
				synchronized (this) {
					try {
						// request_type 1 sends a POST carrying content as a UTF-8 body when
						// content is non-empty; any other value sends a GET and ignores content.
						if(request_type==1){
							mRequest = new HttpPost(mUrl);
							if(!TextUtils.isEmpty(content)){
								StringEntity entity = new StringEntity(content, "utf-8");
							((HttpPost)mRequest).setEntity(entity);
							}
						}else{
						mRequest = new HttpGet(mUrl);
						}
						request = mRequest;
						response = mClient.execute(request);

					} catch (Exception e) {
						// A failure leaves response null, so the body step is skipped and onFail
						// later receives this text.
						error = e.toString();
					}
				}

				if (response != null) {

					InputStream in = null;
					FileOutputStream out = null;
					try {

						if (200 == response.getStatusLine().getStatusCode()) {

							in = response.getEntity().getContent();

							for (Header header : response.getAllHeaders()) {
								if (header.getName().equalsIgnoreCase("content-length")) {
									// A value that is not a number is taken as no content-length.
									try {
										mContentLen = Long.parseLong(header.getValue());
									} catch (NumberFormatException e) {
									}
								} else if (header.getName().equalsIgnoreCase("content-type")) {
									String[] parts = header.getValue().split(";");
									mMimeType = parts[0];
								} else if (header.getName().equalsIgnoreCase("content-disposition")) {
									// The value is lowercased before splitting, so attachment;
									// filename="Report.PDF" yields report.pdf after the quotes are
									// removed.
									String[] parts = header.getValue().toLowerCase(Locale.ENGLISH).split(";");
									for (int i = 0; i < parts.length; i++) {
										parts[i] = parts[i].trim();
									}
									// Only the first parameter after attachment is checked for
									// filename=.
									if (parts.length > 1 && parts[0].equals("attachment")
									        && parts[1].startsWith("filename=")) {
										StringBuilder buffer = new StringBuilder(parts[1]);
										buffer.delete(0, "filename=".length());
										// One pair of surrounding quotes is removed. An empty
										// filename= gives an empty name.
										if (buffer.length() > 0 && buffer.charAt(0) == '"') {
											buffer.deleteCharAt(0);
										}
										if (buffer.length() > 0 && buffer.charAt(buffer.length()-1) == '"') {
											buffer.deleteCharAt(buffer.length()-1);
										}
										mFileName = buffer.toString();
									}
								}
							}
						// With isrepalce the body is always rewritten. Otherwise, with
						// content-length 1000, a 1000-byte file already at path (or 960 bytes when
						// check_header is set and header_size is 40) counts as done, and the
						// request is aborted unread.
						if(isrepalce){
							downloadSuccess = false;
							}else{
							downloadSuccess = downloadLen > 0 && mContentLen > 0
							        && downloadLen == (check_header ? mContentLen - header_size : mContentLen);
							}
							if (downloadSuccess) {
								request.abort();
							} else {
								// The stream opens without append, so any partial file is
								// rewritten from its first byte.
								out = new FileOutputStream(path);

								byte[] buffer = new byte[10240];

								int len;

								boolean newLen = true;
								int i = 0;

								checkHeaderBytes = new byte[header_size];

								long downloadLenTemp;
								int rawBaseProgressTemp;

								while (!mIsAborted.get() && (len = in.read(buffer)) > 0) {

									mDownloadLen = mDownloadLen + len;					

									if (newLen && check_header) {

										// the first header_size bytes are kept apart for the header check
										int remain = header_size - i;
										int rest = len - remain;
										if (rest < 0) {
											System.arraycopy(buffer, 0, checkHeaderBytes, i, len);
											i += len;
										} else {
											System.arraycopy(buffer, 0, checkHeaderBytes, i, remain);
											if (rest > 0) {
												out.write(buffer, remain, rest);
											}
											newLen = false;
										}

									} else {
										out.write(buffer, 0, len);
									}

									downloadLenTemp = mDownloadLen;

									// With mContentLen 1000, 25 bytes give 2 percent, which is not
									// more than 2 past 0, so nothing is sent; 30 bytes give 3,
									// which fires onProgress and sets mLastUpdate to 3.
									int rawBaseProgress = (int) (100L * downloadLenTemp / mContentLen);

									rawBaseProgressTemp = rawBaseProgress - mLastUpdate;

									if (rawBaseProgressTemp > 2) {
										mLastUpdate = rawBaseProgress;
										callback.onProgress(rawBaseProgress, downloadLenTemp, mContentLen, mMimeType);
									}
									
								}

								out.flush();
								out.close();

								// An abort during the loop makes this false, and the partial file
								// is deleted so nothing incomplete stays at path.
								downloadSuccess = !mIsAborted.get();

								if (!downloadSuccess) {
									(new File(path)).delete();
								}
							}
						} else {
							// Any status other than 200 aborts the request and becomes the error
							// text.
							request.abort();
							error = "Connect server fail and status code is " + Integer.toString(response.getStatusLine().getStatusCode());
						}

					} catch (IOException e) {

						// On a read or write error the open file is closed and deleted.
						error = e.toString();

						if (out != null) {
							try {
								out.close();
								(new File(path)).delete();
							} catch (IOException ee) {
							}
						}

					} finally {
						try {
						
							// If releasing the entity fails, the shared mClient, which every task
							// uses, is closed and rebuilt from the raw context.
							response.getEntity().consumeContent();
						} catch (IOException e) {
						
							Context context = (Context) getContext().getRawContext();
							mClient.close();
							mClient = Utils.getHttpClient2(context);
						}
					}

				}

			}

			// The abort flag is checked before success, so a task aborted before it started, or
			// after its body finished, reports onAbort.
			if (mIsAborted.get()) {
				callback.onAbort();
			} else if (downloadSuccess) {

				File file = new File(path);

				String ext = null;

				// The MIME lookup comes first; the disposition file name is used when there is no
				// MIME type or Utils.getFileExtByMime returns null.
				if (mMimeType != null && mMimeType.length() > 0) {
					ext = Utils.getFileExtByMime(mMimeType);

					if (ext == null) {
						if (mFileName != null && mFileName.length() > 0) {
							ext = getFileNameExt(mFileName);
						}
					}

				} else if (mFileName != null && mFileName.length() > 0) {
					ext = getFileNameExt(mFileName);
				}

				if (ext != null && ext.length() > 0) {
					File extFile = new File(path + "." + ext);
					// The final name is path plus a dot and the extension; if the rename fails the
					// download is deleted and reported as failed.
					if (file.renameTo(extFile)) {
						callback.onComplete(extFile.getAbsolutePath(), check_header ? checkHeaderBytes : null);
					} else {
						file.delete();
						callback.onFail("Add file ext fail!");
					}
				} else {
					callback.onComplete(file.getAbsolutePath(), check_header ? checkHeaderBytes : null);
				}

			} else {
				callback.onFail(error);
			}

			mIsRunning.set(false);

		}
		
		/**
		 * Takes the part after the last slash or backslash, then the text after its last dot:
		 * dir/a.tar.gz gives gz, while .hidden or noext gives null.
		 */
		private String getFileNameExt(String fileName) {
			String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
			int index = name.lastIndexOf('.');
			return index > 0 ? name.substring(index + 1) : null;
		}
		
		/**
		 * Sets the flag the read loop checks before each read and aborts any request already sent;
		 * clearing mRequest makes a second abort skip the request.
		 */
		public synchronized void abort() {
			mIsAborted.set(true);		
			if (mRequest != null) {
				mRequest.abort();
				mRequest = null;
			}								
		}
	}
	
	/**
	 * Passes only when the kept bytes equal DOWNLOAD_HEADER_BYTE in both length and content.
	 */
	protected boolean checkDownloadHeader(final byte[] checkHeaderBytes) {
		return Arrays.equals(checkHeaderBytes, DOWNLOAD_HEADER_BYTE);	
	}

	private ConcurrentHashMap<String, DownloadTask> mTasks = new ConcurrentHashMap<String, DownloadTask>();
	/**
	 * Shared by every task; built in onCreate and replaced when releasing a response fails.
	 */
	private HttpClientProxy mClient;
	private Handler mHanlder = new Handler(Looper.getMainLooper());

	public BeldeRiaDownloadManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {

		OnStatusChangeListener listener = getInitializtionListener();

		mClient = Utils.getHttpClient2((Context) getContext().getRawContext());

		if (listener != null) {
			listener.onReady(this);
		}

	}

	@Override
	protected void onDestroy() {
		mClient.close();
	}
	
	/**
	 * Returns the task registered for uuid or registers a new one for url; an existing task keeps
	 * its own url even if a different one is passed.
	 */
	protected DownloadTask obtainTask(String url, String uuid) {
		DownloadTask task = mTasks.get(uuid);
		if (task == null) {
			task = new DownloadTask(url);
			mTasks.put(uuid, task);
		}
		return task;
	}

	/**
	 * Linear scan for an exact url match; a null url never matches.
	 */
	protected DownloadTask getTaskByUrl(String url) {
		try {
			LogUtils.i("applog", "------mTasks.entrySet().size()," + mTasks.entrySet().size());
			for (Map.Entry<String, DownloadTask> entry : mTasks.entrySet()) {
				DownloadTask task = entry.getValue();
				LogUtils.i("applog", "------getTaskByUrl," + task.getUrl());
				if (url != null && url.equals(task.getUrl())) {
					return task;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Called from the final callbacks, so a later call with the same uuid gets a fresh task.
	 */
	protected void releaseTask(String uuid) {
		DownloadTask task = mTasks.get(uuid);
		if (task != null) {
			mTasks.remove(uuid);
		}
	}
	
	/**
	 * Each stage sets a numeric status on mDownload (1 in onPending, 2 in onProgress, 3 on
	 * complete, 4 on fail or header mismatch, 5 in onAbort) and posts a new Download built from it
	 * to the main thread. With a null listener nothing is posted, but the final stages still
	 * release the task.
	 */
	public class DownloadCallback {
		
		protected IDownloadManager.DownloadListener mListener;
		protected Download mDownload;
		
		public DownloadCallback(String url, String uuid, IDownloadManager.DownloadListener listener) {
			this.mListener = listener;
			this.mDownload = new Download(url);
			mDownload.setUuid(uuid);
			// Building the callback already posts the pending status, before the task runs.
			onPending();
		}
		
		public void onPending() {
			if (mListener != null) {
				LogUtils.i("applog", "------onPending,url," + mDownload.getUrl());
				mDownload.setStatus(1);
				final Download download = new Download(mDownload);
				mHanlder.post(new Runnable() {

					@Override
					public void run() {
						mListener.onDownloadStatusUpdated(download);
					}
				});
			}
		}
		
		public void onProgress(final int progress, final long downloadSize, final long contentSize, final String mimeType) {
			if (mListener != null) {
				mDownload.setProgress(progress);
				mDownload.setMimeType(mimeType);
				mDownload.setStatus(2);
				mDownload.setDownloadLen(downloadSize);
				mDownload.setContentLen(contentSize);
				final Download download = new Download(mDownload);
				mHanlder.post(new Runnable() {

					@Override
					public void run() {
						mListener.onDownloadStatusUpdated(download);
					}
				});
			}
		}
		
		public void onAbort() {
			if (mListener != null) {
				LogUtils.i("applog", "------onAbort,url," + mDownload.getUrl());
				mDownload.setStatus(5);
				final Download download = new Download(mDownload);
				mHanlder.post(new Runnable() {

					@Override
					public void run() {
						mListener.onDownloadStatusUpdated(download);
					}
				});
			}		
			releaseTask(mDownload.getUuid());
		}
		
		public void onComplete(String path, final byte[] checkHeaderBytes) {
			if (mListener != null) {
				LogUtils.i("applog", "------onComplete,url," + mDownload.getUrl());
				// When header bytes were kept and they do not match, the download is reported with
				// status 4 and no path, even though the file was written.
				if (checkHeaderBytes != null) {
					if (!checkDownloadHeader(checkHeaderBytes)) {
						mDownload.setStatus(4);
						mDownload.setError("check header bytes fail!");
						final Download download = new Download(mDownload);
						mHanlder.post(new Runnable() {

							@Override
							public void run() {
								mListener.onDownloadStatusUpdated(download);
							}
						});
					} else {
						mDownload.setStatus(3);
						mDownload.setProgress(100);
						mDownload.setPath(path);
						
						final Download download = new Download(mDownload);
						download.setCheckHeader(checkHeaderBytes);
						mHanlder.post(new Runnable() {

							@Override
							public void run() {
								mListener.onDownloadStatusUpdated(download);
							}
						});					
					}
				} else {
					mDownload.setStatus(3);
					mDownload.setProgress(100);
					mDownload.setPath(path);
					
					final Download download = new Download(mDownload);
					download.setCheckHeader(checkHeaderBytes);
					mHanlder.post(new Runnable() {

						@Override
						public void run() {
							mListener.onDownloadStatusUpdated(download);
						}
					});		
				}
			}		
			releaseTask(mDownload.getUuid());
		}
		
		public void onFail(String err) {
			if (mListener != null) {
				LogUtils.i("applog", "------onFail,url," + mDownload.getUrl());
				mDownload.setStatus(4);
				mDownload.setError(err);
				
				final Download download = new Download(mDownload);
				mHanlder.post(new Runnable() {

					@Override
					public void run() {
						mListener.onDownloadStatusUpdated(download);
					}
				});
			}		
			releaseTask(mDownload.getUuid());
		}

	}
	
	@Override
	public void download(String url, String path,
			IDownloadManager.DownloadListener listener ,String content,int request_type) {		
		// A random id gives each call its own file, and nothing is replaced.
		download(url, path, listener, UUID.randomUUID().toString(), false, content, request_type);
	}

	@Override
	public void download(String url, String path,
			IDownloadManager.DownloadListener listener, String uuid,
			boolean toReplace, String content, int request_type) {
		
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		// path names a folder, and the file inside it is named by uuid: folder dl with id X gives
		// dl/X before any extension.
		path = path + File.separator + uuid;	
		DownloadTask task = obtainTask(url, uuid);
		mTasks.put(uuid, task);
		
		// check_header is false here, so no header bytes are kept apart and onComplete receives
		// null for them.
		task.download(path, new DownloadCallback(url, uuid, listener), false, toReplace,content,request_type);
	}

	@Override
	public void downloadRepeat(String url, String path,
			IDownloadManager.DownloadListener listener, String uuid,
			boolean toReplace, String content, int request_type) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Only one task per url: while any registered task has this url, the listener gets status
		// 5 at once on the calling thread, not through the main-thread handler.
		if (getTaskByUrl(url) == null) {

			path = path + File.separator + uuid;
			LogUtils.i("applog", "------downloadRepeat,taskId=" + uuid + ",url=" + url );
			DownloadTask task = obtainTask(url, uuid);
			mTasks.put(uuid, task);

			task.download(path, new DownloadCallback(url, uuid, listener), false, toReplace, content, request_type);
		} else {
			Download download = new Download(url);
			download.setStatus(5);
			listener.onDownloadStatusUpdated(download);
		}
	}

	@Override
	public void abort(String uuid) {
		// Ids with no registered task are ignored, which includes every finished task, since the
		// final callbacks release it.
		DownloadTask task = mTasks.get(uuid);
		if (task != null) {
			task.abort();
		}
	}

}
