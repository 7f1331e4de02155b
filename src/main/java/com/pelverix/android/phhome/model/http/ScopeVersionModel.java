/*
 * Carries a version string and a JSONObject of scope data. version can only be read here, while
 * tpscopeGb can be both read and replaced.
 */
package com.pelverix.android.phhome.model.http;

import org.json.JSONObject;

/**
 * description ：预加载地理位置新版本会有变化
 */
public class ScopeVersionModel {

    private String version;
    private JSONObject tpscopeGb;


    public String getVersion() {
        return version;
    }

    public JSONObject getTpscopeGb() {
        return tpscopeGb;
    }

    public void setTpscopeGb(JSONObject tpscopeGb) {
        this.tpscopeGb = tpscopeGb;
    }
}
