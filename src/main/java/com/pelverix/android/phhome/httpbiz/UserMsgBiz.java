/*
 * Parses a response holding a user's message counts and turns its "data" object into a
 * PriOwnCountModel, optionally keeping an encrypted copy in local storage. getHttpData has two
 * modes: REMOTE returns "data" only when errCode is 0, while REMOTE_LOCAL also caches it together
 * with its "ts" value and falls back to the cached body when errCode is nonzero. getLocalHttpData
 * reads that cache, and getHttpApiModel maps the JSON string from either path with Gson.
 * UserMsgBizReply drives these calls from an HTTP reply.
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
import com.pelverix.android.phhome.model.http.PriOwnCountModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

/**
 * 获取用户信息总数
 */

public class UserMsgBiz extends HttpAbstractBiz {


    @Override
    public HttpData getHttpData(Context context, @NonNull HttpDataSource httpDataSource, String s) {
        try {
            switch (httpDataSource) {
                case REMOTE:
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) {
                            jsonObject = jsonObject.getJSONObject("data");
                            return new HttpData(HttpDataStatus.OK, jsonObject.toString());
                        }
                        // A nonzero errCode gives ERROR with an empty string, which differs from
                        // the "Exception" text returned when parsing throws.
                        return new HttpData(HttpDataStatus.ERROR, "");

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case REMOTE_LOCAL:
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) {
                            jsonObject = jsonObject.getJSONObject("data");
                            // A missing or non-numeric "ts" throws here and, after the catch, ends
                            // as the ERROR "Exception" result without touching the cache.
                            Long ts = jsonObject.getLong("ts");
                            String oldTS = SmartStorageManager.readProperty("KEY_UserMsg_TS", context);

                            // When the stored value matches, e.g. stored "42" and ts 42, the body
                            // is returned without rewriting the cache; a null or empty stored
                            // value always leads to the writes below.
                            if (oldTS != null && !oldTS.equals("") && oldTS.equals("" + ts)) {
                                return new HttpData(HttpDataStatus.OK, jsonObject.toString());
                            }

                            // Both the data object and its ts are stored under the app package
                            // name so getLocalHttpData can serve the body when a later request
                            // fails.
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_UserMsg_RESP", jsonObject.toString());
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_UserMsg_TS", ts + "");
                            return new HttpData(HttpDataStatus.OK, jsonObject.toString());
                        } else {
                            // In this mode a nonzero errCode returns the last cached body instead
                            // of an error, so the caller can receive OK with older data.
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

    public HttpData getLocalHttpData(Context context) {
        try {

            String cacheString = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_UserMsg_RESP");
            // A missing or empty cache gives ERROR with "" rather than OK, so callers end up with
            // a null model.
            if (StringUtils.isNotEmpty(cacheString)) {
                return new HttpData(HttpDataStatus.OK, cacheString);
            }
            return new HttpData(HttpDataStatus.ERROR, "");


        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }

    public PriOwnCountModel getHttpApiModel(String mString) {
        PriOwnCountModel model = null;
        try {
            Gson gson = new Gson();
            // Malformed JSON or a field type mismatch is caught and leaves model null; callers
            // must handle a null result.
            model = gson.fromJson(mString, PriOwnCountModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
