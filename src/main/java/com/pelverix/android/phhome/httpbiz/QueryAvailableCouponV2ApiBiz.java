/*
 * Fetches the user's available coupons through QueryAvailableCouponV2Api using only a token, and
 * passes them to an IHttpCallback as CouponModel objects. getHttpData unwraps the "data" object
 * when errCode is 0. getHttpApiModel(String) then maps its "linkIdList" entries to models. The
 * callback receives "200" after any completed request, with null when the envelope was rejected,
 * or the transport error code with null.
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
import com.pelverix.android.phhome.httpapi.QueryAvailableCouponV2Api;
import com.pelverix.android.phhome.model.http.CouponModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryAvailableCouponV2ApiBiz extends HttpAbstractBiz {
    /**
     * Handles only REMOTE; other sources, unparsable text or missing errCode/data keys all yield
     * ERROR with "Exception". A nonzero errCode yields ERROR with an empty string.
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
     * Each array entry is added even when both keys are absent, giving a model with unset link id
     * and title. Unlike the first coupon parser, models are not marked received and link ids are
     * not split. A parse error returns the entries built so far.
     */
    public List<CouponModel> getHttpApiModel(final String jsonData) {
        List<CouponModel> list = new ArrayList<>();
        try {
            JSONObject jb = new JSONObject(jsonData);
            JSONArray ja = jb.getJSONArray("linkIdList");
            for (int i = 0; i < ja.length(); i++) {
                CouponModel mnode = new CouponModel();
                JSONObject jn = ja.getJSONObject(i);
                if (JSONUtils.isJsonHasKey(jn, "linkId")) {
                    mnode.setLinkId(jn.getString("linkId"));
                }
                if (JSONUtils.isJsonHasKey(jn, "linkName")) {
                    mnode.setTitle(jn.getString("linkName"));
                }
                list.add(mnode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The completion handler must unwrap the envelope with getHttpData before parsing, since
     * getHttpApiModel(String) reads "linkIdList" at the top level of the data object.
     */
    public void getHttpApiModel(final Context context, final String token, final IHttpCallback callback) {
        try {
            new QueryAvailableCouponV2Api().httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(final String httpResp) {
                    List<CouponModel> result = null;
                    try {
                        LogUtils.i("applog", "QueryAvailableCoupon" + "---V2" + "------------" + "onComplete" + "," + httpResp);
                        HttpData httpData = getHttpData(context, HttpDataSource.REMOTE, httpResp);
                        LogUtils.i("applog", "QueryAvailableCoupon" + "---v2" + "------------" + "onComplete" + "-" + "2" + "," + httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            result = getHttpApiModel(httpData.getData());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        // A rejected envelope still reports "200", with null as the result.
                        callback.callback("200", result);
                    }
                }

                @Override
                public void onError(String[] errInfo) {
                    // Index 1 of errInfo is logged and index 0 is forwarded as the code, so
                    // errInfo needs at least two entries.
                    LogUtils.i("applog", "QueryAvailableCoupon" + "---v2" + "------" + "onError" + "," + errInfo[1]);
                    String code = errInfo[0];
                    if (callback != null) {
                        callback.callback(code, null);
                    }
                }
            }, token);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
