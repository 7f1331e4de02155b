/*
 * Stand-in for the Geetest GT3 captcha SDK (vendor AAR, not served by any registry): the loading picture
 * shown while the captcha loads. The stand-in shows no captcha, so it is a plain empty View of the size set.
 */
package com.geetest.sdk;

import android.content.Context;
import android.view.View;

public class GT3LoadImageView extends View {
    private int loadViewWidth;
    private int loadViewHeight;

    public GT3LoadImageView(Context context) {
        super(context);
    }

    public void setLoadViewWidth(int width) {
        this.loadViewWidth = width;
    }

    public void setLoadViewHeight(int height) {
        this.loadViewHeight = height;
    }

    /** The loading icon: drawn as this view's background. */
    public void setIconRes(int resId) {
        setBackgroundResource(resId);
    }
}
