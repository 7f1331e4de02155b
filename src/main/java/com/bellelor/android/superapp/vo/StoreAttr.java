package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

/**
 * One attribute of a store; the raw "action" object is kept as JSON.
 */
public class StoreAttr {

    /**
     * Transient, so the mapper skips it. setTpaction attaches the raw action.
     */
    private transient JSONObject tpaction;

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }
}
