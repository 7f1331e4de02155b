/*
 * Collects live motion readings and buffers them as text. register subscribes this object to the
 * device's accelerometer, orientation and gyroscope sensors. onSensorChanged turns each event into
 * a "type;time;accuracy;values" string and puts it in the matching per-type CacheManager cache.
 * start empties those three caches between the base class's before/after hooks, and remove
 * unsubscribes from everything.
 */
package com.calreto.sdk.collector;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.securitystack.stee.STEE;

import com.calreto.sdk.common.Logger;
import com.calreto.sdk.manager.CacheManager;

import java.util.List;
import java.util.Locale;

public class SensorDataCollector extends AbstractCollector implements SensorEventListener {
    
    private SensorManager sensorManager;
    private List<Sensor> sensors;
    private boolean isRegisted = false;
    
    private static SensorDataCollector sensorDataCollector;

    /**
     * Created on the first call with that call's context; later calls return the same object and
     * ignore their context argument.
     */
    public static SensorDataCollector INSTANCE(Context context) {
        if(null == sensorDataCollector)
            sensorDataCollector = new SensorDataCollector(context);
        return sensorDataCollector;
    }

    public SensorDataCollector(Context context) {
        super(context);
    }

    @Override
    @STEE
    public void register(Application application) {
        // 获取传感器管理服务
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL returns every sensor on the device, and the loop subscribes only to the three
        // motion types, so other sensors never reach onSensorChanged.
        sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for(int i = 0; i < sensors.size(); i++) {
            switch (sensors.get(i).getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_ORIENTATION:
                case Sensor.TYPE_GYROSCOPE:
                    // 为加速度、方向、陀螺仪传感器注册监听器
                    sensorManager.registerListener(this, sensors.get(i), SensorManager.SENSOR_DELAY_UI);
                    break;
                default:
                    break;
            }
        }
        super.register(application);
        isRegisted = true;
    }

    @Override
    @STEE
    public void remove() {
        // 取消监听器
        sensorManager.unregisterListener(this);
        isRegisted = false;
    }

    @Override
    @STEE
    public void start() {
        super.before();
        try {
            // Clearing the caches before super.start drops readings buffered since any earlier
            // start. An Exception here is only logged, and after() still runs.
            CacheManager.INSTANCE(context).sensorDataOrientationCache.clear();
            CacheManager.INSTANCE(context).sensorDataAccelerometerCache.clear();
            CacheManager.INSTANCE(context).sensorDataGyroscopeCache.clear();
            super.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        super.after();
    }

    @Override
    @STEE
    public void onSensorChanged(SensorEvent sensorEvent) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < sensorEvent.values.length; i++) {
            float val = sensorEvent.values[i];
            // Each value except the last gets a trailing comma. Locale.US keeps the decimal mark
            // as '.', so commas stay the only separator inside the list.
            if(i == sensorEvent.values.length-1 ) {
                sb.append(String.format(Locale.US, "%.8f", val));
            } else {
                sb.append(String.format(Locale.US, "%.8f,", val));
            }
        }
        
        // Example: an accelerometer event (type 1) with accuracy 3 and values 0.1, 9.8, 0.2 gives
        // "1;<current millis>;3;0.10000000,9.80000000,0.20000000".
        String data = String.format("%s;%d;%d;%s", sensorEvent.sensor.getType(), System.currentTimeMillis(), sensorEvent.accuracy, sb.toString());

        if(null != sensorEvent
                && null != sensorEvent.sensor) {
            // The sensor type picks the cache, and events of any other type are not stored.
            switch (sensorEvent.sensor.getType()) {
                case  Sensor.TYPE_ACCELEROMETER: /* 加速度 */
                    CacheManager.INSTANCE(context).putAccelerometerSensorData(data);
                    break;
                case  Sensor.TYPE_ORIENTATION: /* 方向 */
                    CacheManager.INSTANCE(context).putOrientationSensorData(data);
                    break;
                case Sensor.TYPE_GYROSCOPE: /* 陀螺仪 */
                    CacheManager.INSTANCE(context).putGyroscopeSensorData(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
