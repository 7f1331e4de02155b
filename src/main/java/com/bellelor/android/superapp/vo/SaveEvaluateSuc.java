package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

/**
 * Result of saving an evaluation: flag "0" is success.
 */
public class SaveEvaluateSuc {

    /**
     * flag is a String, so compare it with "0" using equals, not ==.
     */
    private String flag;
    private String msg;
    /**
     * Transient, so the mapper skips it. news is attached through setNews after mapping.
     */
    private transient JSONObject news;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getNews() {
        return news;
    }

    public void setNews(JSONObject news) {
        this.news = news;
    }
}
