/*
 * Fetches a JSON array of deployment info from the codepush get-info endpoint for the current
 * runtime environment and brand, saves the raw response string per environment, and reads it back.
 * get_ext_getInfo(String) turns the stored string into a JSONArray, and getDeploymentKeys takes
 * one deployment key out of each array element. isExtInfoEmpty chains the read and the parse to
 * tell whether a usable cached array exists. Each method catches its own exceptions and prints
 * them, returning null, an empty list or a default instead of throwing.
 */
package com.pelverix.codepush.services;

import android.content.Context;

import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.smart.sdk.android.okhttp.OKHttpManager;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.pelverix.codepush.config.CodepushConfig;
import com.pelverix.codepush.utils.CodepushOkHttpParam;
import com.pelverix.codepush.utils.CodepushSignUtils;
import com.pelverix.runtime.services.YumcRuntime;
import com.pelverix.runtime.vo.YumcEnv;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtInfoManager {
    private static ExtInfoManager extInfoManager = null;

    /**
     * Lazily creates the single shared instance; synchronized so that two threads calling it first
     * cannot each create one.
     */
    public static synchronized ExtInfoManager getInstance() {
        if (extInfoManager == null) {
            extInfoManager = new ExtInfoManager();
        }
        return extInfoManager;
    }

    public void ext_getInfoV2(Context context, IOKHttpRep iOKHttpRep) {
        try {
            String url = CodepushConfig.getCodePushGetInfoUrl(YumcRuntime.getInstance().getEnv(), YumcRuntime.getInstance().getBrand());
            JSONObject js_httpRequest = new JSONObject();
            JSONObject extInfoParams = new JSONObject();
            js_httpRequest.put("httpParams", extInfoParams);
            JSONObject headersParams = new JSONObject();
            js_httpRequest.put("headersParams", headersParams);
            // Sends a GET with empty httpParams and headersParams, the current time as the first
            // argument and an empty method path; the response goes only to iOKHttpRep. If building
            // the URL or the request throws, the exception is printed and this method never calls
            // iOKHttpRep.
            OKHttpManager.getInstance().httpRequest(System.currentTimeMillis(), url, "", "GET", js_httpRequest, new CodepushOkHttpParam(context, 10000, 10000, CodepushSignUtils.isUrlSSLList(context, url), false), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONArray get_ext_getInfo(String string) {
        JSONArray getInfoArray = null;
        try {
            // Returns null when the text is not a valid JSON array, so callers must check for
            // null.
            getInfoArray = new JSONArray(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getInfoArray;
    }

    public void save_ext_getInfo(Context context, String jsData) {
        try {
            // The storage key depends on the environment: release uses
            // "ProductionKEY_RN_ext_getInfo" and every other environment uses
            // "StagingKEY_RN_ext_getInfo", so each environment keeps its own cache.
            String key_env = "Staging";
            if (YumcRuntime.getInstance().getEnv() == YumcEnv.YUMCENV_TYPE_RELEASE) {
                key_env = "Production";
            }
            SmartStorageManager.setProperty(key_env + "KEY_RN_ext_getInfo", jsData, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String get_ext_getInfo(Context context) {
        String jsData = null;
        try {
            String key_env = "Staging";
            if (YumcRuntime.getInstance().getEnv() == YumcEnv.YUMCENV_TYPE_RELEASE) {
                key_env = "Production";
            }
            // Reads with the same environment-prefixed key that save_ext_getInfo writes; returns
            // null if the read throws.
            jsData = SmartStorageManager.getProperty(key_env + "KEY_RN_ext_getInfo", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsData;
    }

    public List<String> getDeploymentKeys(JSONArray ja_response) {
        List<String> list_keys = new ArrayList<>();
        if (ja_response != null) {
            try {
                for (int ii = 0; ii < ja_response.length(); ii++) {
                    try {
                        // Only the first entry of each element's "deployments" array is used. An
                        // element with no such array, an empty array or no "key" is printed and
                        // skipped, so the list can be shorter than the response; for
                        // [{deployments:[{key:"a"},{key:"b"}]},{}] the result is ["a"].
                        JSONArray ja_deployments = ja_response.getJSONObject(ii).getJSONArray("deployments");
                        JSONObject jo_deployment = ja_deployments.getJSONObject(0);
                        String deploymentKey = jo_deployment.getString("key");
                        list_keys.add(deploymentKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list_keys;
    }

    public boolean isExtInfoEmpty(Context mContext) {
        boolean isExtInfoEmpty = true;
        try {
            String extGetInfo = ExtInfoManager.getInstance().get_ext_getInfo(mContext);
            // Returns false only when a non-empty cached string parses as a JSON array, so an
            // empty array "[]" still counts as not empty.
            if (StringUtils.isNotEmpty(extGetInfo)) {
                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(extGetInfo);
                if (ja_response != null) {
                    isExtInfoEmpty = false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isExtInfoEmpty;
    }
}
