/*
 * Runs a lottery draw for an access token and activity id and turns the response into a LuckyDraw.
 * On completion, getHttpData unwraps the envelope. On success, getHttpApiModel parses the "data"
 * object with Gson and adds the first prize button's app URL, taken by getprizeButton. On failure
 * the callback receives "-1" and the raw response text, so callers can read the server's error.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpapi.LotteryDrawApi;
import com.pelverix.android.phhome.model.LuckyDraw;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryDrawBiz extends HttpAbstractBiz {

	/**
	 *　获取跳转url链接
	 */
	public String getprizeButton(String request) {
		// Takes "appUrl" from the first element of "prizeButtons". A missing key, an empty array,
		// a missing "appUrl" or invalid JSON all give "".
		try {
			JSONObject jsonObject = new JSONObject(request);
			if (JSONUtils.isJsonHasKey(jsonObject, "prizeButtons")) {
				JSONArray jsonArray = jsonObject.getJSONArray("prizeButtons");
				if (jsonArray != null) {
					if (jsonArray.length() > 0) {
						JSONObject finalObject = jsonArray.getJSONObject(0);
						String appUrl = finalObject.getString("appUrl");
						return appUrl;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

    /**
     * Any failure in the Gson step is caught and leaves the result null, so the prize-button step
     * is skipped.
     */
    public LuckyDraw getHttpApiModel(String data) {
        LuckyDraw luckyDraw = null;
        try {
            luckyDraw = new Gson().fromJson(data, LuckyDraw.class);
            luckyDraw.setPrizeButton(getprizeButton(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return luckyDraw;
    }

    /**
     * The callback payload type depends on the code: a LuckyDraw, possibly null, with "200". A
     * String message with "-1". Null with the transport error code.
     */
    public void getHttpApiModel(final Context context, String accessToken, String activityId, final IHttpCallback callback) {

        try {
            new LotteryDrawApi().httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(String data) {
                    LuckyDraw modelData = null;
                    // Starts as "200", so an exception thrown before the status check still
                    // reports success with a null model.
                    String procCode = "200";
                    String msg = "";
                    try {
                        LogUtils.i("applog", "luckydrag--lotteryDraw 抽奖结果----------onComplete," + data);
                        HttpData httpData = getHttpData(context, HttpDataSource.REMOTE, data);

                        LogUtils.i("applog", "luckydrag--lotteryDraw 抽奖结果--------onComplete-2," + httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            modelData = getHttpApiModel(httpData.getData());
                            procCode = "200";
                        } else {
                            // The msg is the full raw response for a server error code, or
                            // "Exception" when the response was not parsable. For example, a
                            // non-JSON body gives ("-1", "Exception").
                            procCode = "-1";
                            msg = httpData.getData();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        if (procCode == "200") {
                            callback.callback(procCode, modelData);
                        } else {
                            callback.callback(procCode, msg);
                        }

                    }
                }

                @Override
                public void onError(String[] error) {
                    LogUtils.i("applog", "luckydrag--lotteryDraw 抽奖结果----onError," + error[1]);
                    // The try also keeps an exception thrown by the caller's callback from
                    // escaping onError.
                    try {
                        if (callback != null) {
                            callback.callback(error[0], null);
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }, accessToken, activityId);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Only REMOTE is handled; other sources return ERROR/"Exception".
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String data) {
        HttpData retHttpData = new HttpData(HttpDataStatus.ERROR, "Exception");
        try {
            switch (httpDataSource) {
                case REMOTE:
                    try {
                        JSONObject jo = new JSONObject(data);
                        int errCode = jo.getInt("errCode");
                        if (errCode == 0) {
                            JSONObject jb = jo.getJSONObject("data");
                            retHttpData = new HttpData(HttpDataStatus.OK, jb.toString());
                        } else {
                            // Unlike the other handlers, a server error keeps the whole original
                            // response as the message so the caller can show it.
                            retHttpData = new HttpData(HttpDataStatus.ERROR, data);
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:

                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return retHttpData;
    }

}
