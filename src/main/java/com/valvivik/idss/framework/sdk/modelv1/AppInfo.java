package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本应用信息（calreto AppInfoCollector 采集，SummeryInfo.a4）
 */
public class AppInfo implements Serializable {
    /**
     * Lists and appSimpleInfo start non-null, so toString and the collector can use them without
     * checks.
     */
    public AppSimpleInfo appSimpleInfo = new AppSimpleInfo();
    public String description;
    public String processName;
    public String sourceDir;
    public String dataDirectory;
    public List<SignatureData> signatures = new ArrayList<SignatureData>();
    public List<ActivityData> activities = new ArrayList<ActivityData>();
    public List<ContentProviderData> contentProviders = new ArrayList<ContentProviderData>();
    public List<ServiceData> services = new ArrayList<ServiceData>();
    public List<BroadcastReceiverData> broadcastReceivers = new ArrayList<BroadcastReceiverData>();
    /** 声明的权限名 */
    public List<String> definedPermissions = new ArrayList<String>();
    /** 申请的权限："名称:granted|denied" */
    public List<String> usedPermissions = new ArrayList<String>();

    @Override
    public String toString() {
        // Lists are shown by size only, except usedPermissions, which is printed in full. Null
        // string fields print as "null".
        return "AppInfo{" + appSimpleInfo.packageName + "," + appSimpleInfo.versionName + "," + appSimpleInfo.versionCode
                + "," + appSimpleInfo.firstInstallTime + "," + appSimpleInfo.lastUpdateTime + "," + appSimpleInfo.apkSize
                + "," + sourceDir + "," + signatures.size() + "," + activities.size() + "," + services.size()
                + "," + broadcastReceivers.size() + "," + contentProviders.size() + "," + usedPermissions + "}";
    }
}
