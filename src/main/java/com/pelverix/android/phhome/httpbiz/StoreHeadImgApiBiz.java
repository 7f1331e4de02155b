/*
 * Caches a head-image reply and hands it back as a JSONObject. getHttpData checks no errCode: it
 * accepts any text that parses as a JSON object and keeps the whole body. getLocalHttpData and
 * getHttpApiModel therefore deal in that full body rather than a "data" field.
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

import org.json.JSONObject;

public class StoreHeadImgApiBiz extends HttpAbstractBiz {

    @Override
    public HttpData getHttpData(Context context, @NonNull HttpDataSource dataSource, String data) {
        try {
            switch (dataSource) {
                case REMOTE:
                    try {
                        JSONObject body = new JSONObject(data);
                        // Any parseable object is OK, re-serialized through JSONObject.toString.
                        return new HttpData(HttpDataStatus.OK, body.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                // A parse error in REMOTE falls through here without a break and parses the same
                // text again. That fails again and ends at ERROR "Exception".
                case REMOTE_LOCAL:
                    try {
                        JSONObject body = new JSONObject(data);
                        // The whole body is cached under KEY_PhadStoreHeadImg_RESP before the OK
                        // return, replacing any earlier copy.
                        StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_PhadStoreHeadImg_RESP", body.toString());
                        return new HttpData(HttpDataStatus.OK, body.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }

    @Override
    public HttpData getLocalHttpData(Context context) {
        try {
            String dataDecrypt = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_PhadStoreHeadImg_RESP");
            // An empty stored string means nothing was cached and gives ERROR with empty data.
            if (StringUtils.isNotEmpty(dataDecrypt)) {
                return new HttpData(HttpDataStatus.OK, dataDecrypt);
            } else {
                return new HttpData(HttpDataStatus.ERROR, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }

    @Override
    public JSONObject getHttpApiModel(String data) {
        JSONObject model = null;

        try {
            // null is returned when the text does not parse as a JSON object.
            model = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

}
