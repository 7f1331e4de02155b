/*
 * Gathers metadata about the host app from PackageManager and caches it under "appInfo". The
 * constructor reads the app's PackageInfo once, with flags for components, permissions,
 * configurations and signatures, and keeps its ApplicationInfo. start() copies version, install
 * times, manifest fields, APK size, signatures, and component and permission lists into one reused
 * AppInfo, with ApkUtil converting each item. The PackageInfo is read only at construction, so
 * repeated start() calls report the package as it was then.
 */
package com.calreto.sdk.collector;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.securitystack.stee.STEE;

import com.valvivik.idss.framework.sdk.modelv1.AppInfo;
import com.valvivik.idss.framework.sdk.modelv1.SignatureData;
import com.calreto.sdk.common.Logger;
import com.calreto.sdk.common.util.ApkUtil;
import com.calreto.sdk.manager.CacheManager;

public class AppInfoCollector extends AbstractCollector {

    private PackageManager packageManage;
    //APPLICATION_INFO信息标志位
    private final int ANALYSIS_FLAGS = PackageManager.GET_ACTIVITIES | PackageManager.GET_ACTIVITIES | PackageManager.GET_PROVIDERS | PackageManager.GET_RECEIVERS | PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS | PackageManager.GET_SIGNATURES | PackageManager.GET_SERVICES;
    /**
     * Read once in the constructor with ANALYSIS_FLAGS. GET_SIGNATURES among those flags is what
     * fills the signatures array that start() loops over.
     */
    private PackageInfo packageInfo;
    private AppInfo appInfo = new AppInfo();
    private ApplicationInfo applicationInfo;
    private static AppInfoCollector appInfoCollector;

    /**
     * Creates the shared instance on the first call; later calls ignore their context argument.
     */
    public static AppInfoCollector INSTANCE(Context context){
        if (appInfoCollector == null){
            appInfoCollector = new AppInfoCollector(context);
        }
        return appInfoCollector;
    }

    public AppInfoCollector(Context context){
        super(context);
        packageManage = context.getPackageManager();
        try {
            packageInfo = packageManage.getPackageInfo(context.getPackageName(), ANALYSIS_FLAGS);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printStackTrace(e);
        }
        // Taken from the same snapshot; start() still checks it for null before reading manifest
        // fields.
        applicationInfo = packageInfo.applicationInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void register(Application application) {
        super.register(application);
    }

    @Override
    public void remove() {
        super.remove();
    }

    @Override
    @STEE
    public void start() {
        try {
            super.before();
            // 重复获取,清空List
            appInfo.signatures.clear();
            appInfo.signatures.clear();
            // Clearing matters most for signatures, which the loop below appends to. The other
            // lists are cleared here but are then replaced by new lists from ApkUtil.
            appInfo.activities.clear();
            appInfo.contentProviders.clear();
            appInfo.services.clear();
            appInfo.broadcastReceivers.clear();
            appInfo.definedPermissions.clear();
            appInfo.usedPermissions.clear();

            //AppSimpleInfo
            appInfo.appSimpleInfo.versionName = packageInfo.versionName;
            appInfo.appSimpleInfo.versionCode = packageInfo.versionCode;
            appInfo.appSimpleInfo.firstInstallTime = packageInfo.firstInstallTime;
            appInfo.appSimpleInfo.lastUpdateTime = packageInfo.lastUpdateTime;
            appInfo.appSimpleInfo.packageName = packageInfo.packageName;
            //app安装地址
            appInfo.appSimpleInfo.installLocation = packageInfo.installLocation;

            //APPCUTE_INFO,获取AndroidManifest.xml信息
            if (null != applicationInfo) {
                // description
                CharSequence descriptionStr = applicationInfo.loadDescription(packageManage);
                // A missing manifest description stays null, while a missing label falls back to
                // an empty string.
                appInfo.description = null == descriptionStr ? null : descriptionStr.toString();
                // appName_Ch
                CharSequence labelStr = applicationInfo.loadLabel(packageManage);
                appInfo.appSimpleInfo.label = null == labelStr ? "" : labelStr.toString();
                //processName
                appInfo.processName = applicationInfo.processName;
                //isSystem，手机的内置的软件以及系统的核心服务都是系统程序，比如:电话服务、图库和计算器程序等
                appInfo.appSimpleInfo.isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                //sourceDir
                appInfo.sourceDir = applicationInfo.sourceDir;
                //apk大小
                appInfo.appSimpleInfo.apkSize = ApkUtil.getFileObjectSize(applicationInfo.sourceDir);
                //dataDirectory
                appInfo.dataDirectory = applicationInfo.dataDir;
            }
            //signatures
            int length = packageInfo.signatures.length;
            // Adds one SignatureData per signing certificate in the PackageInfo, appending to the
            // list cleared at the top.
            for (int index = 0; index < length; index++) {
                SignatureData signatureData = ApkUtil.getSignatureInfo(packageInfo.signatures[index]);
                appInfo.signatures.add(signatureData);
            }
            //Activity
            appInfo.activities = ApkUtil.getActivities(packageInfo, packageManage);
            // ContentProvider
            appInfo.contentProviders = ApkUtil.getContentProviders(packageInfo);
            // Service
            appInfo.services = ApkUtil.getServices(packageInfo);
            // BroadCastReceiver
            appInfo.broadcastReceivers = ApkUtil.getBroadcastReceivers(packageInfo);
            //App自定义的permissions
            appInfo.definedPermissions = ApkUtil.getDefinedPermissions(packageInfo, packageManage);
            //Apk所用的permissions
            appInfo.usedPermissions = ApkUtil.getUsedPermissions(packageInfo, packageManage);
            //cacheAppInfo
            CacheManager.INSTANCE(context).put("appInfo",appInfo);
            // Reached only if every step above succeeded. An exception anywhere skips the cache
            // put and this log line, while after() still records the end time.
            super.start();
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        super.after();
    }
}
