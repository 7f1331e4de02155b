/*
 * Parses and caches the V3 switch-config response under its own storage key, and can also issue
 * the request itself. getHttpApiModel(context, needLocal, callback) sends an AppconfigSwitchV3Api
 * request. Its inline IHttpRep runs the reply through getHttpData, then through
 * getHttpApiModel(String), which calls getAppconfigSwitchMap. On error it can read the cached copy
 * with getLocalHttpData. The callback receives either a map keyed by each entry's "key" field or
 * null.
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
import com.pelverix.android.phhome.httpapi.AppconfigSwitchV3Api;
import com.pelverix.android.storage.StorageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合开关Biz
 */
public class AppconfigSwitchV3Biz extends HttpAbstractBiz {

	public HttpData getHttpData(final Context context, @NonNull final HttpDataSource _ds, final String resp) {
		try {
			switch (_ds) {
				case REMOTE://远程数据
					try {
						if (StringUtils.isNotEmpty(resp)) {
							return new HttpData(HttpDataStatus.OK, resp);
						} else {
							return new HttpData(HttpDataStatus.ERROR, "");
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				case REMOTE_LOCAL://远程数据,本地存储
					if (StringUtils.isNotEmpty(resp)) {
						// The V3 key differs from the V2 one, so each version keeps its own cached
						// reply.
						StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_AppconfigSwitchV3_RESP", resp);
						return new HttpData(HttpDataStatus.OK, resp);
					} else {
						return getLocalHttpData(context);
					}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return new HttpData(HttpDataStatus.ERROR, "Exception");
	}

	public HttpData getLocalHttpData(final Context context) {
		try {
			String decData = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_AppconfigSwitchV3_RESP");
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

    public Map<String, String> getHttpApiModel(String _data) {
	    return getAppconfigSwitchMap(_data);
    }

	/**
	 * If creating or sending the request throws, the error is only printed and iHttpCallback is
	 * never called. With needLocal false, nothing is written to or read from the cache.
	 */
	public void getHttpApiModel(final Context context, boolean needLocal, final IHttpCallback iHttpCallback) {
		try {
			AppconfigSwitchV3Api api = new AppconfigSwitchV3Api();
			api.httpRequest(context, new IHttpRep() {
				@Override
				public void onComplete(String obj) {
					Map<String, String> model = null;
					try {
						LogUtils.i("applog", "PhHomeBannerPresenter---AppconfigSwitchV3Biz------------onComplete," + obj);
						HttpDataSource ds = needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE;
						HttpData httpData = getHttpData(context, ds, obj);

						LogUtils.i("applog", "PhHomeBannerPresenter---AppconfigSwitchV3Biz------------onComplete-2," + httpData.getData());
						if (httpData.getStatus() == HttpDataStatus.OK) {
							model = getHttpApiModel(httpData.getData());
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}

					if (iHttpCallback != null) {
						// The code is "200" whenever the request completed, even if the status was
						// ERROR and model stayed null.
						iHttpCallback.callback("200", model);
					}
				}

				@Override
				public void onError(String[] obj) {

					LogUtils.i("applog", "PhHomeBannerPresenter---AppconfigSwitchV3Biz------onError," + obj[1]);

					// obj[0] becomes the callback code. Reading obj[1] on the line above needs at
					// least two elements, and that read is outside the try.
					String code = obj[0];
					Map<String, String> model = null;

					try {
						// Without needLocal, every error reaches the callback with a null map.
						if (needLocal) {
							HttpData httpData = getLocalHttpData(context);
							if (httpData.getStatus() == HttpDataStatus.OK) {
								model = getHttpApiModel(httpData.getData());
							}
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}

					if (iHttpCallback != null) {
						iHttpCallback.callback(code, model);
					}
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

    /**
     * Builds a new map on each call, and null or empty input gives an empty map. Each array
     * element must be an object with a string "key". The first element that isn't throws, which
     * stops the loop and keeps the entries added so far. Example:
     * [{"key":"x"},{"key":"x","on":true}] gives one entry, mapping "x" to the second object's
     * text.
     */
    public Map<String, String> getAppconfigSwitchMap(String _data) {
        Map<String, String> returnData = new HashMap<>();
        try {
            if ((_data != null) && (!_data.equals(""))) {
                try{
                    JSONArray array = new JSONArray(_data);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            returnData.put(object.getString("key"),object.toString());

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return returnData;
    }

}
