package com.valvivik.idss.framework.sdk.report;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.SDKEntry;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.listener.RpcResultListener;

import java.util.HashMap;

/**
 * 上报设备信息与传感器信息。上报走 SDKEntry（与 calreto 同一个入口：采集后发到指纹服务），
 * 这里只转交；转交失败时经 listener.onError 告知。
 */
public class ReportSender {

    public ReportSender() {
    }

    /**
     * 采集设备信息并上报，params 随设备信息一起上报
     */
    public void sendDeviceInfo(MsecContext mc, HashMap params, RpcResultListener listener) {
        try {
            // A null params becomes an empty map, so start never receives null for it.
            SDKEntry.INSTANCE(mc.context).start(null, params == null ? new HashMap<String, String>() : params);
        } catch (Exception e) {
            Logger.printStackTrace(mc, e);
            // Only a throw during the handoff reaches the listener. onSuccess is never called from
            // here.
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * 停止传感器采集并上报已采到的传感器数据
     */
    public void sendSensorInfo(MsecContext mc, HashMap params, RpcResultListener listener) {
        try {
            SDKEntry.INSTANCE(mc.context).postSensorBack();
        } catch (Exception e) {
            Logger.printStackTrace(mc, e);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }
}
