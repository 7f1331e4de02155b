/*
 * Sends the current thread and call stack to the callback and passes control to the next filter;
 * the chain runs even if that callback throws.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;

public class HistoryCollectFilter extends FilterReceiver {
    public HistoryCollectFilter() {
        super(HistoryCollectFilter.class.getCanonicalName());
    }

    @Override
    public boolean doFilter(int step, MsecContext context, FilterChain filterChain, ReportCallback stageListener) {
        try {
            stageListener.reportThrowable(clsName, Thread.currentThread(), new Throwable());
        } catch (Exception e) {
            stageListener.reportException(clsName, e);
            super.doExceptionFilter(context, step, e, stageListener);
        }
        return filterChain.runFilters(step, context, filterChain, stageListener);
    }
}
