/*
 * Relays the V2 switch-config HTTP reply to an IHttpCallback, turning the body into a map through
 * the biz's getHttpData and getHttpApiModel. The four fields are package-private and are read only
 * when a reply arrives, so the caller fills them in before then. needLocal decides two things:
 * whether a reply is cached, and whether failures fall back to that cache.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;

import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

/**
 * 综合开关的回调
 */
class AppconfigSwitchV2BizReply implements IHttpRep {

	boolean needLocal;
	Context context;
	AppconfigSwitchV2Biz biz;
	IHttpCallback iHttpCallback;

	@Override
	public void onComplete(String obj) {

		Map<String, String> model = null;

		try {
			LogUtils.i("applog", "AppconfigSwitchV2Biz------------onComplete," + obj);
			HttpDataSource ds = needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE;
			HttpData httpData = biz.getHttpData(context, ds, obj);

			LogUtils.i("applog", "AppconfigSwitchV2Biz------------onComplete-2," + httpData.getData());
			if (httpData.getStatus() == HttpDataStatus.OK) {
				model = biz.getHttpApiModel(httpData.getData());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		if (iHttpCallback != null) {
			// Runs with a null map when the status was ERROR or parsing threw, so the code "200"
			// alone does not mean data arrived.
			iHttpCallback.callback("200", model);
		}
	}

	@Override
	public void onError(String[] obj) {

		// obj[1] is read outside the try, so obj needs at least two elements or this throws before
		// the callback runs.
		LogUtils.i("applog", "AppconfigSwitchV2Biz------onError," + obj[1]);

		String code = obj[0];
		Map<String, String> model = null;

		try {
			if (needLocal) {
				HttpData httpData = biz.getLocalHttpData(context);
				if (httpData.getStatus() == HttpDataStatus.OK) {
					model = biz.getHttpApiModel(httpData.getData());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		if (iHttpCallback != null) {
			iHttpCallback.callback(code, model);
		}
	}
}
