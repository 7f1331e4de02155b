package com.bellelor.ph;

import android.os.Build;

/**
 * The device, for crash reports.
 */
public class DeviceInfo {

	/**
	 * Read from Build once, when the class loads. The private constructor prevents instances.
	 */
	public static String model = Build.MODEL;
	public static String manufacturer = Build.MANUFACTURER;
	public static String osVersion = Build.VERSION.RELEASE;

	private DeviceInfo() {
	}
}
