package com.hp.belderia.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DeviceUtil {

	private DeviceUtil() {
	}

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The +0.5f rounds half up for positive input: 10dp at density 2.75 is 27.5, giving 28.
		// Negative input truncates toward zero.
		return (int) (dpValue * scale + 0.5f);
	}

	/** pixels to dp, rounded. */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
