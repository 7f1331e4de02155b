/*
 * Reports, once per deployment key, that a code-push package was downloaded and that it was
 * deployed. Each init method checks a saved flag in ReportStatusManager and sends the report with
 * the label from UpdateCheckManager. On a reply of OK or OK! it posts a message to its handler,
 * which saves the flag as true; errors and other replies post a code the handler ignores. Download
 * uses getReportStatus and saveReportStatus, while deploy uses getReport2Status and
 * saveReport2Status, so the two flags stay separate.
 */
package com.pelverix.codepush.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.log.LogUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.pelverix.codepush.services.ReportStatusManager;
import com.pelverix.codepush.services.UpdateCheckManager;
import com.pelverix.runtime.services.YumcRuntime;

/**
 * 分层：Controller
 * 位置：com.pelverix.codepush.controller
 * 主要功能：上报下载与部署状态
 */
public class ReportStatusController {

	/**
	 * Lazily built in getInstance; both handler fields are created along with it.
	 */
	private static ReportStatusController reportStatusController = null;


	/**
	 * 方法名称：getInstance
	 * 方法描述：单例对象获取
	 */
	public synchronized static ReportStatusController getInstance() {

		if (reportStatusController == null) {
			reportStatusController = new ReportStatusController();
		}

		return reportStatusController;
	}


	/**
	 * Built with the no-argument Handler constructor when the singleton is created, so messages
	 * run on the Looper of the thread that first called getInstance, and that thread must have a
	 * Looper.
	 */
	private Handler initReportStatus_handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					// Only code 0 carries msg.obj, an array holding the context and then the
					// deployment key; codes 1 and 100000 do nothing.
					case 0:
						try {
							ReportStatusManager.getInstance().saveReportStatus((Context) ((Object[]) msg.obj)[0], (String) ((Object[]) msg.obj)[1], true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						break;
					case 100000:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void initReportDownloadStatus(final Context pContext, final String deploymentKey) {
		final String TAG = "applog";
		try {
			// Skips the network call once the download flag for this key reads true.
			if (!ReportStatusManager.getInstance().getReportStatus(pContext, deploymentKey)) {
				ReportStatusManager.getInstance().report_download_statusV2(pContext, deploymentKey, UpdateCheckManager.getInstance().getLabel(pContext, deploymentKey), new IOKHttpRep() {
					@Override
					public void onError(String[] pResultArr) {
						if (YumcRuntime.getInstance().isOpenLog()) {
							Log.i(TAG, "------initReportStatus,onError," + pResultArr[0] + "," + pResultArr[1]);
						}
						Message msg = new Message();
						msg.what = 100000;//上报失败
						initReportStatus_handler.sendMessage(msg);
					}

					@Override
					public void onComplete(String pResult) {
						if (YumcRuntime.getInstance().isOpenLog()) {
							LogUtils.i(TAG, "------initReportStatus,onComplete,", pResult);
						}
						// Only the exact strings OK and OK! count as success; any other body,
						// including empty or null, goes down the failure path.
						if (StringUtils.isNotEmpty(pResult) && (pResult.equals("OK") || pResult.equals("OK!"))) {
							Message msg = new Message();
							msg.what = 0;//上报成功
							// The context and key travel in the message because the handler saves
							// the flag on its own thread.
							msg.obj = new Object[]{pContext, deploymentKey};
							initReportStatus_handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;//上报失败
							initReportStatus_handler.sendMessage(msg);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same as the download handler except that it writes the deploy flag through
	 * saveReport2Status.
	 */
	private Handler initReport2Status_handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						try {
							ReportStatusManager.getInstance().saveReport2Status((Context) ((Object[]) msg.obj)[0], (String) ((Object[]) msg.obj)[1], true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						break;
					case 100000:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void initReportDeployStatus(final Context pContext, final String deploymentKey) {
		final String TAG = "applog";
		try {
			// The guard reads the separate deploy flag, so a finished download report does not
			// suppress this one.
			if (!ReportStatusManager.getInstance().getReport2Status(pContext, deploymentKey)) {
				ReportStatusManager.getInstance().report_deploy_statusV2(pContext, deploymentKey, UpdateCheckManager.getInstance().getLabel(pContext, deploymentKey), new IOKHttpRep() {
					@Override
					public void onError(String[] pResultArr) {
						if (YumcRuntime.getInstance().isOpenLog()) {
							Log.i(TAG, "------initReportDeployStatus,onError," + pResultArr[0] + "," + pResultArr[1]);
						}
						Message msg = new Message();
						msg.what = 100000;//上报失败
						initReport2Status_handler.sendMessage(msg);
					}

					@Override
					public void onComplete(String pResult) {
						if (YumcRuntime.getInstance().isOpenLog()) {
							LogUtils.i(TAG, "------initReportDeployStatus,onComplete,", pResult);
						}
						if (StringUtils.isNotEmpty(pResult) && (pResult.equals("OK") || pResult.equals("OK!"))) {
							Message msg = new Message();
							msg.what = 0;//上报成功
							msg.obj = new Object[]{pContext, deploymentKey};
							initReport2Status_handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;//上报失败
							initReport2Status_handler.sendMessage(msg);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
