/*
 * Passes the reply to an offline member-code request through the OfflineMemCodeBiz in biz and on
 * to an IHttpCallback. onComplete reports "200" with the parsed model or null. onError reports
 * errors[0] and, only when needLocal is true, a model rebuilt from the cached string.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;

import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.http.OffLineMemberCodeModel;

class OfflineMemCodeBizReply implements IHttpRep {
	OfflineMemCodeBiz biz;
    Context context;
    IHttpCallback iHttpCallback;
	boolean needLocal;

	@Override
	public void onComplete(String httpResp) {
		OffLineMemberCodeModel model = null;
		try {
			LogUtils.i("applog", "OfflineMemCodeBiz------------onComplete," + httpResp);
			// REMOTE_LOCAL caches a present "data" object and uses the cache when it is missing;
			// REMOTE does neither.
			HttpData data = biz.getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, httpResp);
			LogUtils.i("applog", "OfflineMemCodeBiz------------onComplete-2," + data.getData());
			if (data.getStatus() == HttpDataStatus.OK) {
				model = biz.getHttpApiModel(data.getData());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (iHttpCallback != null) {
			iHttpCallback.callback("200", model);
		}
	}

	@Override
	public void onError(String[] errors) {
		// errors[1] is read outside the try, so an array with fewer than two entries throws out of
		// onError.
		LogUtils.i("applog", "OfflineMemCodeBiz------onError," + errors[1]);
		String code = errors[0];
		OffLineMemberCodeModel model = null;
		try {
			//本地缓存，解析数据
			if (needLocal) {
				HttpData data = biz.getLocalHttpData(context);
				if (data.getStatus() == HttpDataStatus.OK) {
					model = biz.getHttpApiModel(data.getData());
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
