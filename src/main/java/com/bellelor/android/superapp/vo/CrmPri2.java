package com.bellelor.android.superapp.vo;

/**
 * Member code with its validity times.
 */
public class CrmPri2 {

    private String crmcode;
    /**
     * Both times are boxed and may be null. Only crmcode has a getter here.
     */
    private Long aheadValidThru;
    private Long validThru;

    public String getCrmcode() {
        return crmcode;
    }

    public void setCrmcode(String crmcode) {
        this.crmcode = crmcode;
    }

    public void setAheadValidThru(Long aheadValidThru) {
        this.aheadValidThru = aheadValidThru;
    }

    public void setValidThru(Long validThru) {
        this.validThru = validThru;
    }
}
