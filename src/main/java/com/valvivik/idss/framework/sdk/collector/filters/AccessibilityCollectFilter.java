package com.valvivik.idss.framework.sdk.collector.filters;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0190AccessibilityInfo;
import com.valvivik.idss.framework.sdk.modelv2._0190AccessibilityInfo.AccessibilityData;
import com.valvivik.idss.framework.sdk.h.SensorCache;

import java.util.List;

/**
 * AccessibilityInfo
 */
public class AccessibilityCollectFilter extends FilterReceiver {

	private AccessibilityManager accessibilityManager;

	public AccessibilityCollectFilter() {
		super(AccessibilityCollectFilter.class.getCanonicalName());
	}

	/**
	 * Copies the fields of one AccessibilityServiceInfo into the model. The same conversion is
	 * used for both the enabled and the installed lists, so they stay comparable.
	 */
	private AccessibilityData ConvertInfoToData(
			AccessibilityServiceInfo info) {
		AccessibilityData data = new AccessibilityData();
		data.packageNames = info.packageNames;
		data.description = info.getDescription();// 无障碍服务介绍
		data.canRetrieveWindowContent = info.getCanRetrieveWindowContent();// 获取配置是否支持获取窗口活动内容
		// getCapabilities exists only from API 18. On older devices, capabilities keeps whatever
		// value it already had.
		if (Build.VERSION.SDK_INT >= 18) {
			data.capabilities = info.getCapabilities();// 通过获取配置，确定服务采集数据能力
		}
		data.eventTypes = info.eventTypes;// 通过获取配置，确定服务监控事件类型
		data.feedbackType = info.feedbackType;// 通过获取配置，确定反馈的类型
		data.flags = info.flags;// 通过获取配置，确定服务的标志
		data.id = info.getId();// 通过获取配置，确定无障碍服务标识
		data.notificationTimeout = info.notificationTimeout;// 通过获取配置，确定可接受事件的时间

		return data;
	}

	@Override
	public boolean doFilter(int position,MsecContext context,FilterChain chain, ReportCallback reporter) {
		try {
			reporter.reportThrowable(clsName, Thread.currentThread(), new Throwable());
			_0190AccessibilityInfo accessibilityInfo = SensorCache.getInstance(context).summaryInfo.getField(_0190AccessibilityInfo.class);
			// The model object comes from the shared cache and is reused on every run. Clearing
			// both lists first keeps entries from piling up across runs.
			accessibilityInfo.enabledAccessibilityServiceInfoList.clear();
			accessibilityInfo.installedAccessibilityServiceInfoList.clear();
			// When collection is switched off, the lists stay empty and are not written back to
			// the cache. The empty object is still reported below.
			if (context.moduleConfigure.collectAccessibility) {
				accessibilityManager = (AccessibilityManager) context.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
				// 获取系统中已安装且处于可用状态的辅助服务 
				List<AccessibilityServiceInfo> asInfoList = accessibilityManager.getEnabledAccessibilityServiceList(
						AccessibilityServiceInfo.FEEDBACK_GENERIC);
				// 获取系统中已安装的辅助服务 
				List<AccessibilityServiceInfo> ias = accessibilityManager.getInstalledAccessibilityServiceList();
				// Only services with generic feedback are requested as enabled. The installed list
				// is unfiltered, so it can hold more entries than the enabled list.
				for (int i = 0; i < asInfoList.size(); i++) {
					AccessibilityServiceInfo info = asInfoList.get(i);
					accessibilityInfo.enabledAccessibilityServiceInfoList.add(ConvertInfoToData(info));
				}

				for (int i = 0; i < ias.size(); i++) {
					AccessibilityServiceInfo info = ias.get(i);
					accessibilityInfo.installedAccessibilityServiceInfoList.add(ConvertInfoToData(info));
				}

				SensorCache.getInstance(context).putInfo(accessibilityInfo.name, accessibilityInfo);
			}

			reporter.reportInfo(clsName, accessibilityInfo);
		} catch (Exception e) {
			reporter.reportException(clsName, e);
			super.doExceptionFilter(context, position, e, reporter);
		}
		return chain.runFilters(position, context,chain,reporter);
	}
}
