/*
 * Gives callers a static entry point to code-push features, so they need not hold an instance.
 * Each method fetches the CodePushImpl singleton through mICodepush, passes its arguments through
 * unchanged and returns whatever the implementation returns. Only init is wrapped in a try/catch
 * that prints and swallows errors; every other method lets exceptions from the implementation
 * reach the caller. Call init first, because getters such as getSslHostList return values that
 * init stores and return null before it runs.
 */
package com.pelverix.codepush;

import android.app.Activity;
import android.content.Context;

import com.pelverix.codepush.interfaces.ICodepush;
import com.pelverix.codepush.model.UpdateObj;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这是CodePushManager类的对外门面方法
 */
public class Codepush {


    /**
     * Looks up the singleton on every call instead of caching it. After the first creation,
     * getInstance returns without taking a lock, so repeated lookups stay cheap.
     */
    private static ICodepush mICodepush() {
        return CodePushImpl.getInstance();
    }

    /**
     * 初始化相关参数
     *
     * @param context
     * @param CodepushConfig
     */
    public static void init(Context context, CodepushConfig CodepushConfig) {
        // CodePushImpl.init already catches its own errors. This outer catch also covers any
        // failure while obtaining the instance.
        try {
            mICodepush().init(context, CodepushConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化扩展信息
     *
     * @param context
     */
    public static void init_ext_getInfo(final Activity context) {
        // Like initUpdateCheck and loadBundle, this needs an Activity rather than a plain Context.
        mICodepush().init_ext_getInfo(context);
    }

    /**
     * 获取内置bundle在app中的路径
     *
     * @param context
     * @return
     */
    public static String getLocalBundlePathByAppId(Context context, final String appId) {
        // Looks up the built-in bundle by appId, while getLocalBundlePath below uses a
        // deploymentKey. Both are answered by ExtInfoController.
        return mICodepush().getLocalBundlePathByAppId(context, appId);
    }

    /**
     * 获取内置bundle在app中的路径
     *
     * @param context
     * @return
     */
    public static String getLocalBundlePath(Context context, final String deploymentKey) {
        return mICodepush().getLocalBundlePath(context, deploymentKey);
    }


    /**
     * 根据code获取信息的头和体
     *
     * @param context
     * @param code
     * @return
     */
    public static JSONObject getInfoJsonHeadBody(Context context, String code) {
        return mICodepush().getInfoJsonHeadBody(context, code);
    }


    /**
     * 初始化更新检查
     *
     * @param context
     * @param updateObj
     * @param isCreateManager
     */
    public static void initUpdateCheck(final Activity context, final UpdateObj updateObj, final boolean isCreateManager) {
        // isCreateManager is passed through unchanged; what it controls is decided by
        // LoadBundleController.
        mICodepush().initUpdateCheck(context, updateObj, isCreateManager);

    }

    /**
     * 加载bundle并展示到Activity中
     *
     * @param context
     * @param isBundleDebug 判断是否为调试,调试为true
     * @param updateObj
     */
    public static void loadBundle(final Activity context, boolean isBundleDebug, UpdateObj updateObj) {
        mICodepush().loadBundle(context, isBundleDebug, updateObj);

    }


    /**
     * 获取ext_getInfo
     *
     * @return
     */
    public static String get_ext_getInfo(Context context) {
        return mICodepush().get_ext_getInfo(context);
    }

    /**
     * 获取扩展信息的接口：解析参数，返回ext_getInfo
     *
     * @return
     */
    public static JSONArray get_ext_getInfo(String response) {
        // Overload of the method above that is chosen by the argument type. It takes a response
        // string and returns a JSONArray instead of a String.
        return mICodepush().get_ext_getInfo(response);
    }


    /**
     * 获取服务返回的code值
     *
     * @param context
     * @param deploymentKey
     * @return
     */
    public static String getCodeByDeploymentKey(Context context, String deploymentKey) {
        return mICodepush().getCodeByDeploymentKey(context, deploymentKey);
    }


    /**
     * 获取下载记录$deploymentKey
     *
     * @param context
     * @return
     */
    public static JSONArray getDownRecords(Context context, String deploymentKey) {
        return mICodepush().getDownRecords(context, deploymentKey);
    }


    /**
     * 获取本地bundle路径
     *
     * @param context
     * @return
     */
    public static String getBundlePath(Context context, String deploymentKey) {
        return mICodepush().getBundlePath(context, deploymentKey);
    }


    /**
     * 获取本地包的信息
     *
     * @param context
     * @param bundlePath
     * @return
     */
    public static JSONObject getInfoJsonLocal(Context context, String bundlePath) {
        return mICodepush().getInfoJsonLocal(context, bundlePath);
    }


    /**
     * 获取deploymentKey对应的信息
     *
     * @param context
     * @param deploymentKey
     * @return
     */
    public static JSONObject getInfoJson2(Context context, String deploymentKey) {
        // The JSONObject returned here has the same name and type as the infoJson2 parameter of
        // getInfoJsonBody and getInfoJsonHead below.
        return mICodepush().getInfoJson2(context, deploymentKey);
    }

    /**
     * 根据code获取deploymentKey
     *
     * @param context
     * @param code
     * @return
     */
    public static String getDeploymentKeyByCode(Context context, String code) {
        return mICodepush().getDeploymentKeyByCode(context, code);
    }

    /**
     * 获取label值
     *
     * @param context
     * @param deploymentKey
     * @return
     */
    public static String getLabel(Context context, String deploymentKey) {
        return mICodepush().getLabel(context, deploymentKey);
    }

    /**
     * 获取信息体
     *
     * @param infoJson2
     * @param extBody
     * @return
     */
    public static JSONObject getInfoJsonBody(JSONObject infoJson2, JSONObject extBody) {
        return mICodepush().getInfoJsonBody(infoJson2, extBody);
    }


    /**
     * 获取信息头
     *
     * @param infoJson2
     * @return
     */
    public static JSONObject getInfoJsonHead(JSONObject infoJson2) {
        return mICodepush().getInfoJsonHead(infoJson2);
    }

    /**
     * Returns the host list given through CodepushConfig. It is null before init or when no list
     * was set.
     */
    public static String[] getSslHostList() {
        return mICodepush().getSslHostList();
    }

}
