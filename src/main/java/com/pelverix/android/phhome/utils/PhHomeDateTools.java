/*
 * Formats and parses local date-time strings with SimpleDateFormat and compares them with the
 * current clock to decide expiry. dateToStamp is the shared parser: it returns epoch milliseconds,
 * or 0 when parsing fails, and isOverTime compares that result with now. expiryTime parses its own
 * fixed pattern and adds a day margin.
 */
package com.pelverix.android.phhome.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PhHomeDateTools {

    public static String YMD="yyyy-MM-dd";

    public static String YMDHM="yyyy-MM-dd HH:mm";
    public static String YMDHMS="yyyy-MM-dd HH:mm:ss";

    //------------获取系统时间

    public static  String getDataYMD() {
        String data = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            data = format.format(curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Any parse failure leaves ts at 0, the epoch, which callers cannot tell apart from a real
     * epoch date.
     */
    public static Long dateToStamp(String date,String simpStr) {
        Long ts = 0L;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(simpStr);
            Date dt2 = sdf.parse(date);
            ts = dt2.getTime();
            return ts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    //----------判断是否过期，默认过期

    public static boolean isOverTime(String date,String simpStr) {
        // Because a failed parse yields 0, which is always before now, an unparsable date counts
        // as expired.
        boolean isOverTime = true;
        try {
            Long dateL = dateToStamp(date,simpStr);
            Date data = new Date();
            Long now = data.getTime();
            if (dateL < now) {
                isOverTime = true;//过期
            } else {
                isOverTime = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isOverTime;
    }


    /**
     * 判断是否过期
     * @param endTime 结束时间
     * @param expireDay 过期天数
     * @return true:过期
     */
    public static boolean expiryTime(String endTime, long expireDay) {
        try {
            // The T replacement lets an ISO-style value with a T separator parse with this
            // dash-separated pattern; a parse failure returns false, meaning not expired.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date endData = sdf.parse(endTime.replace("T", "-"));
            // expireDay widens the window: with expireDay 3, an end time two days ahead is already
            // expired, since now plus three days passes it.
            if(System.currentTimeMillis()+expireDay*24*60*60*1000 > endData.getTime()) {
                return true;//过期
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
