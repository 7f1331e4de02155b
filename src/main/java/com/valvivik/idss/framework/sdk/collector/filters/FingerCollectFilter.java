/*
 * Looks up the cached finger record and continues the filter chain. Nothing is written back to the
 * cache or reported, and a failed lookup is reported through the exception path before the chain
 * runs on.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import android.annotation.SuppressLint;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0080FingerInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class FingerCollectFilter extends FilterReceiver {

    /**
     * Holds the record from the most recent doFilter call and carries it across calls on the same
     * instance.
     */
    private _0080FingerInfo fingerInfo;

    public FingerCollectFilter() {
        super(FingerCollectFilter.class.getCanonicalName());
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean doFilter(int step, MsecContext context, FilterChain filterChain, ReportCallback stageListener) {
        try {
            stageListener.reportThrowable(clsName, Thread.currentThread(), new Throwable());

            fingerInfo = SensorCache.getInstance(context).summaryInfo.getField(_0080FingerInfo.class);
        } catch (Exception e) {
            stageListener.reportException(clsName, e);
            super.doExceptionFilter(context, step, e, stageListener);
        }
        return filterChain.runFilters(step, context, filterChain, stageListener);
    }

}
