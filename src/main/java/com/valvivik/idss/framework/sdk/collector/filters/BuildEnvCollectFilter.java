package com.valvivik.idss.framework.sdk.collector.filters;

import android.content.pm.FeatureInfo;
import android.os.Build;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0040BuildEnvInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

/**
 * BuildEnvInfo
 */
public class BuildEnvCollectFilter extends FilterReceiver {

	public BuildEnvCollectFilter() {
		super(BuildEnvCollectFilter.class.getCanonicalName());
	}

	@Override
	public boolean doFilter(int position,MsecContext context,FilterChain chain, ReportCallback reporter) {
		try {
			reporter.reportThrowable(clsName, Thread.currentThread(), new Throwable());
			_0040BuildEnvInfo buildEnvInfo = (_0040BuildEnvInfo) SensorCache.getInstance(context).summaryInfo
					.getField(_0040BuildEnvInfo.class);
			buildEnvInfo.board = Build.BOARD;
			buildEnvInfo.brand = Build.BRAND;
			buildEnvInfo.device = Build.DEVICE;
			buildEnvInfo.display = Build.DISPLAY;
			buildEnvInfo.fingerprint = Build.FINGERPRINT;
			buildEnvInfo.serial = Build.SERIAL;
			buildEnvInfo.hardware = Build.HARDWARE;
			buildEnvInfo.host = Build.HOST;
			buildEnvInfo.id = Build.ID;
			buildEnvInfo.manufacturer = Build.MANUFACTURER;
			buildEnvInfo.model = Build.MODEL;
			buildEnvInfo.product = Build.PRODUCT;
			// The ABI lists exist only from API 21.
			if (Build.VERSION.SDK_INT >= 21) {
				buildEnvInfo.supported_32_bit_abis = Build.SUPPORTED_32_BIT_ABIS;
				buildEnvInfo.supported_64_bit_abis = Build.SUPPORTED_64_BIT_ABIS;
				buildEnvInfo.supported_abis = Build.SUPPORTED_ABIS;
			}
			buildEnvInfo.tags = Build.TAGS;
			buildEnvInfo.time = Build.TIME;
			buildEnvInfo.type = Build.TYPE;
			buildEnvInfo.user = Build.USER;
			buildEnvInfo.version_codename = Build.VERSION.CODENAME;
			buildEnvInfo.version_incremental = Build.VERSION.INCREMENTAL;
			// These fields exist only from API 23. version_sdk_int is assigned again below from
			// SDK_INT, so that later value is the one that remains.
			if (Build.VERSION.SDK_INT >= 23) {
				buildEnvInfo.version_sdk_int = Build.VERSION.PREVIEW_SDK_INT;
				buildEnvInfo.version_security_patch = Build.VERSION.SECURITY_PATCH;
				buildEnvInfo.version_base_os = Build.VERSION.BASE_OS;
			}
			buildEnvInfo.version_release = Build.VERSION.RELEASE;
			buildEnvInfo.version_sdk_int = Build.VERSION.SDK_INT;
			buildEnvInfo.version_sdk = Build.VERSION.SDK;
			buildEnvInfo.radio_version = Build.getRadioVersion();
			FeatureInfo[] features = context.context.getPackageManager().getSystemAvailableFeatures();
			// The feature list lives on a reused cached object. The contains check keeps each name
			// once across repeated runs.
			for (int i = 0; i < features.length; i++) {
				if (!buildEnvInfo.featureInfos.contains(features[i].name)) {
					buildEnvInfo.featureInfos.add(features[i].name);
				}
			}
			SensorCache.getInstance(context).putInfo(buildEnvInfo.name,buildEnvInfo);

			reporter.reportInfo(clsName, buildEnvInfo);
		} catch (Exception e) {
			reporter.reportException(clsName, e);
			super.doExceptionFilter(context, position, e, reporter);
		}
		return chain.runFilters(position, context,chain,reporter);
	}
}
