package com.hp.belderia.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings: server hosts, client keys, directories. They are read once from the one
 * settings file that ships with the code, service_config.properties next to this class (on the
 * class path). Each getter reads the "uat." or "prd." entry by the value of isUAT at call time,
 * so a URL fetched after isUAT changes follows the new environment.
 */
public class ServiceConfig {

	/**
	 * A relative name, so it is resolved in this class's package on the class path. If the file is
	 * absent, every setting reads as an empty string.
	 */
	private static final String SETTINGS = "service_config.properties";

	/** false: production servers; true: UAT (test) servers. YUMApplication sets it at start. */
	public static boolean isUAT = false;

	/** Hosts whose requests go over https with the signing headers (see OkHttpSignUtils). */
	public static String[] SSL_HOST_LIST = split(rawSetting("ssl.host.list"));

	/**
	 * Must stay without an initializer. SSL_HOST_LIST, declared above, already fills this field
	 * during class init, and an initializer here would reset it to null afterwards.
	 */
	private static Properties sSettings;

	private ServiceConfig() {
	}

	private static synchronized Properties settings() {
		// Loaded once. A failed or missing load still caches the empty set, so it is never
		// retried.
		if (sSettings == null) {
			Properties p = new Properties();
			InputStream in = null;
			try {
				in = ServiceConfig.class.getResourceAsStream(SETTINGS);
				if (in != null) {
					p.load(in);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
			sSettings = p;
		}
		return sSettings;
	}

	private static String rawSetting(String key) {
		// Ignores isUAT; a missing key gives "".
		return settings().getProperty(key, "");
	}

	/** The entry for the current environment: "uat.key" or "prd.key", else the plain "key". */
	private static String setting(String key) {
		Properties p = settings();
		// Looked up on each call, so the result follows the current isUAT.
		String value = p.getProperty((isUAT ? "uat." : "prd.") + key);
		if (value == null) {
			// The fallback is shared by both environments. A missing key yields an empty string,
			// never null.
			value = p.getProperty(key, "");
		}
		return value.trim();
	}

	private static String[] split(String list) {
		// A blank list gives no hosts. "a, b" gives {"a", "b"}, and "a,,b" keeps an empty ""
		// between them.
		if (list == null || list.trim().length() == 0) {
			return new String[0];
		}
		String[] parts = list.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	public static String getVirtualDir() {
		return setting("virtual.dir");
	}

	public static String getVirtualCommonDir() {
		return setting("virtual.common.dir");
	}

	/** MD5 of the signing certificate the app must carry (Utils.isSecurity). */
	public static String getSECURITY_CODE() {
		return setting("security.code");
	}

	public static String getBrandClientKey() {
		return setting("brand.client.key");
	}

	public static String getBrandClientSec() {
		return setting("brand.client.sec");
	}

	/**
	 * Always the UAT value, whatever isUAT is.
	 */
	public static String getBrandClientUatKey() {
		return rawSetting("uat.brand.client.key");
	}

	public static String getBrandClientUatSec() {
		return rawSetting("uat.brand.client.sec");
	}

	public static String getTDAnalyticsAPPID() {
		return setting("td.analytics.appid");
	}

	public static String getDesKey() {
		return setting("des.key");
	}

	public static String getWeixinAppKey() {
		return setting("weixin.appkey");
	}

	public static String getRNEnv() {
		return setting("rn.env");
	}

	public static String getDataPreloadUrl() {
		return setting("data.preload.url");
	}

	public static String getCodePushUrl() {
		return setting("codepush.url");
	}

	public static String getAppConfigUrl() {
		return setting("app.config.url");
	}

	public static String getAppWhiteListConfigUrl() {
		return setting("app.whitelist.config.url");
	}

	public static String getApppopUrl() {
		return setting("apppop.url");
	}

	public static String getApppopJsonUrl() {
		return setting("apppop.json.url");
	}

	public static String getHomeMergeNewUrl() {
		return setting("home.merge.new.url");
	}

	public static String getDynamicadAppAdUrl() {
		return setting("dynamicad.app.ad.url");
	}

	public static String getABPlatformUrl() {
		return setting("ab.platform.url");
	}

	public static String getCmsSettingJsonFileUrl() {
		return setting("cms.setting.json.file.url");
	}

	public static String getYUpreorderUrl() {
		return setting("yu.preorder.url");
	}

	public static String getEvaluatePageInfo() {
		return setting("evaluate.page.info.url");
	}

	public static String getAgreementUrl() {
		return setting("agreement.url");
	}

	public static String getLawprivacyUrl() {
		return setting("lawprivacy.url");
	}

	public static String getWowAgreementUrl() {
		return setting("wow.agreement.url");
	}
}
