/*
 * Asks a code-push server for update metadata about the running app. A lazily created shared
 * instance offers one method that builds a POST body of query values and header values, signs it
 * with the request path and hands it to HttpApi, which reports back through the caller's IHttpRep.
 */
package com.bellelor.android.superapp.services;

import android.app.Activity;

import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;

import org.json.JSONObject;

public class AppUpgraderManager {
    private static AppUpgraderManager appUpgraderManager;

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized AppUpgraderManager getInstance() {
        if (appUpgraderManager == null) {
            appUpgraderManager = new AppUpgraderManager();
        }
        return appUpgraderManager;
    }

    /**
     * v2版本更新接口
     */
    public void mos_mobile_mobiletMetaByServerV2(final Activity context, IHttpRep iOKHttpRep) {
        try {
            String url = ServiceConfig.getCodePushUrl()
                    + "/mos/mobile/mobiletMetaByServer";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("platform", "android");
                httpParams.put("localContainerVer", DeviceTools.getVersionName(context));
                httpParams.put("mobilet", "PH");
            } catch (Exception e) {
                // A failed put leaves httpParams partly filled, but the request is still sent.
                e.printStackTrace();
            }
            JSONObject headersParams = new JSONObject();
            try {
                headersParams.put("brand", "brandPH");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The body nests both objects under fixed keys, yet the header signature below is
            // computed from httpParams alone.
            JSONObject requestBody = new JSONObject();
            requestBody.put("httpParams", httpParams);
            requestBody.put("headersParams", headersParams);

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", requestBody, new OkHttpDefaultParam(context,
                            20000,
                            20000,
                            OkHttpSignUtils.isUrlSSLList(context, url),
                            HeadSignUtils.getSignPostMap("/mos/mobile/mobiletMetaByServer", httpParams)),
                    iOKHttpRep);
        } catch (Exception e) {
            // Errors while building or dispatching are only printed, so the callback may never
            // hear of them.
            e.printStackTrace();
        }
    }
}
