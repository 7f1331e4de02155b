/*
 * Holds a process-wide cache of collected device data: three info records (summary, simple,
 * security) and bounded string queues for orientation, accelerometer, gyroscope and light samples.
 * getInstance creates the single instance lazily from the first MsecContext it receives, and later
 * calls ignore their argument. SensorEventCollector feeds the queues, while the put methods fill
 * the info records by key. Every queue's capacity and admission check comes from
 * msecContext.moduleConfigure.o. getSummaryInfo attaches sensorList to the summary record before
 * returning it.
 */
package com.valvivik.idss.framework.sdk.h;

import com.valvivik.idss.framework.sdk.LimitQueue;
import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;
import com.valvivik.idss.framework.sdk.modelv2._S000SummaryInfo;
import com.valvivik.idss.framework.sdk.modelv2._S100SimpleInfo;
import com.valvivik.idss.framework.sdk.modelv2._S200SecurityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 传感器及采集信息缓存
 */
public class SensorCache implements com.valvivik.idss.framework.sdk.g.ExtendedCallback, com.valvivik.idss.framework.sdk.g.Stateful {
    public _S000SummaryInfo summaryInfo;

    public _S100SimpleInfo simpleInfo;

    public _S200SecurityInfo securityInfo;
    public LimitQueue orientationQueue;  // 方向传感器数据详情队列
    public LimitQueue accelerometerQueue; // 加速计数据详情队列
    public LimitQueue gyroscopeQueue; // 陀螺仪数据详情队列
    public LimitQueue lightQueue;

    public HashMap entries;

    private List sensorList;

    private MsecContext msecContext;
    public static SensorCache instance;
    public CacheData data = new CacheData();

    /**
     * The constructor is private, so instances come only through getInstance. If a step throws,
     * the exception is logged and every field assigned after that step stays null.
     */
    private SensorCache(MsecContext msecContext) {
        this.msecContext = msecContext;

        try {
            this.summaryInfo = new _S000SummaryInfo("a0");
            this.simpleInfo = new _S100SimpleInfo("b0");
            this.securityInfo = new _S200SecurityInfo("c0");

            this.sensorList = new ArrayList<>();
            this.orientationQueue = new LimitQueue<String>(msecContext.moduleConfigure.o);
            this.accelerometerQueue = new LimitQueue<String>(msecContext.moduleConfigure.o);
            this.gyroscopeQueue = new LimitQueue<String>(msecContext.moduleConfigure.o);
            this.lightQueue = new LimitQueue<String>(msecContext.moduleConfigure.o);
            this.entries = new HashMap();
        } catch (Exception e) {
            Logger.printStackTrace(msecContext, e);
        }
    }

    /**
     * The unlocked check skips locking once the instance exists. The second check, inside the
     * lock, ensures that two threads racing on the first call build only one instance. msecContext
     * is used only by the call that creates it.
     */
    public static SensorCache getInstance(MsecContext msecContext) {
        if (instance == null) {
            synchronized (SensorCache.class) {
                if (instance == null) {
                    instance = new SensorCache(msecContext);
                }
            }
        }
        return instance;
    }

    /**
     * Formats the lux value to two decimals in the default locale, so 123.456f becomes "123.46". A
     * value is offered only while the queue size is at most o.
     */
    public void addLightValue(float lightValue) {
        if (this.lightQueue.size() <= msecContext.moduleConfigure.o) {
            this.lightQueue.offer(String.format("%.2f", lightValue));
        }
    }

    /**
     * Routes a record by SensorType ordinal. Any other type, including Light, is dropped without
     * notice. Each queue rejects the offer once its size exceeds o; with o = 50, a queue holding
     * 51 entries returns early.
     */
    public void addSensorData(int sensorType, String sensorData) {
        try {
            if (sensorType == com.valvivik.idss.framework.sdk.enums.SensorType.Orientation.ordinal()) {
                if (this.orientationQueue.size() > msecContext.moduleConfigure.o) {
                    return;
                }
                this.orientationQueue.offer(sensorData);
            } else if (sensorType == com.valvivik.idss.framework.sdk.enums.SensorType.Accelerometer.ordinal()) {
                if (this.accelerometerQueue.size() > msecContext.moduleConfigure.o) {
                    return;
                }
                this.accelerometerQueue.offer(sensorData);
            } else if (sensorType == com.valvivik.idss.framework.sdk.enums.SensorType.Gyroscope.ordinal()) {
                if (this.gyroscopeQueue.size() > msecContext.moduleConfigure.o) {
                    return;
                }
                this.gyroscopeQueue.offer(sensorData);
            }

        } catch (Exception e) {
            Logger.printStackTrace(msecContext, e);
        }
    }

    /**
     * Sets a summary-record field named by key to a nested info object. Errors from setField are
     * logged, not thrown.
     */
    public void putInfo(String key, AbstractInfo abstractInfo) {
        try {
            this.summaryInfo.setField(key, abstractInfo);
        } catch (Exception e) {
            Logger.printStackTrace(msecContext, e);
        }
    }

    /**
     * Writes the value into both records: the summary record under fieldA, and the simple record
     * under fieldA with every "a" replaced by "b". So "a12" becomes "b12", and "a1a" becomes
     * "b1b". Each call also logs the pair at warn level.
     */
    public void putField(String fieldA, String value) {
        try {
            Logger.warn(msecContext, String.format("put %s ==> %s", fieldA, value));
            this.summaryInfo.setField(fieldA, value);
            this.simpleInfo.setField(fieldA.replace("a", "b"), value);
        } catch (Exception e) {
            Logger.printStackTrace(msecContext, e);
        }
    }

    public _S200SecurityInfo getSecurityInfo() {
        return this.securityInfo;
    }

    /**
     * Applies the same a-to-b key mapping as putField, so callers can pass summary-style keys.
     */
    public void putSimpleInfo(String key, AbstractInfo abstractInfo) {
        try {
            this.simpleInfo.setField(key.replace("a", "b"), abstractInfo);
        } catch (Exception e) {
            Logger.printStackTrace(msecContext, e);
        }
    }

    /**
     * Assigns the sensorList reference to a19 on each call, so the returned record shows the
     * list's current contents.
     */
    public _S000SummaryInfo getSummaryInfo() {
        if (this.summaryInfo != null) {
            this.summaryInfo.a19 = this.sensorList;
        }
        return this.summaryInfo;
    }

    /**
     * Unlike the other put methods, this one lets exceptions from setField propagate to the
     * caller.
     */
    public void putSecurityInfo(String key, AbstractInfo abstractInfo) {
        this.securityInfo.setField(key, abstractInfo);
    }
}
