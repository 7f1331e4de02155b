package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.utils.SytemUtil;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.bellelor.android.superapp.vo.MadCouponConfig;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.permission.PermissionsUtil;
import com.pelverix.realip.services.ClientRealIpManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

    /**
     * Returns "" when the lookup throws; otherwise it passes on whatever the manager returns.
     */
    public String getLocalIp(final Context mContext) {
        String local_ip="";
        try {
            local_ip= ClientRealIpManager.getInstance().getClientRealIp(mContext);
            LogUtils.i("applog", "out_side_ip------------ip," + local_ip);
        }catch (Exception e){
            e.printStackTrace();
        }
        return local_ip;
    }

    public void dynamicad_prediction(final Activity mContext,String token,String autoNum,String userId,IHttpRep iOKHttpRep){
        try {
            String prediction_url = ServiceConfig.getDynamicadAppAdUrl() + "/ai/prediction";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("brand", "ph");
                httpParams.put("scene","HOMEPAGEPOPUP");
                try {
                    if(token!=null&&!token.equals("")) {
                        httpParams.put("token", token);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                httpParams.put("context", new JSONObject(){
                    {
                        put("debug", false);
                        put("experimentId", "");
                    }
                });
                // The null checks below turn a missing city into an empty string, so "city" is
                // always present in rawFeatures.
                String cityId = getCityId(mContext,null,1);
                String cityName = getCityName(mContext, null,1);
                if(StringUtils.isEmpty(cityName)){
                    cityName="";
                }
                if(StringUtils.isEmpty(cityId)){
                    cityId="";
                }
                // Copied to a final local so the anonymous JSONObject initializer below can
                // capture it.
                final String city = cityName;
                // Each risky put is wrapped on its own so one failing device lookup leaves the
                // other features in place. The unwrapped puts below are not guarded, and one
                // failure there abandons the rest of rawFeatures; the request is then still sent
                // without it.
                JSONObject rawFeatures = new JSONObject(){
                    {
                        try { put("appVersion", DeviceTools.getVersionName(mContext)); } catch (Exception e) {e.printStackTrace();}
                        // If getCellLocation returns null or a short array, the cell and lac puts
                        // fail inside their own try and are simply left out.
                        int[] result = DeviceTools.getCellLocation(mContext);
                        try { put("cell", "" + result[0]); } catch (Exception e) {e.printStackTrace();}
                        try { put("lac", "" + result[1]); } catch (Exception e) {e.printStackTrace();}
                        try { put("city", city); } catch (Exception e) {e.printStackTrace();}
                        try { put("deviceType", "Android"); } catch (Exception e) {e.printStackTrace();}
                        try { put("gmtOccur", System.currentTimeMillis()); } catch (Exception e) {e.printStackTrace();}
                        try { put("imei", DeviceTools.getIMEI(mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("ip", getLocalIp(mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("lattitude", SmartStorageManager.readProperty("KEY_LOCATION_LATITUDE",mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("longitude", SmartStorageManager.readProperty("KEY_LOCATION_LONGITUDE",mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("memory", DeviceTools.getMemory(mContext)); } catch (Exception e) {e.printStackTrace();}
                        try { put("osVersion", SytemUtil.getSystemVersion()); } catch (Exception e) {e.printStackTrace();}
                        put("phoneNo", autoNum);
                        put("screenresolution", DeviceTools.getScreenDisplay(mContext));
                        put("sessionId", token);
                        put("store", "");
                        put("tdid", TCAgent.getDeviceId(mContext));
                        put("temperature","");
                        put("userAgent", getHttpUserAgent(mContext));
                        put("userId",userId);
                        put("weather","");
                        try { put("wifiName", SytemUtil.getConnectWifiSsid(mContext)); } catch (Exception e) {e.printStackTrace();}
                    }
                };
                httpParams.put("rawFeatures",rawFeatures);
            }catch (Exception e){
                e.printStackTrace();
            }

            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("httpParams",httpParams);
            mJSONObject.put("headersParams", new JSONObject());
            // Both timeouts are 10 * 1000 = 10000 ms. The signature is computed over httpParams
            // alone, so any field added to httpParams after this call would not be signed.
            HttpApi.httpRequest(HttpApi.generateRequestId(),prediction_url,"POST", mJSONObject,new OkHttpDefaultParam(mContext, 10*1000, 10*1000,OkHttpSignUtils.isUrlSSLList(mContext, prediction_url), OkHttpSignUtils.getSignmap_postMethod(httpParams,prediction_url,"/ai/prediction")), iOKHttpRep);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns {entry JSON, uniqueId, experimentId, flag}. The flag is "true" only when the entry
     * came from "mglist"; the first entry from "mglist" that isMiGuActivityPop accepts wins over
     * any "list" entry.
     */
    public String[] getDynamicad_predictionJson(final Context mContext,String res_predict,String autoNum) {
        String uniqueId="";
        String asp_experimentId="";
        try {
            JSONObject json_body = new JSONObject(res_predict).getJSONObject("body");
            uniqueId = JSONUtils.isJsonHasKey(json_body, "uniqueId") ? json_body.getString("uniqueId") : "";
            asp_experimentId = JSONUtils.isJsonHasKey(json_body, "experimentId") ? json_body.getString("experimentId") : "";
            //检查米谷活动弹窗
            if(JSONUtils.isJsonHasKey(json_body, "mglist")){
                JSONArray json_list = json_body.getJSONArray("mglist");
                if(json_list!=null&&json_list.length()>0) {
                    for (int m = 0; m < json_list.length(); m++) {
                        JSONObject json_list1 = json_list.getJSONObject(m);
                        // A missing activityId throws here and skips the rest of mglist and all of
                        // list, since the catch covers the whole method.
                        String activityId = json_list1.getString("activityId");
                        boolean isShowPop = isShowMiGuActivityPop(mContext,activityId,autoNum);
                        if(isShowPop){
                            return new String[]{json_list1.toString(),uniqueId,asp_experimentId,"true"};
                        }
                    }
                }
            }
            // getJSONArray throws when "list" is missing, which lands in the catch and gives the
            // empty result, not an exception to the caller.
            JSONArray json_list = json_body.getJSONArray("list");
            if(json_list!=null&&json_list.length()>0){
                for(int m=0;m<json_list.length();m++){
                   JSONObject json_list1 = json_list.getJSONObject(m);
                    String positionType = json_list1.getString("positionType");
                    // Only the first entry whose positionType is "HomePagePopup" is returned;
                    // later ones are ignored. A missing positionType throws and ends the whole
                    // scan.
                    if(positionType.equals("HomePagePopup")){
                        return new String[]{json_list1.toString(),uniqueId,asp_experimentId,"false"};
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached on no match or on any parse failure; uniqueId and experimentId keep whatever was
        // read before the failure, so they may be filled even though the first element is empty.
        return new String[]{"",uniqueId,asp_experimentId,"false"};
    }


    /**
     * 曝光返回实体类
     * @param mContext
     * @param res_coupons_cat
     * @return
     */
    public DynamicadTrac getDynamicadTrac(final Context mContext,String res_coupons_cat){
        // Stays null when the input is not valid JSON; Gson also fills the object from unknown or
        // missing fields without complaint.
        DynamicadTrac mDynamicadTrac=null;
        try{
            Gson gson = new Gson();
            JSONObject json_adidx = new JSONObject(res_coupons_cat);
            mDynamicadTrac =gson.fromJson(json_adidx.toString(),DynamicadTrac.class);
            if(JSONUtils.isJsonHasKey(json_adidx,"action")){
                // "action" is set separately from the Gson result because it is kept as a
                // JSONObject.
                mDynamicadTrac.setTpaction(json_adidx.getJSONObject("action"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
       return mDynamicadTrac;
    }

    /**
     * Returns the "data" object as a string, or "" when the input is invalid or "data" is missing.
     */
    public String getDynamicad_trackJson(final Context mContext,String res_json) {
        try {
            return new JSONObject(res_json).getJSONObject("data").toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when nothing matches or parsing fails, so callers must check for null.
     * "abVersion" is stored only when it is non-empty.
     */
    public AdNewLaunch getDynamicadAifloatingbar(final Context mContext,String res_predict){
        try {
            JSONObject json_body = new JSONObject(res_predict).getJSONObject("body");
            JSONArray json_list = json_body.getJSONArray("list");
            String asp_experimentId = "";
            if(JSONUtils.isJsonHasKey(json_body, "abVersion")){
                asp_experimentId = json_body.getString("abVersion");
            }
            if(json_list!=null&&json_list.length()>0){
                for(int m=0;m<json_list.length();m++){
                    JSONObject json_list1 = json_list.getJSONObject(m);
                    String positionType = json_list1.getString("positionType");
                    // Only the first "AIFloatingBar" entry is used.
                    if(positionType.equals("AIFloatingBar")){
                        AdNewLaunch adNewLaunch= getAdNewLaunch(json_list1);
                        if(StringUtils.isNotEmpty(asp_experimentId)){
                            adNewLaunch.setAbVersion(asp_experimentId);
                        }
                       return adNewLaunch;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public  void  dynamicad_track(final Activity mContext, long duration_time,String token,String event_type,String userCode ,String userid_type,String uniqueId,String experimentId,String itme_id,String itme_rank,double score,IHttpRep iOKHttpRep){
        try {
            String track_url = ServiceConfig.getDynamicadAppAdUrl() + "/ai/track";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("duration_time", duration_time);
                // Sent as a string of epoch milliseconds, while duration_time above is sent as a
                // number.
                httpParams.put("event_time", ""+ (new Date().getTime()));
                httpParams.put("event_type", event_type);
                httpParams.put("page", "HomepagePopup");
                httpParams.put("uniqueId", uniqueId);
                httpParams.put("experimentId",experimentId);
                httpParams.put("userId",userCode);
                httpParams.put("userid_type", userid_type);
                httpParams.put("token", token);
                httpParams.put("version", "1.0");
                JSONArray itemList = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("item_id",itme_id);
                item.put("item_rank",itme_rank);
                item.put("item_score",score);
                itemList.put(item);
                httpParams.put("itemList",itemList);
            }catch (Exception e){
                e.printStackTrace();
            }
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("httpParams",httpParams);
            mJSONObject.put("headersParams", new JSONObject());
            // Same timeouts and signing as the prediction call: the signature covers httpParams
            // only, and "/ai/track" must match the path appended to track_url.
            HttpApi.httpRequest(HttpApi.generateRequestId(),track_url,"POST", mJSONObject,new OkHttpDefaultParam(mContext, 10*1000, 10*1000,OkHttpSignUtils.isUrlSSLList(mContext, track_url), OkHttpSignUtils.getSignmap_postMethod(httpParams,track_url,"/ai/track")), iOKHttpRep);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * MAD 动态 活动统计
     * @param mContext
     * @return
     */
    public Map getTCMapDynameTrack_load(final Context mContext,String cid,String adtype,String title) {
        Map map = new HashMap();
        try {
            map.put("cid",  cid);
            map.put("adtype", !StringUtils.isNotEmpty(adtype) ? "" : adtype);//广告类型 scene
            map.put("adtitle", !StringUtils.isNotEmpty(title) ? "" : title);//广告标题
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapDynameTrack_display(final Context mContext,boolean popup,String adtype,String title) {
        Map map = new HashMap();
        try {
            UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
            map.put("popup",  popup);//true是弹窗，false是banner展示
            map.put("logintype", user != null);//是否登录
            map.put("adtype", !StringUtils.isNotEmpty(adtype) ? "" : adtype);//广告类型 scene
            map.put("title", !StringUtils.isNotEmpty(title) ? "" : title);//广告标题
            LogUtils.i("getTCMapDynameTrack", "------logintype="+map.get("logintype")+"，adtype="+map.get("adtype")+" ,title="+map.get("title")+" ,popup="+map.get("popup"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapDynameTrack_action(final Context mContext,String adtype,String title,String portalSource) {
        Map map = new HashMap();
        try {
            UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
            map.put("logintype",user != null);//是否登录
            map.put("adtype", !StringUtils.isNotEmpty(adtype) ? "" : adtype);//广告类型 scene
            // "banner" and "source" are added only when they are non-empty; "adtype" is always
            // present and falls back to "".
            if(StringUtils.isNotEmpty(title)){
                map.put("banner",title);//广告标题
            }
            if(user!=null) {
                // Throws when "userCode" is missing; the catch keeps the entries added so far.
                map.put("usercode", user.getTpsu().getString("userCode"));
            }
            if(StringUtils.isNotEmpty(portalSource)){
                map.put("source",portalSource);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapUserCodeAndActivityId(Context mContext,String activityId){
        Map map = new HashMap();
        try {
            UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
            if(user!=null) {
                map.put("usercode", user.getTpsu().getString("userCode"));
            }
            if(StringUtils.isNotEmpty(activityId)){
                map.put("activityId",activityId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * mType 1 skips parsing and returns the cached config, which may be null if nothing was saved.
     * Otherwise the result is {code, payload}: "0" with the data, the server errCode with a tip,
     * or "100000" when parsing fails.
     */
    public String[] getMadCouponConfigJson(final Context mContext,String madCouponConfigJson,int mType) {
        if(mType==1){
            String isShowMadCoupon_DLD = SmartStorageManager.readProperty("KEY_HOME_MAD_COUPON_DLD",mContext);
            return new String[]{"0",isShowMadCoupon_DLD};
        }
        try{
            JSONObject jsonObject = new JSONObject(madCouponConfigJson);
            int errCode = jsonObject.getInt("errCode");
            if(errCode!=0) {
                return new String[]{""+errCode,getInstance().getErrorTip(errCode,jsonObject)};
            }
            String mdata = jsonObject.getJSONObject("data").toString();
            if(StringUtils.isNotEmpty(mdata)){
                   // Caching here is what makes the later mType 1 reads return this data.
                   SmartStorageManager.persistProperty("KEY_HOME_MAD_COUPON_DLD", mdata, mContext);
                return new String[]{"0",mdata};
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return new String[]{"100000",""};
    }
    /**
     * Never returns null. If a required field is missing, the fields set before the failure are
     * kept and the rest stay at their defaults; for example, a missing "ts" leaves popupImg and
     * couponConfig unset as well.
     */
    public MadCouponConfig getMadCouponConfig(String response) {
      MadCouponConfig madCouponConfig = new MadCouponConfig();
        try {
            JSONObject madCouponConfig_json = new JSONObject(response);
            String popupImg = madCouponConfig_json.getString("popupImg");
            long ts = madCouponConfig_json.getLong("ts");
            if(JSONUtils.isJsonHasKey(madCouponConfig_json,"newLinkAction")){
                madCouponConfig.setNewLinkAction(madCouponConfig_json.getJSONObject("newLinkAction"));
            }
            if(JSONUtils.isJsonHasKey(madCouponConfig_json,"directLinkAction")){
                madCouponConfig.setDirectLinkAction(madCouponConfig_json.getJSONObject("directLinkAction"));
            }
            madCouponConfig.setPopupImg(popupImg);
            madCouponConfig.setTs(ts);
            JSONArray couponConfig_json = madCouponConfig_json.getJSONArray("couponConfig");
            madCouponConfig.setCouponConfig(getMadConfigs(couponConfig_json));
        }catch (Exception e){
            e.printStackTrace();
        }
        return madCouponConfig;
    }
    private List<AdNewLaunch> getMadConfigs(JSONArray couponConfig_array){
        List<AdNewLaunch> couponConfig = new ArrayList<>();
        try{
            // If one element fails, the loop stops and the entries read so far are still returned.
            for (int m=0;m<couponConfig_array.length();m++){
                couponConfig.add(getMadConfig(couponConfig_array.getJSONObject(m)));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return couponConfig;
    }

    /**
     * Fields are set only after all three reads succeed, so a missing key yields an empty
     * AdNewLaunch rather than a partial one.
     */
    private AdNewLaunch getMadConfig(JSONObject couponConfig_json){
        AdNewLaunch madConfig = new AdNewLaunch();
        try{
            String imgUrl = couponConfig_json.getString("imgUrl");
            String title = couponConfig_json.getString("title");
            JSONObject newLinkAction = couponConfig_json.getJSONObject("newLinkAction");
            madConfig.setPath(imgUrl);
            madConfig.setTitle(title);
            madConfig.setTpaction(newLinkAction);
        }catch (Exception e){
            e.printStackTrace();
        }
        return madConfig;
    }

    public void setMadCouponDldPhone(final Context mContext,UserLogin user){
        try{
            SmartStorageManager.persistProperty("KEY_HOME_MAD_COUPON_DLD_IS_NEW_USER_V2", user.getPhone(),mContext);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts as new when no phone has been stored yet, when the phone differs from the stored one,
     * or on any error, including a null user. This works as a pair with setMadCouponDldPhone.
     */
    public boolean isMadNewUser(final Context mContext,UserLogin user){
        try{
            String madCouponDldUser = SmartStorageManager.readProperty("KEY_HOME_MAD_COUPON_DLD_IS_NEW_USER_V2", mContext);
            if (madCouponDldUser == null) {
                return true;
            }else{
                // A null phone with a stored value gives "new", since equals(null) is false.
                String nadCouponDldUser = user.getPhone();
                if(!madCouponDldUser.equals(nadCouponDldUser)) {
                    return  true;
                }else{
                    return false;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
       return  true;
    }

    public Map getTCMapCity(final Context mContext) {
        // A null name becomes "". The second call reads the same value again.
        String cityStr = getCityName(mContext, null,1);
        String cityName="";
        if(cityStr == null) {
            cityName = "";
        }else{
            cityName = getCityName(mContext, null,1);
        }
        UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
        Map map = new HashMap();
        String usercode = "";
        try {
            // getTpsu is checked for null here, unlike in the track maps, where a user without
            // tpsu throws and the catch returns the partly filled map.
            if(user!=null&&user.getTpsu()!=null){
                usercode = user.getTpsu().getString("userCode");
            }
            map.put("cityname", cityName);//城市
            map.put("usercode", usercode);
            map.put("TDID", TCAgent.getDeviceId(mContext));
            LogUtils.i("applog-getTCMapCity", "------cityName="+cityName+"，usercode="+usercode);
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapCityIdAndUserCode(final Context mContext) {
        // A null id becomes "", so "cityid" is always present in the map.
        String cityIdStr = getCityId(mContext, null,1);
        String cityId="";
        if(cityIdStr == null) {
            cityId = "";
        }else{
            cityId = getCityId(mContext, null,1);
        }
        UserLogin user = LoginManager.getInstance().geUserLogin(mContext);
        Map map = new HashMap();
        String usercode = "";
        try {
            if(user!=null&&user.getTpsu()!=null){
                usercode = user.getTpsu().getString("userCode");
            }
            map.put("cityid", cityId);//城市id
            map.put("usercode", usercode);
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }


    /**
     * The dialog is shown until "KEY_SPLASH_AUTH" holds any value, and it is also shown when the
     * read fails.
     */
    public boolean isAuthDialog(Context mContext) {
        try {
            String mstr = SmartStorageManager.readProperty("KEY_SPLASH_AUTH", mContext);
            if (mstr == null) {
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    public String getHttpUserAgent(Context mContext) {
        // On failure only this suffix is returned, without the system agent or the version. The
        // leading space separates it from http.agent.
        String localString = " PH Mobile Android Client PHSuperAPP v";
        try{
            // If http.agent is unset, the string starts with the text "null".
            return System.getProperties().getProperty("http.agent") + localString + DeviceTools.getVersionName(mContext);
        }catch (Exception e){
            e.printStackTrace();
        }
        return localString;
    }

    /**
     * 保存更新app数据
     * @param mContext
     */
    public void putUpgradeApkData(Activity mContext,String apkUrl){
        try {
            JSONObject mjson = new JSONObject();
            mjson.put("version",DeviceTools.getVersionName(mContext));
            mjson.put("apkUrl",apkUrl);
            SmartStorageManager.setProperty("KEY_MAIN_UPGRADEAPK",mjson.toString(),mContext);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 是否显示更新app弹框
     * @param mContext
     * @param apkUrl
     * @return
     */
    public boolean isFirstShowUpgradeApkData(Activity mContext,String apkUrl){
        // Shows the dialog again when nothing is stored, when the stored entry cannot be parsed,
        // or when either the app version or the APK URL has changed since putUpgradeApkData saved
        // them.
        try {
            String upgradeApkKey = SmartStorageManager.getProperty("KEY_MAIN_UPGRADEAPK",mContext);
            if(upgradeApkKey==null||upgradeApkKey.equals("")){
                return true;
            }else{
                JSONObject mjson = new JSONObject(upgradeApkKey);
                String version = mjson.getString("version");
                String apkUrlold = mjson.getString("apkUrl");
                if(!(version.equals(DeviceTools.getVersionName(mContext))&&apkUrlold.equals(apkUrl))){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
        return false;
    }



    /**
     * Any failure to start the activity, such as no handler for the view intent, is only logged.
     */
    public void gotoAppMarket(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.pelverix.phsuperapp"));
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 统计gps开关
     * @param mContext
     */
    public void tdGps(final Activity mContext) {
        try {
            // Both the coarse location permission and the device location service must be on for
            // the event to count as "yes".
            boolean hasPermission = PermissionsUtil.hasPermission(mContext,"android.permission.ACCESS_COARSE_LOCATION")&&LocationNetworkManager.getInstance().isLocServiceEnable(mContext);
            if (hasPermission) {
                TCAgent.onEvent(mContext,"homepage_gps_switch_yes", null, getTCMapUsercode(mContext));
            } else {
                TCAgent.onEvent(mContext,"homepage_gps_switch_no", null, getTCMapUsercode(mContext));
            }
            LogUtils.i("applog", "------定位开关,hasPermission="+PermissionsUtil.hasPermission(mContext,"android.permission.ACCESS_COARSE_LOCATION")+"  isLocServiceEnable="+LocationNetworkManager.getInstance().isLocServiceEnable(mContext));
            loganGps(hasPermission);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
