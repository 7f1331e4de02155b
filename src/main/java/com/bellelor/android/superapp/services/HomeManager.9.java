package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Context;
import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.lang.DeviceTools;
import com.belderia.android.lang.StringTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.vo.HomeApp;
import com.bellelor.android.superapp.vo.HomeMerger;
import com.bellelor.android.superapp.vo.TabSelecter;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.services.LoganManager;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.LuckyGame;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

    private HomeMerger home_merger = null;


    /**
     * Returns an empty list when the "local" key is missing. On a parse error it returns whatever
     * items were parsed before the failure.
     */
    public List<AdNewLaunch> getAdNewLaunchLocal(JSONObject js_data){
        List<AdNewLaunch> arr_data = new ArrayList<AdNewLaunch>();
        try {
            String datas = "local";
            if(JSONUtils.isJsonHasKey(js_data,datas) ){
                JSONArray arr_json = js_data.getJSONArray(datas);
                for(int i=0;i<arr_json.length();i++){
                    JSONObject js_data1 = arr_json.getJSONObject(i);
                    AdNewLaunch  model = getAdNewLaunch(js_data1);
                    arr_data.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arr_data;
    }
    /**
     * Same as getAdNewLaunchLocal but reads the "country" array. Partial results are also kept on
     * error.
     */
    public List<AdNewLaunch> getAdNewLaunchCountry(JSONObject js_data){
        List<AdNewLaunch> arr_data = new ArrayList<AdNewLaunch>();
        try {
            String datas = "country";
            if(JSONUtils.isJsonHasKey(js_data,datas) ){
                JSONArray arr_json = js_data.getJSONArray(datas);
                for(int i=0;i<arr_json.length();i++){
                    JSONObject js_data1 = arr_json.getJSONObject(i);
                    AdNewLaunch  model = getAdNewLaunch(js_data1);
                    arr_data.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arr_data;
    }

    /**
     * Reorders items so that all even indexes come first, then all odd ones. Example: [a,b,c,d,e]
     * gives [a,c,e,b,d]. A null list returns an empty list.
     */
    public List<AdNewLaunch> getGridList(List<AdNewLaunch> arr_grid){
        List<AdNewLaunch> arr_data = new ArrayList<AdNewLaunch>();
        try {
            List<AdNewLaunch> arr_data2 = new ArrayList<AdNewLaunch>();
            for(int j=0;j<arr_grid.size();j++){
                if(j%2==0){
                    arr_data.add(arr_grid.get(j));
                }else{
                    arr_data2.add(arr_grid.get(j));
                }
            }
            arr_data.addAll(arr_data2);
        }catch (Exception e){
            e.printStackTrace();
        }
        return arr_data;
    }

    /**
     * Takes only the first entry, and "local" takes precedence over "country". With neither
     * present, or on a parse error, a default-constructed LuckyGame is returned, never null.
     */
    public LuckyGame getLuckyGame(JSONObject js_data){
        LuckyGame luckyGame = new LuckyGame();
        try {
            String datas = "local";
            if(JSONUtils.isJsonHasKey(js_data,datas) ){
                JSONArray arr_json = js_data.getJSONArray(datas);
                if(arr_json!=null && arr_json.length()>0){
                    JSONObject js_data1 = arr_json.getJSONObject(0);
                    luckyGame  = new Gson().fromJson(js_data1.toString(), LuckyGame.class);
                    return luckyGame;
                }
            }
            datas = "country";
            if(JSONUtils.isJsonHasKey(js_data,datas) ){
                JSONArray arr_json = js_data.getJSONArray(datas);
                if(arr_json!=null && arr_json.length()>0){
                    JSONObject js_data1 = arr_json.getJSONObject(0);
                    luckyGame  = new Gson().fromJson(js_data1.toString(), LuckyGame.class);
                    return luckyGame;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return luckyGame;
    }



    /**
     * Prefers the configured vpay ad and otherwise opens the default wallet route. An exception
     * while using the configured ad also falls back to the default.
     */
    public void openVpay(final Activity mcontext){
        try {
            if(home_merger!=null && home_merger.getVpay()!=null){
                AdNewLaunch model = home_merger.getVpay();
                HomeManager.getInstance().gotoAdNewLaunch(mcontext,model);
            }else{
                openVpayDefault(mcontext);
            }
        }catch (Exception e){
            e.printStackTrace();
            openVpayDefault(mcontext);
        }
    }
    public void openVpayDefault(final Activity mcontext){
        try {
            JSONObject js_action = new JSONObject();
            js_action.put("url","phapplinkurl://t1/walletHome");
            js_action.put("body",new JSONObject());
            sysSchemeAction(mcontext,js_action, HomeManager.getInstance().getParseUriJson(js_action,mcontext),false,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prefers the configured card-bag ad. A missing entry or any exception falls back to the
     * default card-bag route.
     */
    public void openCardBag(final Activity mcontext){
        try {
            if(home_merger!=null && home_merger.getCardBag()!=null){
                AdNewLaunch model = home_merger.getCardBag();
                HomeManager.getInstance().gotoAdNewLaunch(mcontext,model);
            }else{
                openCardBag_Default(mcontext);
            }
        }catch (Exception e){
            e.printStackTrace();
            openCardBag_Default(mcontext);
        }
    }

    public void openCardBag_Default(Activity mcontext){
        try {
            JSONObject js_action = new JSONObject("{\"url\":\"phapplinkurl://t1/cardBagList\"}");
            sysSchemeAction(mcontext,js_action, HomeManager.getInstance().getParseUriJson(js_action,mcontext),false,null);
        }catch (Exception e){
        }
    }


    public void openCardBag_Default2(Activity mcontext){
        try {
            JSONObject js_action = new JSONObject();
            js_action.put("url","phapplinkurl://t1/PH_Taro_1/phCardbagHome");
            js_action.put("body",new JSONObject());
            sysSchemeAction(mcontext,js_action, HomeManager.getInstance().getParseUriJson(js_action,mcontext),false,null);
        }catch (Exception e){
        }
    }



    /**
     * The index is inserted into the JSON text without escaping, so a value containing a quote
     * makes the parse fail, and that failure is silently ignored.
     */
    public void openCardBag_select_tab(Activity mcontext,String index){
        try {
            String action = "{\"url\":\"phapplinkurl://t1/cardBagList?selectIndex="+index+"\"}";
            JSONObject js_action = new JSONObject(action);
            sysSchemeAction(mcontext,js_action, HomeManager.getInstance().getParseUriJson(js_action,mcontext),false,null);
        }catch (Exception e){
        }
    }



    /**
     * 启动页广告点击：跳转并上报优惠券点击事件
     * @param splashModel 启动页的广告model
     */
    public void gotoSplashProgressDialogAd(Activity mContext, AdNewLaunch splashModel){
        if(splashModel==null){
            return;
        }
        try{
            HomeManager.getInstance().gotoAdNewLaunch(mContext,splashModel);
            try {
                TCAgent.onEvent(mContext, "app_phapp_startup_coupon_click", null, HomeManager.getInstance().getTCMapCidAndAdname(mContext,splashModel.getTitle(), splashModel.getId() + "", HomeManager.getInstance().getPortalSource(mContext, splashModel.getTpaction())));
            }catch (Throwable e){
                e.getMessage();
            }
        }catch (Throwable e){
            e.getMessage();
        }
    }

    /**
     * 广告点击跳转
     */
    public void gotoAdNewLaunch(Activity context, AdNewLaunch tpannerModel){
        try{
            //广告点击回调日志
            try{
                LoganManager.getInstance().loganTypeAdClick(""+tpannerModel.getId(),tpannerModel.getPositionId(),tpannerModel.getAbVersion());
            }catch (Exception e){
                e.printStackTrace();
            }
            JSONObject tpaction  = null;
            //Android的版本号规则
            try{
                if(tpannerModel.isEnableAndroidVersion() && tpannerModel.getTpandroidVersions()!=null){
                    JSONObject tpandroidVersions = tpannerModel.getTpandroidVersions();
                    Iterator<String> it = tpandroidVersions.keys();
                    if(it.hasNext()){
                        String versionKey = it.next();
                        if(DeviceUtils.isNativeVersionIn(context,versionKey)){
                            JSONObject js_data = tpandroidVersions.getJSONObject(versionKey);
                            tpaction = js_data.getJSONObject("action");
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
                // Order of precedence: a matching native-version action wins, then a matching
                // tpversions action, and only when neither yields an action is the default
                // tpaction used through gotoAdNewLaunchA.
                if(tpaction!=null){
                    //存在升级版本的自定义拉起H5，就盖掉之前的tpaction
                    JSONObject newTpaction = getNewTpaction(context,tpaction);
                    // The scheme call receives the rewritten action, but the parsed-URI argument
                    // is built from the unmodified tpaction, so the portalSource suffix appears
                    // only in the first argument.
                    sysSchemeAction(context,newTpaction, getParseUriJson(tpaction,context),false,null);
                    setAdNewLaunchATD(context,tpannerModel);
                }else {
                    try {
                        if (tpannerModel.getTpversions() != null) {
                            JSONObject tpversions = tpannerModel.getTpversions();
                            Iterator<String> it = tpversions.keys();
                            if (it.hasNext()) {
                                String versionKey = it.next();
                                if (DeviceTools.isVersionIn(context, versionKey)) {
                                    JSONObject js_data = tpversions.getJSONObject(versionKey);
                                    tpaction = js_data.getJSONObject("action");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(tpaction!=null){
                        //存在升级版本的自定义拉起H5，就盖掉之前的tpaction
                        JSONObject newTpaction2 = getNewTpaction(context,tpaction);
                        sysSchemeAction(context,newTpaction2, getParseUriJson(tpaction,context),false,null);
                        setAdNewLaunchATD(context,tpannerModel);
                    }else{
                        gotoAdNewLaunchA(context,tpannerModel);
                    }
                }
        }catch (Exception e){
            e.printStackTrace();
            gotoAdNewLaunchA(context,tpannerModel);
        }
    }

    public void gotoAdNewLaunchA(Activity context, AdNewLaunch tpannerModel){
        try {
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
            LogUtils.i("applog","adhoc------a版本");
            // Login is required only when no user is stored and the ad asks for it; the statistics
            // event below is recorded in either case.
            if(userLogin==null && tpannerModel.isNeedLogin()){
                CommonManager.getInstance().gotoLogin(context);
            }else {
                sysSchemeAction(context, getNewTpaction(context,tpannerModel.getTpaction()), getParseUriJson(tpannerModel.getTpaction(), context),false,null);
            }
            setAdNewLaunchATD(context,tpannerModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setAdNewLaunchATD(Activity context, AdNewLaunch tpannerModel){
        // A non-empty tdId is sent as its own event. Without one, events are sent only for t1
        // routes whose app id starts with "ph_taro_newinfra", using "<appId>_entry" as the event
        // id.
        try {
            if (StringUtils.isNotEmpty(tpannerModel.getTdId())) {
                TCAgent.onEvent(context, tpannerModel.getTdId(), null);
                try {
                    String tpApps = tpannerModel.getTpaction().getString("url");
                    String type = getSchemeType(tpApps);
                    // The preload/nopreload suffix marks whether the t1 app id was preloaded with
                    // "initLBSData". Failures here are caught locally so the nodeType page event
                    // below still runs.
                    if(type.equals("t1")) {
                        String[] appidAndPage = getSchemeAppIdPage(tpApps);
                        boolean isPreload = DataPreload.isPreloadItme(context, appidAndPage[0], "initLBSData");
                        if (isPreload) {
                            TCAgent.onEvent(context, tpannerModel.getTdId() + "_preload", null);
                        } else {
                            TCAgent.onEvent(context, tpannerModel.getTdId() + "_nopreload", null);
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else {
                try {
                    String tpApps = tpannerModel.getTpaction().getString("url");
                    String type = getSchemeType(tpApps);
                    if(type.equals("t1")) {
                        String[] appidAndPage = getSchemeAppIdPage(tpApps);
                        if(appidAndPage[0].startsWith("ph_taro_newinfra")) {
                            String tdeidtemp = appidAndPage[0] + "_entry";
                            TCAgent.onEvent(context, tdeidtemp, null);
                            boolean isPreload = DataPreload.isPreloadItme(context, appidAndPage[0], "initLBSData");
                            if (isPreload) {
                                TCAgent.onEvent(context, tdeidtemp + "_preload", null);
                            } else {
                                TCAgent.onEvent(context, tdeidtemp + "_nopreload", null);
                            }
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
            // A nodeType of 1 opens a page-timing event, which keeps these ad clicks apart from
            // other entries.
            if(tpannerModel.getNodeType()==1){
                //区分广告点击
                TCAgent.onPageStart(context, "deliveryH5_appmainentry");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * t2类型的跳转：在h5地址的portalSource后追加版本后缀
     * @param tpaction
     */
    public JSONObject getNewTpaction(Context context,JSONObject tpaction){
        try{
            JSONObject js_data = new JSONObject();
            String sysurl = tpaction.getString("url");
            if(StringUtils.isNotEmpty(sysurl) && sysurl.startsWith("phapplinkurl://t2")){
                JSONObject body = tpaction.getJSONObject("body");
                String body_h5 = getBodyH5(body);
                if(StringUtils.isNotEmpty(body_h5) && body_h5.contains("portalSource")){
                    String urlParam = StringTools.getURLParam(body_h5);
                    String portalSource = StringTools.getURLParamValue(urlParam,"portalSource");
                    if(StringUtils.isNotEmpty(portalSource)){
                        String newbody_h5 = StringTools.replacePortalSource(body_h5,"portalSource",portalSource+getAddAbTestEndUrl(context,null));
                        js_data.put("url",tpaction.getString("url"));
                        JSONObject js_body = tpaction.getJSONObject("body");
                        JSONObject js_body_new = new JSONObject();
                        // Copies the body key by key so the caller's action is never modified.
                        // Every value is copied with getString, so nested objects or numbers in
                        // the body are stored as strings in the new body.
                        Iterator<?> it_h = js_body.keys();
                        while (it_h.hasNext()) {
                            String k_h = it_h.next().toString();
                            String v_h = js_body.getString(k_h);
                            if(k_h.equals("h5")) {
                                js_body_new.put(k_h,newbody_h5);
                            }else{
                                js_body_new.put(k_h,v_h);
                            }
                        }
                        js_data.put("body",js_body_new);
                        return js_data;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tpaction;
    }
    /**
     * The result is the version name followed by "android", plus "_preload" only when appId is
     * non-empty and that route is preloaded. It returns "" if reading the version fails.
     */
    public String getAddAbTestEndUrl(Context context,String appId){
        String endUrl = "";
        try {
            String versionName = DeviceTools.getVersionName(context);
            String abVersion = "android";
            if (StringUtils.isNotEmpty(appId)) {
                //当前路由已经预加载时，追加_preload
                if (DataPreload.isPreloadItme(context, appId, "initLBSData")) {
                    abVersion += "_preload";
                }
            }
            endUrl = versionName + abVersion;
        }catch (Exception e){
            e.printStackTrace();
        }
        return endUrl;
    }



    /**
     * 解析标签列表
     * @param arr_tabSelecter
     * @return
     */
    public List<TabSelecter> getTabSelecters(JSONArray arr_tabSelecter){
        List<TabSelecter> arr_data = new ArrayList<TabSelecter>();
        try {
            for(int i=0;i<arr_tabSelecter.length();i++){
                JSONObject js_data1 = arr_tabSelecter.getJSONObject(i);
                TabSelecter  model = getTabSelecter(js_data1);
                arr_data.add(model);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arr_data;
    }
    /**
     * Returns null if Gson parsing fails. The raw "action" object is set separately, as a
     * JSONObject, after Gson mapping.
     */
    public TabSelecter getTabSelecter(JSONObject js_adNewLaunch){
        TabSelecter  entry = null;
        try {
            entry  = new Gson().fromJson(js_adNewLaunch.toString(), TabSelecter.class);
            if(JSONUtils.isJsonHasKey(js_adNewLaunch,"action")){
                JSONObject js_data = js_adNewLaunch.getJSONObject("action");
                if(js_data!=null){
                    entry.setTpaction(js_data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Keys are added only for non-empty values, so the map may be empty.
     */
    public Map getTCMapCid(String cid,String portalSource){
        Map map = new HashMap();
        try {
            if (StringUtils.isNotEmpty(cid)) {
                map.put("cid", cid);
            }
            if (StringUtils.isNotEmpty(portalSource)) {
                map.put("source", portalSource);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 请求弹框配置的index.json
     * @param con
     * @param mOKHttpListener
     */
    public void apppop_indexV2(final Context con, IHttpRep mOKHttpListener){
        try {
            String json_url = ServiceConfig.getApppopJsonUrl()+"index.json";
            JSONObject httpParams = new JSONObject();
            JSONObject headersParams = new JSONObject();
            JSONObject js_body = new JSONObject();
            js_body.put("httpParams",httpParams);
            js_body.put("headersParams",headersParams);
            String requestId = HttpApi.generateRequestId();
            String signUrl = json_url;
            boolean gotoWebServiceSSL = OkHttpSignUtils.isUrlSSLList(con,signUrl);
            // Both timeouts are 10000 ms here; the channel variant below uses 3000 ms.
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(con,10000,10000,gotoWebServiceSSL,null);
            HttpApi.httpRequest(requestId, json_url, "GET", js_body,okHttpDefaultParam,mOKHttpListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void apppop_jsonV2(final Context con, HomeApp homeApp, IHttpRep mOKHttpListener){
        try {
            int jsonversion = homeApp.getVersion();
            String cityNewId = "0";
            // The city id stays "0" unless the app scope contains the current city. Example:
            // version 7 outside scope gives "pop_0_7.json".
            boolean hasAppCity = scopeHasCityId(con,homeApp.getTpscopeGb());
            if(hasAppCity) {
                String citycode = HomeManager.getInstance().getCityNewId(con,null,1);
                cityNewId = citycode;
            }
            String json_name = "pop_" + cityNewId + "_" + jsonversion + ".json";
            String json_url =ServiceConfig.getApppopJsonUrl()+json_name;
            JSONObject httpParams = new JSONObject();
            JSONObject headersParams = new JSONObject();
            JSONObject js_body = new JSONObject();
            js_body.put("httpParams",httpParams);
            js_body.put("headersParams",headersParams);
            String requestId = HttpApi.generateRequestId();
            String signUrl = json_url;
            boolean gotoWebServiceSSL = OkHttpSignUtils.isUrlSSLList(con,signUrl);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(con,10000,10000,gotoWebServiceSSL,null);
            HttpApi.httpRequest(requestId, json_url, "GET", js_body,okHttpDefaultParam,mOKHttpListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void apppop_indexV2WithChannelId(final Context con, String channelId, String platform, IHttpRep mOKHttpListener){
        try {
            String json_url = ServiceConfig.getApppopUrl()+channelId+"/"+platform+"/index.json";
            JSONObject httpParams = new JSONObject();
            JSONObject headersParams = new JSONObject();
            JSONObject js_body = new JSONObject();
            js_body.put("httpParams",httpParams);
            js_body.put("headersParams",headersParams);
            String requestId = HttpApi.generateRequestId();
            String signUrl = json_url;
            boolean gotoWebServiceSSL = OkHttpSignUtils.isUrlSSLList(con,signUrl);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(con,10000,10000,gotoWebServiceSSL,null);
            HttpApi.httpRequest(requestId, json_url, "GET", js_body,okHttpDefaultParam,mOKHttpListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void apppop_jsonV2WithChannel(final Context con, HomeApp homeApp, String channelId, String cityIdStr, String platform, IHttpRep mOKHttpListener){
        try {
            int version = homeApp.getVersion();
            //校验区域
            boolean hasCity = scopeHasCityId(cityIdStr,homeApp.getScope());
            if(!hasCity){
                cityIdStr = "0";
            }
            String json_name = channelId+"_"+cityIdStr+"_"+version+".json";
            String json_url =ServiceConfig.getApppopUrl()+channelId+"/"+platform+"/"+json_name;
            JSONObject httpParams = new JSONObject();
            JSONObject headersParams = new JSONObject();
            JSONObject js_body = new JSONObject();
            js_body.put("httpParams",httpParams);
            js_body.put("headersParams",headersParams);
            String requestId = HttpApi.generateRequestId();
            String signUrl = json_url;
            boolean gotoWebServiceSSL = OkHttpSignUtils.isUrlSSLList(con,signUrl);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(con,3000,3000,gotoWebServiceSSL,null);
            HttpApi.httpRequest(requestId, json_url, "GET", js_body,okHttpDefaultParam,mOKHttpListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the response is not JSON, has no object for channelId, or cannot be
     * mapped.
     */
    public HomeApp getHomeAppChannel(String channelId, String res_home_merger_v){
        HomeApp model = null;
        try {
            JSONObject js_data1 = new JSONObject(res_home_merger_v);
            JSONObject js_data2 = js_data1.getJSONObject(channelId);
            model  = new Gson().fromJson(js_data2.toString(), HomeApp.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return model;
    }

    public int getWeekofyearByDatestr(){
        int weekofyear = 0;
        try {
            Calendar c = Calendar.getInstance();
            // Weeks start on Monday; the week count also depends on the default locale's
            // minimal-days setting.
            c.setFirstDayOfWeek(Calendar.MONDAY);
            Date Currentdate = new Date();
            c.setTime(Currentdate);
            weekofyear = c.get(Calendar.WEEK_OF_YEAR);
            LogUtils.i("applog","------apppop_json,getWeekofyearByDatestr()="+weekofyear);
        }catch (Exception e){
            e.printStackTrace();
        }
        return weekofyear;
    }

    public String get_apppop_json(final Context con, String response, int type, String vs){
        String stringify = "";
        // Type 1 always yields "". Other types return the "data" object as text, or "" on a parse
        // error.
        if(type!=1){
            try {
                JSONObject js_body = new JSONObject(response);
                JSONObject js_data  = js_body.getJSONObject("data");
                stringify = js_data.toString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return stringify;
    }


    public void initPopAdForPeopleList(final Context con){
        try {
            String popAdForPeople_v02 = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03",con);
            // Seeds the four empty lists only once; stored data that already exists is never
            // overwritten.
            if(StringUtils.isEmpty(popAdForPeople_v02)){
                JSONObject init = new JSONObject();
                JSONArray page = new JSONArray();
                JSONArray qr = new JSONArray();
                JSONArray qm = new JSONArray();
                JSONArray comm = new JSONArray();
                init.put("popAdForPeople",page);
                init.put("popAdForQRQM",qr);
                init.put("popAdForLaw",qm);
                init.put("popAdForComm",comm);
                SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03",init.toString(),con);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
