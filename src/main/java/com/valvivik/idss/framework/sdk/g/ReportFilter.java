/*
 * Mirrors ReportCallback, but its throwable method returns a boolean; HandlerChain hands an
 * instance to each Filter it dispatches.
 */
package com.valvivik.idss.framework.sdk.g;

import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;

public interface ReportFilter {
    boolean filterThrowable(String tag, Thread thread, Throwable throwable);

    void reportException(String tag, Exception exception);

    void reportInfo(String tag, AbstractInfo info);
}
