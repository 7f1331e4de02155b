/*
 * Stores the _0200SensorInfo record from SensorCache's summaryInfo back into the cache under its
 * name and reports it through the callback, then continues the filter chain. No sensor values are
 * read in this method.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.modelv2._0200SensorInfo;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class SensorCollectFilter extends FilterReceiver
{

    /**
     * Set on each doFilter call; no other code in this class reads it.
     */
    private MsecContext msecContext;

    public SensorCollectFilter()
    {
        super(SensorCollectFilter.class.getCanonicalName());
    }

    @Override
    public boolean doFilter(int start, MsecContext msecContext, FilterChain filterChain, ReportCallback callback)
    {
        try
        {
            callback.reportThrowable(this.clsName, Thread.currentThread(), new Throwable());

            this.msecContext = msecContext;

            _0200SensorInfo sensorInfo = SensorCache.getInstance(msecContext).summaryInfo.getField(_0200SensorInfo.class);
            SensorCache.getInstance(msecContext).putInfo(sensorInfo.name, sensorInfo);

            callback.reportInfo(this.clsName, sensorInfo);
        } catch (Exception e)
        {
            callback.reportException(this.clsName, e);
            super.doExceptionFilter(msecContext, start, e, callback);
        }

        // Runs after success and after a caught failure alike, and its result becomes this
        // filter's result.
        return filterChain.runFilters(start, msecContext, filterChain, callback);
    }
}
