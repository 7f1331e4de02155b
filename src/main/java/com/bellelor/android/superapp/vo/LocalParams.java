/*
 * Carries three strings: a button caption, a title bar setting and a url, each stored and returned
 * exactly as given.
 */
package com.bellelor.android.superapp.vo;

public class LocalParams {

    private String btnCaption;
    /**
     * Kept as a String, not a boolean, so how its text is read as on or off is left to whoever
     * uses it.
     */
    private String showTitleBar;
    private String url;

    public String getBtnCaption() {
        return btnCaption;
    }

    public void setBtnCaption(String btnCaption) {
        this.btnCaption = btnCaption;
    }

    public String getShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(String showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints all three fields; any that are null appear as null.
     */
    @Override
    public String toString() {
        return "LocalParams [btnCaption=" + btnCaption + ", showTitleBar=" + showTitleBar + ", url=" + url + "]";
    }

}
