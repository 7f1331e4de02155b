/*
 * Contract for the code-push facade used by the rest of the app. It maps deployment keys to codes
 * and back, and resolves bundle paths and labels from a deployment key, package hash or app id. It
 * also exposes the service URLs, device token, SSL host list and environment. It builds the JSON
 * pieces of info requests from a Context and key or env, and drives update checks and bundle
 * loading for an Activity. init takes the Context and CodepushConfig that the other calls work
 * from.
 */
package com.pelverix.codepush.interfaces;

import android.app.Activity;
import android.content.Context;

import com.pelverix.codepush.CodepushConfig;
import com.pelverix.codepush.model.CodepushEnv;
import com.pelverix.codepush.model.UpdateObj;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ICodepush {
    /*** 通过deploymentKey获取对应的code ***/
    String getCodeByDeploymentKey(Context context, String deploymentKey);

    /*** 通过code获取对应的deploymentKey ***/
    String getDeploymentKeyByCode(Context context, String code);

    /*** 通过deploymentKey获取code的bundle路径 ***/
    String getBundlePath(Context context, String deploymentKey);

    /*** 通过deploymentKey获取code的label ***/
    String getLabel(Context context, String deploymentKey);

    /*** 通过packageHash获取code运行的bundle全路径名称； ***/
    String getLocalBundlePath(final Context context, final String packageHash);


    /*** 通过appId获取code运行的bundle全路径名称； ***/
    String getLocalBundlePathByAppId(final Context context, final String appId);

    /**
     * 获取需要使用ssl验证的地址列表
     */
    String[] getSslHostList();

    /*** 初始化封装的Codepush  ***/
    void init(Context context, CodepushConfig codepushConfig);

    /*** 获取deviceToken  ***/
    String getDeviceToken();

    /**
     * 获取codepush服务地址
     */
    String getCodePushUrl();

    /**
     * 获取codepush信息的接口地址
     */
    String getCodePushGetInfoUrl();

    /**
     * 初始化更新检查，基本在启动页使用
     */
    void initUpdateCheck(Activity activity, UpdateObj updateObj, boolean isCreateManager);

    /**
     * 获取当前ReactNativeService
     */
    IReactNativeService getiReactNativeService();

    /**
     * Returns one of the two CodepushEnv values, Production or Staging.
     */
    CodepushEnv getCodepushEnv();

    /**
     * 获取_ext_getInfo信息
     */
    String get_ext_getInfo(Context context);

    /**
     * -------------------- 公用数据组装 --------------------
     **/
    JSONObject getInfoJson2(Context context, String deploymentKey);

    /**
     * Takes a separately built header object and body object and returns a single JSONObject.
     */
    JSONObject getInfoJsonBody(JSONObject headerJsonObject, JSONObject bodyJsonObject);

    /**
     * Takes only a header object, while getInfoJsonHeadBody builds from a Context and env string
     * instead.
     */
    JSONObject getInfoJsonHead(JSONObject headerJsonObject);

    /**
     * Built from a Context and deployment key, like getInfoJson2 and getDownRecords.
     */
    JSONObject getInfoJsonLocal(Context context, String deploymentKey);

    JSONObject getInfoJsonHeadBody(Context context, String env);

    /**
     * 获取已下载的bundle文件信息
     */
    JSONArray getDownRecords(Context context, String deploymentKey);

    /**
     * 初始化_ext_getInfo信息
     */
    void init_ext_getInfo(Activity bundleGetInfo);


    /**
     * 根据environment直接获取bundle地址（如果是线上和预发布的话可以直接通过这个方法获取）
     */
    void loadBundle(Activity context, boolean isCreateManager, UpdateObj updateObj);


    /**
     * -------------------- _ext_getInfo --------------------
     **/
    JSONArray get_ext_getInfo(String extString);
}
