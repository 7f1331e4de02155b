/*
 * Tells whether the last stored token time is under 15 minutes old, by reading an encrypted string
 * under KEY_TokenValid_Time as epoch milliseconds and comparing it with the current time.
 */
package com.pelverix.android.phhome.manager;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.storage.StorageUtils;

import java.util.Date;

public class PhHomeTokenValidManager {
	private static PhHomeTokenValidManager phHomeTokenValidManager;

	// 单例获取实例
	public static PhHomeTokenValidManager getInstance() {
		if (phHomeTokenValidManager == null) {
			synchronized (PhHomeTokenValidManager.class) {
				if (phHomeTokenValidManager == null) {
					phHomeTokenValidManager = new PhHomeTokenValidManager();
				}
			}
		}
		return phHomeTokenValidManager;
	}

	private PhHomeTokenValidManager() {

	}

	/**
	 * 检测是否在Token有效范围内 在为true ，不在为false
	 */
	public boolean inTokenValidTime(Context mContext) {
		try {
			String tokenValidTimeNew = StorageUtils.getDecryptString(mContext, "com.pelverix.android.phhome", "KEY_TokenValid_Time");
			if (StringUtils.isNotEmpty(tokenValidTimeNew)) {
				// For example, a stored 1,000,000 with now at 1,899,999 gives 899,999, below
				// 900,000, so true; at 1,900,000 it is false. A non-numeric value throws
				// NumberFormatException and the result is false.
				long tokenValidTime = Long.valueOf(tokenValidTimeNew);
				// 在Token有效期内(当前时间到上次事件的时间是否在15分钟之内)
				if (new Date().getTime() - tokenValidTime < 900000L) {
					return true;
				}
			}
		} catch (Throwable e) {
			e.getMessage();
		}

		return false;
	}

}
