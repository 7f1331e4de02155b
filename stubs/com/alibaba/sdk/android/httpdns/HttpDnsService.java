/*
 * Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns, not served by Maven Central): the
 * resolver the app asks for a host's IP.
 */
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
    void setPreResolveHosts(ArrayList<String> hosts);

    void setExpiredIPEnabled(boolean enable);

    /** The cached IP of host, or null (a lookup then starts in the background). */
    String getIpByHostAsync(String host);
}
