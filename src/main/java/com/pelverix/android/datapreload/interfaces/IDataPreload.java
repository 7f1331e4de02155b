/*
 * Declares the preload module's operations: setup from a DataPreloadConfig, a full preload using a
 * key and location, and the preload-all URL. It also covers cached data per appId and url, with a
 * timestamp setter, removal and an existence check.
 */
package com.pelverix.android.datapreload.interfaces;

import android.content.Context;

import com.pelverix.android.datapreload.DataPreloadConfig;

public interface IDataPreload {

	/**
	 * Receives the settings the other operations may rely on.
	 */
	void init(Context context, DataPreloadConfig tpConfig);
	
	 /*
     * 预加载全部数据
     */
	void preloadAll(Context context, String mAKEY, double latLocal, double lonLocal);
	
	/*
     * 数据预加载url地址 
     */
    String getPreloadAllUrl();
    
    /*
     * 数据预加载缓存数据 
     */
    String getRNData(Context context,String appId, String url);

    /*
     * 数据预加载缓存设置 
     */
    boolean setRNData(Context context,String appId, String url, String data);

    /*
     * 数据预加载缓存 时间戳 设置
     */
    boolean setRNTN(Context context,String appId, String url, String tn);

    /*
     * 数据预加载缓存 移除数据
     */
    boolean removeRNData(Context context,String appId, String url);

    /*
     * 数据预加载 页面是否已存在相关数据
     */
    boolean isPreloadItme(Context context,String appId, String url);

}
