/*
 * Turns an area name into a lowercase pinyin key that the adapter uses for sorting and for the
 * letter index.
 */
package com.bellelor.android.cityselected;

import com.bellelor.android.superapp.utils.HanziToPinyin3;

import java.util.ArrayList;
import java.util.Locale;

public class PinYin {

	public static String getPinYin(String input) {
        ArrayList<HanziToPinyin3.Token> tokens = HanziToPinyin3.getInstance().get(input);
        StringBuilder sb = new StringBuilder();
        // Null or empty token lists produce an empty string.
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin3.Token token : tokens) {
                // type 2 表示汉字已转换为拼音
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    // Tokens the converter did not turn into pinyin keep their source text.
                    sb.append(token.source);
                }
            }
        }
        // Locale.US keeps the lowercasing independent of the device locale.
        return sb.toString().toLowerCase(Locale.US);
    }
}
