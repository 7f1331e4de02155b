/*
 * Holds one preload entry read from the preload-all configuration. Gson fills appId, url, key and
 * the time fields by name. PreloadJsonApi sets tpswitch, tpbody and the map's appId through the
 * setters.
 */
package com.pelverix.android.datapreload.model;

import org.json.JSONObject;

public class PreloadItem {

    /**
     * appId	所属应用
     */
	private String appId;
    /**
     * url
     */
    private String url;
    /**
     * key	唯一标识
     */
    private String key;
    /**
     * switch	负责网络预加载的开关
     */
    private boolean tpswitch;
    /**
     * startTs	开始时间
     */
    private long startTs;
    /**
     * endTs	结束时间
     */
    private long endTs;
    /**
     * sinceLastTime	距离上次调用时间
     */
    private Integer sinceLastTime;
    /**
     * body	预加载的参数
     */
    private JSONObject tpbody;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUrl() {
		return url;
	}
    public String getKey() {
		return key;
	}
    
    /**
     * Defaults to false, so an entry without a "switch" field is filtered out of the item list.
     */
    public boolean isTpswitch() {
		return tpswitch;
	}
    public void setTpswitch(boolean tpswitch) {
		this.tpswitch = tpswitch;
	}
    
    public long getStartTs() {
		return startTs;
	}
    public long getEndTs() {
		return endTs;
	}
    /**
     * Boxed, so it is null when the JSON omits the field, unlike startTs and endTs, which default
     * to 0.
     */
    public Integer getSinceLastTime() {
		return sinceLastTime;
	}

    public JSONObject getTpbody() {
        return tpbody;
    }

    public void setTpbody(JSONObject tpbody) {
        this.tpbody = tpbody;
    }

    @Override
	public String toString() {
		// Shows only the url, not appId or key.
		return "PreloadItem [url=" + url + "]";
	}

}
