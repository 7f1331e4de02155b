package com.calreto.sdk.common.util;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;

import com.valvivik.idss.framework.sdk.modelv1.ActivityData;
import com.valvivik.idss.framework.sdk.modelv1.BroadcastReceiverData;
import com.valvivik.idss.framework.sdk.modelv1.ContentProviderData;
import com.valvivik.idss.framework.sdk.modelv1.ServiceData;
import com.valvivik.idss.framework.sdk.modelv1.SignatureData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * 从 PackageInfo 读出应用的组件、权限与签名（PackageInfo 需带相应 GET_* 标志）
 */
public class ApkUtil {

    /**
     * Returns 0 for a null path or a path that doesn't exist.
     */
    public static long getFileObjectSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    public static SignatureData getSignatureInfo(Signature signature) {
        SignatureData data = new SignatureData();
        try {
            // These bytes are the encoded certificate; the SHA-1 below is taken over them as they
            // are.
            byte[] bytes = signature.toByteArray();
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(bytes));
            // intValue keeps only the low 32 bits of the serial number.
            data.serialNumber = cert.getSerialNumber().intValue();
            data.startDate = cert.getNotBefore();
            data.endDate = cert.getNotAfter();
            data.subjectName = cert.getSubjectDN().getName();
            data.issuerName = cert.getIssuerDN().getName();
            data.signAlgorithm = cert.getSigAlgName();
            // SHA-1 over the whole certificate gives 40 lowercase hex characters.
            data.certificateHash = hex(MessageDigest.getInstance("SHA1").digest(bytes));
            // MD5 over the encoded public key only gives 32 lowercase hex characters.
            data.publicKeyMd5 = hex(MessageDigest.getInstance("MD5").digest(cert.getPublicKey().getEncoded()));
        } catch (Exception e) {
            // not an X.509 certificate
        }
        // Fields are filled in order; if a step throws, the later ones keep their defaults and the
        // partly filled data is still returned.
        return data;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xff stops sign extension, so byte -1 prints "ff" rather than "ffffffff", and
            // 0x0a prints "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static List<ActivityData> getActivities(PackageInfo packageInfo, PackageManager pm) {
        List<ActivityData> list = new ArrayList<ActivityData>();
        // Returns an empty list, never null, when activities is null, as with a PackageInfo
        // fetched without GET_ACTIVITIES.
        if (packageInfo == null || packageInfo.activities == null) {
            return list;
        }
        for (ActivityInfo info : packageInfo.activities) {
            ActivityData data = new ActivityData();
            data.name = info.name;
            data.parentName = info.parentActivityName;
            data.targetActivity = info.targetActivity;
            data.packageName = info.packageName;
            // Without a PackageManager the label stays null.
            CharSequence label = pm == null ? null : info.loadLabel(pm);
            data.label = label == null ? null : label.toString();
            data.enabled = info.enabled;
            data.exported = info.exported;
            data.permission = info.permission;
            list.add(data);
        }
        return list;
    }

    public static List<ContentProviderData> getContentProviders(PackageInfo packageInfo) {
        List<ContentProviderData> list = new ArrayList<ContentProviderData>();
        if (packageInfo == null || packageInfo.providers == null) {
            return list;
        }
        for (ProviderInfo info : packageInfo.providers) {
            ContentProviderData data = new ContentProviderData();
            data.name = info.name;
            data.authority = info.authority;
            data.readPermission = info.readPermission;
            data.writePermission = info.writePermission;
            data.enabled = info.enabled;
            data.exported = info.exported;
            list.add(data);
        }
        return list;
    }

    public static List<ServiceData> getServices(PackageInfo packageInfo) {
        List<ServiceData> list = new ArrayList<ServiceData>();
        if (packageInfo == null || packageInfo.services == null) {
            return list;
        }
        for (ServiceInfo info : packageInfo.services) {
            ServiceData data = new ServiceData();
            data.name = info.name;
            data.enabled = info.enabled;
            data.exported = info.exported;
            data.permission = info.permission;
            // Each of these booleans is one bit of info.flags.
            data.isolatedProcess = (info.flags & ServiceInfo.FLAG_ISOLATED_PROCESS) != 0;
            data.singleUser = (info.flags & ServiceInfo.FLAG_SINGLE_USER) != 0;
            data.stopWithTask = (info.flags & ServiceInfo.FLAG_STOP_WITH_TASK) != 0;
            list.add(data);
        }
        return list;
    }

    public static List<BroadcastReceiverData> getBroadcastReceivers(PackageInfo packageInfo) {
        List<BroadcastReceiverData> list = new ArrayList<BroadcastReceiverData>();
        if (packageInfo == null || packageInfo.receivers == null) {
            return list;
        }
        for (ActivityInfo info : packageInfo.receivers) {
            BroadcastReceiverData data = new BroadcastReceiverData();
            data.name = info.name;
            data.enabled = info.enabled;
            data.exported = info.exported;
            data.permission = info.permission;
            list.add(data);
        }
        return list;
    }

    /** 应用自己声明的权限名 */
    public static List<String> getDefinedPermissions(PackageInfo packageInfo, PackageManager pm) {
        List<String> list = new ArrayList<String>();
        if (packageInfo == null || packageInfo.permissions == null) {
            return list;
        }
        for (PermissionInfo info : packageInfo.permissions) {
            list.add(info.name);
        }
        return list;
    }

    /** 应用申请的权限："名称:granted" 或 "名称:denied" */
    public static List<String> getUsedPermissions(PackageInfo packageInfo, PackageManager pm) {
        List<String> list = new ArrayList<String>();
        if (packageInfo == null || packageInfo.requestedPermissions == null) {
            return list;
        }
        for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
            // Granted only when a flags entry exists at the same index with
            // REQUESTED_PERMISSION_GRANTED set; a missing or shorter flags array reports denied.
            boolean granted = packageInfo.requestedPermissionsFlags != null && i < packageInfo.requestedPermissionsFlags.length
                    && (packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0;
            // For example "android.permission.CAMERA:granted".
            list.add(packageInfo.requestedPermissions[i] + (granted ? ":granted" : ":denied"));
        }
        return list;
    }
}
