/*
 * Extracts the "data" object from a law-text response whose "errCode" is 0, caches it encrypted
 * along with its "ts" value, and parses the text into a CommonLawModel with Gson. getHttpData
 * handles the live reply, and getLocalHttpData returns the cached copy. getHttpApiModel turns
 * either one into the model.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.phhome.model.http.CommonLawModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class CommonLawBiz extends HttpAbstractBiz {

	public HttpData getHttpData(final Context context, @NonNull final HttpDataSource _ds, final String resp) {
		try {
			switch (_ds) {
				case REMOTE://远程数据
					try {
						JSONObject obj = new JSONObject(resp);
						// A non-zero errCode gives ERROR with empty data. Text that isn't JSON, or
						// lacks errCode, or lacks a data object, throws and ends in ERROR
						// "Exception".
						if (obj.getInt("errCode") == 0) {
							JSONObject jobj = obj.getJSONObject("data");
							return new HttpData(HttpDataStatus.OK, jobj.toString());
						}
						return new HttpData(HttpDataStatus.ERROR, "");
					} catch (Throwable t) {
						t.printStackTrace();
					}
				case REMOTE_LOCAL://远程数据,本地存储
					try {
						JSONObject obj = new JSONObject(resp);
						if (obj.getInt("errCode") == 0) {
							JSONObject jobj = obj.getJSONObject("data");
							// "ts" must be present as a number, and its text form is what is
							// compared and saved. Example: ts 42 is saved as "42", and a later
							// reply with ts 42 skips both writes below.
							Long ts = jobj.getLong("ts");
							String oldts = SmartStorageManager.readProperty("KEY_CommonLaw_TS", context);
							// A missing or empty previous timestamp means the data is always
							// written.
							if (oldts != null && !oldts.equals("")) {
								String tsstr = ts + "";
								//时间戳相同、说明内容没修改,不再持久化
								if (oldts.equals(tsstr)) {
									return new HttpData(HttpDataStatus.OK, jobj.toString());
								}
							}
							StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_CommonLaw_RESP", jobj.toString());
							StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_CommonLaw_TS", ts + "");
							return new HttpData(HttpDataStatus.OK, jobj.toString());
						}
						// On a non-zero errCode the last cached data is returned instead, so
						// REMOTE_LOCAL can report OK despite a server-side error.
						return getLocalHttpData(context);
					} catch (Throwable t) {
						t.printStackTrace();
					}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return new HttpData(HttpDataStatus.ERROR, "Exception");
	}

	public HttpData getLocalHttpData(final Context context) {
		try {
			String decData = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_CommonLaw_RESP");
			if (StringUtils.isNotEmpty(decData)) {
				return new HttpData(HttpDataStatus.OK, decData);
			} else {
				return new HttpData(HttpDataStatus.ERROR, "");
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return new HttpData(HttpDataStatus.ERROR, "Exception");
	}

	/**
	 * Returns null when Gson throws on the text.
	 */
	public CommonLawModel getHttpApiModel(String _data) {
		CommonLawModel model = null;
		try {
			model = new Gson().fromJson(_data, CommonLawModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

}
