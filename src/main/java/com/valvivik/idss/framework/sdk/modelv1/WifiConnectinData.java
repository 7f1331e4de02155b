package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Holds only the MAC address string.
 */
public class WifiConnectinData implements Serializable {
    public String macAddress;
}
