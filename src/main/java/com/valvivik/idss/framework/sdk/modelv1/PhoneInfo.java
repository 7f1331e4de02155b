package com.valvivik.idss.framework.sdk.modelv1;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机信息（SummeryInfo.a10）：CPU、显示、电话与基站，以及 Build 的主要值
 */
public class PhoneInfo implements Serializable {
    /**
     * The nested objects start non-null. density, resolution and physicalSize stay null or 0 until
     * set.
     */
    public CpuData cpuData = new CpuData();

    public String density;
    public String resolution;
    public float physicalSize;

    public TelephonyData telephonyData = new TelephonyData();
    public List<CellData> cellInfo = new ArrayList<CellData>();
    public JSONObject buildProp = new JSONObject();
}
