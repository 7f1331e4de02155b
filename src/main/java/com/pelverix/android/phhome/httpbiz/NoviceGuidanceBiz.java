/*
 * Fetches novice-guidance data through NoviceGuidanceApi and hands the "app" object of the
 * response to an IHttpCallback. getHttpData only checks that the raw response is non-empty, with
 * no errCode check and no caching. getHttpApiModel(String) then extracts "app" from the full body.
 * The callback gets "200" with that object or null after a response, and the error code with null
 * after a failure.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpapi.NoviceGuidanceApi;

import org.json.JSONObject;

public class NoviceGuidanceBiz extends HttpAbstractBiz {

	/**
	 * Only REMOTE and REMOTE_LOCAL are handled; any other source falls to default and
	 * yields ERROR "Exception".
	 */
	public HttpData getHttpData(final Context appContext, @NonNull HttpDataSource dataSource, String httpRespStr) {
		HttpData data = null;
		try {
			switch (dataSource) {
			case REMOTE:
			case REMOTE_LOCAL:
				try {
					// The whole response body is passed on unchanged, so getHttpApiModel parses
					// the complete JSON rather than a "data" sub-object.
					if (StringUtils.isNotEmpty(httpRespStr)) {
						data = new HttpData(HttpDataStatus.OK, httpRespStr);
					} else {
						data = new HttpData(HttpDataStatus.ERROR, "");
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (data == null) {
			data = new HttpData(HttpDataStatus.ERROR, "Exception");
		}
		return data;
	}

	/**
	 * Returns null when the text is not JSON or lacks an "app" object; for example {"app":{...}}
	 * yields the inner object and {} yields null.
	 */
	public JSONObject getHttpApiModel(String httpBodyStr) {
		JSONObject jo = null;
		try {
			JSONObject respJo = new JSONObject(httpBodyStr);
			jo = respJo.getJSONObject("app");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * needLocal is passed through; getHttpData treats a true value the same as the remote
	 * source.
	 */
	public void getHttpApiModel(final Context context,
			boolean needLocal,//true,是否需要去拿本地缓存的数据
			final IHttpCallback iHttpCallback) {
		try {
			new NoviceGuidanceApi().httpRequest(context, new IHttpRep() {
				@Override
				public void onComplete(String httpResp) {
					JSONObject model = null;
					try {
						LogUtils.i("applog", "NoviceGuidanceBiz------------onComplete," + httpResp);
						HttpData data = getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, httpResp);
						LogUtils.i("applog", "NoviceGuidanceBiz------------onComplete-2," + data.getData());
						if (data.getStatus() == HttpDataStatus.OK) {
							model = getHttpApiModel(data.getData());
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
					if (iHttpCallback != null) {
						// A response that is empty or has no "app" object still reports "200",
						// with a null model.
						iHttpCallback.callback("200", model);
					}
				}

				@Override
				public void onError(String[] errors) {
					// errors must hold at least two entries: index 1 is logged before the try and
					// index 0 is reported as the code. No cached data is consulted on this path.
					LogUtils.i("applog", "NoviceGuidanceBiz------onError," + errors[1]);
					try {
						String code = errors[0];
						if (iHttpCallback != null) {
							iHttpCallback.callback(code, null);
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
