package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

/**
 * A banner of the old home; ordered by id.
 */
public class NewBanner {

    private int id;
    private String title;
    /**
     * Transient and without a setter, so action stays null after mapping.
     */
    private transient JSONObject action;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject getAction() {
        return action;
    }
}
