/*
 * Counts the broadcast intents delivered to this receiver and logs screen-off events with a
 * timestamp in the _0220ScreenOptInfo record. doFilter must run first: it saves the context and
 * the record, resets the count and the event list, then stores and reports the record. Each later
 * onReceive raises the count, adds an OFF entry for ACTION_SCREEN_OFF and stores the record again.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.common.util.TimeUtil;
import com.valvivik.idss.framework.sdk.modelv2._0220ScreenOptInfo;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class ScreenOptCollectFilter extends FilterReceiver
{

    private _0220ScreenOptInfo screenOptInfo;
    /**
     * Kept from doFilter so that onReceive, which receives only an Android Context, can reach
     * SensorCache.
     */
    private MsecContext msecContext;

    public ScreenOptCollectFilter()
    {
        super(ScreenOptCollectFilter.class.getCanonicalName());
    }

    @Override
    public boolean doFilter(int start, MsecContext msecContext, FilterChain filterChain, ReportCallback callback)
    {
        try
        {
            callback.reportThrowable(this.clsName, Thread.currentThread(), new Throwable());

            this.msecContext = msecContext;
            screenOptInfo = SensorCache.getInstance(msecContext).summaryInfo.getField(_0220ScreenOptInfo.class);
            screenOptInfo.screenOptCount = 0;
            screenOptInfo.screenOptArray.clear();

            SensorCache.getInstance(msecContext).putInfo(screenOptInfo.name, screenOptInfo);

            callback.reportInfo(this.clsName, screenOptInfo);
        } catch (Exception e)
        {
            callback.reportException(this.clsName, e);
            super.doExceptionFilter(msecContext, start, e, callback);
        }

        return filterChain.runFilters(start, msecContext, filterChain, callback);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        String action = intent.getAction();

        // Errors, including a null record when doFilter has not yet run, are ignored so that
        // broadcast handling never throws.
        try
        {
            // Every intent delivered here is counted whatever its action; only screen-off also
            // adds a list entry, so the count can be larger than the list size.
            screenOptInfo.screenOptCount = screenOptInfo.screenOptCount + 1;

            if (Intent.ACTION_SCREEN_OFF.equals(action))
            {
                _0220ScreenOptInfo.ScreenOptData data = new _0220ScreenOptInfo.ScreenOptData();
                data.time = TimeUtil.getCurrentTime();
                data.state = "OFF";

                // The entry is stored in fastjson's JSON tree form, not as the ScreenOptData
                // object itself.
                screenOptInfo.screenOptArray.add(JSON.toJSON(data));
            }

            SensorCache.getInstance(msecContext).putInfo(screenOptInfo.name, screenOptInfo);
        } catch (Exception e)
        {
            // Do nothing
        }

    }
}
