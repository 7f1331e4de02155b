/*
 * Looks up the cached location record, stores it in both the full and the simple info maps,
 * reports it, and continues the filter chain. Nothing here fills in any location fields.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0110LocationInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class LocationCollectFilter extends FilterReceiver {

    private _0110LocationInfo locationInfo;

    public LocationCollectFilter() {
        super(LocationCollectFilter.class.getCanonicalName());
    }

    @Override
    public boolean doFilter(int step, MsecContext context, FilterChain filterChain, ReportCallback stageListener) {
        try {
            stageListener.reportThrowable(clsName, Thread.currentThread(), new Throwable());
            locationInfo = SensorCache.getInstance(context).summaryInfo.getField(_0110LocationInfo.class);
        } catch (Exception e) {
            stageListener.reportException(clsName, e);
            super.doExceptionFilter(context, step, e, stageListener);
            // A failed lookup leaves no record to store, so the chain is run right away.
            return filterChain.runFilters(step, context, filterChain, stageListener);
        }
        // Errors from storing or reporting are swallowed without being reported, and the chain
        // still runs.
        try {
            SensorCache.getInstance(context).putInfo(locationInfo.name, locationInfo);
            SensorCache.getInstance(context).putSimpleInfo(locationInfo.name, locationInfo);
            stageListener.reportInfo(clsName, locationInfo);
        } catch (Exception e) {
        }
        return filterChain.runFilters(step, context, filterChain, stageListener);
    }
}
