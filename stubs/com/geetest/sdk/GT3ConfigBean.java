/*
 * Stand-in for the Geetest GT3 captcha SDK (vendor AAR, not served by any registry): the settings of a
 * captcha run. GT3GeetestUtils reads the listener and the API1 JSON from it; the rest only shape the
 * vendor's dialog, which the stand-in does not show, and are held.
 */
package com.geetest.sdk;

import com.geetest.sdk.utils.GT3ServiceNode;

import org.json.JSONObject;

public class GT3ConfigBean {
    private int pattern;
    private boolean unCanceledOnTouchKeyCodeBack;
    private boolean canceledOnTouchOutside;
    private boolean releaseLog;
    private int timeout;
    private int webviewTimeout;
    private GT3ServiceNode serviceNode = GT3ServiceNode.NODE_CHINA;
    private GT3LoadImageView loadImageView;
    private int corners;
    private int dialogOffsetY;
    private GT3Listener listener;
    private JSONObject api1Json;

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setUnCanceledOnTouchKeyCodeBack(boolean value) {
        this.unCanceledOnTouchKeyCodeBack = value;
    }

    public void setCanceledOnTouchOutside(boolean value) {
        this.canceledOnTouchOutside = value;
    }

    public void setReleaseLog(boolean releaseLog) {
        this.releaseLog = releaseLog;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    public void setGt3ServiceNode(GT3ServiceNode node) {
        this.serviceNode = node;
    }

    public void setLoadImageView(GT3LoadImageView view) {
        this.loadImageView = view;
    }

    public void setCorners(int corners) {
        this.corners = corners;
    }

    public void setDialogOffsetY(int offsetY) {
        this.dialogOffsetY = offsetY;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    GT3Listener getListener() {
        return listener;
    }

    JSONObject getApi1Json() {
        return api1Json;
    }
}
