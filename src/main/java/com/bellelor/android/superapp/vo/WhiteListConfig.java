package com.bellelor.android.superapp.vo;

import java.util.List;

/**
 * Hosts that open without confirmation, and the text of the confirmation for the others.
 */
public class WhiteListConfig {

    /**
     * whiteList may be null, so check it before matching a host against it.
     */
    private List<String> whiteList;
    private String popUpScript;

    public List<String> getWhiteList() {
        return whiteList;
    }

    public String getPopUpScript() {
        return popUpScript;
    }
}
