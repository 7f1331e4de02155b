package com.pelverix.realip.services;

import android.app.Activity;
import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The client's IP address for request headers and logs. registClientRealIp records the caller's
 * app id and environment; getClientRealIp answers the device's current IPv4 address (the first
 * non-loopback interface address), or "" when there is none.
 */
public class ClientRealIpManager {

    private static ClientRealIpManager instance;

    private String appId;
    private boolean isUAT;
    private boolean isDebug;

    public static synchronized ClientRealIpManager getInstance() {
        if (instance == null) {
            instance = new ClientRealIpManager();
        }
        return instance;
    }

    public void registClientRealIp(Activity activity, String appId, boolean isUAT, boolean isDebug) {
        this.appId = appId;
        this.isUAT = isUAT;
        this.isDebug = isDebug;
    }

    public String getClientRealIp(Context context) {
        try {
            // Collections.list throws on a null enumeration; that lands in the catch and gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped, and IPv6 addresses are ignored below.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        // The first match wins, so with several active networks the answer follows
                        // the system's interface order.
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
