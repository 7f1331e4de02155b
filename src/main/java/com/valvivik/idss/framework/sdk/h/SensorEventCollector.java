/*
 * Receives Android sensor callbacks, turns each event into text and hands it to the SensorCache
 * singleton. Accelerometer, gyroscope and orientation events become "type;millis;accuracy;values"
 * strings routed to the matching queue. Light events pass only their first value as a lux reading,
 * and all other sensor types are ignored.
 */
package com.valvivik.idss.framework.sdk.h;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Locale;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.enums.SensorType;

/**
 * 传感器回调函数，具体获取到传感器数据解析处理过程
 */

public class SensorEventCollector implements SensorEventListener {
    private MsecContext msecContext;

    public SensorEventCollector(MsecContext msecContext) {
        this.msecContext = msecContext;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 传感器采样数据拼接为字符串后放入缓存队列
        try {
            StringBuilder sensorData = new StringBuilder();
            // Null events, or events without a sensor, are skipped. Any other exception in the
            // handler is caught and discarded, so it never leaves the callback.
            if (event != null && event.sensor != null) {
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                    case Sensor.TYPE_GYROSCOPE:
                    case Sensor.TYPE_ORIENTATION:
                        // Joins every value at eight decimals with Locale.US, so the decimal mark
                        // is always "."; values {1, 2, 3} give "1.00000000,2.00000000,3.00000000".
                        // For other types the builder stays empty.
                        for (int i = 0; i < event.values.length; i++) {
                            sensorData.append(i == event.values.length - 1 ? String.format(Locale.US, "%.8f", event.values[i]) : String.format(Locale.US, "%.8f,", event.values[i]));
                        }
                        break;
                    case Sensor.TYPE_LIGHT:
                        try {
                            float lux = event.values[0];
                            SensorCache.getInstance(msecContext).addLightValue(lux);
                        } catch (Exception e) {
                            Logger.printStackTrace(msecContext, e);
                        }
                        break;
                    default:
                        break;
                }

                // An accelerometer event (type 1) with accuracy 3 gives "1;<current
                // millis>;3;x,y,z". This string is built for every event, but only the three
                // motion types pass it on.
                String str = String.format("%d;%d;%d;%s", event.sensor.getType(), System.currentTimeMillis(), event.accuracy, sensorData.toString());
                // Maps Android sensor constants to the SensorType ordinals that addSensorData
                // compares against.
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        try {
                            SensorCache.getInstance(msecContext).addSensorData(SensorType.Accelerometer.ordinal(), str);
                        } catch (Exception e) {
                            Logger.printStackTrace(msecContext, e);
                        }
                        break;
                    case Sensor.TYPE_GYROSCOPE:
                        try {
                            SensorCache.getInstance(msecContext).addSensorData(SensorType.Gyroscope.ordinal(), str);
                        } catch (Exception e) {
                            Logger.printStackTrace(msecContext, e);
                        }
                        break;
                    case Sensor.TYPE_ORIENTATION:
                        try {
                            SensorCache.getInstance(msecContext).addSensorData(SensorType.Orientation.ordinal(), str);
                        } catch (Exception e) {
                            Logger.printStackTrace(msecContext, e);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * Accuracy changes are not tracked separately; each record already carries its event's
     * accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
