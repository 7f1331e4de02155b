/*
 * Turns the raw app white-list response into a WhiteListConfigModel, optionally caching it.
 * getHttpData checks the response and, for REMOTE_LOCAL, either stores it encrypted or falls back
 * to the stored copy. getLocalHttpData reads that copy, and getHttpApiModel parses the accepted
 * text. Callers pass the data of an OK result on to getHttpApiModel.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.phhome.model.http.WhiteListConfigModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWhiteListBiz extends HttpAbstractBiz {
	public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String responseString) {
		try {
			switch (httpDataSource) {
				case REMOTE:
					
					try {
						if (StringUtils.isNotEmpty(responseString)) {
							return new HttpData(HttpDataStatus.OK, responseString);
						} else {
							return new HttpData(HttpDataStatus.ERROR, "");
						}
						
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				case REMOTE_LOCAL:
					try {
						if (StringUtils.isNotEmpty(responseString)) {
							// The text is cached before it is parsed, so any non-empty reply
							// replaces the stored copy even if getHttpApiModel later cannot read
							// it.
							StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_AppWhiteList_RESP", responseString);
							return new HttpData(HttpDataStatus.OK, responseString);
						} else {
							// An empty reply returns the last cached response instead of failing.
							return getLocalHttpData(context);
						}
						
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
	
	public HttpData getLocalHttpData(final Context context) {
		try {
			String responseString = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_AppWhiteList_RESP");
			if (StringUtils.isNotEmpty(responseString)) {
				return new HttpData(HttpDataStatus.OK, responseString);
			} else {
				return new HttpData(HttpDataStatus.ERROR, "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return new HttpData(HttpDataStatus.ERROR, "Exception");
	}
	
	public WhiteListConfigModel getHttpApiModel(String responseString) {
		try {
			JSONArray jsonArray = new JSONArray(responseString);
			// Only the first element of the array is used. An empty array, a non-array string, or
			// a first element that is not an object returns null.
			if (jsonArray.length() > 0) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				return new Gson().fromJson(jsonObject.toString(), WhiteListConfigModel.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
