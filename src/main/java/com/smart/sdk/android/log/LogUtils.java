/*
 * Splits long text into 3800-character slices so that each Log.i call stays short, and puts head
 * in front of every slice.
 */
package com.smart.sdk.android.log;

import android.util.Log;

import com.smart.sdk.android.lang.StringUtils;

/**
 * @desc 功能：Log信息工具
 */
public class LogUtils {

    /**
     * 分段打印log信息
     *
     * @param TAG
     * @param head
     * @param str
     */
    public static void i(String TAG, String head, String str) {
        try {
            if (!StringUtils.isEmpty(str)) {
                int strLength = str.length();
                int start = 0;
                int LOG_MAXLENGTH = 3800;
                // For 8000 characters the slices are [0,3800), [3800,7600) and [7600,8000). The
                // loop writes at most 1000 slices.
                int end = LOG_MAXLENGTH;
                //分段输出
                for (int i = 0; i < 1000; i++) {
                    //剩下的文本还是大于一段长度
                    if (strLength > end) {
                        Log.i(TAG, head + str.substring(start,
                                end));
                        start = end;
                        end = end + LOG_MAXLENGTH;
                    } else {
                        Log.i(TAG, head + str.substring(start,
                                strLength));
                        break;//结束整个循环
                    }
                }

            } else {
                // When StringUtils.isEmpty reports the text empty, it is logged in one call as
                // head plus str, without splitting.
                Log.i(TAG, head + str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
