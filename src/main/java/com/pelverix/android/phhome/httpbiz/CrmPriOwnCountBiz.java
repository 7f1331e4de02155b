/*
 * Turns the raw JSON reply of the CrmPriOwnCount request into a PriOwnCountModel and keeps an
 * encrypted copy of its "data" object in local storage. getHttpApiModel(context, ...) sends the
 * request through CrmPriOwnCountApi along with the cached timestamp. Its reply handler passes the
 * body to getHttpData and then to the Gson parser before invoking the callback. The cached
 * response under KEY_CrmPriOwnCount_RESP is the fallback when the server reports an error, or when
 * the request fails and local data was asked for. getCardCount separately keeps the last seen
 * total, so it can report how many were added since the previous call.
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
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.httpapi.CrmPriOwnCountApi;
import com.pelverix.android.phhome.model.http.PriOwnCountModel;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

/**
 * CrmPriOwnCount业务逻辑
 */
public class CrmPriOwnCountBiz extends HttpAbstractBiz {

    /**
     * 从HTTP原始数据中获取真实数据：按数据来源区分处理
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, final String sourceData) {
        // Default result, returned unchanged if JSON parsing or a missing key throws inside either
        // case, so callers then see ERROR with "Exception" as data.
        HttpData httpData = new HttpData(HttpDataStatus.ERROR, "Exception");
        try {
            switch (httpDataSource) {
                // A nonzero errCode gives ERROR with empty data and never reads the cache. A
                // success still overwrites the cached response, so a later local read sees it.
                case REMOTE:
                    try {
                        JSONObject outerJo = new JSONObject(sourceData);
                        if (outerJo.getInt("errCode") == 0) {
                            JSONObject contentJo = outerJo.getJSONObject("data");
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_CrmPriOwnCount_RESP", contentJo.toString());
                            httpData = new HttpData(HttpDataStatus.OK, contentJo.toString());
                        } else {
                            httpData = new HttpData(HttpDataStatus.ERROR, "");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case REMOTE_LOCAL:
                    try {
                        JSONObject outerJo = new JSONObject(sourceData);
                        if (outerJo.getInt("errCode") == 0) {
                            JSONObject contentJo = outerJo.getJSONObject("data");
                            // getLong throws if "data" has no "ts" field, which leaves the default
                            // ERROR result even though errCode was 0.
                            Long ts = contentJo.getLong("ts");
                            String oldTs = SmartStorageManager.readProperty("KEY_CrmPriOwnCount_TS", context);
                            // Saves when no timestamp is stored yet or it differs. For example,
                            // stored "1700" against ts 1800 compares "1700" with "1800", so both
                            // the response and the timestamp are rewritten.
                            if (oldTs == null || oldTs.equals("") || !oldTs.equals("" + ts)) {//时间戳不同步，保存并返回新数据
                                StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_CrmPriOwnCount_RESP", contentJo.toString());
                                StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_CrmPriOwnCount_TS", "" + ts);
                                httpData = new HttpData(HttpDataStatus.OK, contentJo.toString());
                            } else {//时间戳同步
                                // When the timestamps match, the cache is left as it is, but the
                                // freshly received data is still returned.
                                httpData = new HttpData(HttpDataStatus.OK, contentJo.toString());
                            }
                        } else {
                            // On a nonzero errCode the cached response stands in, so the result is
                            // OK only if a non-empty copy was stored earlier.
                            httpData = getLocalHttpData(context);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return httpData;
    }

    /**
     * 从本地缓存获取原始数据
     */
    public HttpData getLocalHttpData(final Context context) {
        // This stays ERROR "Exception" only if storage access throws; an absent or empty cached
        // value gives ERROR with empty data instead.
        HttpData httpData = new HttpData(HttpDataStatus.ERROR, "Exception");
        try {
            String localData = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_CrmPriOwnCount_RESP");
            if (StringUtils.isNotEmpty(localData)) {
                httpData = new HttpData(HttpDataStatus.OK, localData);
            } else {
                httpData = new HttpData(HttpDataStatus.ERROR, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return httpData;
    }

    /**
     * 从本地缓存获取数据并解析为JSONObject
     */
    public JSONObject getLocalHttpApiModel(Context context) {
        try {
            HttpData httpData = getLocalHttpData(context);
            if (httpData.getStatus() == HttpDataStatus.OK) {
                // Returns null when the cache is empty or when its content is not valid JSON.
                return new JSONObject(httpData.getData());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 封装Model
     */
    public PriOwnCountModel getHttpApiModel(String data) {
        PriOwnCountModel model = null;
        try {
            // Gson returns null for null or empty input and throws on malformed JSON, which is
            // caught here; in every such case the caller receives null.
            model = new Gson().fromJson(data, PriOwnCountModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 利用CrmPriOwnCountApi取到接口原始数据、调用getHttpData、getHttpApiModel完成解析，调用callback实现回调
     */
    public void getHttpApiModel(final Context context, final boolean needLocal, String token, String type, final IHttpCallback callback) {
        try {
            CrmPriOwnCountApi crmPriOwnCountApi = new CrmPriOwnCountApi();
            // The stored timestamp is passed as the last argument of the request, while token and
            // type pass straight through.
            crmPriOwnCountApi.httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(String result) {
                    PriOwnCountModel model = null;
                    // The status handed to the callback is "200" on every completion, even when
                    // parsing fails and the model stays null.
                    String statusCode = "200";

                    try {
                        LogUtils.i("applog", "CrmPriOwnCountBiz------------onComplete," + result);
                        // needLocal selects REMOTE_LOCAL, which falls back to the cached response
                        // when errCode is nonzero.
                        HttpData httpData = getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, result);
                        LogUtils.i("applog", "CrmPriOwnCountBiz------------onComplete-2," + httpData.getData());

                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            model = getHttpApiModel(httpData.getData());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    if (callback != null) {
                        callback.callback(statusCode, model);
                    }
                }

                @Override
                public void onError(String[] result) {
                    // The error array is read at index 1 for logging and at index 0 for the
                    // status, both outside the try, so it must hold at least two entries.
                    LogUtils.i("applog", "CrmPriOwnCountBiz------onError," + result[1]);
                    PriOwnCountModel model = null;
                    String statusCode = result[0];
                    try {
                        // Without needLocal the callback gets the error status and a null model.
                        // With it, the cached response, if any, is parsed and passed along.
                        if (needLocal) {
                            HttpData httpData = getLocalHttpData(context);
                            if (httpData.getStatus() == HttpDataStatus.OK) {
                                model = getHttpApiModel(httpData.getData());
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.callback(statusCode, model);
                    }
                }
            }, token, type, StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_CrmPriOwnCount_TS"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算新增数量，并在本地记录最新总数，返回数组：[总数，新增数]
     */
    public int[] getCardCount(Context context, int customerCount, boolean topLevel) {
        // Worked cases: a stored total of "10" with customerCount 13 returns {13, 3}, and with
        // count 8 returns {8, 0}. With nothing stored, count 5 returns {5, 5} and count 0 returns
        // {0, 0}.
        int newCustomerCount = 0;
        try {
            String localData = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_CrmPriOwnCount_Total");
            if (StringUtils.isNotEmpty(localData)) {
                // A non-numeric stored value throws here and skips the save below, so the result
                // is {customerCount, 0}.
                int history = Integer.valueOf(localData);
                if (customerCount > history) {
                    newCustomerCount = customerCount - history;
                } else {
                    newCustomerCount = 0;
                }
            } else {
                if (customerCount > 0) {
                    newCustomerCount = customerCount;
                } else {
                    newCustomerCount = 0;
                }
            }
            // The new total is stored even when it dropped, so the next call measures growth from
            // this value.
            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_CrmPriOwnCount_Total", "" + customerCount);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new int[]{customerCount, newCustomerCount};
    }

    /**
     * Clears the cached response and timestamp but leaves the total used by getCardCount.
     * Afterwards getLocalHttpData gives ERROR, and the next REMOTE_LOCAL success is saved because
     * no old timestamp is found.
     */
    public void removeLocalHttpData(Context context) {
        try {
            StorageUtils.remove(context, "com.pelverix.android.phhome", "KEY_CrmPriOwnCount_RESP");
            StorageUtils.remove(context, "com.pelverix.android.phhome", "KEY_CrmPriOwnCount_TS");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
