/*
 * Exposes methods to JavaScript in a WebView. Two of them return cached history and UUID strings.
 * The other two start device-info and sensor-info reports through a ReportSender, using the
 * MsecContext taken from the SDK entry at construction. The report calls pass empty parameter maps
 * and listeners that do nothing, and exceptions thrown while starting a report are logged rather
 * than passed back to JavaScript.
 */
package com.valvivik.idss.framework.sdk.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.SDKEntry;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.report.ReportSender;
import com.valvivik.idss.framework.sdk.listener.RpcResultListener;
import com.valvivik.idss.framework.sdk.rpc.model.RpcResponse;
import com.valvivik.idss.framework.sdk.h.SensorCache;

import java.util.HashMap;
import java.util.Map;

/**
 * jsBridge
 */
public class MsecJsBridge {
    private final ReportSender postBackHandler;
    private final MsecContext msecContext;
    private final Context context;

    public MsecJsBridge(Context context) {
        this.context = context;
        // Resolved once here, so every later bridge call uses this same context for reporting and
        // logging.
        this.msecContext = SDKEntry.INSTANCE(context).getMsecContext();
        this.postBackHandler = new ReportSender();
    }

    /**
     * Annotated methods are the only ones reachable from page script once the bridge is attached
     * to a WebView.
     */
    @JavascriptInterface
    public String getHistory() {
        return SensorCache.instance.data.history;
    }

    @JavascriptInterface
    public String getUUID() {
        return SensorCache.instance.data.uuid;
    }

    /**
     * Returns as soon as the send has been started; the page gets no result or error.
     */
    @JavascriptInterface
    public void startDeviceInfo() {
        try {
            Map<String, String> extParam = new HashMap<>();
            extParam.put("source", "MsecJsBridge");
            HashMap params = new HashMap();
            // All three callbacks are empty, so network state, success and error outcomes are
            // dropped here.
            postBackHandler.sendDeviceInfo(msecContext, params, new RpcResultListener() {
                @Override
                public void onNetworkAvaliable(int code) {

                }

                @Override
                public void onSuccess(RpcResponse rpcResponse) {

                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the send arrive here; failures reported later
            // go to the empty onError.
            Logger.printStackTrace(msecContext, e);
        }
    }

    @JavascriptInterface
    public void startSensorInfo() {
        try {
            Map<String, String> extParam = new HashMap<>();
            extParam.put("source", "MsecJsBridge");
            HashMap params = new HashMap();
            // Mirrors startDeviceInfo, but sends sensor data through the same ReportSender.
            postBackHandler.sendSensorInfo(msecContext, params, new RpcResultListener() {
                @Override
                public void onNetworkAvaliable(int code) {

                }

                @Override
                public void onSuccess(RpcResponse rpcResponse) {

                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        } catch (Exception e) {
            // Logged through the same MsecContext; the page sees no failure.
            Logger.printStackTrace(msecContext, e);
        }
    }
}
