package com.valvivik.idss.framework.sdk.modelv2;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 * 屏幕操作（ScreenOptCollectFilter）：收到的屏幕广播次数与熄屏记录
 */
public class _0220ScreenOptInfo extends AbstractInfo implements Serializable {

    public _0220ScreenOptInfo(String name) {
        super(name);
    }

    /**
     * screenOptCount is its own field, not screenOptArray.size().
     */
    public int screenOptCount;
    public JSONArray screenOptArray = new JSONArray();

    public static class ScreenOptData implements Serializable {
        public String time;
        public String state;
    }
}
