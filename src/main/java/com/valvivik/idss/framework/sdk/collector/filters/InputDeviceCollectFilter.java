/*
 * Collects input hardware and input method details into the cached input-device record, stores it
 * and reports it, then continues the filter chain. The device list and its MD5 sign each read
 * /proc/bus/input/devices separately and fail silently, so only an error in the input method part
 * reaches the exception path.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.common.util.MD5Util;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0090InputDeviceInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class InputDeviceCollectFilter extends FilterReceiver {

    public InputDeviceCollectFilter() {
        super(InputDeviceCollectFilter.class.getCanonicalName());
    }


    /**
     * Returns an empty list when the file is missing or unreadable.
     */
    public static ArrayList<_0090InputDeviceInfo.InputDeviceData> getInputDeviceList(MsecContext context) throws IOException {
        ArrayList<_0090InputDeviceInfo.InputDeviceData> dataList = new ArrayList<>();
        File file = new File("/proc/bus/input/devices");
        if(file.exists() && file.canRead()) {
            String devicesStr = FileUtils.readFileToString(file, "utf-8");
            if(devicesStr != null) {
                // Device blocks in the file are separated by a blank line, and each non-empty
                // block is parsed into one InputDeviceData.
                String[] devicesArr = devicesStr.split("\n\n");
                for(String s : devicesArr){
                    if(s == null || s.isEmpty()) {
                        continue;
                    }
                    dataList.add(new _0090InputDeviceInfo.InputDeviceData(s));
                }
            }
        }
        return dataList;
    }

    /**
     * Hashes the whole file text at once, so any change in any device block changes the sign.
     */
    public static String getInputDeviceListSign(MsecContext context) throws IOException, NoSuchAlgorithmException {
        File file = new File("/proc/bus/input/devices");
        if(file.exists() && file.canRead()) {
            String devicesStr = FileUtils.readFileToString(file, "utf-8");
            return MD5Util.encode(context, devicesStr, true);
        }
        // An empty sign means the file could not be read.
        return "";
    }


    @Override
    public boolean doFilter(int step, MsecContext context, FilterChain filterChain, ReportCallback stageListener) {
        try {
            stageListener.reportThrowable(clsName, Thread.currentThread(), new Throwable());
            _0090InputDeviceInfo info = SensorCache.getInstance(context).summaryInfo.getField(_0090InputDeviceInfo.class);
            // Each read has its own catch, so a failure leaves that field at its previous value
            // and the rest of the collection goes on.
            try {
                info.inputDevices = getInputDeviceList(context);
            } catch (Exception e) {
            }
            try {
                info.inputDeviceListSign = getInputDeviceListSign(context);
            } catch (Exception e) {
            }
            InputMethodManager inputMethodManager = (InputMethodManager) context.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> methodInfos = inputMethodManager.getInputMethodList();
            // The cached list is cleared first, so a second run does not append duplicates.
            info.inputMethodInfos.clear();
            for (int i = 0; i < methodInfos.size(); i++) {
                _0090InputDeviceInfo.InputMethodData data = new _0090InputDeviceInfo.InputMethodData();
                InputMethodInfo methodInfo = methodInfos.get(i);
                // getComponent is called without a null check, so an exception here lands in the
                // outer catch and skips the store.
                data.componentName = methodInfo.getComponent().getClassName();
                data.id = methodInfo.getId();
                data.defaultResourceId = methodInfo.getIsDefaultResourceId();
                data.packageName = methodInfo.getPackageName();
                data.serviceName = methodInfo.getServiceName();
                data.settingsActivity = methodInfo.getSettingsActivity();
                data.subtypeCount = methodInfo.getSubtypeCount();
                info.inputMethodInfos.add(data);
            }

            SensorCache.getInstance(context).putInfo(info.name, info);
            stageListener.reportInfo(clsName, info);
        } catch (Exception e) {
            stageListener.reportException(clsName, e);
            super.doExceptionFilter(context, step, e, stageListener);
        }
        return filterChain.runFilters(step, context, filterChain, stageListener);
    }

}
