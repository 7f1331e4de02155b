package com.valvivik.idss.framework.sdk.modelv1;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * CPU 信息：个数与 /sys 下的 kernel_max、modalias，其余取自 /proc/cpuinfo（键名见 alternateNames）
 */
public class CpuData implements Serializable {
    public int cpuNum;
    public String kernel_max;
    public String modalias;

    /**
     * alternateNames lets fastjson fill a field from the /proc/cpuinfo key spelling when parsing
     * into CpuData. For example, "CPU part" goes into cpu_part.
     */
    @JSONField(alternateNames = {"BogoMIPS"})
    public String bogoMIPS;
    @JSONField(alternateNames = {"Processor"})
    public String processor;
    @JSONField(alternateNames = {"CPU architecture"})
    public String cpu_architecture;
    @JSONField(alternateNames = {"CPU implementer"})
    public String cpu_implementer;
    @JSONField(alternateNames = {"CPU variant"})
    public String cpu_variant;
    @JSONField(alternateNames = {"CPU revision"})
    public String cpu_revision;
    @JSONField(alternateNames = {"CPU part"})
    public String cpu_part;
    @JSONField(alternateNames = {"Hardware"})
    public String hardWare;
}
