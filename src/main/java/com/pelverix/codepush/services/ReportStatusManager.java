/*
 * Reports codepush download and deployment outcomes to the server and keeps two boolean flags per
 * app version and deployment key in local storage. The two report methods build a POST body from
 * the deployment key, label and device token and pass it with a callback to the shared HTTP
 * manager. The flag methods read and rewrite one JSON record stored under "KEY_RN2_" plus the app
 * version name plus the deployment key; that record holds "reportStatus" and "report2Status".
 * Reads default to true, and saves change only a record that already exists.
 */
package com.pelverix.codepush.services;

import android.content.Context;
import android.util.Log;

import com.smart.sdk.android.device.DeviceUtils;
import com.smart.sdk.android.json.JSONUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.smart.sdk.android.okhttp.OKHttpManager;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.pelverix.codepush.config.CodepushConfig;
import com.pelverix.codepush.utils.CodepushOkHttpParam;
import com.pelverix.codepush.utils.CodepushSignUtils;
import com.pelverix.runtime.services.YumcRuntime;

import org.json.JSONObject;

public class ReportStatusManager {

    private static ReportStatusManager reportStatusManager = null;

    public static synchronized ReportStatusManager getInstance() {
        if (reportStatusManager == null) {
            reportStatusManager = new ReportStatusManager();
        }
        return reportStatusManager;
    }

    public void report_download_statusV2(Context context, String deploymentKey, String label, IOKHttpRep iOKHttpRep) {
        try {
            String method = "/reportStatus/download";
            // The method path is appended to the base URL and is also passed to httpRequest as its
            // own argument.
            String url = CodepushConfig.getCodePushUrl(YumcRuntime.getInstance().getEnv(), YumcRuntime.getInstance().getBrand()) + method;
            JSONObject json_registered = new JSONObject();
            try {
                // An empty deploymentKey or label is left out of the body rather than sent as an
                // empty string, while clientUniqueId is always attempted.
                if (StringUtils.isNotEmpty(deploymentKey)) {
                    json_registered.put("deploymentKey", deploymentKey);
                }
                json_registered.put("clientUniqueId", YumcRuntime.getInstance().getDeviceToken());
                if (StringUtils.isNotEmpty(label)) {
                    json_registered.put("label", label);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failure while filling the body is only printed, so the request is still sent with
            // whatever fields were set before it.
            JSONObject js_httpRequest = new JSONObject();
            js_httpRequest.put("httpParams", json_registered);
            JSONObject headersParams = new JSONObject();
            js_httpRequest.put("headersParams", headersParams);
            // Sent as POST with 20000 for both numeric settings of CodepushOkHttpParam; an
            // exception before this call means this method never calls iOKHttpRep.
            OKHttpManager.getInstance().httpRequest(System.currentTimeMillis(), url, method, "POST", js_httpRequest, new CodepushOkHttpParam(context, 20000, 20000, CodepushSignUtils.isUrlSSLList(context, url)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void report_deploy_statusV2(Context context, String deploymentKey, String label, IOKHttpRep iOKHttpRep) {
        try {
            String method = "/reportStatus/deploy";
            String url = CodepushConfig.getCodePushUrl(YumcRuntime.getInstance().getEnv(), YumcRuntime.getInstance().getBrand()) + method;
            JSONObject json_registered = new JSONObject();
            try {
                // The deploy body repeats values: appVersion and previousLabelOrAppVersion both
                // take the version name, previousDeploymentKey equals deploymentKey, and status is
                // always "DeploymentSucceeded".
                json_registered.put("appVersion", DeviceUtils.getVersionName(context));
                if (StringUtils.isNotEmpty(deploymentKey)) {
                    json_registered.put("deploymentKey", deploymentKey);
                    json_registered.put("previousDeploymentKey", deploymentKey);
                }
                json_registered.put("clientUniqueId", YumcRuntime.getInstance().getDeviceToken());
                if (StringUtils.isNotEmpty(label)) {
                    json_registered.put("label", label);
                }
                json_registered.put("status", "DeploymentSucceeded");
                json_registered.put("previousLabelOrAppVersion", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject js_httpRequest = new JSONObject();
            js_httpRequest.put("httpParams", json_registered);
            JSONObject headersParams = new JSONObject();
            js_httpRequest.put("headersParams", headersParams);
            OKHttpManager.getInstance().httpRequest(System.currentTimeMillis(), url, method, "POST", js_httpRequest, new CodepushOkHttpParam(context, 20000, 20000, CodepushSignUtils.isUrlSSLList(context, url)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getReportStatus(Context context, String deploymentKey) {
        // Defaults to true, so a missing or empty record, a record without "reportStatus", or data
        // that fails to parse all give true.
        boolean isReport = true;
        try {
            // The key joins the prefix, version name and deployment key; version "1.2.0" and key
            // "abc" give "KEY_RN2_1.2.0abc". A new app version therefore starts with no stored
            // flags.
            String res_data = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(res_data)) {
                JSONObject js_data = new JSONObject(res_data);
                if (js_data != null && JSONUtils.isJsonHasKey(js_data, "reportStatus")) {
                    isReport = js_data.getBoolean("reportStatus");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReport;
    }

    public boolean getReport2Status(Context context, String deploymentKey) {
        // Uses the same record and the same true default as getReportStatus, but reads
        // "report2Status".
        boolean isReport = true;
        try {
            String res_data = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(res_data)) {
                JSONObject js_data = new JSONObject(res_data);
                if (js_data != null && JSONUtils.isJsonHasKey(js_data, "report2Status")) {
                    isReport = js_data.getBoolean("report2Status");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReport;
    }

    public void saveReportStatus(Context context, String deploymentKey, boolean reportStatus) {
        try {
            String res_data_old = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            // Updates only an existing non-empty record. If none is stored yet, nothing is written
            // and getReportStatus keeps returning true.
            if (StringUtils.isNotEmpty(res_data_old)) {
                JSONObject js_data = new JSONObject(res_data_old);
                // This read-modify-write keeps "report2Status" and any other fields of the record
                // intact.
                js_data.put("reportStatus", reportStatus);
                SmartStorageManager.setProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, js_data.toString(), context);
                if (YumcRuntime.getInstance().isOpenLog()) {
                    Log.i("applog", "------saveReportStatus," + js_data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveReport2Status(Context context, String deploymentKey, boolean report2Status) {
        try {
            String res_data_old = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            // Works like saveReportStatus but for "report2Status": nothing is saved while the
            // record does not exist yet, and "reportStatus" is kept.
            if (StringUtils.isNotEmpty(res_data_old)) {
                JSONObject js_data = new JSONObject(res_data_old);
                js_data.put("report2Status", report2Status);
                SmartStorageManager.setProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, js_data.toString(), context);
                if (YumcRuntime.getInstance().isOpenLog()) {
                    Log.i("applog", "------saveReport2Status," + js_data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
