package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Network summary; the nested objects and lists are created eagerly, so they are never null by
 * default.
 */
public class NetWorkInfo implements Serializable {

    public boolean hasPermission;
    //设备是否连接因特网(wifi/gprs)
    public boolean isConnectingToInternet;

    //eth0
    public String eth0_address;
    //wlan0
    public String wlan0_address;

    //wifi 连接信息
    public WifiConnectinData connectinData=new WifiConnectinData();

    //wifi dhcp信息
    public WifiDhcpData dhcpData=new WifiDhcpData();

    /**
     * Only hash strings are kept in these fields.
     */
    public String credentialHash;
    public String homeSpHash;

    //已配置的WIFI
    public List networkConfiguredDatas=new ArrayList<>();

    //网络详细信息
    public List netWorkDetailDatas=new ArrayList<>();
}
