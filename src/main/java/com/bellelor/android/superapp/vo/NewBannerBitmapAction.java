/*
 * Pairs an int id with two JSONObject blocks, action and iconAction, held without parsing.
 */
package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

public class NewBannerBitmapAction {
    /**
     * A primitive int, so an unset id reads 0 and cannot be told apart from a real 0.
     */
    private int id;
    private JSONObject action;
    private JSONObject iconAction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public JSONObject getAction() {
        return action;
    }

    public void setAction(JSONObject action) {
        this.action = action;
    }

    public JSONObject getIconAction() {
        return iconAction;
    }

    public void setIconAction(JSONObject iconAction) {
        this.iconAction = iconAction;
    }

    /**
     * Embeds the text form of each JSONObject; a block that was never set prints as null.
     */
    @Override
    public String toString() {
        return "NewBannerBitmapAction [id=" + id + ", action="
                + action + ", iconAction="
                + iconAction + "]";
    }
}
