package com.bellelor.android.superapp.vo;

/**
 * A downloaded sound file handed to a screen: its local path and where it belongs.
 */
public class BaseMP3Obj {

    /**
     * position defaults to 0 and url defaults to null.
     */
    public int position;
    public String url;
}
