package com.valvivik.idss.framework.sdk.collector.filters;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0210AlarmInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

/**
 * AlarmInfo
 */
public class AlarmCollectFilter extends FilterReceiver {

	public AlarmCollectFilter() {
		super(AlarmCollectFilter.class.getCanonicalName());
	}

	@Override
	public boolean doFilter(int position,MsecContext context,FilterChain chain, ReportCallback reporter) {
		try {
			reporter.reportThrowable(clsName, Thread.currentThread(), new Throwable());
			_0210AlarmInfo alarmInfo = SensorCache.getInstance(context).summaryInfo.getField(_0210AlarmInfo.class);
			AlarmManager am = (AlarmManager) context.context.getSystemService(Context.ALARM_SERVICE);
			if (Build.VERSION.SDK_INT >= 21) {
				AlarmManager.AlarmClockInfo aci = am.getNextAlarmClock();
				// getNextAlarmClock returns null when no alarm clock is set. In that case
				// describeContents keeps its previous value.
				if (aci != null) {
					alarmInfo.describeContents = aci.describeContents();
				}
				// The AlarmManager interval constants are in milliseconds; for example,
				// INTERVAL_DAY is 86,400,000.
				alarmInfo.interval_day = AlarmManager.INTERVAL_DAY; //24h
				alarmInfo.interval_fifteen_minutes = AlarmManager.INTERVAL_FIFTEEN_MINUTES; //15m
				alarmInfo.interval_half_day = AlarmManager.INTERVAL_HALF_DAY; //12h
				alarmInfo.interval_half_hour = AlarmManager.INTERVAL_HALF_HOUR; //30m
				alarmInfo.interval_hour = AlarmManager.INTERVAL_HOUR; //60m
			}
		} catch (Exception e) {
			reporter.reportException(clsName, e);
			super.doExceptionFilter(context, position, e, reporter);
		}
		return chain.runFilters(position, context,chain,reporter);
	}
}
