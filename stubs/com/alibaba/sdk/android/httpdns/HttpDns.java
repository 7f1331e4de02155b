/*
 * Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns, not served by Maven Central). There
 * is no HTTPDNS server here: hosts are resolved with the system resolver (InetAddress, which honours the
 * JVM's hosts file) on a background thread and cached for 60 s; getIpByHostAsync answers from the cache
 * (an expired entry only when expired IPs are enabled) and otherwise starts a lookup and answers null.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDns {

    private static final long TTL_MILLIS = 60_000L;
    private static final Map<String, Service> SERVICES = new ConcurrentHashMap<String, Service>();

    public static HttpDnsService getService(Context context, String accountId) {
        Service s = SERVICES.get(accountId);
        if (s == null) {
            s = new Service();
            SERVICES.put(accountId, s);
        }
        return s;
    }

    private static final class Entry {
        final String ip;
        final long expires;

        Entry(String ip, long expires) {
            this.ip = ip;
            this.expires = expires;
        }
    }

    private static final class Service implements HttpDnsService {
        private final Map<String, Entry> cache = new ConcurrentHashMap<String, Entry>();
        private final Map<String, Boolean> pending = new ConcurrentHashMap<String, Boolean>();
        private volatile boolean expiredEnabled;

        @Override
        public void setPreResolveHosts(ArrayList<String> hosts) {
            if (hosts != null) {
                for (String h : hosts) {
                    resolveLater(h);
                }
            }
        }

        @Override
        public void setExpiredIPEnabled(boolean enable) {
            expiredEnabled = enable;
        }

        @Override
        public String getIpByHostAsync(String host) {
            if (host == null) {
                return null;
            }
            Entry e = cache.get(host);
            boolean fresh = e != null && e.expires > System.currentTimeMillis();
            if (!fresh) {
                resolveLater(host);
            }
            return e != null && (fresh || expiredEnabled) ? e.ip : null;
        }

        private void resolveLater(final String host) {
            if (pending.put(host, Boolean.TRUE) != null) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String ip = InetAddress.getByName(host).getHostAddress();
                        cache.put(host, new Entry(ip, System.currentTimeMillis() + TTL_MILLIS));
                    } catch (Exception ignored) {
                    } finally {
                        pending.remove(host);
                    }
                }
            }, "httpdns-" + host);
            t.setDaemon(true);
            t.start();
        }
    }
}
