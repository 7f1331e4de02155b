/*
 * Single no-argument callback that lets callers hand over work to run.
 */
package com.pelverix.android.phhome.interfaces;

public interface IHandlerExecute {
    void execute();
}
