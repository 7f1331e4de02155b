/*
 * Fetches the coupons a user can claim through QueryAvailableCouponApi and delivers them to an
 * IHttpCallback as a list of CouponModel. When the request completes, getHttpData first checks the
 * response envelope's errCode and keeps only its "data" object. Only if that status is OK does
 * getHttpApiModel(String) turn the "remote.availableCouponInfos" array into models. The caller
 * gets "200" whenever the request completes, with a null list if the envelope check or parsing
 * failed. On a transport error it gets the error code and null.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpapi.QueryAvailableCouponApi;
import com.pelverix.android.phhome.model.http.CouponModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryAvailableCouponApiBiz extends HttpAbstractBiz {
    /**
     * Only the REMOTE source is handled; any other source falls out of the switch to the ERROR
     * "Exception" result. An unparsable body or a missing errCode or data key also ends there.
     * Example: {"errCode":0,"data":{"remote":{}}} gives OK with the text of the data object, while
     * errCode 3 gives ERROR with empty data.
     */
    public HttpData getHttpData(final Context context, @NonNull final HttpDataSource httpDataSource, final String httpResp) {
        try {
            switch (httpDataSource) {
                case REMOTE://请求接口 返回数据
                    try {
                        JSONObject json = new JSONObject(httpResp);
                        int errCode = json.getInt("errCode");
                        if (errCode == 0) {
                            JSONObject data = json.getJSONObject("data");
                            return new HttpData(HttpDataStatus.OK, data.toString());
                        } else {
                            return new HttpData(HttpDataStatus.ERROR, "");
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

    /**
     * Expects the unwrapped data object, not the full envelope. Every entry becomes a model marked
     * as received. A parse error stops the loop but keeps the models already added, so the list
     * can be partial but is never null.
     */
    public List<CouponModel> getHttpApiModel(final String jsonData) {
        List<CouponModel> list = new ArrayList<>();
        try {
            JSONObject jb = new JSONObject(jsonData);
            JSONArray ja = jb.getJSONObject("remote").getJSONArray("availableCouponInfos");
            for (int i = 0; i < ja.length(); i++) {
                CouponModel mnode = new CouponModel();
                JSONObject jn = ja.getJSONObject(i);
                String activityId = jn.getString("activityId");
                try {
                    // Keeps only the text before the first underscore: "A12_3" becomes "A12". An
                    // id with no underscore is used whole.
                    String[] ids = activityId.split("_");
                    if (ids.length > 1) {
                        activityId = ids[0];
                    }
                } catch (Throwable e) {
                    e.getMessage();
                }
                mnode.setLinkId(activityId);
                mnode.setReceived(true);
                // "title" wins over "activity"; with neither key present the title stays unset.
                if (JSONUtils.isJsonHasKey(jn, "title")) {
                    mnode.setTitle(jn.getString("title"));
                } else {
                    if (JSONUtils.isJsonHasKey(jn, "activity")) {
                        mnode.setTitle(jn.getString("activity"));
                    }
                }

                list.add(mnode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sends the query with the token and topActivityIds plus fixed arguments. The completion path
     * must run getHttpData before getHttpApiModel(String), because the parser reads the unwrapped
     * data object.
     */
    public void getHttpApiModel(final Context context, final String token, final String topActivityIds, final IHttpCallback callback) {
        try {
            new QueryAvailableCouponApi().httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(final String httpResp) {
                    List<CouponModel> result = null;
                    try {
                        LogUtils.i("applog", "QueryAvailableCoupon" + "------------" + "onComplete" + "," + httpResp);
                        HttpData httpData = getHttpData(context, HttpDataSource.REMOTE, httpResp);
                        LogUtils.i("applog", "QueryAvailableCoupon" + "------------" + "onComplete" + "-" + "2" + "," + httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            result = getHttpApiModel(httpData.getData());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        // "200" is sent even when result is null, so callers must test the list
                        // rather than the code.
                        callback.callback("200", result);
                    }
                }

                @Override
                public void onError(String[] errInfo) {
                    // errInfo is read as holding at least two entries: index 0 is the code passed
                    // on, and index 1 is only logged.
                    LogUtils.i("applog", "QueryAvailableCoupon" + "------" + "onError" + "," + errInfo[1]);
                    String code = errInfo[0];
                    if (callback != null) {
                        callback.callback(code, null);
                    }
                }
            }, token, topActivityIds, "", 1, "Y", 210022, 500000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
