/*
 * Callback handler for a white-list request that reports a parsed WhiteListConfigModel, or null,
 * through iHttpCallback. The caller must set biz and context before a reply arrives. needLocal
 * decides whether replies are cached and whether errors fall back to the cache.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;

import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.http.WhiteListConfigModel;

class AppWhiteListBizReply implements IHttpRep {
	AppWhiteListBiz biz;
	Context context;
	IHttpCallback iHttpCallback;
	/**
	 * When true, replies are checked as REMOTE_LOCAL, so a non-empty reply is cached and an empty
	 * reply reads the cache.
	 */
	boolean needLocal;
	
	@Override
	public void onComplete(String responseString) {
		WhiteListConfigModel m = null;
		try {
			LogUtils.i("applog", "AppWhiteListBiz------------onComplete," + responseString);
			HttpData httpData = biz.getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, responseString);
			LogUtils.i("applog", "AppWhiteListBiz------------onComplete-2," + httpData.getData());
			if (httpData.getStatus() == HttpDataStatus.OK) {
				m = biz.getHttpApiModel(httpData.getData());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Code 200 is sent whenever onComplete runs, with m null if the reply was empty,
		// unparsable or rejected.
		if (iHttpCallback != null) {
			iHttpCallback.callback("200", m);
		}
	}
	
	@Override
	public void onError(String[] errData) {
		LogUtils.i("applog", "AppWhiteListBiz------onError," + errData[1]);
		// errData is expected to hold the response code at index 0 and a message at index 1.
		String responseCode = errData[0];
		WhiteListConfigModel m = null;
		try {
			// fall back to the cached response when local storage is allowed
			if (needLocal) {
				HttpData httpData = biz.getLocalHttpData(context);
				if (httpData.getStatus() == HttpDataStatus.OK) {
					m = biz.getHttpApiModel(httpData.getData());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (iHttpCallback != null) {
			iHttpCallback.callback(responseCode, m);
		}
	}
}
