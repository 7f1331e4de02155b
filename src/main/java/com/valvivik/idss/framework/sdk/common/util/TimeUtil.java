package com.valvivik.idss.framework.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间文本（yyyy-MM-dd HH:mm:ss）
 */
public class TimeUtil {

    public static String getCurrentTime() {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
