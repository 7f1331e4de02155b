/*
 * Formats a float with two decimals in the default locale, e.g. 1.5f gives "1.50".
 */
package com.bellelor.ph.utils;

public class Format {

	/**
	 * 保留2位小数
	 */
	public static String m2(float amount) {
		return String.format("%.2f", amount);
	}
}
