/*
 * Integer division helpers that return Double. divisionForInt2 reuses divisionForInt and rounds
 * its result to two decimals.
 */
package com.smart.sdk.android.lang;

import java.math.BigDecimal;

/**
 * @desc 功能：Double 工具类
 *
 */
public class DoubleUtils {
    /**
     * 除法
     * @param aInt x/y
     * @param bInt
     * @return
     */
    public static Double divisionForInt(int aInt, int bInt) {
        double x = aInt ;
        double y = bInt ;
        Double a =0.0;
        try {
           // Floating division does not throw, so a zero divisor gives Infinity or NaN instead of
           // reaching the catch.
           a=  x/Double.valueOf(y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }
    /**
     * 除法：格式化为保留小数后两位数
     * @param aInt x/y
     * @param bInt
     * @return
     */
    public static Double divisionForInt2(int aInt, int bInt) {
        double result=0.0;
        try {
            Double a=divisionForInt(aInt,bInt);
            BigDecimal   b   =   new   BigDecimal(a.doubleValue());
             // Rounds half up on the exact binary value, so 1/8 = 0.125 gives 0.13. NaN or
             // Infinity makes new BigDecimal throw, so 0.0 is returned.
             result = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();//四舍五入
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
