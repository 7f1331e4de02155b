/*
 * Divides two ints in floating point, optionally rounding the quotient to two decimals.
 */
package com.galvirel.android.lang;

import java.math.BigDecimal;

/**
 * 此类用途：关于doule运算工具类<p>
 */
public class DoubleTools {
	/**
	 * 两个int相除，强制转换为Double,并返回Double值
	 * @param dividend int,被除数
	 * @param divisor int,除数
	 */
	public static Double divisionForInt(int dividend,int divisor){
		Double returnDouble = 0.0d;
		try {
			// Casting first avoids integer division: 7/2 gives 3.5, not 3. A zero divisor throws
			// nothing here and yields Infinity, or NaN for 0/0.
			double dd = (double)dividend;
			double da = (double)divisor;
			returnDouble = dd/da;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnDouble;
	}
	/**
	 * 两个int相除，强制转换为Double,并获取保留两位float数,并返回转换后的doule值 
	 * @param dividend
	 * @param divisor
	 */
	public static Double divisionForInt2(int dividend,int divisor){
		Double returnDouble = 0.0d;
		try {
			
			Double doubleS = divisionForInt(dividend, divisor);
			
			double doubleNumber = doubleS;
			// BigDecimal(double) keeps the exact binary value, so 2/3 rounds to 0.67, but 201/200
			// is stored just under 1.005 and rounds to 1.0. Infinity or NaN makes the constructor
			// throw, so a zero divisor returns 0.0.
			double d2 = new BigDecimal(doubleNumber)
			  .setScale(2, BigDecimal.ROUND_HALF_UP)
			  .doubleValue();
			returnDouble = d2;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnDouble;
	}
}
