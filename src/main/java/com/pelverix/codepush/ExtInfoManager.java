/*
 * Handles the deployment list on the device side. It sends the GET request for the list, parses
 * reply text into a JSONArray, stores and reloads the raw text under a key chosen by the current
 * environment, and extracts one deployment key per entry. ExtInfoController chains these calls:
 * request, parse, save on success, reload and reparse on failure, then extract the keys.
 */
package com.pelverix.codepush;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.codepush.model.CodepushEnv;
import com.pelverix.codepush.utils.CodepushSignUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtInfoManager {
    // 单例模式
    private static volatile ExtInfoManager extInfoManager;
    private ExtInfoManager() {
    }
    public static ExtInfoManager getInstance() {
        if (extInfoManager == null) {
            synchronized (ExtInfoManager.class) {
                if (extInfoManager == null) {
                    extInfoManager = new ExtInfoManager();
                }
            }
        }
        return extInfoManager;
    }
    /**
     * 请求bundle信息
     */
    public void ext_getInfoV2(final Context context, IHttpRep iOKHttpRep) {
        try{
            String ext_getInfoUrl = CodePushImpl.getInstance().getCodePushGetInfoUrl();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("httpParams", new JSONObject());
            jsonObject.put("headersParams",new JSONObject());
            // Sends empty query and header objects, with 10000 for both timeouts. The SSL setting
            // comes from CodepushSignUtils for this URL.
            HttpApi.httpRequest(HttpApi.generateRequestId(), ext_getInfoUrl, "GET", jsonObject,new OkHttpDefaultParam(context,10000,10000,CodepushSignUtils.isUrlSSLList(context,ext_getInfoUrl),null),iOKHttpRep);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing for null input or for text that is not a JSON array, so
     * callers only need a null check.
     */
    public JSONArray get_ext_getInfo(String response) {
        JSONArray ja_response = null;
        try {
            ja_response = new JSONArray(response);
        } catch (Exception e) {
            ja_response = null;
            e.printStackTrace();
        }
        return ja_response;
    }

    /**
     * 保存RN的扩展信息
     * <p>
     * ("Production" 或 "Staging") + "KEY_RN_ext_getInfo"
     *
     * @param context
     * @param response
     */
    public void save_ext_getInfo(Context context, String response) {
        try {
            // The key prefix separates environments: production stores under
            // "ProductionKEY_RN_ext_getInfo" and any other environment under
            // "StagingKEY_RN_ext_getInfo", so neither list overwrites the other.
            String key = "";
            if(CodePushImpl.getInstance().getCodepushEnv() == CodepushEnv.Production) {
                key = "Production";
            }else{
                key = "Staging";
            }
            SmartStorageManager.setProperty(key+"KEY_RN_ext_getInfo", response, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取RN的扩展信息
     * <p>
     * ("Production" 或 "Staging") + "KEY_RN_ext_getInfo"
     *
     * @param context
     * @return
     */
    public String get_ext_getInfo(Context context) {
        try {
            String key = "";
            if(CodePushImpl.getInstance().getCodepushEnv() == CodepushEnv.Production) {
                key = "Production";
            }else{
                key = "Staging";
            }
            return SmartStorageManager.getProperty(key+"KEY_RN_ext_getInfo", context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从返回结果中获取所有的deploymentKey
     * @param ja_response
     * @return
     */
    public List<String> getDeploymentKeys(JSONArray ja_response){
        List<String> deploymentKey = new ArrayList();
        if (ja_response != null) {
            try {
                for (int i = 0; i < ja_response.length(); i++) {
                    try {
                        deploymentKey.add(ja_response.getJSONObject(i).getJSONArray("deployments").getJSONObject(0).getString("key"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return deploymentKey;
    }
    /**
     * True when nothing is stored, when the stored text does not parse as an array, or on any
     * error. False whenever the stored text parses, including an empty array "[]".
     */
    public boolean isExtInfoEmpty(Context context){
        try {
            String ext_getInfo = getInstance().get_ext_getInfo(context);
            if(StringUtils.isNotEmpty(ext_getInfo)) {
                JSONArray ja_response = getInstance().get_ext_getInfo(ext_getInfo);
                if (ja_response == null) {
                    return true;
                }else{
                    return false;
                }
            }else{
                return true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }
}
