/*
 * Builds a rotating numeric code from a page code and the current time. getCurrentUserCode loads
 * the stored offline member code, passes its ten code fields through ChrisTest.decodeData into a
 * shared map keyed "0" to "9", then calls getOfflineDynamicCode. That method builds a base code
 * from hour, day, weekday, five-minute slot, channel and page code, picks one key from the map by
 * the last digit of a time sum, and adds the two strings digit by digit modulo 10. The map must be
 * filled before a code can be returned.
 */
package com.bellelor.android.superapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.OffLineMemberCode;
import com.bellelor.ph.utils.ChrisTest;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TestOfflineCode {
    private static String tag = TestOfflineCode.class.getSimpleName();

    // 0-9 key
    private static Map<String, String> offlineDynamicCode_KeyMap = Collections.synchronizedMap(new HashMap<String, String>());

    public static String FORMAT = "yyyyMMdd";
    public static String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    /**
     * 构建兑换码
     */
    public static String getCurrentUserCode(String pageCode, Context context) {

        HomeManager temp = HomeManager.getInstance();
        String offlineMemCodeJson = temp.getOfflineMemCodeJson(context, null, 1);
        OffLineMemberCode off = null;
        // Without stored JSON, off stays null and the method returns the empty string.
        if (offlineMemCodeJson != null && offlineMemCodeJson != "") {
            off = HomeManager.getInstance().getOfflineMemCodeKey(context, offlineMemCodeJson);
        }
        if (off != null) {
            try {
                // Each empty field becomes null, and that null is stored in the map like any other
                // value.
                String code0 = (!TextUtils.isEmpty(off.getCode0())) ? ChrisTest.decodeData(off.getCode0()) : null;
                String code1 = (!TextUtils.isEmpty(off.getCode1())) ? ChrisTest.decodeData(off.getCode1()) : null;
                String code2 = (!TextUtils.isEmpty(off.getCode2())) ? ChrisTest.decodeData(off.getCode2()) : null;
                String code3 = (!TextUtils.isEmpty(off.getCode3())) ? ChrisTest.decodeData(off.getCode3()) : null;
                String code4 = (!TextUtils.isEmpty(off.getCode4())) ? ChrisTest.decodeData(off.getCode4()) : null;
                String code5 = (!TextUtils.isEmpty(off.getCode5())) ? ChrisTest.decodeData(off.getCode5()) : null;
                String code6 = (!TextUtils.isEmpty(off.getCode6())) ? ChrisTest.decodeData(off.getCode6()) : null;
                String code7 = (!TextUtils.isEmpty(off.getCode7())) ? ChrisTest.decodeData(off.getCode7()) : null;
                String code8 = (!TextUtils.isEmpty(off.getCode8())) ? ChrisTest.decodeData(off.getCode8()) : null;
                String code9 = (!TextUtils.isEmpty(off.getCode9())) ? ChrisTest.decodeData(off.getCode9()) : null;
                if (ServiceConfig.isUAT) {
                    offlineDynamicCode_KeyMap.put("0", code0);
                    offlineDynamicCode_KeyMap.put("1", code1);
                    offlineDynamicCode_KeyMap.put("2", code2);
                    offlineDynamicCode_KeyMap.put("3", code3);
                    offlineDynamicCode_KeyMap.put("4", code4);
                    offlineDynamicCode_KeyMap.put("5", code5);
                    offlineDynamicCode_KeyMap.put("6", code6);
                    offlineDynamicCode_KeyMap.put("7", code7);
                    offlineDynamicCode_KeyMap.put("8", code8);
                    offlineDynamicCode_KeyMap.put("9", code9);
                } else {
                    offlineDynamicCode_KeyMap.put("0", code0);
                    offlineDynamicCode_KeyMap.put("1", code1);
                    offlineDynamicCode_KeyMap.put("2", code2);
                    offlineDynamicCode_KeyMap.put("3", code3);
                    offlineDynamicCode_KeyMap.put("4", code4);
                    offlineDynamicCode_KeyMap.put("5", code5);
                    offlineDynamicCode_KeyMap.put("6", code6);
                    offlineDynamicCode_KeyMap.put("7", code7);
                    offlineDynamicCode_KeyMap.put("8", code8);
                    offlineDynamicCode_KeyMap.put("9", code9);
                }
                // Runs only after the map is refreshed; exceptions from decoding or code building
                // come back as "".
                return getOfflineDynamicCode(pageCode);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }



    /**
     * 分钟计算
     *
     * @param minute
     * @return String
     */
    private static String minuteRange(int minute) {
        // Maps a minute to its five-minute slot as two digits, from "01" for 0–4 up to "12" for
        // 55–59, e.g. 37 gives "08"; values outside 0–59 give null, which Calendar.MINUTE never
        // produces.
        if (0 <= minute && minute < 5) {
            return "01";
        } else if (5 <= minute && minute < 10) {
            return "02";
        } else if (10 <= minute && minute < 15) {
            return "03";
        } else if (15 <= minute && minute < 20) {
            return "04";
        } else if (20 <= minute && minute < 25) {
            return "05";
        } else if (25 <= minute && minute < 30) {
            return "06";
        } else if (30 <= minute && minute < 35) {
            return "07";
        } else if (35 <= minute && minute < 40) {
            return "08";
        } else if (40 <= minute && minute < 45) {
            return "09";
        } else if (45 <= minute && minute < 50) {
            return "10";
        } else if (50 <= minute && minute < 55) {
            return "11";
        } else if (55 <= minute && minute < 60) {
            return "12";
        }
        return null;
    }

    /**
     * 线下离线码动态变化 返回线下将要显示的动态码.
     */
    public static String getOfflineDynamicCode(String pageCode) {
        String baseCode = getBaseCode(pageCode, 30);
        String key = getOfflineKey(new Date());
        StringBuilder sb = new StringBuilder();
        // A missing key, e.g. before the map is filled, makes the method return null.
        if (!TextUtils.isEmpty(baseCode) && !TextUtils.isEmpty(key)) {
            // The key must be at least as long as the base code, and every base character except T
            // must be a digit, or the parsing below throws.
            for (int i = 0; i < baseCode.length(); i++) {
                String b = baseCode.substring(i, i + 1);
                // T is copied unchanged and its key position is skipped, not shifted onto the next
                // character.
                if (b.equals("T")) {
                    sb.append(b);
                    continue;
                }
                // Each digit is shifted by the key digit at the same position, e.g. base 7 and key
                // 8 give (7+8)%10 = 5.
                int value = (Integer.valueOf(b).intValue()
                        + Integer.valueOf(key.substring(i, i + 1)).intValue()) % 10;
                sb.append(value);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 构建基础码
     * <p>
     * 小时 日期 星期 分钟 渠道 兑换码
     *
     * @param page 兑换码
     */
    public static String getBaseCode(String page, int passway) {
        // Concatenates two-digit hour, two-digit day of month, one-digit weekday, two-digit minute
        // slot, channel and page code; e.g. hour 9, day 5, weekday 5, minute 7, channel 30 and
        // page 1234 give 0905502301234.
        Calendar ca = Calendar.getInstance();

        String hour = String.valueOf(ca.get(Calendar.HOUR_OF_DAY));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        String date = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
        if (date.length() == 1) {
            date = "0" + date;
        }
        // Calendar counts Sunday as 1, so after subtracting 1 Monday is 1 and Sunday, now 0, is
        // set to 7.
        int week = ca.get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) {
            week = 7;
        }
        return hour + date + week
                + minuteRange(ca.get(Calendar.MINUTE)) + passway
                + page;
    }

    /**
     * 此方法为解析key码
     *
     * @return String
     */
    private static String getOfflineKey(Date date) {
        // Sums hour, day of month, weekday and minute slot and uses the sum's last digit as the
        // map key, e.g. 9+5+5+2 = 21 picks "1" and 23+31+7+12 = 73 picks "3".
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        int week = ca.get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) {
            week = 7;
        }
        int min = Integer.valueOf(minuteRange(ca.get(Calendar.MINUTE)));
        int dynamicCodeSize = hour + day + week + min;
        String dynamicCodeSizeStr = String.valueOf(dynamicCodeSize);
        int len = dynamicCodeSizeStr.length();
        String index = dynamicCodeSizeStr.substring(len - 1, len);
        String offlineDynamicCode_Key = offlineDynamicCode_KeyMap.get(index);
        // A missing or null entry returns null, which makes getOfflineDynamicCode return null too.
        if (offlineDynamicCode_Key == null) {
            System.out.println("offlineDynamicCode_Key is null, the num is " + index);
            return null;
        } else {
            return offlineDynamicCode_Key;
        }
    }

}
