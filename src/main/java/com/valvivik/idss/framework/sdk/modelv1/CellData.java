package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Flat cell info for GSM, LTE, CDMA and WCDMA; fields for absent network types keep 0.
 */
public class CellData implements Serializable {
    public int gsm_asuLevel;
    public int gsm_dbm;
    public int gsm_level;
    public long gsm_timeStamp;
    public int gsm_arfcn;
    public int gsm_bsic;
    public int gsm_cid;
    public int gsm_lac;
    public int gsm_mcc;
    public int gsm_mnc;
    public int gsm_timingAdvance;

    public int lte_asuLevel;
    public int lte_dbm;
    public int lte_level;
    public long lte_timeStamp;
    /**
     * LTE fields follow the same layout as the GSM block above, each with its lte_ prefix.
     */
    public int lte_ci;
    public int lte_cqi;
    public int lte_mcc;
    public int lte_mnc;
    public int lte_pci;

    public int lte_rsrp;

    public int lte_rsrq;

    public int lte_rssnr;
    public int lte_tac;
    public int lte_earfcn;
    public int lte_timingAdvance;

    /**
     * CDMA latitude and longitude are raw ints, stored unconverted.
     */
    public int cdma_level;
    public long cdma_timeStamp;
    public int cdma_latitude;
    public int cdma_longitude;
    public int cdma_asuLevel;
    public int cdma_cdmaDbm;
    public int cdma_cdmaEcio;
    public int cdma_cdmaLevel;
    public int cdma_dbm;
    public int cdma_basestationId;
    public int cdma_systemId;
    public int cdma_networkId;

    public int cdma_evdoDbm;

    public int cdma_evdoEcio;

    public int cdma_evdoLevel;

    public int cdma_evdoSnr;
    public boolean cdma_isRegistered;


    /**
     * WCDMA block; wcdma_timeStamp is a long like the other timestamps in this class.
     */
    public int wcdma_level;
    public long wcdma_timeStamp;
    public int wcdma_asuLevel;
    public int wcdma_dbm;
    public int wcdma_cid;
    public int wcdma_lac;
    public int wcdma_mcc;
    public int wcdma_mnc;
    public int wcdma_psc;
    public int wcdma_uarfcn;

}
