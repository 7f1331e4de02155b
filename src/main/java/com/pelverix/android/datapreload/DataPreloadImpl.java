/*
 * Runs a one-time fetch of a list of endpoints to call ahead of time, then calls each due endpoint
 * and keeps per-appId-and-key data and timestamps in BigDataStorageUtils. preloadAll requests the
 * list through PreloadJsonApi. Either callback parses it into preloadItems and posts a message to
 * dataPreloadHandler, which walks the list on the handler's thread and calls preload_item for each
 * entry. preload_item filters by switch, validity window and the age of the stored timestamp
 * before PreloadItemApi issues the request. Readers check freshness through isPreloadItme, and
 * removeRNData clears both stored values.
 */
package com.pelverix.android.datapreload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.httpapi.PreloadItemApi;
import com.pelverix.android.datapreload.httpapi.PreloadJsonApi;
import com.pelverix.android.datapreload.interfaces.IDataPreload;
import com.pelverix.android.datapreload.model.PreloadItem;
import com.pelverix.android.datapreload.utils.DataPreloadUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.storage.BigDataStorageUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 数据预加载
 * 缓存数据存储
 */
class DataPreloadImpl implements IDataPreload {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static IDataPreload dataPreloadImpl = null;

    private String preloadAllUrl;    //预加载接口url
    /**
     * Filled by the preloadAll callbacks before they post message 10010; the handler reads this
     * field, not the message, for the list.
     */
    List<PreloadItem> preloadItems = null;
    /**
     * Cleared on the first preloadAll call and never set back here, so each process fetches the
     * list at most once, even when that fetch fails.
     */
    boolean needPreload_all = true;
    private DataPreloadImpl() {
    }

    /**
     * 单子模式
     */
    public static IDataPreload getInstance() {
        // The unlocked check avoids synchronizing after creation; the second check inside the lock
        // stops two threads that both saw null from making two instances.
        if (dataPreloadImpl == null) {
            synchronized (DataPreloadImpl.class) {
                if (dataPreloadImpl == null) {
                    dataPreloadImpl = new DataPreloadImpl();
                }
            }
        }
        return dataPreloadImpl;
    }

    @Override
    public void init(Context context, DataPreloadConfig dataPreloadConfig) {
        try {
            // A null config throws here and is caught, leaving the previous URL in place.
            this.preloadAllUrl = dataPreloadConfig.preloadAllUrl;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPreloadAllUrl() {
        return preloadAllUrl;
    }

    /**
     * 接口预加载
     */
    @Override
    public void preloadAll(final Context context, final String pToken, final double latLocal, final double lonLocal) {
        // The flag is cleared before the request starts, so repeated calls while it is in flight
        // also return at once.
        if (needPreload_all) {
            needPreload_all = false;
            final PreloadJsonApi preload_jsonApi = new PreloadJsonApi();
            preload_jsonApi.preload_all(context, new IHttpRep() {
                @Override
                public void onError(String[] progressCallback) {
                    LogUtils.i("applog", "------preload_all,onError,homeActivity," + progressCallback[1]);
                    // On failure the API is asked again with a null response and mode 1; if that
                    // still yields a non-empty second element, the list is used exactly as on
                    // success.
                    String[] rnMsgs = preload_jsonApi.get_preload_all(context, null, 1);
                    LogUtils.i("applog", "------preload_all,onError-2,homeActivity," + Arrays.toString(rnMsgs));
                    if (StringUtils.isNotEmpty(rnMsgs[1])) {
                        preloadItems = preload_jsonApi.getPreloadItems(context, rnMsgs[1]);
                        // The call arguments travel in a holder on the message so the handler can
                        // pass them to each preload_item call.
                        Message message = new Message();
                        message.what = 10010;
                        DataPreloadHolder1 dataPreloadHolder1 = new DataPreloadHolder1();
                        dataPreloadHolder1.context = context;
                        dataPreloadHolder1.token = pToken;
                        dataPreloadHolder1.latLocal = latLocal;
                        dataPreloadHolder1.lonLocal = lonLocal;
                        message.obj = dataPreloadHolder1;
                        dataPreloadHandler.sendMessage(message);
                    } else {
                        // An empty second element sends 10011, which only logs; preloadItems keeps
                        // its old value.
                        Message message = new Message();
                        message.what = 10011;
                        dataPreloadHandler.sendMessage(message);
                    }
                }

                @Override
                public void onComplete(String responseInfo) {
                    LogUtils.i("applog", "------preload_all,onComplete,homeActivity," + responseInfo);
                    // Success passes the raw response with mode 2; the branch below mirrors
                    // onError.
                    String[] rnMsgs = preload_jsonApi.get_preload_all(context, responseInfo, 2);
                    LogUtils.i("applog", "------preload_all,onComplete-2,homeActivity," + Arrays.toString(rnMsgs));
                    if (StringUtils.isNotEmpty(rnMsgs[1])) {
                        preloadItems = preload_jsonApi.getPreloadItems(context, rnMsgs[1]);
                        Message message = new Message();
                        message.what = 10010;
                        DataPreloadHolder1 dataPreloadHolder1 = new DataPreloadHolder1();
                        dataPreloadHolder1.context = context;
                        dataPreloadHolder1.token = pToken;
                        dataPreloadHolder1.latLocal = latLocal;
                        dataPreloadHolder1.lonLocal = lonLocal;
                        message.obj = dataPreloadHolder1;
                        dataPreloadHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 10011;
                        dataPreloadHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * 接口预加载
     *
     * @param context
     * @param pToken
     * @param preloadItem
     */
    private void preload_item(final Context context, String pToken, double latLocal, double lonLocal, PreloadItem preloadItem) {
        try {
            LogUtils.i("applog", "------preload_itme," + preloadItem.getUrl());
            // Both the switch and the start–end window must hold; an item outside its window is
            // skipped without touching storage.
            if (preloadItem.isTpswitch() && DataPreloadUtils.isNowInTime(preloadItem.getStartTs(), preloadItem.getEndTs())) {//开关为true,有效期内
                if (isTimeForPreloadItme(context, preloadItem.getAppId(), preloadItem.getKey(), preloadItem.getSinceLastTime())) {
                    // A null or empty token is sent as an empty string.
                    String token = (StringUtils.isNotEmpty(pToken)) ? pToken : "";
                    preload_itme_http(context, latLocal, lonLocal, preloadItem.getUrl(), token, preloadItem.getTpbody(), preloadItem.getAppId(), preloadItem.getKey());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载过滤，是否时间间隔内数据
     *
     * @param context
     * @param appId
     * @param key
     * @return
     */
    @Override
    public boolean isPreloadItme(final Context context, String appId, String key) {
        try {
            // A missing timestamp means nothing cached, so the result is false.
            String data_tn = getRNTN(context, appId, key);
            if (StringUtils.isEmpty(data_tn)) {//数据保存时间不存在
                return false;
            } else if (StringUtils.isNotEmpty(data_tn)) {//数据保存时间存在
                PreloadJsonApi preloadJsonApi = new PreloadJsonApi();
                // The interval comes from the item PreloadJsonApi finds for appId and key; if none
                // is found, the data is not treated as fresh.
                PreloadItem preloadItem = preloadJsonApi.getPreloadItem(context, appId, key);
                if (preloadItem != null) {
                    // Fresh while now is before saved ms plus interval: saved 1,000,000 with
                    // sinceLastTime 5 adds 300,000, so true until 1,300,000. The minute product is
                    // int arithmetic and stays exact only up to 35791 minutes; a non-numeric
                    // timestamp throws and ends in false.
                    return (System.currentTimeMillis() < (Double.valueOf(data_tn) + (preloadItem.getSinceLastTime() * 60 * 1000)));
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 预加载过滤，是否时间间隔内数据
     *
     * @param context
     * @param appId
     * @param key
     * @param sinceLastTime
     * @return
     */
    private boolean isTimeForPreloadItme(final Context context, String appId, String key, int sinceLastTime) {
        try {
            // Mirror of isPreloadItme with the interval given by the caller: a missing timestamp,
            // an elapsed interval or any exception lets the request go ahead.
            String data_tn = getRNTN(context, appId, key);
            if (StringUtils.isEmpty(data_tn)) {//数据保存时间不存在
                return true;
            } else if (StringUtils.isNotEmpty(data_tn)) {//数据保存时间存在
                // Example: saved 1,000,000 and sinceLastTime 5 give false until 1,300,000 and true
                // from then on.
                return !(System.currentTimeMillis() < (Double.valueOf(data_tn) + (sinceLastTime * 60 * 1000)));
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 单个接口预请求/HTTP请求
     *
     * @param context
     * @param pUrl
     * @param pToken
     * @param tpbody
     * @param appId
     * @param key
     */
    private void preload_itme_http(final Context context, double latLocal, double lonLocal, String pUrl, String pToken, final JSONObject tpbody, final String appId, final String key) {
        try {
            final PreloadItemApi preloadItemApi = new PreloadItemApi();
            // Only success does more than log: the response goes to get_preload_itme_http with
            // mode 2, appId and key; errors leave storage as it was.
            preloadItemApi.preload_itme_http(context, appId, pUrl, tpbody, pToken, latLocal, lonLocal, new IHttpRep() {
                @Override
                public void onError(String[] progressCallback) {
                    LogUtils.i("applog", "------preload_itme_http,onError," + appId + "," + key + "," + progressCallback[1]);
                }

                @Override
                public void onComplete(String responseInfo) {
                    LogUtils.i("applog", "------preload_itme_http,onComplete," + appId + "," + key + "," + responseInfo);
                    preloadItemApi.get_preload_itme_http(context, responseInfo, 2, appId, key);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     *
     * @param context
     * @param appId
     * @param key
     * @param valuebiger
     */
    @Override
    public boolean setRNData(Context context, String appId, String key, String valuebiger) {
        try {
            // Keys join prefix, appId and key with no separator, so appId "ab" with key "c" and
            // appId "a" with key "bc" share one slot.
            BigDataStorageUtils.setData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_" + appId + key, valuebiger);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存预加载接口最新一次更新时间戳
     *
     * @param context
     * @param appId
     * @param key
     * @param valuets
     */
    @Override
    public boolean setRNTN(Context context, String appId, String key, String valuets) {
        try {
            // The timestamp is stored as text under a key parallel to the data key; isPreloadItme
            // and isTimeForPreloadItme parse it as milliseconds.
            BigDataStorageUtils.setData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_TN_" + appId + key, valuets);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取数据
     *
     * @param context
     * @param appId
     * @param key
     */
    @Override
    public String getRNData(Context context, String appId, String key) {
        try {
            // Any storage exception yields an empty string rather than null.
            return BigDataStorageUtils.getData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_" + appId + key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取最新的预加载数据时间戳
     *
     * @param context
     * @param appId
     * @param key
     */
    public String getRNTN(Context context, String appId, String key) {
        try {
            return BigDataStorageUtils.getData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_TN_" + appId + key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 移除数据
     *
     * @param context
     * @param appId
     * @param key
     */
    @Override
    public boolean removeRNData(Context context, String appId, String key) {
        try {
            // Both data and timestamp go, so afterwards isPreloadItme reports false and
            // isTimeForPreloadItme lets the next preload run.
            BigDataStorageUtils.remove(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_" + appId + key);
            BigDataStorageUtils.remove(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_TN_" + appId + key);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Carries the preloadAll arguments from the network callback to the handler.
     */
    private class DataPreloadHolder1 {
        public Context context;
        public String token;
        public double latLocal;
        public double lonLocal;
    }

    // 10010: preload list loaded, run each item; 10011: nothing to preload
    private Handler dataPreloadHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that first calls getInstance,
        // so item requests start on that thread.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 10010:
                        LogUtils.i("applog", "------home_handler_what.preload_all_0,");
                        try {
                            // A null preloadItems throws here and is caught, so no item runs.
                            LogUtils.i("applog", "------preloadItems.size()," + preloadItems.size());
                            DataPreloadHolder1 dataPreloadHolder1 = (DataPreloadHolder1) msg.obj;
                            // Each item is filtered independently; preload_item catches its own
                            // errors, so one bad item does not stop the rest.
                            for (PreloadItem preloadItem : preloadItems) {
                                preload_item(dataPreloadHolder1.context, dataPreloadHolder1.token, dataPreloadHolder1.latLocal, dataPreloadHolder1.lonLocal, preloadItem);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10011:
                        LogUtils.i("applog", "------home_handler_what.preload_all_1,");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
