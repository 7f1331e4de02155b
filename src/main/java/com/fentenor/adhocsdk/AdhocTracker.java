package com.fentenor.adhocsdk;

import android.content.Context;

/**
 * A/B 测试 SDK 的全局状态：应用上下文与 appKey（AdhocConfig.initialize 设置）
 */
public class AdhocTracker {
    /**
     * Both stay null until set, so readers must handle null.
     */
    public static Context sAdhocContext;
    public static String APPKEY;
}
