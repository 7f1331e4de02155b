/*
 * Holds one action JSONObject that can be set but not read back through this class.
 */
package com.pelverix.android.phhome.model;

import org.json.JSONObject;

public class AdNewLaunchCaseB {

    private JSONObject tpaction;

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }
}
