package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * leaseDuration is an int, and the address fields are strings.
 */
public class WifiDhcpData implements Serializable {
    public String dns1;
    public String dns2;
    public int leaseDuration;

    public String netmask;
    public String gateway;
    public String serverAddress;

}
