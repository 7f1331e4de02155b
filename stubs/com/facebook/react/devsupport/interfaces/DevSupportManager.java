// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.devsupport.interfaces;

import com.facebook.react.bridge.ReadableArray;

/**
 * Developer support of one instance manager: on only when the builder asked for it. Keeps the JS
 * error it was told to show (the red box) instead of drawing it.
 */
public class DevSupportManager {
    private boolean mDevSupportEnabled;
    private String mRedboxTitle;
    private ReadableArray mRedboxDetails;
    private int mRedboxExceptionId = -1;
    private int mDevOptionsDialogShown;

    public DevSupportManager(boolean enabled) {
        mDevSupportEnabled = enabled;
    }

    public boolean getDevSupportEnabled() {
        return mDevSupportEnabled;
    }

    public void setDevSupportEnabled(boolean isDevSupportEnabled) {
        mDevSupportEnabled = isDevSupportEnabled;
    }

    public void showNewJSError(String message, ReadableArray details, int errorCookie) {
        if (!mDevSupportEnabled) {
            return;
        }
        mRedboxTitle = message;
        mRedboxDetails = details;
        mRedboxExceptionId = errorCookie;
    }

    public void updateJSError(String message, ReadableArray details, int errorCookie) {
        if (mDevSupportEnabled && mRedboxTitle != null && errorCookie == mRedboxExceptionId) {
            mRedboxTitle = message;
            mRedboxDetails = details;
        }
    }

    public void hideRedboxDialog() {
        mRedboxTitle = null;
        mRedboxDetails = null;
        mRedboxExceptionId = -1;
    }

    /** The title of the JS error on show, or null. */
    public String getRedboxTitle() {
        return mRedboxTitle;
    }

    public ReadableArray getRedboxDetails() {
        return mRedboxDetails;
    }

    public void showDevOptionsDialog() {
        if (mDevSupportEnabled) {
            mDevOptionsDialogShown++;
        }
    }

    public int getDevOptionsDialogShownCount() {
        return mDevOptionsDialogShown;
    }
}
