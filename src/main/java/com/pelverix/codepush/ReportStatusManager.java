/*
 * Builds and posts the download and deploy status reports to the code-push server, and reads and
 * writes the per-deployment flags that record whether each report was accepted. Both posts share
 * one shape: a JSON body with the report fields under httpParams and an empty headersParams
 * object, sent by HttpApi with a header signature computed from the endpoint path and the same
 * fields. The two flags live together in one JSON record stored by SmartStorageManager under a key
 * built from "KEY_RN2_", the app version name and the deployment key, so after a version change
 * the old record is no longer found. Reads default to true and saves only touch an existing
 * record.
 */
package com.pelverix.codepush;

import android.content.Context;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.utils.CodepushSignUtils;

import org.json.JSONObject;

public class ReportStatusManager {

    /**
     * Lazily created single instance, published through volatile double-checked locking in
     * getInstance.
     */
    private volatile static ReportStatusManager reportStatusManager;

    private ReportStatusManager() {
    }

    public static ReportStatusManager getInstance() {
        if (reportStatusManager == null) {
            synchronized (ReportStatusManager.class) {
                if (reportStatusManager == null) {
                    reportStatusManager = new ReportStatusManager();
                }
            }
        }
        return reportStatusManager;
    }

    /**
     * 上报react下载状态
     */
    public void report_download_statusV2(final Context context, String deploymentKey, String label, IHttpRep iOKHttpRep) {
        // Failures while building the body or starting the request are only printed; in that case
        // iOKHttpRep is never called back.
        try {
            String baseUrl = CodePushImpl.getInstance().getCodePushUrl();
            String url = baseUrl + "/reportStatus/download";
            JSONObject params = new JSONObject();
            try {
                // deploymentKey and label are left out of the body when null or empty, while
                // clientUniqueId is put unconditionally.
                if (StringUtils.isNotEmpty(deploymentKey)) {
                    params.put("deploymentKey", deploymentKey);
                }
                params.put("clientUniqueId", CodePushImpl.getInstance().getDeviceToken());
                if (StringUtils.isNotEmpty(label)) {
                    params.put("label", label);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("httpParams", params);
            jsonObject.put("headersParams", new JSONObject());
            // The signature map is built from the bare path, not the full URL, and from the same
            // params object placed in the body, so the signed fields match the sent fields.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 20000, 20000, CodepushSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/reportStatus/download", params)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报react2部署状态
     */
    public void report_deploy_statusV2(final Context context, String deploymentKey, String label, IHttpRep iOKHttpRep) {
        // Same request shape as the download report, with extra fields for version, previous key
        // and a fixed status.
        try {
            String baseUrl = CodePushImpl.getInstance().getCodePushUrl();
            String url = baseUrl + "/reportStatus/deploy";
            JSONObject params = new JSONObject();
            try {
                params.put("appVersion", DeviceUtils.getVersionName(context));
                if (StringUtils.isNotEmpty(deploymentKey)) {
                    params.put("deploymentKey", deploymentKey);
                    // The previous key is set to the current key, and previousLabelOrAppVersion
                    // below to the current version name, so the body names the installed values as
                    // the previous ones too.
                    params.put("previousDeploymentKey", deploymentKey);
                }
                params.put("clientUniqueId", CodePushImpl.getInstance().getDeviceToken());
                if (StringUtils.isNotEmpty(label)) {
                    params.put("label", label);
                }
                // The status is fixed; this method never reports a failed deployment.
                params.put("status", "DeploymentSucceeded");
                params.put("previousLabelOrAppVersion", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("httpParams", params);
            jsonObject.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, new OkHttpDefaultParam(context, 20000, 20000, CodepushSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/reportStatus/deploy", params)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取是否已发送下载状态成功
     */
    public boolean getReportStatus(Context context, String deploymentKey) {
        // Returns the stored reportStatus only when the record exists and holds that key; a
        // missing record, a missing key or unparsable JSON all give true, which callers treat as
        // already reported.
        try {
            // Key example: version name "2.1" and deployment key "abc" give "KEY_RN2_2.1abc"; a
            // null version name would give "KEY_RN2_nullabc".
            String string = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(string)) {
                JSONObject jsonObject = new JSONObject(string);
                if (JSONUtils.isJsonHasKey(jsonObject, "reportStatus")) {
                    return jsonObject.getBoolean("reportStatus");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取是否已发送部署状态成功
     */
    public boolean getReport2Status(Context context, String deploymentKey) {
        // Same lookup and the same default of true as getReportStatus, but for the report2Status
        // field of the shared record.
        try {
            String string = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(string)) {
                JSONObject jsonObject = new JSONObject(string);
                if (JSONUtils.isJsonHasKey(jsonObject, "report2Status")) {
                    return jsonObject.getBoolean("report2Status");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 保持下载成功状态,避免重复发送
     */
    public void saveReportStatus(Context context, String deploymentKey, boolean reportStatus) {
        // Reads the whole record, sets reportStatus and writes it back, so report2Status and any
        // other fields already in the record are kept.
        try {
            String string = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            // When no record exists nothing is written, so the flag can only be saved after other
            // code has created the record under this key.
            if (StringUtils.isNotEmpty(string)) {
                JSONObject jsonObject = new JSONObject(string);
                jsonObject.put("reportStatus", reportStatus);
                SmartStorageManager.setProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, jsonObject.toString(), context);
                LogUtils.i("applog", "------saveReportStatus," + jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保持部署成功状态,避免重复发送
     */
    public void saveReport2Status(Context context, String deploymentKey, boolean report2Status) {
        // Same read-modify-write as saveReportStatus on the shared record, setting only
        // report2Status and keeping the other fields.
        try {
            String string = SmartStorageManager.getProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
            if (StringUtils.isNotEmpty(string)) {
                JSONObject jsonObject = new JSONObject(string);
                jsonObject.put("report2Status", report2Status);
                SmartStorageManager.setProperty("KEY_RN2_" + DeviceUtils.getVersionName(context) + deploymentKey, jsonObject.toString(), context);
                LogUtils.i("applog", "------saveReport2Status," + jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
