/*
 * Maps an environment and brand pair to the base code-push server address and to the address of
 * the update-info JSON. Each method tests the brand first. The first brand constant gets its own
 * hosts, and any other value, null included, falls to the second brand's hosts.
 */
package com.pelverix.codepush.config;

import com.pelverix.runtime.vo.YumcBrand;
import com.pelverix.runtime.vo.YumcEnv;

/**
 * 位置：com.pelverix.codepush.config
 * 主要功能：配置
 */
public final class CodepushConfig {
	public static String getCodePushUrl(final YumcEnv pYumcEnv, final YumcBrand pYumcBrand) {
		// The empty start value is always replaced, since every branch assigns an address.
		String codePushUrl = "";
		if (pYumcBrand == YumcBrand.YUMCENV_BRAND_KFC) {
			if (pYumcEnv == YumcEnv.YUMCENV_TYPE_UAT) {
				codePushUrl = "https://tapprn.brand-one.example";
			} else {
				codePushUrl = "https://apprn.brand-one.example";
			}
		} else {
			// Only UAT picks the test host; every other environment, null included, gets the
			// regular host.
			if (pYumcEnv == YumcEnv.YUMCENV_TYPE_UAT) {
				codePushUrl = "https://tapprn.brand-two.example";
			} else {
				codePushUrl = "https://apprn.brand-two.example";
			}
		}

		return codePushUrl;
	}

	public static String getCodePushGetInfoUrl(final YumcEnv pYumcEnv, final YumcBrand pYumcBrand) {
		//获取更新信息
		String getInfoUrl = "";
		if (pYumcBrand == YumcBrand.YUMCENV_BRAND_KFC) {
			// Per brand, the info address splits three ways: UAT, PROD, and any other environment,
			// each with its own file.
			if (pYumcEnv == YumcEnv.YUMCENV_TYPE_UAT) {
				//UAT环境
				getInfoUrl = "https://tres.brand-one.example/CRM/ad/apprn/BRAND_ONE_ANDROID_REACT-NATIVE_STAGING.json";
			} else if (pYumcEnv == YumcEnv.YUMCENV_TYPE_PROD) {
				getInfoUrl = "https://res.brand-one.example/CRM/ad/apprn/BRAND_ONE_ANDROID_REACT-NATIVE_STAGING.json";

			} else {
				getInfoUrl = "https://res.brand-one.example/CRM/ad/apprn/BRAND_ONE_ANDROID_REACT-NATIVE_PRODUCTION.json";
			}
		} else {
			if (pYumcEnv == YumcEnv.YUMCENV_TYPE_UAT) {
				//UAT环境
				getInfoUrl = "https://tlogin.brand-two.example/CRM/ad/apprn/BRAND_TWO_ANDROID_REACT-NATIVE_STAGING.json";
			} else if (pYumcEnv == YumcEnv.YUMCENV_TYPE_PROD) {
				getInfoUrl = "https://res.brand-two.example/CRM/ad/apprn/BRAND_TWO_ANDROID_REACT-NATIVE_STAGING.json";
			} else {
				getInfoUrl = "https://res.brand-two.example/CRM/ad/apprn/BRAND_TWO_ANDROID_REACT-NATIVE_PRODUCTION.json";
			}
		}

		return getInfoUrl;
	}
}
