/*
 * Runs every registered collector and hands the combined results to a callback. register builds
 * the collector list from singleton collectors, skips any whose INSTANCE throws, and registers
 * each one with the application. start then runs the collectors in list order on a new thread,
 * reads device info, risk factors and the fingerprint pair from CacheManager, and passes them in
 * one array to the callback. register has to run before start, or the thread finds an empty list
 * and reports only what is already cached.
 */
package com.calreto.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.securitystack.stee.STEE;

import com.calreto.sdk.ICallBack;
import com.calreto.sdk.collector.AbstractCollector;
import com.calreto.sdk.collector.AccessibilityCollector;
import com.calreto.sdk.collector.AppInfoCollector;
import com.calreto.sdk.collector.AudioInfoCollector;
import com.calreto.sdk.collector.BatteryCollector;
import com.calreto.sdk.collector.BluetoothCollector;
import com.calreto.sdk.collector.MemoryCollector;
import com.calreto.sdk.collector.NetWorkCollector;
import com.calreto.sdk.collector.PhoneCollector;
import com.calreto.sdk.collector.ScreenOptCollector;
import com.calreto.sdk.collector.SecurityCollector;
import com.calreto.sdk.collector.SensorDeviceCollector;
import com.calreto.sdk.common.Logger;

import java.util.ArrayList;

/**
 * @Description: 单例
 */
public class CollectManager extends AbstractManager {

    private static CollectManager collectManager;

    private boolean isFirst;


    /**
     * The first call fixes the instance and its application. The context comes from
     * getBaseContext, whereas the other managers use getApplicationContext.
     */
    public static CollectManager INSTANCE(Application application) {
        if (collectManager == null) {
            collectManager = new CollectManager(application.getBaseContext());
            collectManager.application = application;
        }
        return collectManager;
    }

    public CollectManager(Context context) {
        super(context);
    }

    /**
     * register fills this list in a fixed order, and start's worker thread reads it.
     */
    private ArrayList<AbstractCollector> collectors = new ArrayList<>();


    @STEE
    @Override
    public void start(final ICallBack collectCallBack) {

        // before and after surround only the thread launch, so their timestamps do not cover the
        // collection, which finishes later.
        super.before();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < collectors.size(); i++) {
                        // Each collector runs synchronously in turn. An exception from any one of
                        // them stops the rest, skips the callback and is only logged.
                        collectors.get(i).start();
                    }
                    String deviceInfo = CacheManager.INSTANCE(context).getCache();//设备基础信息
                    String riskFactor = CacheManager.INSTANCE(context).getRiskFactor();//风险信息
                    String[] dfp = CacheManager.INSTANCE(context).getDfp();//设备指纹

                    // The array order is device info, risk factors, fingerprint hash, then
                    // fingerprint JSON. The callback runs on the worker thread, not on the
                    // caller's thread.
                    collectCallBack.onSuccess(CollectManager.class.getName(), new String[]{deviceInfo, riskFactor, dfp[0], dfp[1]});//success
                    //单次采集
                    SharedPreferences sp = context.getSharedPreferences("ldss_pfd", Context.MODE_PRIVATE);
                    // isOnceCollection is written to the ldss_pfd store only after the callback
                    // returns without throwing. commit writes synchronously.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isOnceCollection", true);
                    editor.commit();
                    isFirst = false;

                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }).start();

        super.after();
    }

    @STEE
    @Override
    public void register(ICallBack back) {
        super.register(back);
        // Each lookup sits in its own try, so a collector that fails to initialize is left out
        // while the others are still added.
        try {
            collectors.add(AppInfoCollector.INSTANCE(context));//应用信息
        } catch (Exception e) {
        }

        try {
            collectors.add(BatteryCollector.INSTANCE(context));//电量信息
        } catch (Exception e) {
        }

        try {
            collectors.add(AudioInfoCollector.INSTANCE(context));//声音信息
        } catch (Exception e) {
        }

        try {
            collectors.add(AccessibilityCollector.INSTANCE(context));//可访问信息
        } catch (Exception e) {
        }

        try {
            collectors.add(BluetoothCollector.INSTANCE(context));//蓝牙
        } catch (Exception e) {
        }

        try {
            collectors.add(NetWorkCollector.INSTANCE(context));//网络信息
        } catch (Exception e) {
        }

        try {
            collectors.add(PhoneCollector.INSTANCE(context));//电话信息
        } catch (Exception e) {
        }

        try {
            collectors.add(MemoryCollector.INSTANCE(context));//内存信息
        } catch (Exception e) {
        }

        try {
            collectors.add(SensorDeviceCollector.INSTANCE(context));//设备
        } catch (Exception e) {
        }

        try {
            collectors.add(ScreenOptCollector.INSTANCE(context));//亮屏解锁
        } catch (Exception e) {
        }


        try {
            collectors.add(SecurityCollector.INSTANCE(context));
        } catch (Exception e) {
        }


        // Passes the application stored by INSTANCE to each collector's register, in list order.
        for (int i = 0; i < collectors.size(); i++) {
            collectors.get(i).register(application);
        }

        isFirst = true;
    }

    @Override
    public void stop() {
        super.stop();
    }
}
