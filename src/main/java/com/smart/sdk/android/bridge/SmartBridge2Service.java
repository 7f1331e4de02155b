/*
 * No-op SmartBridgeService that ignores log requests; SmartSdkManager falls back to it.
 */
package com.smart.sdk.android.bridge;

import org.json.JSONObject;

/**
 * @desc 功能：默认的空实现
 *
 */
public class SmartBridge2Service implements SmartBridgeService {

    @Override
    public void writeLog(JSONObject sourceType, int type, boolean isSend) {

    }
}
