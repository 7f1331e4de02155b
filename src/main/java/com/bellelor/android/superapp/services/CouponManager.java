/*
 * Fetches coupon lists and coupon categories from the server, caches their JSON in local storage
 * under fixed property keys, and turns it into Daypart, Coupon and CouponCat objects. It also
 * keeps a favourites list in storage. A caller first issues coupons or coupons_cat, whose query
 * carries the last stored ts. It then passes the response to getCouponJson or getCouponCatJson,
 * which store the data when ts changed and otherwise return the cached copy. The resulting JSON
 * string goes to getCoupons or getCouponCats, and getCouponList filters the parsed dayparts by cid
 * and pid. Images are decoded from a file path remembered per URL, or downloaded on a background
 * thread with the result posted to a Handler.
 */
package com.bellelor.android.superapp.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.belderia.android.lang.FileTools;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.bellelor.android.superapp.vo.Coupon;
import com.bellelor.android.superapp.vo.CouponCat;
import com.bellelor.android.superapp.vo.Daypart;
import com.bellelor.ph.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton obtained through getInstance. Apart from obj and tag it keeps no per-call state, so
 * all caching goes through SmartStorageManager, keyed by the property names used below.
 */
@SuppressLint("NewApi")
public class CouponManager {
    /**
     * Read by CouponManagerSharedObjImageDownload when a download finishes and attached to the posted image
     * object; null means the message carries no extra object.
     */
    Object obj = null;
    private String tag = "CouponManager";
    private static CouponManager couponManager = null;

    /**
     * Lazily creates the single instance; synchronized so that two threads calling at once cannot
     * each build one.
     */
    public static synchronized CouponManager getInstance() {
        if (couponManager == null) {
            couponManager = new CouponManager();

        }
        return couponManager;
    }

    /**
     * Sends a GET to the /coupons endpoint and hands the response to iOKHttpRep; nothing is
     * returned. Only pid 11, 12 or 13 adds a ts, read from the matching KEY_COUPONS_TS_n slot, so
     * any other pid sends no ts.
     */
    public void coupons(final Context context, Integer cid, Integer pid, IHttpRep iOKHttpRep) {

        try {

            String strCoupons = AppProps.singleton().getServerAllUrl() + "/coupons";
            JSONObject params = new JSONObject();
            // Failures while building params are only logged, so the request still goes out with
            // whatever fields were added before the exception.
            try {
                if (pid != null && pid == 11) {
                    String ts = SmartStorageManager.readProperty("KEY_COUPONS_TS_1", context);
                    if (Utils.isStringNotBlank(ts)) {
                        // Long.valueOf throws on a non-numeric stored ts, which also skips cityId,
                        // catId and placeld because they come later in the same try.
                        params.put("ts", Long.valueOf(ts));
                    }
                } else if (pid != null && pid == 12) {
                    String ts = SmartStorageManager.readProperty("KEY_COUPONS_TS_2", context);
                    if (Utils.isStringNotBlank(ts)) {
                        params.put("ts", Long.valueOf(ts));
                    }
                } else if (pid != null && pid == 13) {
                    String ts = SmartStorageManager.readProperty("KEY_COUPONS_TS_3", context);
                    if (Utils.isStringNotBlank(ts)) {
                        params.put("ts", Long.valueOf(ts));
                    }
                }

                // cityId is sent only when it is non-empty. Integer.valueOf throws on a
                // non-numeric id, which drops catId and placeld as well.
                String cityId = HomeManager.getInstance().getCityId(context, null, 1);
                if (cityId != null && !cityId.equals("")) {
                    params.put("cityId", Integer.valueOf(cityId));
                }
                if (cid != null) {
                    params.put("catId", cid);
                }
                if (pid != null) {
                    params.put("placeld", pid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The body wraps the query fields as httpParams plus an empty headersParams
                // object, and the same params object is also passed with the URL to getSignmap.
                JSONObject strParams = new JSONObject();
                strParams.put("httpParams", params);
                strParams.put("headersParams", new JSONObject());
                HttpApi.httpRequest(HttpApi.generateRequestId(), strCoupons, "GET", strParams,
                        new OkHttpDefaultParam(context, 10000, 10000,
                                OkHttpSignUtils.isUrlSSLList(context, strCoupons),
                                OkHttpSignUtils.getSignmap(params, strCoupons)),
                        iOKHttpRep);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a pair {code, json}: code "0" with the data JSON, or "100000" with an empty string
     * when no branch returns. With isLocal == 1 it reads the cached KEY_COUPONS_n slot for pid 11,
     * 12 or 13 and ignores result. Otherwise it parses result and compares data.ts with the ts
     * stored for that pid.
     */
    public String[] getCouponJson(final Context context, String result, int isLocal, Integer pid) {

        String rc = "100000";
        // In local mode a null pid or one outside 11–13 falls through to the final return, giving
        // {"100000", ""}.
        if (isLocal == 1) {
            if (pid != null && pid == 11) {
                return new String[]{"0", SmartStorageManager.getProperty("KEY_COUPONS_1", context)};
            } else if (pid != null && pid == 12) {
                return new String[]{"0",SmartStorageManager.getProperty("KEY_COUPONS_2", context)};
            } else if (pid != null && pid == 13) {
                return new String[]{"0",SmartStorageManager.getProperty("KEY_COUPONS_3", context)};
            }
        } else {

            try {

                JSONObject json_result = new JSONObject(result);
                JSONObject json_data = json_result.getJSONObject("data");
                Long ts = json_data.getLong("ts");

                String ts_local = null;
                if (pid != null && pid == 11) {
                    ts_local = SmartStorageManager.readProperty("KEY_COUPONS_TS_1", context);
                } else if (pid != null && pid == 12) {
                    ts_local = SmartStorageManager.readProperty("KEY_COUPONS_TS_2", context);
                } else if (pid != null && pid == 13) {
                    ts_local = SmartStorageManager.readProperty("KEY_COUPONS_TS_3", context);
                }

                // Example: a stored "1700" and a server ts of 1700 make ts + "" equal "1700", so
                // the cached copy is returned. A server ts of 1800, an empty slot, or a pid
                // outside 11–13 (ts_local stays null) takes this branch instead. It stores only
                // for 11–13 but always returns the fresh data with code "0".
                if (ts_local == null || ts_local.equals("") || !ts_local.equals(ts + "")) {

                    if (pid != null && pid == 11) {
                        // The ts and the data are written together, so the ts sent on the next
                        // request describes the JSON that is cached.
                        SmartStorageManager.persistProperty("KEY_COUPONS_TS_1", ts + "", context);
                        SmartStorageManager.setProperty("KEY_COUPONS_1", json_data.toString(), context);

                    } else if (pid != null && pid == 12) {
                        SmartStorageManager.persistProperty("KEY_COUPONS_TS_2", ts + "", context);
                        SmartStorageManager.setProperty("KEY_COUPONS_2", json_data.toString(), context);
                    } else if (pid != null && pid == 13) {
                        SmartStorageManager.persistProperty("KEY_COUPONS_TS_3", ts + "", context);
                        SmartStorageManager.setProperty("KEY_COUPONS_3", json_data.toString(), context);
                    }

                    return new String[]{"0", json_data.toString()};
                } else {

                    if (pid != null && pid == 11) {
                        return new String[]{"0", SmartStorageManager.getProperty("KEY_COUPONS_1", context)};
                    } else if (pid != null && pid == 12) {
                        return new String[]{"0",SmartStorageManager.getProperty("KEY_COUPONS_2", context)};
                    } else if (pid != null && pid == 13) {
                        return new String[]{"0",SmartStorageManager.getProperty("KEY_COUPONS_3", context)};
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached on a parse failure (no data object, no ts, invalid JSON) or, in local mode, on
        // an unknown pid; callers can tell this case because the code is not "0".
        return new String[]{rc, ""};
    }

    /**
     * Each element of dayparts becomes a Daypart via Gson, and its coupons array is rebuilt with
     * getCoupon so that each Coupon gets cids and pids set as JSONArray. Any exception stops the
     * loop and returns the dayparts built so far. Examples are an unparseable res_coupons, or a
     * daypart with no coupons key, where getJSONArray throws.
     */
    public List<Daypart> getCoupons(final Context context, String res_coupons) {
        List<Daypart> dayparts = new ArrayList<Daypart>();
        try {
            JSONObject json_coupons = new JSONObject(res_coupons);
            JSONArray json_dayparts = json_coupons.getJSONArray("dayparts");

            for (int i = 0; i < json_dayparts.length(); i++) {
                JSONObject json_daypart = json_dayparts.getJSONObject(i);
                Daypart daypart = getDaypart(context, json_daypart.toString());
                List<Coupon> couponlist = new ArrayList<>();
                JSONArray json_coupons_list = json_daypart.getJSONArray("coupons");
                for (int j = 0; j < json_coupons_list.length(); j++) {
                    JSONObject js_coupon = json_coupons_list.getJSONObject(j);
                    Coupon c = getCoupon(js_coupon);
                    couponlist.add(c);
                }
                daypart.setCouponss(couponlist);
                dayparts.add(daypart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayparts;
    }

    /**
     * Returns null when Gson cannot parse; getCoupons then throws on setCouponss and stops there.
     */
    public Daypart getDaypart(final Context context, String res_coupon) {
        Daypart daypart = null;
        try {
            Gson gson = new Gson();
            daypart = gson.fromJson(res_coupon, Daypart.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return daypart;
    }

    /**
     * Same request flow as coupons, but against /coupons/cat, and the query holds only the stored
     * KEY_COUPONSCAT_TS as ts when one is present.
     */
    public void coupons_cat(final Context context, String cid, String pid, IHttpRep iOKHttpRep) {

        try {

            String strCouponsCat = AppProps.singleton().getServerAllUrl() + "/coupons/cat";
            JSONObject params = new JSONObject();
            try {

                String ts = SmartStorageManager.readProperty("KEY_COUPONSCAT_TS", context);
                if (Utils.isStringNotBlank(ts)) {
                    params.put("ts", Long.valueOf(ts));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject strParams = new JSONObject();
                strParams.put("httpParams", params);
                strParams.put("headersParams", new JSONObject());
                HttpApi.httpRequest(HttpApi.generateRequestId(), strCouponsCat, "GET", strParams,
                        new OkHttpDefaultParam(context, 10000, 10000,
                                OkHttpSignUtils.isUrlSSLList(context, strCouponsCat),
                                OkHttpSignUtils.getSignmap(params, strCouponsCat)),
                        iOKHttpRep);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like getCouponJson but with a single cache slot, and the code is "0" on every path, so
     * failure cannot be detected from the code. On a parse error it falls back to whatever
     * KEY_COUPONS_CAT holds.
     */
    public String[] getCouponCatJson(final Context context, String result, int isLocal) {
        String rc = "0";
        if (isLocal == 1) {
            return new String[]{rc, SmartStorageManager.getProperty("KEY_COUPONS_CAT", context)};
        } else {
            try {
                JSONObject json_result = new JSONObject(result);
                JSONObject jsonObject = json_result.getJSONObject("data");
                Long ts = jsonObject.getLong("ts");
                String ts_local = SmartStorageManager.readProperty("KEY_COUPONSCAT_TS", context);
                if (ts_local == null || ts_local.equals("") || !ts_local.equals(ts + "")) {
                    SmartStorageManager.persistProperty("KEY_COUPONSCAT_TS", ts + "", context);
                    SmartStorageManager.setProperty("KEY_COUPONS_CAT", jsonObject.toString(), context);
                    return new String[]{rc, jsonObject.toString()};
                } else {
                    return new String[]{rc, SmartStorageManager.getProperty("KEY_COUPONS_CAT", context)};
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new String[]{rc, SmartStorageManager.getProperty("KEY_COUPONS_CAT", context)};
    }

    /**
     * Each element of cats is parsed with getCouponCat; a null from Gson is added as null, and any
     * exception returns the categories read so far.
     */
    public List<CouponCat> getCouponCats(final Context context, String res_coupons_cat) {
        List<CouponCat> coupons = new ArrayList<CouponCat>();
        try {
            JSONObject json_coupons = new JSONObject(res_coupons_cat);
            JSONArray json_cats = json_coupons.getJSONArray("cats");
            for (int i = 0; i < json_cats.length(); i++) {
                JSONObject json_coupon_cat = json_cats.getJSONObject(i);
                CouponCat c = getCouponCat(context, json_coupon_cat.toString());
                coupons.add(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coupons;
    }

    public CouponCat getCouponCat(final Context context, String res_coupon) {
        CouponCat couponCat = null;
        try {
            Gson gson = new Gson();
            couponCat = gson.fromJson(res_coupon, CouponCat.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponCat;
    }

    /**
     * Flattens all dayparts into one list, keeping a coupon only if its pids contain pid and, when
     * cid is non-null, its cids also contain cid. Example: cid 5 and pid 12 keep a coupon with
     * cids [5,7] and pids [12] but drop one with pids [11]. Dayparts whose list is null are
     * skipped.
     */
    public List<Coupon> getCouponList(List<Daypart> dayparts, Integer cid, int pid) {

        List<Coupon> coupons = new ArrayList<>();

        for (Daypart dp : dayparts) {

            if (dp.getCouponss() != null) {
                for (Coupon c : dp.getCouponss()) {
                    if (cid != null) {
                        if (isCouponCid(c.getTpcids(), cid) && isCouponPid(c.getTppids(), pid)) {
                            coupons.add(c);
                            LogUtils.i("applog", "------getCouponList,Coupon,"+c.toString());
                        }
                    } else {
                        if (isCouponPid(c.getTppids(), pid)) {
                            coupons.add(c);
                            LogUtils.i("applog", "------getCouponList,Coupon,"+c.toString());
                        }
                    }
                }
            }
        }
        LogUtils.i("applog", "------coupons.size(),"+coupons.size());
        return coupons;
    }

    /**
     * Linear search that stops at the first match. Elements must be Integer: the cast throws on
     * any other type, and that exception, like a null cid, is caught and yields false. A null
     * array also gives false.
     */
    public boolean isCouponCid(JSONArray cids, Integer cid) {
        boolean result = false;
        if (cids != null) {
            try {
                for (int i = 0; i < cids.length(); i++) {
                    Integer c = (Integer) cids.get(i);
                    if (c.intValue() == cid.intValue()) {
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same search and failure rules as isCouponCid, applied to the pids array.
     */
    public boolean isCouponPid(JSONArray pids, Integer pid) {
        boolean result = false;
        if (pids != null) {
            try {
                for (int i = 0; i < pids.length(); i++) {
                    Integer c = (Integer) pids.get(i);
                    if (c.intValue() == pid.intValue()) {
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns a bitmap at once when it can be found. Otherwise it returns null and starts a
     * background download whose result reaches the caller only later, through handler. Lookup
     * order: headImgMap by position, then a file path stored as a property under the URL, decoded
     * to the container size.
     */
    public Bitmap loadDownImage(final Context context, final IDownloadManager downloadMgr, final boolean rst,
                                final Integer picContainerWidth, final Integer picContainerHeight, final String url, final Integer position,
                                final Map<String, Bitmap> headImgMap, final Handler handler) {
        String downloadDir = null;
        // A null url returns null without doing any work.
        if (url != null) {
            if (headImgMap != null && headImgMap.get(position) != null) {
                return headImgMap.get(position);
            } else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // the scheme is not enforced; every url is loaded the same way
                }
                String dirPath = SmartStorageManager.readProperty(url, context);
                if (dirPath != null) {
                    Bitmap bitmap_1 = ImageUtil.getBitmapByPath(dirPath, picContainerWidth, picContainerHeight);
                    LogUtils.i("applog", "------bitmap_1," + url + "," + bitmap_1);
                    if (bitmap_1 != null) {
                        if (headImgMap != null) {
                            headImgMap.put(dirPath, bitmap_1);
                        }
                    } else {
                        // A stored path that no longer decodes is forgotten, so the next call for
                        // this URL takes the download branch.
                        SmartStorageManager.removeProperty(url, context);
                    }
                    return bitmap_1;
                } else {
                    // Each download gets a fresh random .jpg name in the external downloads
                    // directory, so two calls for one URL before the first finishes produce two
                    // separate files.
                    downloadDir = FileTools.getExternalDir(context, "downloads", 0);
                    final String _downloadDir = downloadDir;
                    final String fileName = UUID.randomUUID().toString() + ".jpg";
                    // The download call is made on a new thread, and results come back only as
                    // handler messages, never as the return value.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadMgr.download(
                                    url,
                                    _downloadDir,
                                    new IDownloadManager.DownloadListener() {
                                        final int position_now = position;

                                        @Override
                                        public void onDownloadStatusUpdated(
                                                Download download) {

                                            int status = download.getStatus();

                                            // Status 3 is treated as finished. The path is
                                            // persisted under the URL so that later calls find it
                                            // at the lookup step. Then the file is decoded and
                                            // sent as what = 1, with a BaseImageObj carrying the
                                            // bitmap and the position it was requested for.
                                            if (download.getStatus() == 3) {

                                                SmartStorageManager.persistProperty(download.getUrl(), download.getPath(), context);
                                                LogUtils.i("applog", "------下载完成,网址：" + download.getUrl()+",路径"+download.getPath());
                                                LogUtils.i("applog", "------position,"+position_now);

                                                Message msg =  new Message();
                                                BaseImageObj dimage = new BaseImageObj();
                                                Bitmap bitmap_3 = ImageUtil.getBitmapByPath(download.getPath(), picContainerWidth, picContainerHeight);
                                                dimage.setBitmap(bitmap_3);
                                                dimage.setPosition(position_now);
                                                if (headImgMap != null) {
                                                    headImgMap.put(_downloadDir, bitmap_3);
                                                }
                                                msg.what = 1;
                                                msg.obj = dimage;
                                                handler.sendMessage(msg);
                                            }

                                            // Statuses 4 and 5 both send what = 2 with no obj, so
                                            // the handler cannot tell which position it concerns.
                                            if (download.getStatus() == 4) {
                                                if (handler != null) {
                                                    Message msg = new Message();
                                                    msg.what = 2;
                                                    handler.sendMessage(msg);
                                                }
                                                LogUtils.i("applog", "------下载失败,网址：" + download.getUrl());
                                                LogUtils.i("applog", "------position,"+position_now);

                                            }

                                            if (download.getStatus() == 5) {
                                                if (handler != null) {
                                                    Message msg = new Message();
                                                    msg.what = 2;
                                                    handler.sendMessage(msg);
                                                }
                                                LogUtils.i("applog", "------下载终止,网址：" + download.getUrl());
                                                LogUtils.i("applog", "------position,"+position_now);

                                            }
                                        }
                                    },
                                    fileName, true,
                                    null,
                                    2);
                        }
                    }).start();
                }
            }
        }
        return null;
    }


    /**
     * Casts to LinearLayout.LayoutParams, so itemIcon must already sit in a LinearLayout; setting
     * the params again makes the view lay itself out with the new size.
     */
    public void setLinearLayoutLayoutParams(View itemIcon, int picContainer_width, int picContainer_height) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) itemIcon
                .getLayoutParams();
        linearParams.width = picContainer_width;
        linearParams.height = picContainer_height;
        itemIcon.setLayoutParams(linearParams);
    }

    /**
     * Appends the coupon as built by getCouponJson(Coupon) and rewrites the whole array. Adding
     * the same id twice stores two entries.
     */
    public void addFavCoupon(final Context context, Coupon coupon) {
        try {
            JSONArray js_coupons = getFavCoupon(context);
            JSONObject js_coupon = getCouponJson(coupon);
            js_coupons.put(js_coupon);
            updateFavCoupon(context, js_coupons);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the array, keeping every entry whose id differs, so all duplicates of id are
     * removed. If any entry lacks id, getLong throws and nothing is saved.
     */
    public void deleteFavCoupon(final Context context, Long id) {
        try {
            JSONArray js_coupons = getFavCoupon(context);
            JSONArray js_coupons_t = new JSONArray();
            for (int i = 0; i < js_coupons.length(); i++) {
                JSONObject c = js_coupons.getJSONObject(i);
                Long cid = c.getLong("id");
                if (id.longValue() != cid.longValue()) {
                    js_coupons_t.put(c);
                }
            }
            updateFavCoupon(context, js_coupons_t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites KEY_COUPONS_FAVOURITE with the whole array; both add and delete depend on this
     * full rewrite.
     */
    public void updateFavCoupon(final Context context, JSONArray js_coupons) {
        try {
            SmartStorageManager.setProperty("KEY_COUPONS_FAVOURITE", js_coupons.toString(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets every favourite coupon (on logout).
     */
    public void clearFavCoupon(final Context context) {
        try {
            SmartStorageManager.removeProperty("KEY_COUPONS_FAVOURITE", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets the cached card-bag count (on logout), so the home shows 0 until it is fetched again.
     */
    public void clearCardbagCount(final Context context) {
        try {
            SmartStorageManager.removeProperty("KEY_CARDBAGS_COUNT", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan by id; a null id or a parse failure is caught and reported as not a favourite.
     */
    public boolean isFavCoupon(final Context context, Long id) {
        boolean result = false;
        try {
            JSONArray js_coupons = getFavCoupon(context);
            for (int i = 0; i < js_coupons.length(); i++) {
                JSONObject c = js_coupons.getJSONObject(i);
                Long cid = c.getLong("id");
                if (id.longValue() == cid.longValue()) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the stored array, creating and saving an empty one when the key is absent. If the
     * stored text is not a JSON array, the exception leaves the result null. The add, delete and
     * lookup methods then throw inside their own try blocks and do nothing.
     */
    public JSONArray getFavCoupon(final Context context) {

        JSONArray js_coupons = null;
        try {
            String coupons_string = SmartStorageManager.getProperty("KEY_COUPONS_FAVOURITE", context);
            if (coupons_string != null) {
                js_coupons = new JSONArray(coupons_string);
            } else {
                js_coupons = new JSONArray();
                SmartStorageManager.setProperty("KEY_COUPONS_FAVOURITE", js_coupons.toString(), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js_coupons;
    }

    /**
     * Gson fills the plain fields, then cids and pids are set as raw JSONArray values, or null
     * when the key is missing; isCouponCid and isCouponPid search these. A non-array value under
     * either key makes the cast throw, and the coupon is returned as built so far.
     */
    public Coupon getCoupon(JSONObject js_coupon) {
        Coupon c = null;
        try {
            Gson gson = new Gson();

            c = gson.fromJson(js_coupon.toString(), Coupon.class);


            JSONArray js_pids = null;
            JSONArray js_cids = null;
            if (Utils.isJsonHasKey(js_coupon, "cids")) {
                js_cids = (JSONArray) js_coupon.get("cids");
            }
            c.setTpcids(js_cids);
            if (Utils.isJsonHasKey(js_coupon, "pids")) {
                js_pids = (JSONArray) js_coupon.get("pids");
            }
            c.setTppids(js_pids);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Builds the favourites entry by hand, writing cids and pids under the same keys that
     * getCoupon reads, so a stored entry can be turned back into a Coupon. JSONObject.put with a
     * null value leaves the key out.
     */
    public JSONObject getCouponJson(Coupon coupon) {
        JSONObject js_daypart = null;
        try {
            js_daypart = new JSONObject();
            js_daypart.put("id", coupon.getId());
            js_daypart.put("desc", coupon.getDesc());
            js_daypart.put("start", coupon.getStart());
            js_daypart.put("end", coupon.getEnd());
            js_daypart.put("picLarge", coupon.getPicLarge());
            js_daypart.put("picSmall", coupon.getPicSmall());
            js_daypart.put("picSuAppSmall", coupon.getPicSuAppSmall());
            js_daypart.put("cids", coupon.getTpcids());
            js_daypart.put("pids", coupon.getTppids());

            js_daypart.put("price", coupon.getPrice());
            js_daypart.put("detail", coupon.getDetail());
            js_daypart.put("memberOnly", coupon.isMemberOnly());

            js_daypart.put("code", coupon.getCode());


            LogUtils.i("applog", "------getCouponJson," + js_daypart.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js_daypart;
    }

    public interface onDownLoadCompleteListener {


    }

}
