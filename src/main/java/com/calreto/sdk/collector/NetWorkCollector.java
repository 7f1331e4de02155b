package com.calreto.sdk.collector;

import android.Manifest;
import android.content.Context;

import com.calreto.sdk.common.Logger;
import com.calreto.sdk.common.util.NetWorkUtil;
import com.calreto.sdk.common.util.PermissionUtil;
import com.calreto.sdk.manager.CacheManager;
import com.valvivik.idss.framework.sdk.modelv1.NetWorkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息：是否联网、wlan0/eth0 的 MAC（也作为设备指纹项）
 */
public class NetWorkCollector extends AbstractCollector {

    private static NetWorkCollector netWorkCollector;
    private NetWorkInfo netWorkInfo = new NetWorkInfo();

    /**
     * Built from the first context passed. Later contexts are ignored.
     */
    public static NetWorkCollector INSTANCE(Context context) {
        if (netWorkCollector == null) {
            netWorkCollector = new NetWorkCollector(context);
        }
        return netWorkCollector;
    }

    public NetWorkCollector(Context context) {
        super(context);
    }

    @Override
    public void start() {
        try {
            super.before();
            // Only records whether the permission is granted. The steps below run either way.
            netWorkInfo.hasPermission = PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
            netWorkInfo.isConnectingToInternet = NetWorkUtil.getInstance(context).isConnectingToInternet();
            netWorkInfo.wlan0_address = getMacAddress("wlan0");
            netWorkInfo.eth0_address = getMacAddress("eth0");
            CacheManager.INSTANCE(context).put("netWorkInfo", netWorkInfo);
            // A missing interface adds no fingerprint item.
            if (netWorkInfo.wlan0_address != null) {
                CacheManager.INSTANCE(context).putDeviceFingerPrint("wlan0_address", netWorkInfo.wlan0_address);
            }
            if (netWorkInfo.eth0_address != null) {
                CacheManager.INSTANCE(context).putDeviceFingerPrint("eth0_address", netWorkInfo.eth0_address);
            }
            super.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // after runs whether or not a step above threw an Exception.
        super.after();
    }

    /** 网卡的 MAC（aa:bb:..），没有该网卡时返回 null */
    static String getMacAddress(String name) {
        try {
            // Names match case-insensitively. Any failure while listing interfaces gives null, the
            // same as no such interface.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (name.equalsIgnoreCase(ni.getName())) {
                    byte[] mac = ni.getHardwareAddress();
                    // A null hardware address gives null, the same as a missing interface.
                    if (mac == null) {
                        return null;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) sb.append(':');
                        // Two lower-case hex digits per byte, for example bytes 0x0a and 0xff give
                        // "0a:ff".
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // no interfaces
        }
        return null;
    }
}
