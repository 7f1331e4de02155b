package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

/**
 * The app pop/home configuration: its version, the city ids it covers (scope) and the raw
 * "scopeGb" object.
 */
public class HomeApp {

    private String version;
    /**
     * scope may be null, so check it before searching it for a city id.
     */
    private long[] scope;
    /**
     * Transient, so the mapper skips it. It is attached through setTpscopeGb after mapping.
     */
    private transient JSONObject tpscopeGb;

    public String getVersion() {
        return version;
    }

    public long[] getScope() {
        return scope;
    }

    public JSONObject getTpscopeGb() {
        return tpscopeGb;
    }

    public void setTpscopeGb(JSONObject tpscopeGb) {
        this.tpscopeGb = tpscopeGb;
    }
}
