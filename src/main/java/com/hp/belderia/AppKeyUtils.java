package com.hp.belderia;

import com.hp.belderia.config.ServiceConfig;

/**
 * Third-party app keys, read from the app's settings (ServiceConfig).
 */
public class AppKeyUtils {

	/**
	 * Private, so the class is used only through its static method.
	 */
	private AppKeyUtils() {
	}

	/** The WeChat open-platform app id. */
	public static String getTENCENT_WEIXin_APPKEY() {
		return ServiceConfig.getWeixinAppKey();
	}
}
