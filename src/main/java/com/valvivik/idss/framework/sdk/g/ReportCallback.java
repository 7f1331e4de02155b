/*
 * A contract for reporting a throwable with its thread, an exception, or an AbstractInfo record,
 * each under a tag string.
 */
package com.valvivik.idss.framework.sdk.g;

import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;

public interface ReportCallback {
    void reportThrowable(String tag, Thread thread, Throwable throwable);

    void reportException(String tag, Exception exception);

    void reportInfo(String tag, AbstractInfo info);
}
