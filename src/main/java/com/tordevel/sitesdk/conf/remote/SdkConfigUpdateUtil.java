package com.tordevel.sitesdk.conf.remote;

import android.content.Context;

/**
 * 服务器下发的 SDK 配置（config.xml 文本），保存在本地，启动时由 SDKUtil.parseSDK 读出
 */
public class SdkConfigUpdateUtil {

    private static final String SP = "mzsite_sdk_config";

    public static void initSdkConfigResult(Context context, String xml) {
        if (xml == null) {
            return;
        }
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putString("config", xml).apply();
    }

    /** 保存的配置；没有时为 null */
    public static String getSdk(Context context) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getString("config", null);
    }
}
