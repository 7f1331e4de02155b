package com.smart.sdk.android.bridge;

import org.json.JSONObject;

/**
 * @desc 功能：业务对接桥接接口
 */
public interface SmartBridgeService {
    /**
     * 系统统一的日志接口
     * @param sourceType
     * @param type
     * @param isSend
     */
    void writeLog(JSONObject sourceType, int type, boolean isSend);
}
