/*
 * Converts a string to lower-case pinyin by tokenizing it with HanziToPinyin3 and joining the
 * tokens.
 */
package com.bellelor.android.superapp.utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 拼音工具类。
 */
public class PinYin {

    /**
     * 获取一个字符串的拼音。
     */
    public static String getPinYin(String str) {
        ArrayList<HanziToPinyin3.Token> tokens = HanziToPinyin3.getInstance().get(str);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list produces the empty string.
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin3.Token token : tokens) {
                // 类型 2 为拼音，其余保留原文
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        String res = sb.toString().toLowerCase(Locale.US);
        return res;
    }

}
