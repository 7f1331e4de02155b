package com.tordevel.sitesdk.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 两者都为 null 或内容相同 */
    public static boolean isTheSame(String a, String b) {
        // Null-safe: isTheSame(null, null) is true and isTheSame(null, "") is false.
        return a == null ? b == null : a.equals(b);
    }
}
