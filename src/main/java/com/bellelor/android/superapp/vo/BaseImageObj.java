package com.bellelor.android.superapp.vo;

import android.graphics.Bitmap;

/**
 * A downloaded image handed to a screen, with where it belongs.
 */
public class BaseImageObj {

    private Bitmap bitmap;
    /**
     * getPosition returns null until setPosition is called, so unboxing it without a check throws.
     * type defaults to 0.
     */
    private Integer position;
    private Object obj;
    private int type;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Integer getPosition() {
        return position;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
