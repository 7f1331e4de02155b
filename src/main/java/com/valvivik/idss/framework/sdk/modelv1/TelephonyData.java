package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * The per-slot imei0/imei1 and meid0/meid1 fields sit beside the single imei and meid values.
 */
public class TelephonyData implements Serializable{
    public String imei;

    public String line1Number;
    public String subscriberId;
    //额外:sim卡号
    public String simSerialNumber;

    public String imei0;
    public String imei1;

    public String meid;
    public String meid0;
    public String meid1;

    /**
     * oaid is an int, unlike the string identifiers above.
     */
    public int oaid;
}
