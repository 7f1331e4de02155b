/*
 * Declares two no-argument callbacks, granted() and denied(), one per outcome.
 */
package com.bellelor.android.superapp.interfaces;

public interface IPermissionHandler {
    void granted();
    void denied();
}
