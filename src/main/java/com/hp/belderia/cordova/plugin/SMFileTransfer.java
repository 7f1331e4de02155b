/*
 * Downloads a file through the download service and lets the JS side cancel it or poll its
 * progress. mActivatedDownloadTasks holds a TaskInfo under the fixed key "99", so at most one
 * download is tracked at a time. The download runs on Cordova's thread pool, and its listener
 * updates that TaskInfo under the map's lock. A cancel only sets the aborted flag; the listener
 * calls abort on the next connecting or downloading update. A finished, cancelled or failed status
 * removes the entry and answers the original download callback.
 */
package com.hp.belderia.cordova.plugin;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.belderia.android.lang.FileTools;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMFileTransfer extends CordovaPlugin {
	public static final String CMD_CANCEL_DOWNLOAD = "cancelDownload";
	public static final String CMD_DOWNLOAD_FILE = "download";
	public static final String CMD_GET_DOWNLOAD_PROGRESS = "getDownloadProgress";
	public static final String DOWNLOAD_ATTRI_URL = "url";
	public static final String DOWNLOAD_ATTRI_DATA = "data";
	public static final String DOWNLOAD_ATTRI_DATA_SERVICE_NAME = "serviceName";
	public static final String DOWNLOAD_ATTRI_DATA_INPUTDATA = "inputData";
	public static final String DOWNLOAD_ATTRI_DATA_URLPARAMETER = "urlParameter";
	public static final String DOWNLOAD_ATTRI_ID = "threadId";
	public static final String DOWNLOAD_RET_FILENAME = "filename";
	public static final String DOWNLOAD_RET_RELATIVEPATH = "relativePath";
	public static final String PROGRESS_RET_PROGRESS = "progress";
	private final static String TAG = "SMFileTransfer";
	/**
	 * Read and written under synchronized(mActivatedDownloadTasks), except the containsKey check
	 * in doDownloadFile. The only key ever inserted is "99", so cancel and progress calls must
	 * pass threadId "99" to find the task.
	 */
	private HashMap<String,TaskInfo> mActivatedDownloadTasks = new HashMap<String, TaskInfo>();

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		try{
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "belderia.download");
			final com.pelverix.cordova.CallbackContext context = new com.pelverix.cordova.CallbackContext(callbackContext);
			LogUtils.i("applog", "------SMFileTransfer,action="+action);
			// Each branch returns true itself, since results are sent later through the callback.
			if (action.equalsIgnoreCase(CMD_DOWNLOAD_FILE)) {
				doDownloadFile(args, context);
				return true;
			} else if (action.equalsIgnoreCase(CMD_CANCEL_DOWNLOAD)) {
				doCancelDownload(args, context);
				return true;
			}else if(action.equalsIgnoreCase(CMD_GET_DOWNLOAD_PROGRESS)) {
				doGetDownloadProgress(args, context);
				return true;
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return super.execute(action, args, callbackContext);
	}

	protected void doDownloadFile(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			String data = getDataContent(args);
			final String serviceUrl = getDownloadUrl(args);
			// The fixed id ties every download to the single "99" entry that cancel and progress
			// look up.
			String downloadId = "99";
			if (mActivatedDownloadTasks.containsKey(downloadId)) { // 同一时间只允许一个下载任务
				// A second download while one is tracked gets code -1 at once and leaves the
				// running task untouched.
				callbackContext.error(ClientResult.generateClientResult(this.cordova.getActivity(),-1, null).toJSONObject());
				return;
			}

			// The entry is added before the directory check, so it must be removed on every path
			// that does not start the download.
			synchronized (mActivatedDownloadTasks) {
				TaskInfo newInfo = new TaskInfo();
				mActivatedDownloadTasks.put(downloadId, newInfo);
			}

			final String downloadDir = FileTools.getExternalDir(cordova.getActivity(), "downloads", 0);
			// When the directory is empty, the task entry is removed again so later downloads can
			// run.
			if(StringUtils.isEmpty(downloadDir)){
				synchronized (mActivatedDownloadTasks) {
					mActivatedDownloadTasks.remove(downloadId);
				}
		        // Code 504 with a message tells the JS side that no download directory was
		        // available.
		        callbackContext.error(ClientResult.generateClientResult(this.cordova.getActivity(), 504, "Download dir is null.").toJSONObject());
			}else{
				// The download service is called on a pool thread, and this method returns before
				// any status arrives.
				cordova.getThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						final IDownloadManager downloadMgr = (IDownloadManager) BeldeRia.singleton()
								.getServiceLocator().lookupService("DOWNLOAD_SERVICE");
						// The data argument comes from getDataContent.
						downloadMgr.download(serviceUrl, downloadDir, new IDownloadManager.DownloadListener() {
							@Override
							public void onDownloadStatusUpdated(Download download) {
								// Holding the map lock here keeps status handling from
								// interleaving with cancel and progress calls on other threads.
								synchronized (mActivatedDownloadTasks) {
									String downloadId = "99";
									TaskInfo taskInfo = mActivatedDownloadTasks.get(downloadId);
									// A missing entry means a terminal status was already handled,
									// so later updates are dropped and the callback is not
									// answered twice.
									if (taskInfo == null){return ;}

									int status = download.getStatus();
									// Both returned fields carry download.getPath(), under
									// "filename" and "relativePath".
									if (3 == status) { // finished
										mActivatedDownloadTasks.remove(downloadId);
										Map<String, Object> map = new HashMap<String, Object>();
										map.put(DOWNLOAD_RET_FILENAME, download.getPath());
										map.put(DOWNLOAD_RET_RELATIVEPATH, download.getPath());
										ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), 0, map);
										callbackContext.success(result.toJSONObject());
									} else if (5 == status) { // cancelled
										mActivatedDownloadTasks.remove(downloadId);
										ClientResult result = ClientResult.generateClientResult(cordova.getActivity(),
												-2, null);
										callbackContext.error(result.toJSONObject());
									} else if (4 == status) { // failed
										mActivatedDownloadTasks.remove(downloadId);
										ClientResult result = ClientResult.generateClientResult(cordova.getActivity(),
												503, null);
										callbackContext.error(result.toJSONObject());
									} else if (2 == status) { // downloading
										// Progress is stored for doGetDownloadProgress. If a
										// cancel arrived earlier, abort uses the uuid saved during
										// the connecting status.
										taskInfo.setProgress(download.getProgress());
										if (taskInfo.isAborted()) {
											downloadMgr.abort(taskInfo.getUuid());
										}
									} else if (1 == status) { // connecting
										// The uuid is saved first, so a cancel that arrives later
										// can be acted on during the downloading status.
										String downloadUuid = download.getUuid();
										taskInfo.setUuid(downloadUuid);
										if (taskInfo.isAborted()) {
											downloadMgr.abort(downloadUuid);
										}
									}
								}
							}
						}, data, 1);
					}
				});
			}
		} catch (JSONException e) {
			// Typically a missing "url" key or a non-object first argument.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	/**
	 * Only flags the task; the abort happens in the listener on its next update. Success is sent
	 * even when no task matches the id.
	 */
	protected void doCancelDownload(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			String downloadId = args.getJSONObject(0).getString(DOWNLOAD_ATTRI_ID);
			TaskInfo taskInfo = null;
			synchronized (mActivatedDownloadTasks) {
				if(mActivatedDownloadTasks.containsKey(downloadId)){
					taskInfo = mActivatedDownloadTasks.get(downloadId);
					taskInfo.setAborted(true);
				}
			}
			callbackContext.success(ClientResult.generateClientResult(this.cordova.getActivity(),0, null).toJSONObject());
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	protected String getDownloadUrl(JSONArray args) throws JSONException {
		JSONObject jsonObject = args.getJSONObject(0);
		String url = jsonObject.getString(DOWNLOAD_ATTRI_URL);
		return url;
	}

	private void doGetDownloadProgress(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			String downloadId = args.getJSONObject(0).getString(DOWNLOAD_ATTRI_ID);
			TaskInfo taskInfo = null;
			synchronized (mActivatedDownloadTasks) {
				taskInfo = mActivatedDownloadTasks.get(downloadId);
			}
			if (taskInfo != null) {
				// Stored progress is divided by 100, so 45 is reported as 0.45.
				Float progress = taskInfo.getProgress() / 100.0f;
				callbackContext.success(ClientResult.generateClientResult(this.cordova.getActivity(),0, progress).toJSONObject());
			} else {
				// Code 750 means no task is tracked under that id, either because none started or
				// because it has already ended.
				callbackContext.error(ClientResult.generateClientResult(this.cordova.getActivity(), 750, null).toJSONObject());
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	/**
	 * Returns null here, so download receives null as its data argument unless a subclass
	 * overrides this protected method.
	 */
	protected String getDataContent(JSONArray args) throws JSONException {
		return null;
	}

	/**
	 * Per-download state shared between the listener thread and plugin calls. Each accessor locks
	 * the instance, so the aborted flag and uuid written on one thread are seen on the other.
	 */
	public static class TaskInfo{
		private int progress= 0;
		private String uuid=null;
		private boolean isAborted = false;

		public synchronized int getProgress() {
			return progress;
		}
		public synchronized void setProgress(int progress) {
			this.progress = progress;
		}
		public synchronized String getUuid() {
			return uuid;
		}
		public synchronized void setUuid(String uuid) {
			this.uuid = uuid;
		}
		public synchronized boolean isAborted() {
			return isAborted;
		}
		public synchronized void setAborted(boolean isAborted) {
			this.isAborted = isAborted;
		}
	}
}
