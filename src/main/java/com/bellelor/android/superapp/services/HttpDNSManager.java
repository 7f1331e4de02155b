/*
 * A lazily created singleton rewrites request URLs so that they point at IP addresses resolved by
 * an HTTPDNS service instead of at host names. initHttpDns must run first: it sets the static
 * service, registers hosts to resolve in advance and lets the service return expired IPs. Until
 * then, getNewUrlByHostAsync hits a null service, catches the exception and returns its input
 * unchanged.
 */
package com.bellelor.android.superapp.services;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDNSManager {

    /**
     * Created on the first getInstance call; the synchronized getter ensures concurrent first
     * callers get one instance.
     */
    private static HttpDNSManager httpDNSManager=null;
    /**
     * Static and null until initHttpDns succeeds, so every instance shares the one service.
     */
    private static HttpDnsService httpdns;
    private static ExecutorService pool= Executors.newSingleThreadExecutor();;
    public static synchronized HttpDNSManager getInstance(){
        if(httpDNSManager==null){
            httpDNSManager=new HttpDNSManager();
        }
        return httpDNSManager;
    }

    public void initHttpDns(Context context){
        try {
            final String accountID = "YOUR_HTTPDNS_ACCOUNT_ID";
            httpdns = HttpDns.getService(context, accountID);
            //设置预解析域名
            setPreResoveHosts();
            //允许返回过期IP
            httpdns.setExpiredIPEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void setPreResoveHosts(){
        final String hostNames[] = {"login.shop.example"};
        try {
            ArrayList<String> urlList = new ArrayList<String>();
            for(String s : hostNames) {
                urlList.add(s);
            }
            httpdns.setPreResolveHosts(urlList);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    public String getNewUrlByHostAsync(String url){
        String newUrl = url;
        try {
            URL httpUrl = new URL(url);
            String host = httpUrl.getHost();
            String ip = httpdns.getIpByHostAsync(host);
            if(ip!=null){
                newUrl = url.replaceFirst(host, ip);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return newUrl;
    }

    /**
     * Returns an empty string when the URL cannot be parsed.
     */
    public String getUrlHost(String url){
        String host = "";
        try {
            URL httpUrl = new URL(url);
            host = httpUrl.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }
}
