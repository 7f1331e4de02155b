package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * 简要信息：与 _S000SummaryInfo 同号，键里的 "a" 换成 "b"（SensorCache.putField / putSimpleInfo），
 * 只收标识字符串和位置、网络、NFC 三项。
 */
public class _S100SimpleInfo extends AbstractInfo implements Serializable {

    public _S100SimpleInfo(String name) {
        super(name);
    }

    public String b0 = "";
    public String b1 = "";
    public String b2 = "";

    /**
     * These start as null, unlike the summary's fields, and stay null until they are set.
     */
    public _0110LocationInfo b12;
    public _0140NetworkInfo b14;
    public _0150NfcInfo b18;
}
