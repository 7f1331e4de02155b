package com.bellelor.android.superapp.vo;

/**
 * Legal texts (/common/law): user agreement (ua) and privacy policy, as HTML.
 */
public class CommonLaw {

    /**
     * Either text may be null, so check it before rendering it as HTML.
     */
    private String ua;
    private String privacy;

    public String getUa() {
        return ua;
    }

    public String getPrivacy() {
        return privacy;
    }
}
