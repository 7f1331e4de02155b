/*
 * Turns the raw member-code response into an HttpData status/string pair and maps that string to a
 * CrmMembercodeModel with Gson. getHttpData accepts only responses with errCode 0 and keeps their
 * "data" object. Under REMOTE_LOCAL it also stores that object encrypted and, on a nonzero
 * errCode, reads it back through getLocalHttpData. Callers run getHttpData or getLocalHttpData
 * first and call getHttpApiModel only on an OK result.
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
import com.pelverix.android.phhome.model.http.CrmMembercodeModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class MembercodeDynamicBiz extends HttpAbstractBiz {
	/**
	 * Never returns null: a parse failure or a missing errCode or data key leaves data null, and
	 * the tail turns that into ERROR "Exception".
	 */
	public HttpData getHttpData(final Context appContext, @NonNull HttpDataSource dataSource, String httpRespStr) {
		HttpData data = null;
		try {
			switch (dataSource) {
			case REMOTE:
				try {
					JSONObject resp = new JSONObject(httpRespStr);
					int errCode = resp.getInt("errCode");
					if (0 == errCode) {
						JSONObject data_jo = resp.getJSONObject("data");
						data = new HttpData(HttpDataStatus.OK, data_jo.toString());
					} else {
						data = new HttpData(HttpDataStatus.ERROR, "");
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			case REMOTE_LOCAL:
				try {
					JSONObject resp = new JSONObject(httpRespStr);
					int errCode = resp.getInt("errCode");
					if (0 == errCode) {
						JSONObject data_jo = resp.getJSONObject("data");
						StorageUtils.putEncryptString(appContext, "com.pelverix.android.phhome", "KEY_MembercodeDynamic_RESP", data_jo.toString());//加密本地存储
						data = new HttpData(HttpDataStatus.OK, data_jo.toString());
					} else {
						// A nonzero errCode falls back to the last stored data object, or to ERROR
						// with an empty string if nothing was ever stored.
						data = getLocalHttpData(appContext);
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

	public HttpData getLocalHttpData(final Context appContext) {
		HttpData data = null;
		try {
			String localConfigStr = StorageUtils.getDecryptString(appContext, "com.pelverix.android.phhome", "KEY_MembercodeDynamic_RESP");
			if (StringUtils.isNotEmpty(localConfigStr)) {
				data = new HttpData(HttpDataStatus.OK, localConfigStr);
			} else {
				data = new HttpData(HttpDataStatus.ERROR, "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (data == null) {
			data = new HttpData(HttpDataStatus.ERROR, "Exception");
		}
		return data;
	}

	public CrmMembercodeModel getHttpApiModel(String httpBodyStr) {
		CrmMembercodeModel result = null;
		try {
			// A Gson failure is caught and gives null, so a caller can get a null model even after
			// an OK status.
			result = new Gson().fromJson(httpBodyStr, CrmMembercodeModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
