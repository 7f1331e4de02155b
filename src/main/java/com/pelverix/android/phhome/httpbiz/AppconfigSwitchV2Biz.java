/*
 * Turns the raw switch-config response into a map keyed by each entry's "key" field, and can cache
 * the raw text encrypted on the device. getHttpData checks the response and, for REMOTE_LOCAL,
 * either saves it or falls back to the cached copy from getLocalHttpData. getHttpApiModel then
 * parses the chosen text through getAppconfigSwitchMap. The save and the read use the same storage
 * name and key, so the cache holds only the last non-empty response.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.storage.StorageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合开关Biz
 */
public class AppconfigSwitchV2Biz extends HttpAbstractBiz {

	/**
	 * Any source other than REMOTE or REMOTE_LOCAL, or an error thrown inside the switch, ends in
	 * ERROR with data "Exception".
	 */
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
						StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_AppconfigSwitchV2_RESP", resp);
						return new HttpData(HttpDataStatus.OK, resp);
					} else {
						// An empty or null reply leaves the stored copy untouched and returns
						// whatever was saved last, so this can still report OK.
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
			String decData = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_AppconfigSwitchV2_RESP");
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
     * Never returns null. Null or empty input gives an empty map, and a parse error keeps the
     * entries added before it. Example: [{"key":"a","v":1},{"key":"b"}] maps "a" to the first
     * object's JSON text and "b" to the second's. A later entry with the same key replaces an
     * earlier one.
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
