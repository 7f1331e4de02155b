package com.valvivik.idss.framework.sdk.modelv2;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * CPU 信息（CpuCollectFilter）：/proc/cpuinfo 的属性与 /sys 下的频率、modalias、kernel_max
 */
public class _0060CpuInfo extends AbstractInfo implements Serializable {

    public _0060CpuInfo(String name) {
        super(name);
    }

    public int cpuNum;
    /** /proc/cpuinfo 每个属性第一次出现的值 */
    public JSONObject cpuAttr = new JSONObject();
    /**
     * These /sys values are kept as raw, unparsed strings, and stay null when they were not read.
     */
    public String min_freq;
    public String max_freq;
    public String modalias;
    public String kernel_max;
}
