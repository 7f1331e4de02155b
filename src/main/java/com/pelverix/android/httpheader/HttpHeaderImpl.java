/*
 * Process-wide store for the client request headers. It holds the user code, device id and city
 * code, plus the response headers captured for each host. formatResponseHead keeps the response
 * headers whose names match a configured prefix, keyed by host. getRequestHead later returns those
 * captured headers merged with four fixed client headers. Both of these methods are synchronized
 * on the instance so that capture and read do not interleave.
 */
package com.pelverix.android.httpheader;

import com.pelverix.android.httpheader.interfaces.IHttpHeader;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Describe: YumcHead信息实现类
 *
 */
class HttpHeaderImpl implements IHttpHeader {

    private static volatile HttpHeaderImpl httpHeader;
    private String brand ="";
    private String usercode ="";
    private String deviceid ="";
    private String citycode ="";
    private String[] headCells;
    private Map<String, String> headDefaultMap;
    private Map<String, Map<String,String>> responseHeadMap;

    private HttpHeaderImpl() {
        headDefaultMap = new HashMap<>();
        responseHeadMap = new HashMap<>();
    }

    /**
     * Double-checked locking on a volatile field makes sure only one instance is ever created.
     */
    public static IHttpHeader getInstance() {
        if (httpHeader == null) {
            synchronized (HttpHeaderImpl.class) {
                if (httpHeader == null) {
                    httpHeader = new HttpHeaderImpl();
                }
            }
        }
        return httpHeader;
    }

    /**
     * 初始化
     */
    @Override
    public void initialize(HttpHeaderConfig mConfig) {
        // A null config is ignored and the current values are kept.
        if (mConfig != null) {
            try {
                this.brand = mConfig.brand;
                this.deviceid = mConfig.deviceid;
                this.headCells = mConfig.headCells;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUsercode(String pUsercode) {
        usercode = pUsercode;
    }

    @Override
    public void setCitycode(String pCitycode) {
        // A city code of "0" is stored as empty. Null is stored as null and is sent as an empty
        // string by getHeadMap.
        if (pCitycode != null && pCitycode.equals("0")) {
            citycode = "";
        } else {
            citycode = pCitycode;
        }
    }

    /**
     * The same shared map is refilled on each call with four entries, and any null value is
     * replaced with an empty string.
     */
    private Map<String, String> getHeadMap() {
        try {
            headDefaultMap.put("x-yumc-client-channel", "app");
            headDefaultMap.put("x-yumc-client-usercode", usercode == null ? "" : usercode);
            headDefaultMap.put("x-yumc-client-deviceid", deviceid == null ? "" : deviceid);
            headDefaultMap.put("x-yumc-client-citycode", citycode == null ? "" : citycode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return headDefaultMap;
    }

    @Override
    public synchronized void formatResponseHead(String host, Map<String, String> pHeadMap) {
        try {
            LogUtils.i( "------formatResponseHead,host=" + host + "," + pHeadMap.toString());
            if(host!=null && headCells!=null){
                Map<String,String> dataMap = new HashMap<>();
                for (String key : pHeadMap.keySet()) {
                    if(key==null){ continue; }
                    for (String fkey : headCells) {
                        // The match is case-sensitive. For example, with prefix x-a- the headers
                        // {x-a-id:1, date:…} store only {x-a-id:1} for the host.
                        if (key.startsWith(fkey)) {
                            dataMap.put(key, pHeadMap.get(key));
                        }
                    }
                }
                // A response with no matching header leaves the host's earlier capture in place. A
                // response with matches replaces that capture completely.
                if(dataMap.keySet().size()>0){
                    this.responseHeadMap.put(host,dataMap);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 获取请求头部
     */
    @Override
    public synchronized Map<String, String> getRequestHead(String host) {
        try {
            // A copy of the stored map for this host is returned, so the default headers are not
            // written back into responseHeadMap.
            Map<String,String> headMap = responseHeadMap.get(host);
            if(headMap==null){
                headMap = new HashMap<>();
            } else {
                headMap = new HashMap<>(headMap);
            }
            // The defaults are added last, so they overwrite any captured header that has the same
            // name.
            headMap.putAll(getHeadMap());
            LogUtils.i( "------getRequestHead,host=" + host + "," + headMap.toString());
            return headMap;

         } catch (Throwable e) {
            e.printStackTrace();
        }
        // Null is reached only when something above throws.
        return null;
    }
}
