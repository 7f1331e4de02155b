package com.tordevel.sitesdk.device;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * 预取 OAID（移动安全联盟标识 SDK），结果缓存在 DeviceInfoUtil
 */
public class CollectUtil {

    public static void getOaid_pre(Context context) {
        try {
            // The result comes later through the listener; until then DeviceInfoUtil.getOaid
            // returns "".
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    if (isSupport && supplier != null) {
                        DeviceInfoUtil.setOaid(supplier.getOAID());
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
