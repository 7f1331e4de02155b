/*
 * Sends the keys of an AB-test key map, together with a login token and device id, through
 * AbTestAdPersonApi and hands the reply to a callback. On success, getHttpData unwraps the
 * response's body object and the callback receives its JSON text with code 200. On a transport
 * error the callback receives the reported code and null. Only the REMOTE source is handled, and
 * any other source yields an ERROR result.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpapi.AbTestAdPersonApi;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ABTest-用户属性-个性化投放生成接口
 */
public class AbTestAdPersonBiz extends HttpAbstractBiz {
	public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String responseString) {
		try {
			switch (httpDataSource) {
				case REMOTE:
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						// No status field is checked. A reply without a body object throws, is
						// caught, and ends as ERROR with Exception.
						jsonObject = jsonObject.getJSONObject("body");
						
						return new HttpData(HttpDataStatus.OK, jsonObject.toString());
						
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
	
	public void getHttpApiModel(final Context context, String dxyLoginToken, Map<String, String> abtestAdKeyMap, String deviceId, final IHttpCallback iHttpCallback) {
		try {
			// Only the map's keys are sent and its values are ignored. For keys a and b the array
			// is ["a","b"], in key-set iteration order.
			JSONArray jsonArray = new JSONArray();
			Set<String> keySet = abtestAdKeyMap.keySet();
			for (String key : keySet) {
				jsonArray.put(key);
			}
			new AbTestAdPersonApi().httpRequest(context, new IHttpRep() {
				@Override
				public void onComplete(String responseString) {
					String hostURL = null;
					try {
						LogUtils.i("applog", "abtestplatform---" + deviceId + "---person---------onComplete," + responseString);
						HttpData httpData = getHttpData(context, HttpDataSource.REMOTE, responseString);
						LogUtils.i("applog", "abtestplatform---" + deviceId + "---person---------onComplete-2," + httpData.getData());
						if (httpData.getStatus() == HttpDataStatus.OK) {
							hostURL = httpData.getData();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					// In onComplete the callback always gets 200, even when parsing failed and
					// hostURL is still null, so callers must test the data.
					if (iHttpCallback != null) {
						iHttpCallback.callback("200", hostURL);
					}
				}
				
				@Override
				public void onError(String[] errData) {
					LogUtils.i("applog", "abtestplatform---" + deviceId + "---person---onError," + errData[1]);
					try {
						String responseCode = errData[0];
						if (iHttpCallback != null) {
							iHttpCallback.callback(responseCode, null);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}, dxyLoginToken, jsonArray, deviceId);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
