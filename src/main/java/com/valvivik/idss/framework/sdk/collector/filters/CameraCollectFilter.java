package com.valvivik.idss.framework.sdk.collector.filters;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0050CameraInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

/**
 * CameraInfo
 */
public class CameraCollectFilter extends FilterReceiver {

	public CameraCollectFilter() {
		super(CameraCollectFilter.class.getCanonicalName());
	}

	@Override
	public boolean doFilter(int position,MsecContext context,FilterChain chain, ReportCallback reporter) {
		try {
			reporter.reportThrowable(clsName, Thread.currentThread(), new Throwable());
			_0050CameraInfo cameraInfo = (_0050CameraInfo) SensorCache.getInstance(context).summaryInfo.getField(_0050CameraInfo.class);
			SensorCache.getInstance(context).putInfo(cameraInfo.name, cameraInfo);

			reporter.reportInfo(clsName, cameraInfo);
		} catch (Exception e) {
			reporter.reportException(clsName, e);
			super.doExceptionFilter(context, position, e, reporter);
		}
		return chain.runFilters(position, context,chain,reporter);
	}
}
