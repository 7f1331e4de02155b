package com.bellelor.android.superapp.services;
import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import com.google.gson.Gson;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.interfaces.IPermissionHandler;
import com.bellelor.android.superapp.vo.HomeApp;
import com.bellelor.android.superapp.vo.HomeMerger;
import com.bellelor.android.superapp.vo.PageComponent;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.AdNewLaunchCaseB;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

    String locationSid = null;

    public void loganGps(boolean isSwitch) {
        try {
            // The id is a random UUID followed by the current millisecond time, for example
            // "<uuid>1700000000000".
            locationSid = UUID.randomUUID().toString() + System.currentTimeMillis();
            LoganManager.getInstance().loganLocationPermission(locationSid, isSwitch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the id from the last loganGps call so the permission log and the location log share
     * one id. A new id is made if none is pending, and the id is cleared after one use, so the
     * next value gets a fresh id.
     */
    public void loganGpsValue(String source, Double latitude, Double longitude, String msg) {
        try {
            if (StringUtils.isEmpty(locationSid)) {
                locationSid = UUID.randomUUID().toString() + System.currentTimeMillis();
            }
            LoganManager.getInstance().loganLocation(locationSid, source, latitude, longitude, msg);
            locationSid = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map always holds longitude and latitude, even when they are null. usercode is added only
     * for a logged-in user with tpsu data.
     */
    public Map getTCMapLatAndLon(final Context context, String longitude, String latitude) {
        UserLogin user = LoginManager.getInstance().geUserLogin(context);
        Map mapVal = new HashMap();

        try {
            mapVal.put("longitude", longitude);
            mapVal.put("latitude", latitude);

            LogUtils.i("applog", "------getTCMapLatAndLon-longitude," + longitude);
            LogUtils.i("applog", "------getTCMapLatAndLon-latitude," + latitude);

            if (user != null && user.getTpsu() != null) {
                mapVal.put("usercode", user.getTpsu().getString("userCode"));

                LogUtils.i("applog", "------usercode," + user.getTpsu().getString("userCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapVal;
    }

    public Map getTCMapLatAndLonAndErrorcode(final Context context, String longitude, String latitude, int errorcode) {
        UserLogin user = LoginManager.getInstance().geUserLogin(context);
        Map mapVal = new HashMap();

        try {
            mapVal.put("longitude", longitude);
            mapVal.put("latitude", latitude);
            // The error code is stored as a string, for example 12 becomes "12".
            mapVal.put("msg", errorcode + "");

            LogUtils.i("applog", "------getTCMapLatAndLon-longitude," + longitude);
            LogUtils.i("applog", "------getTCMapLatAndLon-latitude," + latitude);

            if (user != null && user.getTpsu() != null) {
                mapVal.put("usercode", user.getTpsu().getString("userCode"));
                LogUtils.i("applog", "------usercode," + user.getTpsu().getString("userCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapVal;
    }

    public Map getTCMapSendMsgTime(final Context context, int waitTime) {
        Map mapVal = new HashMap();

        try {

            mapVal.put("waittime", waitTime);

            LogUtils.i("getTCMapSendMsgTime", "------waittime=" + waitTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapVal;
    }

    /**
     * Empty or null values are left out, so the map may be empty.
     */
    public Map getTCMapCidAndAdname(final Context context, String adname, String cid, String source) {
        Map mapVal = new HashMap();

        try {

            if (StringUtils.isNotEmpty(adname)) {
                mapVal.put("adname", adname);
            }

            if (StringUtils.isNotEmpty(cid)) {
                mapVal.put("cid", cid);
            }

            if (StringUtils.isNotEmpty(source)) {
                mapVal.put("source", source);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapVal;
    }

    public void initHomePermission_WRITE_EXTERNAL_STORAGE(Context c, final IPermissionHandler iPermissionHandler) {
        try {
            // 172800000 ms is 48 hours. Both listener callbacks go straight to the handler, which
            // must not be null.
            PermissionsUtil.requestPermission(c, 172800000L,
                    new PermissionsUtil.TipInfo(c.getString(R.string.str_sdcard_title), c.getString(R.string.str_sdcard_content)),
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            iPermissionHandler.granted();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            iPermissionHandler.denied();
                        }
                    },
                    Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cleanLocationPermission(Context c) {
        try {
            // Removing this property resets the stored location permission request state kept
            // under this key.
            SmartStorageManager.removeProperty("KEY_LOCATION_requestPermission", c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when the last stored location time is less than five minutes (300000 ms)
     * ago. A missing or unparsable stored time allows locating.
     */
    public boolean isInitAMapLocation(Context c) {
        boolean initAMapLocation = true;
        try {
            //首页定位判断
            String storeVal = SmartStorageManager.getProperty("KEY_LOCATION_getTime", c);
            if (StringUtils.isNotEmpty(storeVal)) {
                long oldTime = Long.valueOf(storeVal);
                long newTime = System.currentTimeMillis();

                // The difference is in milliseconds. A stored time later than now gives a negative
                // difference, which also counts as under five minutes.
                long min_Time = newTime - oldTime;

                if (min_Time < 5 * 60 * 1000) {
                    //时间小于5分钟不进行定位
                    initAMapLocation = false;
                }

                LogUtils.i("applog", "------定位 initAMapLocation=" + initAMapLocation + "   时间差=" + min_Time);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return initAMapLocation;
    }

    private HomeMerger home_merger = null;

    /**
     * 获取首页Merger
     */
    public HomeMerger getHomeMerger(final Context c) {

        try {
            // The parsed merger is cached on this instance and never cleared here, so later
            // changes to the stored JSON are not picked up by this instance.
            if (home_merger == null) {
                String json_home_merger_v = gethome_mergerJson(c, null, 1, "");
                if (json_home_merger_v != null && json_home_merger_v != "") {
                    // Parsing is delegated to getInstance() rather than this object, so the result
                    // depends on the instance that call returns.
                    home_merger = getInstance().gethome_merger(c, json_home_merger_v);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return home_merger;
    }

    /**
     * Returns null if respdata has no "pop" object. The raw scopeGb object is attached separately
     * from the Gson mapping, and a failure there still returns the mapped app.
     */
    public HomeApp getHomePopJsonApp(Context context, String respdataV) {
        HomeApp homeApp = null;
        try {
            JSONObject js_pop = new JSONObject(respdataV).getJSONObject("pop");
            Gson gson = new Gson();
            homeApp = gson.fromJson(js_pop.toString(), HomeApp.class);
            try {
                if (JSONUtils.isJsonHasKey(js_pop, "scopeGb")) {
                    homeApp.setTpscopeGb(js_pop.getJSONObject("scopeGb"));
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeApp;
    }

    /**
     * The city id must parse as a long. A non-numeric id, or a null array, ends in the catch block
     * and gives false.
     */
    public boolean scopeHasCityId(String cityId, long[] citys) {

        try {

            if (StringUtils.isEmpty(cityId))
                return false;

            long cityLong = Long.valueOf(cityId);
            for (int i = 0; i < citys.length; i++) {
                if (cityLong == citys[i]) {
                    return true;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The scope JSON is keyed by city id, so only the presence of the current new city id as a key
     * is tested. An empty city id is never in scope.
     */
    public boolean scopeHasCityId(Context p, JSONObject js_scopeGb) {
        String new_cityId = getInstance().getCityNewId(p, null, 1);
        if (StringUtils.isEmpty(new_cityId)) {
            return false;
        }
        if (JSONUtils.isJsonHasKey(js_scopeGb, new_cityId)) {
            return true;
        }
        return false;
    }

    /**
     * With type 1 this only reads the cached merger data, and respdata and V are ignored. Any
     * other type parses respdata and compares "V_cityId" with the stored version; on a match the
     * cached data is returned and respdata is not stored, otherwise the new "data" object replaces
     * the cache.
     */
    public String gethome_mergerJson(final Context c, String respdata, int type, String V) {
        if (type == 1) {

            String json_home_merge = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP", c);
            return json_home_merge;

        } else {
            try {
                JSONObject js_root = new JSONObject(respdata);
                JSONObject respdata_data = js_root.getJSONObject("data");
                //判断数据是否最新
                String old_home_merge_v = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_VS", c);
                if (old_home_merge_v != null && !old_home_merge_v.equals("")) {
                    // The version key joins V and the city id, so a change of city refreshes the
                    // cache even when V stays the same. For example, V "12" in city 1 is stored as
                    // "12_1", and a later call in city 2 no longer matches.
                    if (old_home_merge_v.equals(V + "_" + getInstance().getCityId(c, null, 1))) {
                        //旧的存储的数据依然是最新的
                        String oldJsonData = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP", c);
                        return oldJsonData;
                    } else {
                        //服务器数据为最新
                        SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_VS", V + "_" + getInstance().getCityId(c, null, 1), c);
                        SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", respdata_data.toString(), c);
                        //只存储首页最新数据
                        SmartStorageManager.setProperty("KEY_HOME2_RESP", respdata, c);
                        return respdata_data.toString();
                    }

                } else {
                    //旧的存储的数据版本为空,直接存储当前的数据
                    SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_VS", V + "_" + getInstance().getCityId(c, null, 1), c);
                    SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", respdata_data.toString(), c);
                    //只存储首页最新数据
                    SmartStorageManager.setProperty("KEY_HOME2_RESP", respdata, c);
                    return respdata_data.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when respdata is not valid JSON or has no "data" object. The call then falls
            // back to whatever is cached, which may be null on a first run.
            String mergerStore = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP", c);
            return mergerStore;
        }
    }

    /**
     * Each key is parsed in its own try block, so one malformed section only loses that section.
     * Home components, grid, banner and sociActi fall back to built-in defaults; the other
     * sections stay unset.
     */
    public HomeMerger gethome_merger(final Context c, String json_home_merger) {
        HomeMerger home_merger = new HomeMerger();

        try {
            JSONObject js_homeMerger = new JSONObject(json_home_merger);

            try {
                if (JSONUtils.isJsonHasKey(js_homeMerger, "homePageComponentV2")) {
                    List<PageComponent> pageComponentList = getPageComponentList(js_homeMerger.getJSONArray("homePageComponentV2"));
                    if (pageComponentList.size() > 0) {
                        home_merger.setHomePageComponent(pageComponentList);
                    } else {
                        //默认
                        home_merger.setHomePageComponent(getDefaultHomePageComponent());
                    }

                } else {
                    //默认
                    home_merger.setHomePageComponent(getDefaultHomePageComponent());
                }
            } catch (Exception e) {
                e.printStackTrace();
                home_merger.setHomePageComponent(getDefaultHomePageComponent());
            }

            try {
                //首页优惠券
                if (JSONUtils.isJsonHasKey(js_homeMerger, "coupon")) {
                    home_merger.setCoupon(getAdNewLaunch(js_homeMerger.getJSONObject("coupon")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //Vpay
                if (JSONUtils.isJsonHasKey(js_homeMerger, "vpay")) {
                    home_merger.setVpay(getAdNewLaunch(js_homeMerger.getJSONObject("vpay")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_homeMerger, "membershipCode")) {
                    //会员码
                    home_merger.setMembershipCode(getAdNewLaunch(js_homeMerger.getJSONObject("membershipCode")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Local entries are added before national ones in getCommonAdNewLaunch, so taking
            // index 0 gives a local second floor whenever one exists.
            try {
                //取第一个，本地优先于全国
                if (JSONUtils.isJsonHasKey(js_homeMerger, "secondFloor")) {
                    List<AdNewLaunch> secondFloorTotal = getCommonAdNewLaunch(js_homeMerger.getJSONObject("secondFloor"));
                    if (secondFloorTotal.size() > 0) {
                        home_merger.setSecondFloor(secondFloorTotal.get(0));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //首页宫格按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "gridNew2")) {
                    List<AdNewLaunch> grid = getAdNewLaunchList(js_homeMerger.getJSONArray("gridNew2"));
                    if (grid.size() > 0) {
                        // A grid with 1 to 9 entries is padded with default functions before
                        // conversion. A grid with 10 or more entries is used as is, and an empty
                        // grid is replaced entirely by the default grid.
                        if (grid.size() < 10) {
                            //不足10个，补足默认功能
                            grid = followUpHomeJonsGrid(grid);
                            home_merger.setGrid(getGridList(grid));
                        } else {
                            home_merger.setGrid(getGridList(grid));
                        }

                    } else {
                        //默认
                        home_merger.setGrid(getDefaultHomeJonsGrid());
                    }
                } else {
                    //默认
                    home_merger.setGrid(getDefaultHomeJonsGrid());
                }
            } catch (Exception e) {
                e.printStackTrace();
                //默认
                home_merger.setGrid(getDefaultHomeJonsGrid());
            }

            try {
                //首页广告banner
                if (JSONUtils.isJsonHasKey(js_homeMerger, "homePageFsad")) {
                    List<AdNewLaunch> homePadFsad = getAdNewLaunchList(js_homeMerger.getJSONArray("homePageFsad"));
                    if (homePadFsad.size() > 0) {
                        home_merger.setHomePageFsad(homePadFsad);
                    } else {
                        //默认
                        home_merger.setHomePageFsad(getDefaultHomeJonsBanner());
                    }
                } else {
                    //默认
                    home_merger.setHomePageFsad(getDefaultHomeJonsBanner());
                }
            } catch (Exception e) {
                e.printStackTrace();
                //默认
                home_merger.setHomePageFsad(getDefaultHomeJonsBanner());
            }

            try {
                //卡包
                if (JSONUtils.isJsonHasKey(js_homeMerger, "cardBag")) {
                    home_merger.setCardBag(getAdNewLaunch(js_homeMerger.getJSONObject("cardBag")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //主背景图
                if (JSONUtils.isJsonHasKey(js_homeMerger, "headImg")) {
                    home_merger.setHeadImg(getAdNewLaunch(js_homeMerger.getJSONObject("headImg")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //底部按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "tabImg")) {
                    home_merger.setTabImg(getTabSelecters(js_homeMerger.getJSONArray("tabImg")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_homeMerger, "sociActi")) {
                    home_merger.setSociActi(getAdNewLaunch(js_homeMerger.getJSONObject("sociActi")));
                } else {
                    //默认
                    home_merger.setSociActi(getDefaultSociActi());
                }
            } catch (Exception e) {
                e.printStackTrace();
                //默认
                home_merger.setSociActi(getDefaultSociActi());
            }
            try {
                //外卖new 大按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "deliveryNew2")) {
                    home_merger.setDeliveryNew2(getAdNewLaunch(js_homeMerger.getJSONObject("deliveryNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //预点餐new 大按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "preorderNew2")) {
                    home_merger.setPreorderNew2(getAdNewLaunch(js_homeMerger.getJSONObject("preorderNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //扫码new 大按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "scanCodeNew2")) {
                    home_merger.setScanCodeNew2(getAdNewLaunch(js_homeMerger.getJSONObject("scanCodeNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //首页幸运游戏
                if (JSONUtils.isJsonHasKey(js_homeMerger, "luckyGame")) {
                    home_merger.setLuckyGame(getLuckyGame(js_homeMerger.getJSONObject("luckyGame")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //首页右上角图标
                if (JSONUtils.isJsonHasKey(js_homeMerger, "rightTopImg")) {
                    home_merger.setRightTopImg(getAdNewLaunchList(js_homeMerger.getJSONArray("rightTopImg")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //外卖new 小按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "deliverySmallNew2")) {
                    home_merger.setDeliverySmallNew2(getAdNewLaunch(js_homeMerger.getJSONObject("deliverySmallNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //预点餐new 小按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "preorderSmallNew2")) {
                    home_merger.setPreorderSmallNew2(getAdNewLaunch(js_homeMerger.getJSONObject("preorderSmallNew2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //扫码new 小按钮
                if (JSONUtils.isJsonHasKey(js_homeMerger, "scanCodeSmallNew2")) {
                    home_merger.setScanCodeSmallNew2(getAdNewLaunch(js_homeMerger.getJSONObject("scanCodeSmallNew2")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //vGold
                if (JSONUtils.isJsonHasKey(js_homeMerger, "vGold")) {
                    home_merger.setvGold(getAdNewLaunch(js_homeMerger.getJSONObject("vGold")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //hpActivity
                if (JSONUtils.isJsonHasKey(js_homeMerger, "hpActivity")) {
                    home_merger.setHpActivity(getAdNewLaunch(js_homeMerger.getJSONObject("hpActivity")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //floatingBar
                if (JSONUtils.isJsonHasKey(js_homeMerger, "floatingBar")) {
                    home_merger.setFloatingBar(getAdNewLaunch(js_homeMerger.getJSONObject("floatingBar")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return home_merger;
    }

    /**
     * Every field is optional and set only when its key is present. A missing or bad field leaves
     * that field unset instead of failing the whole component.
     */
    public PageComponent getPageComponent(JSONObject js_pageComponent) {
        PageComponent pageComponent = new PageComponent();

        try {
            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "id")) {
                    pageComponent.setId(js_pageComponent.getLong("id"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "title")) {
                    pageComponent.setTitle(js_pageComponent.getString("title"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "imgSrc")) {
                    pageComponent.setImgSrc(js_pageComponent.getString("imgSrc"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "large")) {
                    pageComponent.setLarge(getAdNewLaunch(js_pageComponent.getJSONObject("large")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "small")) {
                    pageComponent.setSmall(getAdNewLaunchList(js_pageComponent.getJSONArray("small")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pageComponent;
    }

    /**
     * An element that is not an object stops the loop, so the list keeps only the components
     * before it.
     */
    public List<PageComponent> getPageComponentList(JSONArray arr_homeComponent) {
        List<PageComponent> pageComponentList = new ArrayList<>();

        try {
            for (int i = 0; i < arr_homeComponent.length(); i++) {
                PageComponent pageComponent = getPageComponent(arr_homeComponent.getJSONObject(i));
                pageComponentList.add(pageComponent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pageComponentList;
    }

    /**
     * The list from getAdNewLaunchLocal is extended in place and returned, so local entries always
     * come before national ones. If either step throws, an empty list is returned instead of a
     * partial one.
     */
    public List<AdNewLaunch> getCommonAdNewLaunch(JSONObject js_commonAdNewLaunch) {

        List<AdNewLaunch> adNewLaunchTotalList = new ArrayList<>();
        try {

            List<AdNewLaunch> adNewLaunchListLocal = getAdNewLaunchLocal(js_commonAdNewLaunch);
            adNewLaunchListLocal.addAll(getAdNewLaunchCountry(js_commonAdNewLaunch));
            return adNewLaunchListLocal;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunchTotalList;
    }

    /**
     * A non-object element stops the loop, and the entries parsed so far are returned.
     */
    public List<AdNewLaunch> getAdNewLaunchList(JSONArray arr_data) {

        List<AdNewLaunch> adNewLaunchList = new ArrayList<>();
        try {

            for (int i = 0; i < arr_data.length(); i++) {
                adNewLaunchList.add(getAdNewLaunch(arr_data.getJSONObject(i)));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return adNewLaunchList;
    }

    /**
     * Gson maps the plain fields. action, versions and androidVersions are kept as raw JSON
     * objects, and case_b is parsed recursively. A failure in the first mapping or in action gives
     * null or an object without its later fields, while case_b, versions and androidVersions fail
     * independently.
     */
    public AdNewLaunch getAdNewLaunch(JSONObject js_adNewLaunch) {
        AdNewLaunch adNewLaunch = null;
        try {

            Gson gson = new Gson();
            adNewLaunch = gson.fromJson(js_adNewLaunch.toString(), AdNewLaunch.class);

            if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                adNewLaunch.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }

            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "case_b")) {
                    adNewLaunch.setCaseb(getAdNewLaunchCaseB(js_adNewLaunch.getJSONObject("case_b")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "versions")) {
                    adNewLaunch.setTpversions(js_adNewLaunch.getJSONObject("versions"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "androidVersions")) {
                    adNewLaunch.setTpandroidVersions(js_adNewLaunch.getJSONObject("androidVersions"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }

    /**
     * Same pattern as getAdNewLaunch: the result is null if Gson fails, and a bad action only
     * leaves that field unset.
     */
    public AdNewLaunchCaseB getAdNewLaunchCaseB(JSONObject js_adNewLaunch) {
        AdNewLaunchCaseB adNewLaunchCaseB = null;
        try {
            Gson gson = new Gson();
            adNewLaunchCaseB = gson.fromJson(js_adNewLaunch.toString(), AdNewLaunchCaseB.class);
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                    adNewLaunchCaseB.setTpaction(js_adNewLaunch.getJSONObject("action"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunchCaseB;
    }

}
