package com.calreto.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态与本机 IP
 */
public class NetWorkUtil {

    private static NetWorkUtil netWorkUtil;
    /**
     * The first Context passed to getInstance is kept for the process; later arguments are
     * ignored.
     */
    private final Context context;

    private NetWorkUtil(Context context) {
        this.context = context;
    }

    public static synchronized NetWorkUtil getInstance(Context context) {
        if (netWorkUtil == null) {
            netWorkUtil = new NetWorkUtil(context);
        }
        return netWorkUtil;
    }

    public boolean isConnectingToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No ConnectivityManager or no active network counts as not connected.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Any exception, such as a SecurityException without ACCESS_NETWORK_STATE, reports not
            // connected.
            return false;
        }
    }

    /** 第一个非回环 IPv4 地址；没有时返回 "" */
    public String getIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // Takes the first match in the order the system lists interfaces and
                    // addresses; IPv6 addresses are skipped.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces
        }
        return "";
    }
}
