package com.bellelor.android.superapp.interfaces;

/**
 * Callback used to end the dialog flow; the presenter calls it whenever no dialog will be shown.
 */
public interface IDialogHandler {
    void stop();
}
