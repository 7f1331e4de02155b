package com.calreto.serialize;

import android.util.Base64;

/**
 * 上报数据的传输编码：UTF-8 文本的 Base64（不换行）。stubs/backend 按同样方式读出。
 */
public class CryptUtil {

    public static String encode(String str) {
        if (str == null) {
            return null;
        }
        try {
            // NO_WRAP keeps the output on one line; null input or a failure returns null.
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
