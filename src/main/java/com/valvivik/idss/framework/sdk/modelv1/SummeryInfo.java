package com.valvivik.idss.framework.sdk.modelv1;

import com.alibaba.fastjson.JSONArray;

/**
 * Top-level container; every field is initialised so serialisation never hits null by default.
 */
public class SummeryInfo {
    public String a00="";
    public String a0="";
    public String a1="";
    public String a2="";

    //常用手机信息
    public AppInfo a4=new AppInfo();
    public AudioInfo a5=new AudioInfo();
    public BatteryInfo a6=new BatteryInfo();
    public BluetoothInfo a7=new BluetoothInfo();
    public MemoryInfo a8=new MemoryInfo();
    public NetWorkInfo a9=new NetWorkInfo();
    public PhoneInfo a10=new PhoneInfo();

    /**
     * a12 and a15 are fastjson arrays, so they hold untyped JSON content.
     */
    public JSONArray a12=new JSONArray();

    //安全相关
    public SecurityInfo a13=new SecurityInfo();

    public JSONArray a15=new JSONArray();
}
