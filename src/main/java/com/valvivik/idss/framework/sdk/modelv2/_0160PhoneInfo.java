package com.valvivik.idss.framework.sdk.modelv2;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

/**
 * 手机信息（PhoneCollectFilter 填开机时长；号码与基站由 SummaryConverter 读出）
 */
public class _0160PhoneInfo extends AbstractInfo implements Serializable {

    public _0160PhoneInfo(String name) {
        super(name);
    }

    /**
     * Both are separate longs that default to 0 until set.
     */
    public long upTime;
    public long elapsedRealtime;
    public String line1Number;
    public String subscriberId;
    public String simSerialNumber;
    /** 基站信息，每项与 modelv1.CellData 同名 */
    public List cellInfo = new ArrayList();
}
