/*
 * Holds one tab entry: an int id, a position id string, three path strings, a title, a JSONObject
 * action and a login flag, each behind a getter and setter.
 */
package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

public class TabSelecter {
    private int id;
    private String positionId;
    private String path;
    /**
     * path, path2 and path3 are set and read independently; nothing here ties one to another or
     * fills one from another.
     */
    private String path2;
    private String path3;
    private String title;
    /**
     * Stored and returned by reference, so edits to the returned JSONObject change this object
     * too.
     */
    private JSONObject tpaction;
    /**
     * Defaults to false, so a tab requires no login unless setNeedLogin(true) is called.
     */
    private boolean needLogin;

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath2() {
        return path2;
    }

    public String getPath3() {
        return path3;
    }

    public void setPath3(String path3) {
        this.path3 = path3;
    }

    public void setPath2(String path2) {
        this.path2 = path2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public String toString() {
        return "AdNewLaunch []";
    }

}
