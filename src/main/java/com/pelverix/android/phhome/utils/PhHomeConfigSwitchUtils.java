/*
 * Reads a feature switch from a string map whose entries are JSON objects carrying "value" and
 * "appVer". The switch is on only when value is exactly "true" and, if appVer is non-empty, the
 * installed app version satisfies it through PhHomeDeviceTools.isVersionIn. A missing key, a null
 * map, bad JSON or any exception all give false.
 */
package com.pelverix.android.phhome.utils;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class PhHomeConfigSwitchUtils {

    //------------配置开关-value3

    public static boolean getAppConfigKeyValue3(Context context, Map<String, String> extParam , String key){
        try {
            if (extParam != null) {
                String boutiqueHomeHideValue3 = extParam.get(key);
                if (boutiqueHomeHideValue3 != null) {
                    // getString throws when "value" or "appVer" is absent, which is caught and
                    // returns false, so both keys must be present even when appVer is empty.
                    JSONObject obj = new JSONObject(boutiqueHomeHideValue3);
                    String value = obj.getString("value");
                    String appVer = obj.getString("appVer");
                    LogUtils.i("applog", "------getAppConfigKeyValue3,key," + key + ",value," + value);
                    // Example: {"value":"true","appVer":"5.1.0+"} is on for an installed 5.2.0 and
                    // off for 5.0.9; an empty appVer skips the version check.
                    if (StringUtils.isNotEmpty(appVer)) {
                        if (value != null && value.equals("true") && PhHomeDeviceTools.isVersionIn(context,appVer)) {
                            LogUtils.i("applog", "------get_appconfig_switch-开关打开------," + key);
                            return true;
                        }
                    } else {
                        if (value != null && value.equals("true")) {
                            LogUtils.i("applog", "------get_appconfig_switch-开关打开------," + key);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
