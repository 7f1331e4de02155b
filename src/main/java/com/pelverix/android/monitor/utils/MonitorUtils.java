/*
 * Static helpers that pull error-related fields out of a JSON response string and merge them into
 * another JSON object. extractErrorCode keeps only the top-level keys named in ERRORCODE_LIST and
 * cuts each value to 20 characters. Its result has the JSONObject shape that mergeJSONObject takes
 * as errJson, which copies it onto a data object.
 */
package com.pelverix.android.monitor.utils;

import com.pelverix.android.common2.lang.StringUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class MonitorUtils {


    /**
     * Key names are compared with equals, so matching is exact and case-sensitive, and only
     * top-level keys of the response are checked.
     */
    public final static String[] ERRORCODE_LIST = {"code", "errorCode", "errorcode", "errcode",
            "errCode", "error", "traceId", "$traceId", "reqFlag", "errData"};

    public static JSONObject extractErrorCode(final String pResponse) {
        JSONObject errorJson = new JSONObject();
        try {
            // Input that does not parse as a JSON object throws here, and the outer catch returns
            // the still-empty errorJson.
            JSONObject jsonObject = new JSONObject(pResponse);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                for (String item : ERRORCODE_LIST) {
                    try {
                        if (StringUtils.isNotEmpty(key) &&
                                StringUtils.isNotEmpty(item)) {
                            if (key.equals(item)) {
                                String errorCode = jsonObject.getString(key);
                                if (StringUtils.isNotEmpty(errorCode)) {
                                    // Values longer than 20 characters are cut, e.g. a
                                    // 32-character traceId keeps only its first 20 characters.
                                    if (errorCode.length() > 20) {
                                        errorCode = errorCode.substring(0, 20);
                                    }
                                }
                                errorJson.put(key, errorCode);
                            }
                        }
                    } catch (Throwable e) {
                        // A failure on one key is printed and skipped, so the remaining keys are
                        // still checked.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable pE) {
        }
        return errorJson;
    }

    /**
     * 合并Json
     *
     * @param data
     * @param errJson
     * @return
     */
    public static JSONObject mergeJSONObject(JSONObject data, JSONObject errJson) {
        // A null data argument gets a fresh object, so the method never returns null.
        if (data == null) {
            data = new JSONObject();
        }

        if (errJson != null) {
            try {
                Iterator<String> iterator = errJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Keys already in data are overwritten with errJson's value for the same key.
                    data.put(key, errJson.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

}
