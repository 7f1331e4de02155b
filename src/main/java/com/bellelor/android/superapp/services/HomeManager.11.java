package com.bellelor.android.superapp.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.lang.DateTools;
import com.belderia.android.lang.DeviceTools;
import com.belderia.android.lang.StringTools;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.PageComponent;
import com.bellelor.android.superapp.vo.Store;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.storage.StorageUtils;
import com.pelverix.permission.PermissionsUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {
    public String deviceIdTemp = "";

    /**
     * Fallback floor with a single sign-in entry, used when no server floor is available. Returns
     * an empty list if parsing fails.
     */
    public List<PageComponent> getDefaultHomePageComponent() {
        List<PageComponent> list = new ArrayList<PageComponent>();
        JSONArray defaultFloor = null;
        try {
            defaultFloor = new JSONArray("[{\"large\":{\"needLogin\":true,\"title\":\"签到\",\"path\":\"\",\"adType\":\"HomePageComponent\",\"action\":{\"url\":\"phapplinkurl://t1/sign\"}},\"title\":\"热门\",\"imgSrc\":\"\"}]\n");
            list = getPageComponentList(defaultFloor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fallback sign-in launch ad. On a parse failure it returns a blank AdNewLaunch rather than
     * null.
     */
    public AdNewLaunch getDefaultSociActi() {
        AdNewLaunch adNewLaunch = new AdNewLaunch();
        try {
            JSONObject js_adNewLaunch = new  JSONObject("{\"action\":{\"url\":\"phapplinkurl://t1/sign\"},\"adType\":\"SociActi\",\"needLogin\":true,\"path\":\"0\",\"title\":\"签到\"}\n");
            adNewLaunch = getAdNewLaunch(js_adNewLaunch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }

    /**
     * Builds the subscribe body. userCode stays "" when there is no login or its tpsu lacks
     * userCode. openid is omitted when empty or the literal text "null". A failure while building
     * still sends whatever fields were already put.
     */
    public void subscribe(final Context context, String eventType, String templateId, int scene, String openId, IHttpRep iOKHttpRep){

        try {
            String url = AppProps.singleton().getServerChannelUrl() + "/collect/app/subscribe";
            JSONObject httpParams = new JSONObject();
            try {
                httpParams.put("appId", "APP_ID_PLACEHOLDER");
                String userCode = "";
                try{
                    UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                    if (userLogin != null) {
                        userCode = userLogin.getTpsu().getString("userCode");
                    }
                }catch(Throwable e){
                    e.getMessage();
                }
                httpParams.put("userIdType", "usercode");
                httpParams.put("userId", userCode);
                if (StringUtils.isNotEmpty(eventType)) {
                    httpParams.put("eventType", eventType);
                }
                JSONObject userExt = new JSONObject();
                userExt.put("usercode", userCode);
                // Filters the "null" string that String concatenation or valueOf produce from a
                // null openId.
                if (StringUtils.isNotEmpty(openId) && !openId.equals("null")) {
                    userExt.put("openid", openId);
                }
                httpParams.put("userExt", userExt);
                JSONObject extension = new JSONObject();
                extension.put("templateId", templateId);
                extension.put("scene", scene);
                httpParams.put("extension", extension);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", httpParams);
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            // POST signing is computed over the same httpParams object that is sent, so it must be
            // fully built before this line.
            HttpApi.httpRequest(reqId, url, "POST", okParam, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_forLive(httpParams, url, "/collect/app/subscribe")), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Despite its name, returns true when the stored uid is empty or differs from uid, meaning the
     * evaluation has not been shown for this uid yet. A storage error also returns true.
     */
    public boolean isShowedEvaluate(final Context context, String uid) {
        try{
            String olduid = SmartStorageManager.getProperty("KEY_EVALUATE_UID", context);
            LogUtils.i("applog", "------jpushShowMsg, uid="+uid+"; olduid="+olduid);
            if(!StringUtils.isNotEmpty(olduid) || !olduid.equals(uid)){
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
            return true;
        }
        return false;
    }

    public void saveEvaluateUid(final Context context, String uid){
        try{
            SmartStorageManager.setProperty("KEY_EVALUATE_UID", uid, context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Distances under 100 are raised to 100, then divided by 1000 and printed with two decimals,
     * so 40 shows "0.10公里" and 1234 shows "1.23公里". Returns "" if the store or its name lookup
     * throws.
     */
    public String getNearShop(Store myStore){
        try{
            float distance=myStore.getDistance();
            if(distance<100){
                distance=100;
            }
            double kmf=(double)distance/1000.0;
            // String.format uses the default locale, so the decimal separator can vary by device.
            return myStore.getName() + " 约" + String.format("%.2f", kmf) + "公里";
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public void thirdOPenAction(Activity context, String thirdAction){
        thirdOPenAction(context, thirdAction, null);
    }

    /**
     * thirdAction arrives URL-encoded JSON; it is decoded before parsing. A non-empty
     * kfcapplinkurl_rn is attached under body.phapplinkurlParams, replacing any existing body.
     * Empty or unparseable input does nothing.
     */
    public void thirdOPenAction(final Activity context, String thirdAction, String kfcapplinkurl_rn){
        try{
            LogUtils.i("applog", "scheme------home-action,"+thirdAction);
            if (StringUtils.isNotEmpty(thirdAction)) {
                String decodeStr = URLDecoder.decode(thirdAction, "UTF-8");
                JSONObject action = new JSONObject(decodeStr);
                if (StringUtils.isNotEmpty(kfcapplinkurl_rn)) {
                    JSONObject body = new JSONObject();
                    body.put("phapplinkurlParams", kfcapplinkurl_rn);
                    action.put("body", body);
                }
                LogUtils.i("applog", "scheme------home-action2,"+action.toString());
                sysSchemeAction(context,
                        action,
                        HomeManager.getInstance().getParseUriJson(action, context), false, null, "5");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void floatingBarOnclick(Activity context, String floatingBar_url){
        try{
            JSONObject actionJo;
            // The "https" test is already covered by the "http" prefix. A null url throws, and the
            // Throwable catch swallows it.
            if(floatingBar_url.startsWith("http") || floatingBar_url.startsWith("https")){
                openSysContainer(context, floatingBar_url, false, null, false, null);
            }else if(floatingBar_url.startsWith("phapplinkurl:")) {
                actionJo = new JSONObject();
                actionJo.put("url", floatingBar_url);
                sysSchemeAction(
                        context,
                        HomeManager.getInstance().getNewTpaction(context, actionJo),
                        HomeManager.getInstance().getParseUriJson(actionJo, context), false, null);
            }else{
                // Anything that is neither http nor phapplinkurl must be a JSON action object, or
                // the call is dropped by the catch.
                actionJo = new JSONObject(floatingBar_url);
                sysSchemeAction(
                        context,
                        HomeManager.getInstance().getNewTpaction(context, actionJo),
                        HomeManager.getInstance().getParseUriJson(actionJo, context), false, null);
            }

        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * True only when the scheme type of action.url is exactly "t6".
     */
    public boolean isActionTypeT6(JSONObject action){
        boolean isT5=false;
        try{
            if(Utils.isJsonHasKey(action, "url")){
                String actionUrl=getSchemeType(action.getString("url"));
                if(StringUtils.isNotEmpty(actionUrl) && actionUrl.equals("t6")){
                    isT5=true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return isT5;
    }

    /**
     * Always returns a two-element array {function, params}; missing keys or errors leave "" in
     * their slot.
     */
    public String[] getT6Body(JSONObject action){
        String function="";
        String params="";
        try{
            if(JSONUtils.isJsonHasKey(action, "body")){
                JSONObject body =action.getJSONObject("body");
                if(JSONUtils.isJsonHasKey(body, "function")){
                    // getString converts non-string values to their text form.
                    function=body.getString("function");
                }
                if(JSONUtils.isJsonHasKey(body, "params")){
                    params=body.getString("params");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        String[] resultStrs={function,params};
        return resultStrs;
    }

    public void get_homePage_flow(final Context context, String userCode, IHttpRep iOKHttpRep){
        try{
            String url=AppProps.singleton().getServerCommonUrl() + "/home/homePage";
            JSONObject httpParams = new JSONObject();
            httpParams.put("key", userCode);
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", httpParams);
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            HttpApi.httpRequest(reqId, url, "GET", okParam, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/home/homePage", httpParams)), iOKHttpRep);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The homePage object is cached only on errCode 0, under a key suffixed with userCode.
     * cleanHomePageFlow removes the "delivery", "preorder" and "scanCode" suffixes, so other
     * userCode values are never cleared there.
     */
    public void getHomePageFlowJson(final Context context, String json, String userCode){
        try{
            JSONObject js=new JSONObject(json);
            int code=js.getInt("errCode");
            if(code==0){
                JSONObject data=js.getJSONObject("data");
                if(JSONUtils.isJsonHasKey(data, "homePage")){
                    SmartStorageManager.setProperty("KEY_HomePage_Flow_"+userCode, data.getJSONObject("homePage").toString(), context);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lazily caches the token in this instance; an empty result is fetched again on the next call.
     */
    public String getDeviceIdTemp(){
        if(StringUtils.isEmpty(deviceIdTemp)){
            deviceIdTemp= DeviceTools.getDeviceTokenTemp();
        }
        return deviceIdTemp;
    }

    //获取设备ID末尾的两位数字
    public int getLastDeviceIdNumber2(Context context){
        int number=0;
        try{
            int index=0;
            String numberIndex="";
            String deviceId=getDeviceIdTemp();
            if(StringUtils.isNotEmpty(deviceId)){
                while(index<deviceId.length()){
                    // Takes the single character at position length-(index+1), so index 0 is the
                    // last character.
                    String number2=deviceId.substring(deviceId.length()-(index+1), deviceId.length()-index);
                    if(isNumeric(number2)){
                        // The check runs only when a third digit turns up, so an id whose only
                        // digits are its final two still returns 0.
                        if(StringUtils.isNotEmpty(numberIndex) && numberIndex.length()==2){
                            number=Integer.valueOf(numberIndex);
                            LogUtils.i("applog", "------home_preorder_flow number,"+number);
                            break;
                        }else{
                            number2=number2 + numberIndex;
                            numberIndex=number2;
                        }
                    }
                    index++;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return number;
    }

    public boolean isNumeric(String str){
        try{
            // "*" also matches the empty string, so isNumeric("") is true; in the scan above every
            // argument is one character long.
            Pattern pattern=Pattern.compile("[0-9]*");
            Matcher isNum=pattern.matcher(str);
            if(!isNum.matches()){
                return false;
            }else{
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void cleanHomePageFlow(final Context context){
        try{
            SmartStorageManager.removeProperty("KEY_HomePage_Flow_delivery", context);
            SmartStorageManager.removeProperty("KEY_HomePage_Flow_preorder", context);
            SmartStorageManager.removeProperty("KEY_HomePage_Flow_scanCode", context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the url has no query string or lacks portalSource. A missing "url" key
     * throws and also yields "".
     */
    public String getPortalSource(Context context, JSONObject action){
        String source="";
        try{
            String params=StringTools.getURLParam(action.getString("url"));
            if(StringUtils.isNotEmpty(params) && params.contains("portalSource")){
                source=StringTools.getURLParamValue(params, "portalSource");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return source;
    }

    /**
     * Shows the rain only when the merged home data has an activity and that activity's id has not
     * been recorded for its rate period.
     */
    public boolean isShowRedPacketRain(Context context){
        try{
            HomeMerger homeMerger=getHomeMerger(context);
            if(null!=homeMerger.getHpActivity() && hasRedPacketRainId(context, ""+getHomeMerger(context).getHpActivity().getId(), getHomeMerger(context).getHpActivity().getRate())) return true;
        }catch(Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true (show) unless a stored entry with the same id was saved within the current
     * period for its rate: "WholeLife" means never again, "EachDay" means not on the same date,
     * "EachWeek" means not in the same week of the year. Any other rate value always shows. An
     * empty or unparseable store, or any exception, also leaves it true.
     */
    public boolean hasRedPacketRainId(Context context, String id, String rate){
        boolean isShow=true;
        try{
            String redPacketStr= SmartStorageManager.getProperty("KEY_HomePage_RedPacketRain", context);
            if(StringUtils.isNotEmpty(redPacketStr)){
                JSONArray jsa = new JSONArray(redPacketStr);
                for(int i=0; i<jsa.length(); i++){
                    JSONObject json = jsa.getJSONObject(i);
                    if(id.equals(json.getString("id"))){
                        if(rate.equals("WholeLife")){
                            isShow=false;
                        }else if(rate.equals("EachDay")){
                            //oneday
                            if(DateTools.getDataYMD().equals(json.getString("today"))){
                                isShow=false;
                            }
                        }else if(rate.equals("EachWeek")){
                            //week
                            if((""+DateTools.getWeekofyearByDatestr()).equals(json.getString("week"))){
                                isShow=false;
                            }
                        }
                    }
                }
            }
            LogUtils.i("applog", "------red_packet_rain,redPacketStr()="+redPacketStr + " ,isShow=" + isShow);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Upserts the record for this id with today's date and week number; these are the fields
     * hasRedPacketRainId compares. When no list is stored yet, a new one-element array is written.
     * Duplicate ids in the stored list are all updated.
     */
    public void saveRedPacketRainId(Context context, String id){
        try{
            String redPacketStr= SmartStorageManager.getProperty("KEY_HomePage_RedPacketRain", context);
            if(StringUtils.isNotEmpty(redPacketStr)){
                JSONArray jsa=new JSONArray(redPacketStr);
                boolean hasId=false;
                for(int i=0; i<jsa.length(); i++){
                    JSONObject json=jsa.getJSONObject(i);
                    if(id.equals(json.getString("id"))){
                        json.put("today", DateTools.getDataYMD());
                        json.put("week", DateTools.getWeekofyearByDatestr()+"");
                        hasId=true;
                    }
                }
                if(!hasId){
                    JSONObject json=new JSONObject();
                    json.put("id", id);
                    json.put("today", DateTools.getDataYMD());
                    json.put("week", DateTools.getWeekofyearByDatestr()+"");
                    jsa.put(json);
                }
                SmartStorageManager.setProperty("KEY_HomePage_RedPacketRain", jsa.toString(), context);
            }else{
                JSONObject json=new JSONObject();
                json.put("id", id);
                json.put("today", DateTools.getDataYMD());
                json.put("week", DateTools.getWeekofyearByDatestr()+"");
                JSONArray jsa=new JSONArray();
                jsa.put(json);
                SmartStorageManager.setProperty("KEY_HomePage_RedPacketRain", jsa.toString(), context);
            }
            LogUtils.i("applog", "------red_packet_rain,save()="+SmartStorageManager.getProperty("KEY_HomePage_RedPacketRain", context));
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the location prompt was already recorded as shown, even when the permission
     * is missing; otherwise returns whether coarse location is granted.
     */
    public boolean isShowLocationPermission(Context context){
        boolean hasPermission = false;
        try{
            hasPermission = PermissionsUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_HomePage_HasShowLocationPermission", context))){
                return true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return hasPermission;
    }

    /**
     * Any decryption or storage failure counts as "shown", so the tips are suppressed on error.
     */
    public boolean isShowNoviceGuidanceTips(Context context){
        try{
            String str = StorageUtils.getDecryptString(context, "PHOME_TIPS_ACTION");
            if (StringUtils.isNotEmpty(str)){
                return true;
            }
        } catch(Throwable e){
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Uses a shorter 3 s timeout than the 10 s home-page call. The token is sent only when
     * userCode is non-empty; tagCode is always "PH".
     */
    public void homeV5_ai_switch(final Context context, String userCode, IHttpRep iOKHttpRep){
        try{
            String url=AppProps.singleton().getServerCommonUrl() + "/vgold/switch/queryByTag";
            JSONObject httpParams = new JSONObject();
            try {
                Map<String, String> map = new HashMap<String, String>();
                if(StringUtils.isNotEmpty(userCode)){
                    map.put("token", userCode);
                }
                map.put("tagCode", "PH");
                httpParams = new JSONObject(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", httpParams);
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            // The GET signature is built from the same params that are sent, so both must match.
            HttpApi.httpRequest(reqId, url, "GET", okParam, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/vgold/switch/queryByTag", httpParams)), iOKHttpRep);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true, so a failed or malformed response enables the switch; a nonzero errCode
     * also keeps true.
     */
    public boolean getHomeAiSwitch(final Context context, String json){
        boolean isAiSwitch=true;
        try{
            JSONObject js=new JSONObject(json);
            int code=js.getInt("errCode");
            if(code==0) isAiSwitch=js.getJSONObject("data").getBoolean("ph");
        }catch(Exception e){
            e.printStackTrace();
        }
        return isAiSwitch;
    }

    /**
     * Unlike the response parser, the stored value defaults to false; any text other than "true"
     * (ignoring case) reads as false.
     */
    public boolean getHomeAiSwitch(final Context context){
        boolean isAiSwitch=false;
        try{
            String property = SmartStorageManager.readProperty("KEY_HOME_AI_SWITCH", context);
            if (StringUtils.isNotEmpty(property)){
                // Reads the property a second time instead of reusing property.
                isAiSwitch = Boolean.valueOf(SmartStorageManager.readProperty("KEY_HOME_AI_SWITCH", context));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return isAiSwitch;
    }

    public void setHomeAiSwitch(final Context context, String value){
        try{
            SmartStorageManager.persistProperty("KEY_HOME_AI_SWITCH", value, context);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * No signature map is passed, so this request is unsigned.
     */
    public void scan_YUpreorder(final Context context, IHttpRep iOKHttpRep){
        try{
            String url = ServiceConfig.getYUpreorderUrl() + "";
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", new JSONObject());
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            HttpApi.httpRequest(reqId, url, "GET", okParam, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), null), iOKHttpRep);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On success returns {"0", link, url}. On failure it returns only two elements, so callers
     * must check the first element before reading index 2.
     */
    public String[] getYUpreorder(final Context context, String json){
        try{
            JSONObject object = new JSONObject(json);
            String[] yuPreorderStrs ={"0", object.getString("link"), object.getString("url")};
            return yuPreorderStrs;
        }catch (Exception e){
            e.printStackTrace();
        }
        return new String[]{"100000",""};
    }

    public void common_keyUpdateTime(final Context context, IHttpRep iOKHttpRep){
        try{
            String url=AppProps.singleton().getServerCommonUrl() + "/common/keyUpdateTime";
            JSONObject httpParams = new JSONObject();
            try {
                // Only the "lawPrivacy" key's update time is requested; isPopLawUpdate compares it
                // against the stored value.
                httpParams.put("key", "lawPrivacy");
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject okParam = new JSONObject();
            okParam.put("httpParams", httpParams);
            okParam.put("headersParams", new JSONObject());
            String reqId = HttpApi.generateRequestId();
            HttpApi.httpRequest(reqId, url, "GET", okParam, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/common/keyUpdateTime", httpParams)), iOKHttpRep);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * result 1 is the transport-failure path and yields the generic code "100000". Otherwise the
     * result is {"0", data JSON} on errCode 0, or {errCode, error tip}.
     */
    public String[] getkeyUpdateTimeGson(final Context context, String json, int result){
        if(result == 1){
            return new String[]{"100000",""};
        }else{
            try{
                String errcode;
                String message;
                JSONObject js_httpRep = new JSONObject(json);
                int code = js_httpRep.getInt("errCode");
                errcode = code + "";
                if(code == 0){
                    String data = js_httpRep.getJSONObject("data").toString();
                    String[] resultStrs = {"0", data};
                    return resultStrs;
                }else{
                    message = HomeManager.getInstance().getErrorTip(code, js_httpRep);
                    String[] resultStrs = {errcode, message};
                    return resultStrs;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return new String[]{"100000",""};
        }
    }

    /**
     * Returns true only when isPop is 1 and either no update time is stored or the server time is
     * strictly newer than the stored one. The new time is stored only when it returns false, so a
     * shown popup keeps asking until the caller records the time some other way. A missing field
     * or bad JSON returns false and stores nothing.
     */
    public boolean isPopLawUpdate(final Context context, String json){
        boolean isPoup=false;
        try{
            JSONObject object=new JSONObject(json);
            Long updateTime=object.getLong("updateTime");
            int isPop=object.getInt("isPop");
            if(StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_LAWPRIVACY_updateTime", context))){
                // A stored value that is not a number throws here and the method returns false.
                Long updateTime_old=Long.valueOf(SmartStorageManager.getProperty("KEY_LAWPRIVACY_updateTime", context));
                if(updateTime>updateTime_old && isPop==1) isPoup=true;
            }else{
                if(isPop==1) isPoup=true;
            }
            if(!isPoup){
                SmartStorageManager.setProperty("KEY_LAWPRIVACY_updateTime", updateTime+"", context);
            }
        }catch(Throwable e){
            e.getMessage();
        }
        return isPoup;
    }

}
