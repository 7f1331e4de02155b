/*
 * Relays the law-text HTTP reply to an IHttpCallback as a CommonLawModel, using CommonLawBiz to
 * unwrap, cache and parse it. needLocal selects REMOTE_LOCAL, which saves the data, and also lets
 * onError fall back to the saved copy. The fields are read only when a reply arrives, so they are
 * set before the request is made.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;

import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.http.CommonLawModel;

class CommonLawBizReply implements IHttpRep {

	boolean needLocal;
	Context context;
	CommonLawBiz biz;
	IHttpCallback iHttpCallback;


	@Override
	public void onComplete(String obj) {

		CommonLawModel model = null;

		try {
			LogUtils.i("applog", "CommonLawBiz------------onComplete," + obj);
			HttpDataSource ds = needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE;
			HttpData httpData = biz.getHttpData(context, ds, obj);

			LogUtils.i("applog", "CommonLawBiz------------onComplete-2," + httpData.getData());
			if (httpData.getStatus() == HttpDataStatus.OK) {
				model = biz.getHttpApiModel(httpData.getData());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		if (iHttpCallback != null) {
			// Called with "200" after every completed request, with model null when unwrapping or
			// parsing failed.
			iHttpCallback.callback("200", model);
		}

	}

	@Override
	public void onError(String[] obj) {

		LogUtils.i("applog", "CommonLawBiz------onError," + obj[1]);

		// obj must hold at least two elements, since obj[1] is logged above outside any try.
		String code = obj[0];
		CommonLawModel model = null;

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
