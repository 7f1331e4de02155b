/*
 * Declares a class whose only constructor is private, so outside code cannot instantiate it.
 */
package com.bellelor.ph.utils;

public class SharePreferenceUtil {
	private SharePreferenceUtil() {
	};
}
