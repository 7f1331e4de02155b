/*
 * Stores the _0140NetworkInfo record from SensorCache's summaryInfo in the cache twice under its
 * own name, through putInfo and putSimpleInfo, then continues the filter chain. No network values
 * are read here, and the record is not passed to callback.reportInfo.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import android.annotation.SuppressLint;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.modelv2._0140NetworkInfo;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class NetworkCollectFilter extends FilterReceiver
{

    private _0140NetworkInfo networkInfo;

    public NetworkCollectFilter()
    {
        // This filter passes the simple class name to the base class, whereas the other filters
        // here pass the canonical name.
        super(NetworkCollectFilter.class.getSimpleName());
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean doFilter(int start, MsecContext msecContext, FilterChain filterChain, ReportCallback callback)
    {
        try
        {
            callback.reportThrowable(this.clsName, Thread.currentThread(), new Throwable());

            networkInfo = SensorCache.getInstance(msecContext).summaryInfo.getField(_0140NetworkInfo.class);

            SensorCache.getInstance(msecContext).putInfo(networkInfo.name, networkInfo);
            // Registers the same record again through putSimpleInfo under the same name as the
            // full entry.
            SensorCache.getInstance(msecContext).putSimpleInfo(networkInfo.name, networkInfo);
        } catch (Exception e)
        {
            callback.reportException(this.clsName, e);
            super.doExceptionFilter(msecContext, start, e, callback);
        }

        // Runs after success and after a caught failure alike; its result becomes this filter's
        // result.
        return filterChain.runFilters(start, msecContext, filterChain, callback);
    }
}
