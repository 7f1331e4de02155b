/*
 * Sends the one-time download-success and deploy-success reports for a deployment key and records
 * locally once each has been accepted, so later calls skip it. Each init method asks
 * ReportStatusManager for its stored flag, and only when that flag reads false does it post the
 * report with the label from UpdateCheckManager. The network callback does no storage itself; it
 * hands the outcome to one of two Handlers as a Message, and only a message with what 0 makes the
 * Handler store the flag as true. Both Handlers are created along with the singleton, so they run
 * on the Looper of the thread that first calls getInstance, which must have one.
 */
package com.pelverix.codepush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

/**
 * 初始化上报下载成功和部署成功
 */
public class ReportStatusController {

    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance
     * publishes a fully built object to other threads.
     */
    private volatile static ReportStatusController reportStatusController;

    private ReportStatusController() {
    }

    public static ReportStatusController getInstance() {
        if (reportStatusController == null) {
            synchronized (ReportStatusController.class) {
                // The outer check skips locking once the instance exists; this inner check, made
                // under the class lock, stops two threads that both saw null from each building an
                // instance.
                if (reportStatusController == null) {
                    reportStatusController = new ReportStatusController();
                }
            }
        }
        return reportStatusController;
    }


    /**
     * 初始化上报下载成功状态
     */
    public void initReportDownloadStatus(final Context context, final String deploymentKey) {
        // The report is skipped whenever the stored flag reads true, which ReportStatusManager
        // also returns when no record or no key exists, so a report goes out only for a stored
        // record whose reportStatus is false.
        try {
            final boolean initReportStatus = ReportStatusManager.getInstance().getReportStatus(context, deploymentKey);
            if (!initReportStatus) {
                ReportStatusManager.getInstance().report_download_statusV2(context, deploymentKey, UpdateCheckManager.getInstance().getLabel(context, deploymentKey), new IHttpRep() {
                    @Override
                    public void onError(String[] strings) {
                        LogUtils.i("applog", "------initReportStatus,onError," + strings[0] + "," + strings[1]);
                        Message msg = new Message();
                        // The Handler ignores code 100000, so after an error the flag stays false
                        // and the next init call reports again.
                        msg.what = 100000;
                        initReportStatus_handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(String response) {
                        LogUtils.i("applog", "------initReportStatus,onComplete," + response);
                        // Only a non-empty reply equal to "OK" or "OK!" counts as accepted; any
                        // other reply, such as "ok" or "FAIL", takes the 100000 path.
                        if (StringUtils.isNotEmpty(response) && (response.equals("OK") || response.equals("OK!"))) {
                            Message msg = new Message();
                            msg.what = 0;
                            // Context and key travel in an Object array in this order, because the
                            // Handler casts index 0 to Context and index 1 to String.
                            msg.obj = new Object[]{context, deploymentKey};
                            initReportStatus_handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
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
     * 初始化上报部署成功状态
     */
    public void initReportDeployStatus(final Context context, final String deploymentKey) {
        try {
            // Same skip rule as the download report, but on the report2Status field of the same
            // stored record.
            final boolean initReport2Status = ReportStatusManager.getInstance().getReport2Status(context, deploymentKey);
            if (!initReport2Status) {
                ReportStatusManager.getInstance().report_deploy_statusV2(context, deploymentKey, UpdateCheckManager.getInstance().getLabel(context, deploymentKey), new IHttpRep() {
                    @Override
                    public void onError(String[] strings) {
                        LogUtils.i("applog", "------initReportDeployStatus,onError," + strings[0] + "," + strings[1]);
                        Message msg = new Message();
                        msg.what = 100000;
                        initReport2Status_handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(String response) {
                        LogUtils.i("applog", "------initReportDeployStatus,onComplete," + response);
                        // Same acceptance test as the download report: only "OK" or "OK!" leads to
                        // the flag being saved.
                        if (StringUtils.isNotEmpty(response) && (response.equals("OK") || response.equals("OK!"))) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = new Object[]{context, deploymentKey};
                            initReport2Status_handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            initReport2Status_handler.sendMessage(msg);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存上报下载成功状态
     */
    private Handler initReportStatus_handler = new Handler() {
        // For what 0 it marks the download report as sent for that context and key; any other code
        // is dropped, and a malformed msg.obj only prints a stack trace.
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    try {
                        ReportStatusManager.getInstance().saveReportStatus((Context) ((Object[]) msg.obj)[0], (String) ((Object[]) msg.obj)[1], true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 保存上报部署成功状态
     */
    private Handler initReport2Status_handler = new Handler() {
        // For what 0 it marks the deploy report as sent; other codes leave the flag unchanged so
        // the report is retried on the next init call.
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    try {
                        ReportStatusManager.getInstance().saveReport2Status((Context) ((Object[]) msg.obj)[0], (String) ((Object[]) msg.obj)[1], true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
