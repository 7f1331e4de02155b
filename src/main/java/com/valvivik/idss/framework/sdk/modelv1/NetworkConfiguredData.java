package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * One configured Wi-Fi network; the set-type fields are flattened into strings.
 */
public class NetworkConfiguredData implements Serializable {

    public boolean hiddenSSID;
    public int networkId;
    public int status;
    public String preSharedKey;
    public String SSID;

    public String fqdn;
    public String providerFriendlyName;
    public boolean isPasspoint;

    public String roamingConsortiumIds;

    /**
     * wepTxKeyIndex indexes into the entries flattened into wepKeys.
     */
    public String wepKeys;
    public int wepTxKeyIndex;

    public String allowedAuthAlgorithms;
    public String allowedGroupCiphers;
    public String allowedKeyManagement;
    public String allowedPairwiseCiphers;
    public String allowedProtocols;
    public String enterpriseConfigHash;
    /**
     * The two proxy fields read from the environment are kept apart from httpProxy.
     */
    public String httpProxyHost_from_env;
    public String httpProxyPort_from_env;
    public String httpProxy;

    public String bssid;

}
