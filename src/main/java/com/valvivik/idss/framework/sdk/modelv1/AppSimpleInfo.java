package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Summary of one installed app; apkSize and firstInstallTime are longs so large sizes and epoch
 * milliseconds fit.
 */
public class AppSimpleInfo implements Serializable {
    public String packageName;
    public String label;

    public long apkSize;
    public int versionCode;
    public String versionName;

    public int installLocation;
    public boolean isSystemApp;
    public long firstInstallTime;
    public long lastUpdateTime;
}
