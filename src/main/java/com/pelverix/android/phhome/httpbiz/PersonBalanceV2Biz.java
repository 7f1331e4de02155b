/*
 * Requests the user's balance through PersonBalanceV2Api and turns the reply into a BalanceModel
 * holding balance and signature strings. getHttpData keeps the "data" object of an errCode 0
 * response and writes it to encrypted storage under both sources. Only REMOTE_LOCAL falls back to
 * that cache when errCode is nonzero. getHttpApiModel(String) then reads a "balance" string that
 * itself holds JSON. The request method wires these steps together in an anonymous IHttpRep, and
 * getLocalHttpApiModel returns the cached data as a plain JSONObject without any request.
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
import com.pelverix.android.phhome.httpapi.PersonBalanceV2Api;
import com.pelverix.android.phhome.model.http.BalanceModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class PersonBalanceV2Biz extends HttpAbstractBiz {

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
						// REMOTE also writes the cache here, so a later error with needLocal set
						// can still fall back to data fetched while needLocal was false.
						StorageUtils.putEncryptString(appContext, "com.pelverix.android.phhome", "KEY_PersonBalanceV2_RESP", data_jo.toString());//加密本地存储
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
						StorageUtils.putEncryptString(appContext, "com.pelverix.android.phhome", "KEY_PersonBalanceV2_RESP", data_jo.toString());//加密本地存储
						data = new HttpData(HttpDataStatus.OK, data_jo.toString());
					} else {
						// A nonzero errCode returns the cached data, or ERROR with an empty string
						// if none was ever stored.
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
			String localConfigStr = StorageUtils.getDecryptString(appContext, "com.pelverix.android.phhome", "KEY_PersonBalanceV2_RESP");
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

	/**
	 * Returns the cached data object parsed as JSON, or null when nothing is cached or the cached
	 * text is not valid JSON.
	 */
	public JSONObject getLocalHttpApiModel(final Context appContext) {
		JSONObject jo = null;
		try {
			HttpData data = getLocalHttpData(appContext);
			if (data.getStatus() == HttpDataStatus.OK) {
				jo = new JSONObject(data.getData());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return jo;
	}

	public BalanceModel getHttpApiModel(String httpBodyStr) {
		BalanceModel model = null;
		try {
			JSONObject json = new JSONObject(httpBodyStr);
			// The "balance" field holds a JSON string, so it is parsed a second time; for
			// {"balance":"{\"balance\":\"12.50\",\"signature\":\"ab\"}"} the model gets balance
			// "12.50" and signature "ab".
			JSONObject balanceJO = new JSONObject(json.getString("balance"));//余额的json
			String balance = balanceJO.getString("balance");
			String signature = balanceJO.getString("signature");
			// The model is created only after both keys are read, so a missing key leaves the
			// result null rather than half filled.
			model = new BalanceModel();
			model.setBalance(balance);
			model.setSignature(signature);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	public void getHttpApiModel(final Context context,
			boolean needLocal,//true,是否需要去拿本地缓存的数据
			String mobile,
			String token,
			final IHttpCallback iHttpCallback) {
		try {
			new PersonBalanceV2Api().httpRequest(context, new IHttpRep() {
				@Override
				public void onComplete(String httpResp) {
					BalanceModel model = null;
					try {
						LogUtils.i("applog", "PersonBalanceV2Biz------------onComplete," + httpResp);
						HttpData data = getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, httpResp);
						LogUtils.i("applog", "PersonBalanceV2Biz------------onComplete-2," + data.getData());
						if (data.getStatus() == HttpDataStatus.OK) {
							// A response with errCode 0 but a malformed balance string still
							// reports "200", with a null model.
							model = getHttpApiModel(data.getData());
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
					// errors[1] is read before the try, so errors must have at least two entries;
					// on this path the cache is consulted only when needLocal is true.
					LogUtils.i("applog", "PersonBalanceV2Biz------onError," + errors[1]);
					String code = errors[0];
					BalanceModel model = null;
					try {
						if (needLocal) {
							HttpData localHttpData = getLocalHttpData(context);
							if (localHttpData.getStatus() == HttpDataStatus.OK) {
								model = getHttpApiModel(localHttpData.getData());
							}
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
					if (iHttpCallback != null) {
						iHttpCallback.callback(code, model);
					}
				}
			}, "003", "210018", mobile, token);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
