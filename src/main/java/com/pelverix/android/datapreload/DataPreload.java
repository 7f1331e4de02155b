package com.pelverix.android.datapreload;

import android.content.Context;

import com.pelverix.android.datapreload.interfaces.IDataPreload;

/**
 * 数据预加载
 * 缓存数据存储
 */
public class DataPreload {

    /**
     * Every call resolves the same lazily created singleton, so state set by init is shared with
     * all later calls.
     */
    private static IDataPreload mIDataPreload() {
        return DataPreloadImpl.getInstance();
    }

    /**
     * DataPreload init，代码放（设备初始化）
     */
    public static void init(Context context, DataPreloadConfig dataPreloadConfig) {
        // Failures are printed and swallowed, so a bad config leaves the preload URL unset instead
        // of crashing device start-up.
        try {
            mIDataPreload().init(context, dataPreloadConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取预加载接口url
     *
     * @return
     */
    public static String getPreloadAllUrl() {
        try {
            return mIDataPreload().getPreloadAllUrl();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // An empty string, not null, is returned when the lookup throws.
        return "";
    }

    /**
     * 接口预加载
     */
    public static void preloadAll(final Context context, final String pToken, final double latLocal, final double lonLocal) {
        try {
            // Only the first call per process does any work; the implementation clears its flag
            // before the request starts.
            mIDataPreload().preloadAll(context, pToken, latLocal, lonLocal);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     *
     * @param context
     * @param appId
     * @param key
     * @param valuebiger
     */
    public static boolean setRNData(Context context, String appId, String key, String valuebiger) {
        // Unlike the methods above, these storage calls are not wrapped here; the implementation
        // catches and reports failure through its return value.
        return mIDataPreload().setRNData(context, appId, key, valuebiger);
    }

    /**
     * 保存预加载接口最新一次更新时间戳
     *
     * @param context
     * @param appId
     * @param key
     * @param valuets
     */
    public static boolean setRNTN(Context context, String appId, String key, String valuets) {
        return mIDataPreload().setRNTN(context, appId, key, valuets);
    }

    /**
     * 获取数据
     *
     * @param context
     * @param appId
     * @param key
     */
    public static String getRNData(Context context, String appId, String key) {
        return mIDataPreload().getRNData(context, appId, key);
    }

    /**
     * 移除数据
     *
     * @param context
     * @param appId
     * @param key
     */
    public static boolean removeRNData(Context context, String appId, String key) {
        return mIDataPreload().removeRNData(context, appId, key);
    }

    /**
     * 预加载过滤，是否符合预请求
     *
     * @param context
     * @param appId
     * @param key
     * @return
     */
    public static boolean isPreloadItme(final Context context, String appId, String key) {
        return mIDataPreload().isPreloadItme(context, appId, key);
    }
}
