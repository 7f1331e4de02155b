package com.bellelor.android.superapp.interfaces;

/**
 * Callback used to end the dialog flow; the presenter calls it whenever no dialog will be shown,
 * and the dialog it shows calls it as it closes.
 */
public interface IDialogHandler {
    void stop();
}
