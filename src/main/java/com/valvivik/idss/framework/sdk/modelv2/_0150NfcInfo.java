package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * NFC 信息（NfcCollectFilter）
 */
public class _0150NfcInfo extends AbstractInfo implements Serializable {

    public _0150NfcInfo(String name) {
        super(name);
    }

    /**
     * All three default to false, so an unchecked device reads as having no NFC.
     */
    public boolean nfcPresent;
    public boolean nfcEnabled;
    public boolean featureSupport;
}
