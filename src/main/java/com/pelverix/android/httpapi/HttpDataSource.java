package com.pelverix.android.httpapi;

/**
 * 操作命令
 */
public enum HttpDataSource {
    /**
     * 先显示缓存数据再刷新
     */
    REMOTE_LOCAL,

    /**
     * 网络加载
     */
    REMOTE,

	/**
	 * 本地加载
	 */
	LOCAL
}
