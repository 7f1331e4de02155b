package com.valvivik.idss.framework.sdk.modelv2;

import com.valvivik.idss.framework.sdk.modelv1.AppInfo;
import com.valvivik.idss.framework.sdk.modelv1.AppSimpleInfo;
import com.valvivik.idss.framework.sdk.modelv1.SignatureData;

import java.io.Serializable;

/**
 * 本应用信息（AppCollectFilter）：aaInfo 为 ApplicationInfo 与组件，apInfo 为 PackageInfo 的版本与安装时间
 */
public class _0010AppInfo extends AbstractInfo implements Serializable {

    public _0010AppInfo(String name) {
        super(name);
    }

    public boolean foreground;
    /**
     * Both parts start non-null so the collector can fill their fields directly.
     */
    public ApplicationData aaInfo = new ApplicationData();
    public AppSimpleInfo apInfo = new AppSimpleInfo();

    /**
     * ApplicationInfo 的属性，组件列表沿用 modelv1.AppInfo 的
     */
    public static class ApplicationData extends AppInfo {
        /**
         * packageName here sits beside the inherited appSimpleInfo.packageName, and both exist on
         * one object.
         */
        public boolean enabled;
        public int targetSdkVersion;
        public int minSdkVersion;
        public String packageName;
        public String className;
        public String label;
        public boolean systemApp;
        public String storageUuid;
        public long apkSize;
    }

    /**
     * 一张签名证书（SignatureUtil）
     */
    public static class SigningData extends SignatureData {
    }

    /**
     * 一项权限（UsedPermissionData）
     */
    public static class PermissionData implements Serializable {
    }
}
