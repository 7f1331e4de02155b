package com.valvivik.idss.framework.sdk.enums;

/**
 * Sensor kinds the SDK knows about.
 */
public enum SensorType {
    /**方向*/
    Orientation,
    /**加速度*/
    Accelerometer,
    /**陀螺仪*/
    Gyroscope,
    /**光传感器*/
    Light
}
