/*
 * Requests AB-test router data for a uuid and city, then passes the unwrapped data object to a
 * callback. getHttpApiModel builds an object holding an optional token and deviceId, sends it with
 * uuid and cityId through AbTestAdRouterApi, and routes the reply through getHttpData. On
 * completion the callback gets code 200 with the data text or null. On a transport error it gets
 * the error's own code with null.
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
import com.pelverix.android.phhome.httpapi.AbTestAdRouterApi;

import org.json.JSONObject;

/**
 * ABTest-用户属性-直出接口
 */
public class AbTestAdRouterBiz extends HttpAbstractBiz {
	public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String responseString) {
		try {
			switch (httpDataSource) {
				case REMOTE:
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						// Only errCode 0 counts as success. {"errCode":0,"data":{...}} gives OK
						// with the data text, and {"errCode":5} gives ERROR with an empty string.
						// A missing errCode or data field throws and ends as ERROR with Exception.
						if (jsonObject.getInt("errCode") == 0) {
							jsonObject = jsonObject.getJSONObject("data");
							return new HttpData(HttpDataStatus.OK, jsonObject.toString());
						}
						
						return new HttpData(HttpDataStatus.ERROR, "");
						
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return new HttpData(HttpDataStatus.ERROR, "Exception");
	}
	
	public void getHttpApiModel(final Context context, String uuid, long cityId, String dxyLoginToken, String deviceId, final IHttpCallback iHttpCallback) {
		try {
			JSONObject jsonObject = new JSONObject();
			// An empty token or device id is left out of the object rather than sent as an empty
			// string.
			if (StringUtils.isNotEmpty(dxyLoginToken)) {
				jsonObject.put("token", dxyLoginToken);
			}
			if (StringUtils.isNotEmpty(deviceId)) {
				jsonObject.put("deviceId", deviceId);
			}
			new AbTestAdRouterApi().httpRequest(context, new IHttpRep() {
				@Override
				public void onComplete(String responseString) {
					String hostURL = null;
					try {
						LogUtils.i("applog", "abtestplatform---" + uuid + "---adRouter---------onComplete," + responseString);
						HttpData httpData = getHttpData(context, HttpDataSource.REMOTE, responseString);
						LogUtils.i("applog", "abtestplatform---" + uuid + "---adRouter---------onComplete-2," + httpData.getData());
						if (httpData.getStatus() == HttpDataStatus.OK) {
							hostURL = httpData.getData();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					// 200 is reported even when getHttpData failed, in which case hostURL is null.
					if (iHttpCallback != null) {
						iHttpCallback.callback("200", hostURL);
					}
				}
				
				@Override
				public void onError(String[] errData) {
					LogUtils.i("applog", "abtestplatform---" + uuid + "---adRouter---onError," + errData[1]);
					try {
						String responseCode = errData[0];
						if (iHttpCallback != null) {
							iHttpCallback.callback(responseCode, null);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}, uuid, cityId, jsonObject);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
