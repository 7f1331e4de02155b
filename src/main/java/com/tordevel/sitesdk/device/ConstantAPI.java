package com.tordevel.sitesdk.device;

/**
 * 设备存储相关常量
 */
public class ConstantAPI {
    /** 生成随机标识时的最大尝试次数 */
    public static final int RANDOM_COUNT = 5;
}
