package com.calreto.sdk.collector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calreto.sdk.common.Logger;
import com.calreto.sdk.common.util.PermissionUtil;
import com.calreto.sdk.manager.CacheManager;
import com.valvivik.idss.framework.sdk.modelv1.TelephonyData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 电话与机型信息：Build 各项与 ANDROID_ID（设备指纹项），有 READ_PHONE_STATE 时读 SIM 信息
 */
public class PhoneCollector extends AbstractCollector {

    private static PhoneCollector phoneCollector;

    /**
     * Built from the first context passed. Later contexts are ignored.
     */
    public static PhoneCollector INSTANCE(Context context) {
        if (phoneCollector == null) {
            phoneCollector = new PhoneCollector(context);
        }
        return phoneCollector;
    }

    public PhoneCollector(Context context) {
        super(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public void start() {
        try {
            super.before();
            Map<String, Object> phone = new LinkedHashMap<String, Object>();
            phone.put("brand", Build.BRAND);
            phone.put("manufacturer", Build.MANUFACTURER);
            phone.put("model", Build.MODEL);
            phone.put("device", Build.DEVICE);
            phone.put("product", Build.PRODUCT);
            phone.put("hardware", Build.HARDWARE);
            phone.put("fingerprint", Build.FINGERPRINT);
            phone.put("release", Build.VERSION.RELEASE);
            phone.put("sdkInt", Build.VERSION.SDK_INT);
            // May be null. It is then stored in phoneInfo but not as a fingerprint item.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            phone.put("androidId", androidId);

            TelephonyData telephonyData = new TelephonyData();
            // Without READ_PHONE_STATE, telephonyData stays empty but is still stored.
            if (PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                // These calls can throw even with the permission granted. The inner catch keeps
                // the Build and ANDROID_ID data.
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        telephonyData.subscriberId = tm.getSubscriberId();
                        telephonyData.simSerialNumber = tm.getSimSerialNumber();
                        telephonyData.line1Number = tm.getLine1Number();
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
            phone.put("telephonyData", telephonyData);
            CacheManager.INSTANCE(context).put("phoneInfo", phone);
            // Brand, model and Build fingerprint are always fingerprint items. androidId is added
            // only when present.
            CacheManager.INSTANCE(context).putDeviceFingerPrint("brand", Build.BRAND);
            CacheManager.INSTANCE(context).putDeviceFingerPrint("model", Build.MODEL);
            CacheManager.INSTANCE(context).putDeviceFingerPrint("fingerprint", Build.FINGERPRINT);
            if (androidId != null) {
                CacheManager.INSTANCE(context).putDeviceFingerPrint("androidId", androidId);
            }
            super.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // after runs whether or not a step above threw an Exception.
        super.after();
    }
}
