/*
 * Collectors write what they gather into this in-memory store, which keeps one map each for device
 * info, risk factors and fingerprint values, plus three sensor queues. Collectors write through
 * put, putRiskFactor, putDeviceFingerPrint and the sensor put methods. CollectManager reads the
 * maps back as key-sorted JSON through getCache, getRiskFactor and getDfp. INSTANCE hands every
 * caller the same object, so all writes land in the same maps and queues.
 */
package com.calreto.sdk.manager;

import android.content.Context;

import cn.securitystack.stee.STEE;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calreto.sdk.ICallBack;
import com.calreto.sdk.common.Logger;
import com.calreto.sdk.common.util.LimitQueue;
import com.calreto.sdk.common.util.MD5Util;

import java.util.HashMap;

/**
 * @Description: 单例
 */
public class CacheManager extends AbstractManager {

    private static CacheManager cacheManager;

    private HashMap<String, Object> riskFactorCache = null;

    private HashMap<String, Object> deviceInfoCache = null;

    public LimitQueue<String> sensorDataOrientationCache = null;

    public LimitQueue<String> sensorDataAccelerometerCache = null;

    public LimitQueue<String> sensorDataGyroscopeCache = null;

    private HashMap<String, Object> deviceFingerPrintCache = null;

    /**
     * Passed as the limit to each of the three sensor queues when they are built.
     */
    private final int SENSOR_MAX = 50;


    /**
     * Builds the instance on the first call with the given context. Later calls ignore their
     * argument and return that same object.
     */
    public static CacheManager INSTANCE(Context context) {
        if (cacheManager == null) {
            cacheManager = new CacheManager(context);
        }
        return cacheManager;
    }

    public CacheManager(Context context) {
        super(context);
        this.deviceInfoCache = new HashMap<>();
        this.sensorDataOrientationCache = new LimitQueue<>(SENSOR_MAX);
        this.sensorDataAccelerometerCache = new LimitQueue<>(SENSOR_MAX);
        this.sensorDataGyroscopeCache = new LimitQueue<>(SENSOR_MAX);
        this.riskFactorCache = new HashMap<>();
        this.deviceFingerPrintCache = new HashMap<>();
    }

    @STEE
    @Override
    public void start(ICallBack back) {
        // Runs the base start between the before and after timestamps. An exception thrown by the
        // callback is logged, and after still runs.
        try {
            super.before();
            super.start(back);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        super.after();

    }

    @Override
    public void register(ICallBack back) {
        super.register(back);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @STEE
    public String getCache() {
        // Converts each value with JSON.toJSON and serializes with MapSortField, so equal contents
        // give the same string whatever order the HashMap iterates in.
        JSONObject jsonObject = new JSONObject();
        for (String key : deviceInfoCache.keySet()) {
            Object jsonValue = JSON.toJSON(deviceInfoCache.get(key));
            jsonObject.put(key, jsonValue);
        }
        return JSON.toJSONString(jsonObject, SerializerFeature.MapSortField);
    }

    @STEE
    public Object getCacheItem(String key) {
        // Looks for an exact equals match and returns null when the key is absent. A null key
        // throws NullPointerException once the map holds any entry.
        Object obj = null;
        for (String tempKey : deviceInfoCache.keySet()) {
            if (key.equals(tempKey)) {
                obj = deviceInfoCache.get(tempKey);
                break;
            }
        }
        return obj;
    }

    private JSONArray ConvertLinkedBlockingDeque2JSONArray(LimitQueue<String> queue) {
        // Copies entries by index, from 0 to size minus 1, so the JSON array keeps the queue's
        // order.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < queue.size(); i++) {
            jsonArray.add(queue.get(i));
        }
        return jsonArray;
    }

    @STEE
    public String getSensorData() {
        // The output is a one-element array. Its header object carries uuid, a fixed sdkversion
        // and, nested under sensorData, the three sensor arrays. If any step throws, the partly
        // built array is still serialized, for example "[]" when the failure comes before the
        // header is added.
        JSONArray jsonArray = new JSONArray();
        try {
            //头部
            JSONObject jsonObject1 = new JSONObject();
            // Reads the value stored under "UUID" in the device-info map. It stays null until some
            // writer has put that key.
            String uuid = (String) CacheManager.INSTANCE(this.context).getCacheItem("UUID");
            jsonObject1.put("uuid", uuid);
            jsonObject1.put("sdkversion", "2.0");
            jsonArray.add(jsonObject1);
            //内容
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("orientation", ConvertLinkedBlockingDeque2JSONArray(this.sensorDataOrientationCache));//方向
            jsonObject2.put("accelerometer", ConvertLinkedBlockingDeque2JSONArray(this.sensorDataAccelerometerCache));//加速度
            jsonObject2.put("gyroscope", ConvertLinkedBlockingDeque2JSONArray(this.sensorDataGyroscopeCache));//陀螺仪
            jsonObject1.put("sensorData", jsonObject2);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        String jsonString = JSON.toJSONString(jsonArray, SerializerFeature.MapSortField);
        return jsonString;
    }

    @STEE
    public String[] getDfp() {
        // Index 0 will hold the MD5 of the concatenated JSON text, and index 1 the sorted JSON of
        // all fingerprint values.
        String[] dfp = new String[2];
        JSONObject allDfp = new JSONObject();
        JSONObject address1Json = new JSONObject();
        JSONObject address2Json = new JSONObject();
        JSONObject address3Json = new JSONObject();
        JSONObject address4Json = new JSONObject();
        //拼接所有设备指纹信息
        for (String key : deviceFingerPrintCache.keySet()) {
            // Every key goes into allDfp. Only wlan0_address and eth0_address are also copied into
            // each of the four address objects.
            Object value = deviceFingerPrintCache.get(key);
            //如果key为wlan0_address或eth0_address，就将这条数据拼接到address开头的json中
            if (key.equals("wlan0_address")||key.equals("eth0_address"))
                address4Json.put(key, value);
            if (key.equals("wlan0_address")||key.equals("eth0_address"))
                address3Json.put(key, value);
            if (key.equals("wlan0_address")||key.equals("eth0_address"))
                address2Json.put(key, value);
            if (key.equals("wlan0_address")||key.equals("eth0_address"))
                address1Json.put(key, value);
            allDfp.put(key, JSON.toJSON(value));
        }
        // With only wlan0_address stored, for example, the hashed text is allDfp's JSON followed
        // by four identical {"wlan0_address":...} strings. Any change to a fingerprint key or
        // value therefore changes the hash.
        String original =  JSON.toJSONString(allDfp, SerializerFeature.MapSortField) +
                JSON.toJSONString(address1Json, SerializerFeature.MapSortField) +
                JSON.toJSONString(address2Json, SerializerFeature.MapSortField) +
                JSON.toJSONString(address3Json, SerializerFeature.MapSortField) +
                JSON.toJSONString(address4Json, SerializerFeature.MapSortField);
        String md5 = MD5Util.encode(original);//MD5加密

        dfp[0] = md5;
        // Serialized with the same sort feature, so dfp[1] equals the first part of the text that
        // was hashed.
        dfp[1] = JSON.toJSONString(allDfp, SerializerFeature.MapSortField);
        return dfp;
    }

    @STEE
    public String getRiskFactor() {
        // Builds the output the same way as getCache, over the risk-factor map.
        JSONObject jsonObject = new JSONObject();
        for (String key : riskFactorCache.keySet()) {
            Object obj = JSON.toJSON(riskFactorCache.get(key));
            jsonObject.put(key, obj);
        }
        return JSON.toJSONString(jsonObject, SerializerFeature.MapSortField);
    }

    @STEE
    public void put(String key, Object value) {
        // The first write wins: an existing key keeps its value and later puts are ignored.
        // putRiskFactor behaves differently and overwrites.
        if(!deviceInfoCache.containsKey(key)){
            deviceInfoCache.put(key, value);
        }
    }

    @STEE
    public void putRiskFactor(String key, Object value) {
        // Null keys are dropped. An existing key is overwritten, so the latest risk value is the
        // one reported.
        if (key != null) {
            riskFactorCache.put(key, value);
        }
    }

    @STEE
    public void putDeviceFingerPrint(String key, Object value) {
        // Drops null keys and keeps the first value stored for each key, so repeated collection
        // cannot replace a fingerprint entry once it is stored.
        if (key != null && !deviceFingerPrintCache.containsKey(key)) {
            deviceFingerPrintCache.put(key, value);
        }
    }

    /**
     * 加速度传感器
     */
    @STEE
    public void putAccelerometerSensorData(String value) {
        // Appends an accelerometer reading only while the queue size is at most SENSOR_MAX.
        // getSensorData reports these under "accelerometer".
        if (this.sensorDataAccelerometerCache.size() <= SENSOR_MAX) {
            this.sensorDataAccelerometerCache.offer(value);
        }
    }

    /**
     * 陀螺仪传感器
     */
    @STEE
    public void putGyroscopeSensorData(String value) {
        // Follows the same size rule, for the queue that getSensorData reports under "gyroscope".
        if (this.sensorDataGyroscopeCache.size() <= SENSOR_MAX) {
            this.sensorDataGyroscopeCache.offer(value);
        }
    }

    /**
     * 方向传感器
     */
    @STEE
    public void putOrientationSensorData(String value) {
        // Follows the same size rule, for the queue that getSensorData reports under
        // "orientation".
        if (this.sensorDataOrientationCache.size() <= SENSOR_MAX) {
            this.sensorDataOrientationCache.offer(value);
        }
    }
}
