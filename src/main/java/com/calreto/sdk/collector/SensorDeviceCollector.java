/*
 * Takes a snapshot of the static properties of every sensor the device reports, not its readings.
 * register stores the SensorManager's full sensor list. start turns each Sensor into a
 * SensorDeviceData and writes a colon-joined summary under keys sensor_0, sensor_1 and so on, both
 * as a risk factor and as a fingerprint entry. It then stores the JSON array of all entries under
 * "sensorDeviceData". start iterates the list that register fills, so register must run first.
 */
package com.calreto.sdk.collector;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import cn.securitystack.stee.STEE;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valvivik.idss.framework.sdk.modelv1.SensorDeviceData;
import com.calreto.sdk.common.Logger;
import com.calreto.sdk.manager.CacheManager;

import java.util.List;

public class SensorDeviceCollector extends AbstractCollector {
    
    private SensorManager sensorManager;
    private List<Sensor> sensors;
    private JSONArray sensorDeviceArray = new JSONArray();
    
    private static SensorDeviceCollector sensorDataCollector;

    public static SensorDeviceCollector INSTANCE(Context context) {
        if(null == sensorDataCollector)
            sensorDataCollector = new SensorDeviceCollector(context);
        return sensorDataCollector;
    }

    public SensorDeviceCollector(Context context) {
        super(context);
    }

    @Override
    @STEE
    public void register(Application application) {
        // 获取传感器管理服务
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        super.register(application);
    }

    @Override
    public void remove() {
        // No sensor listeners are registered here, so removal only delegates to the base class.
        super.remove();
    }

    @Override
    @STEE
    public void start() {
        super.before();
        try {
            // Cleared at the start of each round so that repeated starts do not append duplicate
            // entries to the same array.
            sensorDeviceArray.clear();
            int deviceId = 0;
            for(Sensor sensor : sensors) {
                SensorDeviceData sensorDeviceData = new SensorDeviceData();
                sensorDeviceData.type = sensor.getType();
                sensorDeviceData.sensorName = sensor.getName();
                sensorDeviceData.version = sensor.getVersion();
                sensorDeviceData.vendor = sensor.getVendor();
                sensorDeviceData.range = sensor.getMaximumRange();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // getMinDelay exists from API 9. On older devices, delay keeps
                    // SensorDeviceData's default.
                    sensorDeviceData.delay = sensor.getMinDelay();
                }
                sensorDeviceData.power = sensor.getPower();
                sensorDeviceData.resolution = sensor.getResolution();

                // The format has five %s slots, so the string holds type, name, version, vendor
                // and range, and String.format ignores the remaining arguments. For example, a
                // first sensor of type 1 named "Accel" with vendor "V" and range 19.6133 gives key
                // "sensor_0" and value "1:Accel:1:V:19.6133".
                CacheManager.INSTANCE(context).putRiskFactor(String.format("sensor_%d", deviceId), String.format("%s:%s:%s:%s:%s", sensorDeviceData.type, sensorDeviceData.sensorName, sensorDeviceData.version, sensorDeviceData.vendor, sensorDeviceData.range, sensorDeviceData.delay, sensorDeviceData.power, sensorDeviceData.resolution));
                CacheManager.INSTANCE(context).putDeviceFingerPrint(String.format("sensor_%d", deviceId), String.format("%s:%s:%s:%s:%s", sensorDeviceData.type, sensorDeviceData.sensorName, sensorDeviceData.version, sensorDeviceData.vendor, sensorDeviceData.range, sensorDeviceData.delay, sensorDeviceData.power, sensorDeviceData.resolution));
                sensorDeviceArray.add(JSON.toJSON(sensorDeviceData));
                deviceId++;
            }
            CacheManager.INSTANCE(context).put("sensorDeviceData", sensorDeviceArray);
            super.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        super.after();
    }
}
