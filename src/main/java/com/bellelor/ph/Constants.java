/*
 * Device model, manufacturer and SDK level, read from android.os.Build, with the SDK level as a
 * string.
 */
package com.bellelor.ph;

public class Constants {
	public static final String DEVICE_MODEL = android.os.Build.MODEL;
	
	public static final String DEVICE_MANUFACTURER = android.os.Build.MANUFACTURER;
	
	public static final String DEVICE_OS_VERSION = android.os.Build.VERSION.SDK_INT + "";
	
}
