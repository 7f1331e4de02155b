package com.valvivik.idss.framework.sdk.collector.filters;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0020BatteryInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

/**
 * BatteryInfo
 */
public class BatteryCollectFilter extends FilterReceiver {

	private _0020BatteryInfo batteryInfo;
	private Intent batteryStatus;
	private BatteryManager batteryManager;
	private MsecContext msecContext;

	public BatteryCollectFilter() {
		super(BatteryCollectFilter.class.getCanonicalName());
	}

	@Override
	public boolean doFilter(int position,MsecContext context,FilterChain chain, ReportCallback reporter) {
		try {
			this.msecContext = context;
			reporter.reportThrowable(clsName, Thread.currentThread(), new Throwable());
			this.batteryInfo = (_0020BatteryInfo) SensorCache.getInstance(context).summaryInfo
					.getField(_0020BatteryInfo.class);

			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast at
			// once. That intent is kept and replaced in onReceive by each received one. The receiver stays registered after
			// this method returns.
			batteryStatus = context.context.registerReceiver(this, filter);

			batteryManager = (BatteryManager) context.context.getSystemService(Context.BATTERY_SERVICE);
			if (batteryManager != null) {
				// getIntProperty exists only from API 21. Values the device does not support come
				// back as a placeholder rather than an exception.
				if (Build.VERSION.SDK_INT >= 21) {
					batteryInfo.batteryPepertyData.prperty_average = batteryManager
							.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
					batteryInfo.batteryPepertyData.prperty_currentNow = batteryManager
							.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
					batteryInfo.batteryPepertyData.prperty_capacity = batteryManager
							.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
					batteryInfo.batteryPepertyData.prperty_chargeCounter = batteryManager
							.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
					batteryInfo.batteryPepertyData.prperty_status = batteryManager
							.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
					batteryInfo.batteryPepertyData.prperty_energyCounter = batteryManager.
							getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
				}
			}

			SensorCache.getInstance(context).putInfo(batteryInfo.name, batteryInfo);
			reporter.reportInfo(clsName, batteryInfo);
		} catch (Exception e) {
			reporter.reportException(clsName, e);
			super.doExceptionFilter(context, position, e, reporter);
		}

		return chain.runFilters(position, context,chain,reporter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				batteryStatus = intent;
				if (batteryStatus != null) {
					// Each integer extra defaults to -1 when the intent lacks it. A stored -1
					// therefore means "not reported".
					batteryInfo.batteryIntentData.health = 
							batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1); 
					//battery voltage
					batteryInfo.batteryIntentData.voltage = 
							batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);  
					//remaining battery level
					batteryInfo.batteryIntentData.power = 
							batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);  
					//battery level scale
					batteryInfo.batteryIntentData.scale = 
							batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);  
					//charging method. 
					//AC and USB 
					batteryInfo.batteryIntentData.pluged = 
							batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);  
					//current battery state. 
					//*charging *not charging 
					batteryInfo.batteryIntentData.status = 
							batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1); 
					//battery type. 
					batteryInfo.batteryIntentData.technology = 
							batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY); 
					//battery exists 
					batteryInfo.batteryIntentData.present = 
							batteryStatus.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);  

					// The cache is written again here because this runs long after doFilter has
					// reported.
					SensorCache.getInstance(msecContext).putInfo(batteryInfo.name, batteryInfo);
				}
			}
		} catch (Exception ex) {

		}
	}
}
