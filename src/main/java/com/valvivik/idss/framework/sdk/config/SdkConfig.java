/*
 * Holds the SDK's tunable settings as public mutable fields with defaults: retry counts, collect
 * and report intervals, network timeouts, feature switches, and two JSON arrays of app package
 * names and class names for hook checks. Each new instance gets its own copy of these defaults.
 */
package com.valvivik.idss.framework.sdk.config;

import com.alibaba.fastjson.JSONArray;
import com.valvivik.idss.framework.sdk.enums.SecurityProcessTriggerType;

public class SdkConfig {

    public int reportRetryCount = 4;
    public int uploadRetryCount = 4;
    public int reportMode = 0;
    /**
     * Intervals are in milliseconds: collection every 2 s, reporting every 30 s.
     */
    public long collectIntervalMs = 2*1000;
    public long reportIntervalMs = 30*1000;
    /**
     * Stored as an enum ordinal, 1 for REPORT because QUITREPORT comes first, so reordering
     * SecurityProcessTriggerType changes this value.
     */
    public int triggerType = SecurityProcessTriggerType.REPORT.ordinal();
    public int logLevel = 1;
    public int debugLevel = 0;
    public int timeoutMs = 5000;
    public int connectTimeoutMs = 10000;
    public int idleTimeoutMs = 3000;
    public int readTimeoutMs = 15000;
    public int retryDelay = 0;
    public int batchSize = 50;
    public boolean enableCollect = true;

    public String  sdkVersion = "3.1.1";
    public boolean enableReport = true;
    public boolean enableUpload = true;

    public JSONArray blacklistedApps = new JSONArray();
    public JSONArray blacklistedClasses = new JSONArray();

    {
        // This instance initializer runs for each SdkConfig, so each one fills its own lists:
        // package names here, fully qualified class names below.
        blacklistedApps.add("de.robv.android.xposed.installer");
        blacklistedApps.add("just.trust.me");
        blacklistedApps.add("mobi.acpm.inspeckage");

        blacklistedClasses.add("de.robv.android.xposed.XposedHelpers");
        blacklistedClasses.add("dalvik.system.Taint");
    }
    public boolean enableHookCheck = true;
    public boolean enableDebugCheck = false;
}
