/*
 * Logs Cordova plugin calls in pairs through X23Lib under type LoganTypeCDVPluginTrack. Before an
 * action runs, it writes s="0" with a fresh sid, the page URL, action, plugin name and args. After
 * the action, it writes s="1" with the same sid and the response. The sid is found through
 * callbackId in an in-memory map, so the after record is written only for ids cached earlier, and
 * only once each. Nothing is logged while X23Lib.getDeviceInfo() is null.
 */
package com.pelverix.cordova;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.X23Type;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoganCordovaManager {

    private static LoganCordovaManager loganCordovaManager;

    public String cordovaUrl = "";
    //短时间内一个事件多次log的话后问题，请使用其他你手段进行滤重

    private HashMap<String, String[]> loganCordovaCache = new HashMap<>();

    /**
     * Lazily created single instance; synchronized so that concurrent first calls share one
     * object.
     */
    public static synchronized LoganCordovaManager getInstance() {
        if (loganCordovaManager == null) {
            loganCordovaManager = new LoganCordovaManager();
        }
        return loganCordovaManager;
    }

    public void beforeCordovaExecute(String callbackId, String action, JSONArray args, String plugName) {
        try {
            if (X23Lib.getDeviceInfo() != null) {
                LogUtils.e("applog", "------beforeCordovaExecute,plugName=" + plugName + ",action=" + action);
                // A random UUID followed by the current millis, for example 36 characters then 13
                // digits, gives one id shared by both records.
                String time_sid = UUID.randomUUID().toString() + System.currentTimeMillis();
                // Without a callbackId nothing is cached, so afterCordovaExecute will never log
                // this call.
                if (callbackId != null) {
                    // The second slot starts null, and afterCordovaExecute logs only while it is
                    // still null.
                    loganCordovaCache.put(callbackId, new String[]{time_sid, null});
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("s", "0");
                jsonObject.put("sid", time_sid);
                jsonObject.put("u", cordovaUrl);
                jsonObject.put("m", action);
                jsonObject.put("o", plugName);
                jsonObject.put("p", args);
                X23Lib.writeLog(jsonObject, X23Type.LoganTypeCDVPluginTrack);
            }


        } catch (Throwable e) {
            // Any failure is printed and swallowed, so logging never throws into the plugin call.
            e.printStackTrace();
        }
    }

    public void afterCordovaExecute(String callbackId, Object response) {
        try {
            if (X23Lib.getDeviceInfo() != null) {
                String[] r_c = loganCordovaCache.get(callbackId);
                if (r_c != null) {
                    String time_sid = r_c[0];
                    String rec = r_c[1];
                    if (StringUtils.isNotEmpty(time_sid) && rec == null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("s", "1");
                        jsonObject.put("sid", time_sid);
                        jsonObject.put("r", response);
                        X23Lib.writeLog(jsonObject, X23Type.LoganTypeCDVPluginTrack);
                        // Removing the entry makes a repeated call for the same callbackId log
                        // nothing.
                        loganCordovaCache.remove(callbackId);
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
