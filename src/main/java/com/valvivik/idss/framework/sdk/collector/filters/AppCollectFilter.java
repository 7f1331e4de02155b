package com.valvivik.idss.framework.sdk.collector.filters;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.common.util.ApkUtil;
import com.valvivik.idss.framework.sdk.common.util.ProcessUtil;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0010AppInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

/**
 * AppAndPersityInfo
 */
public class AppCollectFilter extends FilterReceiver {

	private PackageInfo pi;

	public AppCollectFilter() {
		super(AppCollectFilter.class.getCanonicalName());
	}

	@Override
	public boolean doFilter(int position,MsecContext context,FilterChain chain, ReportCallback reporter) {
		try {
			reporter.reportThrowable(clsName, Thread.currentThread(), new Throwable());
			_0010AppInfo appInfo = (_0010AppInfo) SensorCache.getInstance(context).summaryInfo.getField(_0010AppInfo.class);
			appInfo.foreground = ProcessUtil.isMyProcessInTheForeground(context);

			// The package info is fetched with activity, permission, receiver, service and
			// provider flags. The ApkUtil helpers below read the component lists from it.
			pi = context.context.getPackageManager().getPackageInfo(context.context.getPackageName(), 
					PackageManager.GET_ACTIVITIES
					|PackageManager.GET_PERMISSIONS|PackageManager.GET_RECEIVERS
					|PackageManager.GET_SERVICES| PackageManager.GET_PROVIDERS|0x00001000);

			ApplicationInfo ai = context.context.getApplicationInfo();
			appInfo.aaInfo.enabled = ai.enabled;
			appInfo.aaInfo.targetSdkVersion = ai.targetSdkVersion;
			// minSdkVersion exists on ApplicationInfo only from API 24.
			if (Build.VERSION.SDK_INT >= 24) {
				appInfo.aaInfo.minSdkVersion = ai.minSdkVersion;
			}
			appInfo.aaInfo.packageName = ai.packageName;
			appInfo.aaInfo.className = ai.className;
			CharSequence cs = ai.loadLabel(context.pm);
			// An empty string stands in when the label cannot be loaded, so the field is never
			// null.
			appInfo.aaInfo.label = cs != null ? cs.toString() : "";
			appInfo.aaInfo.systemApp = ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

			// storageUuid exists only from API 26.
			if (Build.VERSION.SDK_INT >= 26) {
				appInfo.aaInfo.storageUuid = ai.storageUuid.toString();
			}

			appInfo.aaInfo.apkSize = ApkUtil.getFileObjectSize(ai.sourceDir);
			appInfo.aaInfo.contentProviders = ApkUtil.getContentProviders(pi);
			appInfo.aaInfo.services = ApkUtil.getServices(pi);
			appInfo.aaInfo.broadcastReceivers = ApkUtil.getBroadcastReceivers(pi);

			// This is a second lookup, made only to read versionCode and firstInstallTime.
			PackageInfo packageInfo = context.context.getPackageManager().getPackageInfo(context.context.getPackageName(), PackageManager.GET_SIGNATURES);
			appInfo.apInfo.versionCode = packageInfo.versionCode;
			appInfo.apInfo.firstInstallTime = packageInfo.firstInstallTime;

			SensorCache.getInstance(context).putInfo(appInfo.name, appInfo);

			reporter.reportInfo(clsName, appInfo);
		} catch (Exception e) {
			reporter.reportException(clsName, e);
			super.doExceptionFilter(context, position, e, reporter);
		}
		return chain.runFilters(position, context,chain,reporter);
	}
}
