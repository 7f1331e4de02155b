/*
 * Publishes the _0130MemoryInfo record from SensorCache's summaryInfo back into the cache and to
 * the callback, then continues the filter chain. No memory values are read in this method; the
 * record is stored and reported exactly as getField returns it.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.modelv2._0130MemoryInfo;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class MemoryCollectFilter extends FilterReceiver
{

    /**
     * Holds the record fetched by the most recent doFilter call and is replaced on each call.
     */
    private _0130MemoryInfo memoryInfo;

    public MemoryCollectFilter()
    {
        super(MemoryCollectFilter.class.getCanonicalName());
    }

    @Override
    public boolean doFilter(int start, MsecContext msecContext, FilterChain filterChain, ReportCallback callback)
    {
        try
        {
            callback.reportThrowable(this.clsName, Thread.currentThread(), new Throwable());

            memoryInfo = SensorCache.getInstance(msecContext).summaryInfo.getField(_0130MemoryInfo.class);

            SensorCache.getInstance(msecContext).putInfo(memoryInfo.name, memoryInfo);
            callback.reportInfo(clsName, memoryInfo);
        } catch (Exception e)
        {
            // Failures are reported and passed to the base exception handling, and the chain still
            // runs afterwards.
            callback.reportException(this.clsName, e);
            super.doExceptionFilter(msecContext, start, e, callback);
        }

        return filterChain.runFilters(start, msecContext, filterChain, callback);
    }
}
