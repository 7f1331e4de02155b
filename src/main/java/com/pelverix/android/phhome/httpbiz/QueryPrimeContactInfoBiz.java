/*
 * Unwraps the contact-info reply, optionally caches it, and maps it to a
 * QueryPrimeContactInfoModel. getHttpData checks errCode and extracts the "data" object,
 * getLocalHttpData reads the cached copy back, and getHttpApiModel parses either string into the
 * model. QueryPrimeContactInfoBizReply sends each reply through getHttpData, or through
 * getLocalHttpData on error, and then through getHttpApiModel.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.phhome.model.http.QueryPrimeContactInfoModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryPrimeContactInfoBiz extends HttpAbstractBiz {

    @Override
    public HttpData getHttpData(Context context, @NonNull HttpDataSource dataSource, String data) {
        try {
            switch (dataSource) {
                case REMOTE:
                    try {
                        JSONObject body = new JSONObject(data);
                        // Only errCode 0 yields OK, carrying the "data" object as text, and plain
                        // REMOTE never writes to storage.
                        if (body.getInt("errCode") == 0) {
                            JSONObject dataObj = body.getJSONObject("data");

                            return new HttpData(HttpDataStatus.OK, dataObj.toString());
                        } else {
                            return new HttpData(HttpDataStatus.ERROR, "");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                // REMOTE has no break, so a parse error there lands here and parses the same text
                // again. That throws again and ends at the final ERROR "Exception" return.
                case REMOTE_LOCAL:
                    try {
                        JSONObject body = new JSONObject(data);
                        if (body.getInt("errCode") == 0) {
                            JSONObject dataObj = body.getJSONObject("data");

                            // The cache is written before returning, and only from a reply whose
                            // errCode was 0.
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_QueryPrimeContactInfo_RESP", dataObj.toString());

                            return new HttpData(HttpDataStatus.OK, dataObj.toString());
                        } else {
                            // A nonzero errCode is answered from the cache: the last good payload,
                            // or ERROR with empty data if none was saved.
                            return getLocalHttpData(context);
                        }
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
            String dataDecrypt = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_QueryPrimeContactInfo_RESP");
            // A missing or empty stored value counts as no cache.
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
    public QueryPrimeContactInfoModel getHttpApiModel(String data) {
        QueryPrimeContactInfoModel model = null;
        try {
            // Gson runs first, so if the JSONObject parse below throws, the model still comes
            // back, only without hints. The method returns null only if Gson itself fails.
            model = new Gson().fromJson(data, QueryPrimeContactInfoModel.class);

            JSONObject bodyObj = new JSONObject(data);
            // The hint list is passed on as the raw JSONArray and is set only when the key is
            // present.
            if (JSONUtils.isJsonHasKey(bodyObj, "hintMessage")) {
                JSONArray jsonArrayTips = bodyObj.getJSONArray("hintMessage");
                model.setTphintMessage(jsonArrayTips);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }



}
