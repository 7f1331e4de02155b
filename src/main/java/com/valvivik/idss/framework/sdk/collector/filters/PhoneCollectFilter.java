/*
 * Stamps the _0160PhoneInfo record from SensorCache's summaryInfo with the uptime and
 * elapsed-realtime clocks, then continues the filter chain. The record is updated in place and is
 * not put into SensorCache or reported in this method.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.modelv2._0160PhoneInfo;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class PhoneCollectFilter extends FilterReceiver
{

    private _0160PhoneInfo phoneInfo;

    public PhoneCollectFilter()
    {
        super(PhoneCollectFilter.class.getCanonicalName());
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean doFilter(int start, MsecContext msecContext, FilterChain filterChain, ReportCallback callback)
    {
        try
        {
            callback.reportThrowable(this.clsName, Thread.currentThread(), new Throwable());

            phoneInfo = SensorCache.getInstance(msecContext).summaryInfo.getField(_0160PhoneInfo.class);

            // uptimeMillis stops during deep sleep while elapsedRealtime keeps counting, so their
            // gap is the time spent asleep since boot; for example 5,000,000 ms elapsed against
            // 3,000,000 ms uptime means about 2,000,000 ms asleep.
            phoneInfo.upTime = SystemClock.uptimeMillis();
            phoneInfo.elapsedRealtime = SystemClock.elapsedRealtime();
        } catch (Exception e)
        {
            callback.reportException(this.clsName, e);
            super.doExceptionFilter(msecContext, start, e, callback);
        }

        return filterChain.runFilters(start, msecContext, filterChain, callback);
    }
}
