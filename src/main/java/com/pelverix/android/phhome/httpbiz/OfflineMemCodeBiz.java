/*
 * Extracts the "data" object from offline member-code responses, optionally stores it encrypted,
 * and maps the fresh or stored string to an OffLineMemberCodeModel with Gson. Unlike the
 * errCode-based handlers, success here depends only on a "data" object being present. Under
 * REMOTE_LOCAL a missing object falls back to getLocalHttpData, which reads what the last
 * successful response wrote.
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
import com.pelverix.android.phhome.model.http.OffLineMemberCodeModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class OfflineMemCodeBiz extends HttpAbstractBiz {
	public HttpData getHttpData(final Context appContext, @NonNull HttpDataSource dataSource, String httpRespStr) {
		HttpData data = null;
		try {
			switch (dataSource) {
			case REMOTE:
				try {
					JSONObject resp = new JSONObject(httpRespStr);
					// getJSONObject throws when "data" is absent or not an object, so under REMOTE
					// that case ends in the catch and then becomes ERROR "Exception" at the end.
					JSONObject data_jo = resp.getJSONObject("data");
					if (data_jo != null) {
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
					// optJSONObject returns null instead of throwing, which sends a missing "data"
					// to the cache fallback below.
					JSONObject data_jo = resp.optJSONObject("data");
					if (data_jo != null) {
						StorageUtils.putEncryptString(appContext, "com.pelverix.android.phhome", "KEY_OfflineMemCode_RESP", data_jo.toString());//加密本地存储
						data = new HttpData(HttpDataStatus.OK, data_jo.toString());
					} else {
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

	/**
	 * An empty or absent cache entry gives ERROR with an empty string; a storage exception gives
	 * ERROR "Exception".
	 */
	public HttpData getLocalHttpData(final Context appContext) {
		HttpData data = null;
		try {
			String localConfigStr = StorageUtils.getDecryptString(appContext, "com.pelverix.android.phhome", "KEY_OfflineMemCode_RESP");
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

	public OffLineMemberCodeModel getHttpApiModel(String httpBodyStr) {
		OffLineMemberCodeModel result = null;
		try {
			// A Gson failure is caught and returns null, so an OK status does not guarantee a
			// model.
			result = new Gson().fromJson(httpBodyStr, OffLineMemberCodeModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
