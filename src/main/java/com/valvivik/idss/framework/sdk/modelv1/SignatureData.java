package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;
import java.util.Date;

/**
 * Signing certificate fields; the Date fields may be null.
 */
public class SignatureData implements Serializable {

    public int serialNumber;
    public Date startDate;
    public Date endDate;

    public String subjectName;
    public String subjectOrganization;
    public String subjectCountry;

    public String issuerName;
    public String issuerOrganization;
    public String issuerCountry;

    /**
     * Only hash and digest strings are kept for the certificate and key.
     */
    public String certificateHash;

    public String signAlgorithm;
    public String publicKeyMd5;
}
