package com.bellelor.ph.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetWorkStateUtil {

	private NetWorkStateUtil() {
	}

	/** @return whether there is a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		// Any exception while asking, such as a missing network-state permission, reads as no
		// network.
		try {
			if (context == null) {
				return false;
			}
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			// An active network that is still connecting does not count.
			return info != null && info.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
