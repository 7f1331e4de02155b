/*
 * Collects battery state in two ways and stores both in one reused BatteryInfo under the cache key
 * "batteryInfo". register() subscribes this receiver to ACTION_BATTERY_CHANGED, and each broadcast
 * fills the intent-based fields. start() separately reads current, capacity, charge and energy
 * counters from BatteryManager on API 21 (LOLLIPOP) and above. Both paths put the same object, so
 * the cached value mixes the latest broadcast with the latest start() call. remove() unregisters
 * the receiver, so it must follow register() on the same context.
 */
package com.calreto.sdk.collector;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import cn.securitystack.stee.STEE;

import com.valvivik.idss.framework.sdk.modelv1.BatteryInfo;
import com.calreto.sdk.common.Logger;
import com.calreto.sdk.manager.CacheManager;

public class BatteryCollector extends AbstractCollector {

    private BatteryManager batteryManager;
    private Intent batteryStatus;
    private BatteryInfo batteryInfo = new BatteryInfo();
    private static BatteryCollector batteryCollector;

    /**
     * Creates the shared instance on the first call; later calls ignore their context argument.
     */
    public static BatteryCollector INSTANCE(Context context) {
        if (batteryCollector == null) {
            batteryCollector = new BatteryCollector(context);
        }
        return batteryCollector;
    }

    public BatteryCollector(Context context) {
        super(context);
        batteryManager = (BatteryManager) (context.getSystemService(Context.BATTERY_SERVICE));
    }

    @STEE
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any other action only gets the base-class log line. A missing extra yields -1 for
            // the int fields and null for technology, and that null is passed on as the risk
            // factor too.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                batteryInfo.batteryIntentData.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                batteryInfo.batteryIntentData.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                batteryInfo.batteryIntentData.power = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                batteryInfo.batteryIntentData.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryInfo.batteryIntentData.pluged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                batteryInfo.batteryIntentData.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                batteryInfo.batteryIntentData.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                batteryInfo.batteryIntentData.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                // Caches the object on every battery broadcast, not just once, so the cached
                // intent fields track the latest change.
                CacheManager.INSTANCE(context).put("batteryInfo", batteryInfo);
                CacheManager.INSTANCE(context).putRiskFactor("batteryTechnology", batteryInfo.batteryIntentData.technology);
            }
            super.onReceive(context, intent);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void register(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // 获取当前电量信息
        batteryStatus = context.registerReceiver(this, filter);
        super.register(application);
    }

    @Override
    public void remove() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, and
        // this method does not catch it.
        context.unregisterReceiver(this);
    }

    @Override
    @STEE
    public void start() {
        try {
            super.before();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                batteryManager.isCharging();
            }
            // getLongProperty does not throw for an unsupported property; it returns a sentinel, 0
            // or Long.MIN_VALUE depending on the target SDK, and that value is stored as is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 平均电流（以微安为单位）
                batteryInfo.batteryPepertyData.prperty_average = batteryManager.getLongProperty(
                        BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
                batteryInfo.batteryPepertyData.prperty_currentNow = batteryManager.getLongProperty(
                        BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                batteryInfo.batteryPepertyData.prperty_capacity = batteryManager.getLongProperty(
                        BatteryManager.BATTERY_PROPERTY_CAPACITY);
                batteryInfo.batteryPepertyData.prperty_chargeCounter = batteryManager.getLongProperty(
                        BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                // 电池状态
                batteryInfo.batteryPepertyData.prperty_status = batteryManager.getLongProperty(
                        BatteryManager.BATTERY_PROPERTY_STATUS);
                // 电池的剩余能量（纳瓦时）
                batteryInfo.batteryPepertyData.prperty_energyCounter = batteryManager.getLongProperty(
                        BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
                // The put and the capacity risk factor sit inside the API check, so below LOLLIPOP
                // start() caches nothing and only logs.
                CacheManager.INSTANCE(context).put("batteryInfo", batteryInfo);
                CacheManager.INSTANCE(context).putRiskFactor("batteryCapacity", batteryInfo.batteryPepertyData.prperty_capacity);
            }
            super.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // Runs after the catch, so the end time is stamped even if a property read throws.
        super.after();
    }
}
