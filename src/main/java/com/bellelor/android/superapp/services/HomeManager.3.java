package com.bellelor.android.superapp.services;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.android.superapp.vo.CommonLaw;
import com.bellelor.android.superapp.vo.CrmPlaceCoupon;
import com.bellelor.android.superapp.vo.CrmPri2;
import com.bellelor.android.superapp.vo.PrimeTree;
import com.bellelor.android.superapp.vo.PrimeUserOfferAPool;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.AppProps;
import com.bellelor.ph.utils.AuthUtil;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

    private static String jpushRegId ;

    public static synchronized String getJpushRegId(final Context context) {
        if (jpushRegId == null) {
            jpushRegId = JPushInterface.getRegistrationID(context);
        }
        return jpushRegId;
    }

    public void common_lawV2(final Context context, final IHttpRep iOKHttpRep) {
        try {
            AppProps appProps = AppProps.singleton(); // 常用协议
            String commonLawUrl =  appProps.getServerCommonUrl() + "/common/law";
            JSONObject httpParams = new JSONObject();
            try {
                String str_content = SmartStorageManager.readProperty("KEY_COMMONLAW_TS", context);
                try {
                    if (Utils.isStringNotBlank(str_content)) {
                        httpParams.put("ts", Long.valueOf(str_content));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject headParams = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headParams);
            String requestId = HttpApi.generateRequestId();
            boolean isHttps = OkHttpSignUtils.isUrlSSLList(context, commonLawUrl);
            OkHttpDefaultParam okparam = new OkHttpDefaultParam(context, 10000, 10000, isHttps, HeadSignUtils.getSignGetMap("/common/law", httpParams));
            HttpApi.httpRequest(requestId, commonLawUrl, "GET", params, okparam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getCommonLawJson(final Context context, String res_coupon, int ident) {
        String[] results = {"0", ""};
        if (ident == 1) {
            results[0] = "0";
            results[1] = SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", context);
            return results;
        }
        try {
            JSONObject jsobj = new JSONObject(res_coupon);
            int errCode = jsobj.getInt("errCode");
            if (errCode == 0) {
                JSONObject dataobj = jsobj.getJSONObject("data");
                Long ts = dataobj.getLong("ts"); // 服务器时间
                String local_ts = SmartStorageManager.readProperty("KEY_COMMONLAW_TS", context);
                if (local_ts != null && !local_ts.equals("")) { // 不为空
                    if (local_ts.equals("" + ts)) {
                        results[0] = "0";
                        results[1] = SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", context);
                    } else {
                        // 如果服务器版本不同，替换本地存储（存储时间、存储协议的内容）
                        SmartStorageManager.persistProperty("KEY_COMMONLAW_TS", "" + ts, context);//从服务器取出来的时间
                        SmartStorageManager.setProperty("KEY_COMMONLAW_RESP", dataobj.toString(), context);
                        results[0] = "0";
                        results[1] = dataobj.toString();
                    }
                } else {
                    // 如果本地时间为空，则进行一次赋时间
                    SmartStorageManager.persistProperty("KEY_COMMONLAW_TS", "" + ts, context);
                    SmartStorageManager.setProperty("KEY_COMMONLAW_RESP", dataobj.toString(), context);
                    results[0] = "0";
                    results[1] = dataobj.toString();
                }
            } else {
                results[0] = "" + errCode;
                results[1] = HomeManager.getInstance().getErrorTip(errCode, jsobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            results[0] = "0";
            results[1] = SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", context);
        }
        return results;
    }

    public CommonLaw getCommonLaw(String res_coupon) {
        try {
            final Gson gson = new Gson();
            CommonLaw commonLaw = gson.fromJson(res_coupon, CommonLaw.class);
            return commonLaw;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonLaw commonLaw = null;
        return commonLaw;
    }



    public void v2_crm_pri(final Context context, final String token, final String type, final String pageSize, String pageNum, final IHttpRep iOKHttpRep) {
        try {
        	AppProps.singleton();
            String commonLawUrl =  AppProps.getServerCouponUrl() + "/crm/membercode/dynamic";
            JSONObject httpParams = new JSONObject();

            try {
                String str_content = SmartStorageManager.readProperty("KEY_CRMPRI_TS", context);
                try {
                    if (Utils.isStringNotBlank(str_content)) {
                        httpParams.put("ts", Long.valueOf(str_content));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Utils.isStringNotBlank(token)) {
                    httpParams.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject headParams = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headParams);
            String requestId = HttpApi.generateRequestId();
            boolean isHttps = OkHttpSignUtils.isUrlSSLList(context, commonLawUrl);
            OkHttpDefaultParam okparam = new OkHttpDefaultParam(context, 10000, 10000, isHttps, HeadSignUtils.getSignGetMap("/crm/membercode/dynamic", httpParams));
            HttpApi.httpRequest(requestId, commonLawUrl, "GET", params, okparam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getCrmPriJson(final Context context, String res_coupons_cat, int ident) {
        String[] results = {"0", ""};
        if (ident == 1) {
            results[0] = "0";
            results[1] = SmartStorageManager.readProperty("KEY_CRMPRI_RESP", context);
            return results;
        }
        try {
            JSONObject jsobj = new JSONObject(res_coupons_cat);
            int errCode = jsobj.getInt("errCode");
            if (errCode == 0) {
                JSONObject dataobj = jsobj.getJSONObject("data");
                String local_ts = SmartStorageManager.readProperty("KEY_CRMPRI_TS", context);
                if (local_ts != null && !local_ts.equals("")) { // 不为空
                    // 准备存储
                    SmartStorageManager.persistProperty("KEY_CRMPRI_RESP", dataobj.toString(), context);
                    results[0] = "0";
                    results[1] = SmartStorageManager.readProperty("KEY_CRMPRI_RESP", context);
                } else {
                    // 如果本地时间为空，这里存储这个KEY就是列表所有的数据
                    SmartStorageManager.persistProperty("KEY_CRMPRI_RESP", dataobj.toString(), context);
                    results[0] = "0";
                    results[1] = dataobj.toString();
                }
            } else {
                results[0] = "" + errCode;
                results[1] = HomeManager.getInstance().getErrorTip(errCode, jsobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            results[0] = "100000";
            results[1] = "";
        }
        return results;
    }

    public CrmPri2 getCrmPri2(String res_coupons_cat) {
        CrmPri2 crmPri2 = new CrmPri2();
        try {
        	JSONObject json = new JSONObject(res_coupons_cat);
			
        	String crmcode       = json.getString("crmcode");
        	Long   aheadValidThru = json.getLong("aheadValidThru");
            Long   validThru     = json.getLong("validThru");
            
            crmPri2.setCrmcode(crmcode);
            crmPri2.setAheadValidThru(aheadValidThru);
            crmPri2.setValidThru(validThru);
			
        }catch (Exception e) {
        	e.printStackTrace();
		}
		return crmPri2;
	}

    public void  getPrimeTree(final Context context, final String token,final IHttpRep iOKHttpRep) {
        try {
            AppProps.singleton();
            String primeTreeUrl =  AppProps.getServerPrimeUrl() + "/prime/primeTree";
            JSONObject httpParams = new JSONObject();
            try {
                if (Utils.isStringNotBlank(token)) {
                    httpParams.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject headParams = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headParams);
            String requestId = HttpApi.generateRequestId();
            boolean isHttps = OkHttpSignUtils.isUrlSSLList(context, primeTreeUrl);
            OkHttpDefaultParam okparam = new OkHttpDefaultParam(context, 10000, 10000, isHttps, HeadSignUtils.getSignGetMap("/prime/primeTree", httpParams));
            HttpApi.httpRequest(requestId, primeTreeUrl, "GET", params, okparam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String[] getPrimeTreeJson(final Context context , String res_coupons_cat,int ident) {
        String results[] =  {"0", ""};
        try{
            JSONObject jsobj = new JSONObject(res_coupons_cat);
            int errCode = jsobj.getInt("errCode");
            if (errCode == 0) {
                JSONObject dataObj = jsobj.getJSONObject("data");
                results[0] = "0";
                results[1] = dataObj.toString();
            } else {
                results[0] = "" + errCode;
                results[1] = HomeManager.getInstance().getErrorTip(errCode, jsobj);
            }
        }catch(Exception e){
            results[0] = "100000";
            results[1] = "";
            e.printStackTrace();
        }

        return results;
    }



    public List<PrimeTree> getPrimeTrees(String res_coupons_cat) {
        List<PrimeTree> primeTreeList = new ArrayList<PrimeTree>();
        try {
            JSONObject jsobj = new JSONObject(res_coupons_cat);
            JSONObject remote = jsobj.getJSONObject("remote");
            JSONArray js_daypart = remote.getJSONArray("primeTrees");
            for (int i = 0; i < js_daypart.length(); i++) {
                JSONObject js = js_daypart.getJSONObject(i);
                PrimeTree primeTree = getPrimeTree(js);
                primeTreeList.add(primeTree);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return primeTreeList;
    }

    public PrimeTree getPrimeTree(JSONObject js_daypart) {
        try {
            String txt = js_daypart.toString();
            final Gson gson = new Gson();
            PrimeTree categorys = gson.fromJson(txt, PrimeTree.class);
            return categorys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrimeTree categorys = null;
        return categorys;
    }

    public boolean isShowPrime(List<PrimeTree> listPrimeTree) {
        if(listPrimeTree == null )
            return false;
        try {
            for(int i = 0;i <listPrimeTree.size();i++ ){
                //status1，正常
                // 会员类型 5、状态正常且未处于迁移中时显示
                if( listPrimeTree.get(i).getPrimeMemberTypeId() == 5 && listPrimeTree.get(i).getPrimeStatus() == 1 && !hasMigration(listPrimeTree.get(i).getPrimeUserOfferAPools())
                        ){
                    LogUtils.i("applog","primeTree------------isShowPrime = ,true");
                    return true;
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public boolean hasMigration(List<PrimeUserOfferAPool> primeUserOfferAPools){
        if(primeUserOfferAPools != null){
            if(primeUserOfferAPools.size() > 0){
                try {
                    for (int i = 0; i < primeUserOfferAPools.size(); i++) {
                        if (primeUserOfferAPools.get(i).getExtandValue().contains("migration")) {
                            return true;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                return false;
            }

        }else{
            return false;
        }
        return false;
    }

    public void crm_placeCoupon(final Context context, final String token,final String activityId,final IHttpRep iOKHttpRep) {
        try {
            AppProps.singleton();
            String primeTreeUrl = AppProps.getServerCouponUrl() + "/crm/placeCoupon";
            JSONObject httpParams = new JSONObject();
            try {
                if (Utils.isStringNotBlank(token)) {
                    httpParams.put("token", token);
                }
                if (Utils.isStringNotBlank(activityId)) {
                    httpParams.put("activityId", activityId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject headParams = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("httpParams", httpParams);
            params.put("headersParams", headParams);
            String requestId = HttpApi.generateRequestId();
            boolean isHttps = OkHttpSignUtils.isUrlSSLList(context, primeTreeUrl);
            OkHttpDefaultParam okparam = new OkHttpDefaultParam(context, 10000, 10000, isHttps, HeadSignUtils.getSignPostMap("/crm/placeCoupon", httpParams));
            HttpApi.httpRequest(requestId, primeTreeUrl, "POST", params, okparam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 placeCoupon 的返回 json
     * @param context
     * @param res_coupons_cat
     * @param ident
     * @return
     */
    public String[] getCrmPlaceCouponJson(final Context context , String res_coupons_cat,int ident) {
        String results[] =  {"0", ""};
        if (ident == 1) {
            results[0] = "100000";
            results[1] = "";
            return results;
        }
        try{
            JSONObject jsobj = new JSONObject(res_coupons_cat);
            int errCode = jsobj.getInt("errCode");
            if (errCode == 0) {
                JSONObject dataObj = jsobj.getJSONObject("data");
                String jsonString = dataObj.toString();
                if(jsonString == null || jsonString.equals("")){
                    results[0] = "100000";
                    results[1] = "";
                }else{
                    results[0] = "0";
                    results[1] = jsonString;
                }

            } else {
                results[0] = "" + errCode;
                results[1] = HomeManager.getInstance().getErrorTip(errCode, jsobj);
            }
        }catch(Exception e){
            results[0] = "100000";
            results[1] = "";
            e.printStackTrace();
        }

        return results;
    }

    /**
     * 转化 json 为 CrmPlaceCoupon
     */
    public CrmPlaceCoupon getCrmPlaceCoupon(String jsonString) {
        try {
            String txt = jsonString;
            final Gson gson = new Gson();
            CrmPlaceCoupon categorys = gson.fromJson(txt, CrmPlaceCoupon.class);
            return categorys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CrmPlaceCoupon crmPlaceCoupon = null;
        return crmPlaceCoupon;
    }

    public void saveOpenEvaluateUuidList(final Context context,String uuid) {
        try{
            String openiuuids =  SmartStorageManager.readProperty("KEY_EVALUATE_UUIDS", context);
            JSONObject jsonObject = null;
            JSONArray jsonArray = null;

                if (Utils.isStringNotBlank(openiuuids)) {
                    jsonObject = new JSONObject(openiuuids);
                    jsonArray = jsonObject.getJSONArray("openiuuids");
                    jsonArray.put(uuid);
                    jsonObject.put("openiuuids",jsonArray);

                } else{
                    jsonObject = new JSONObject();
                    JSONArray iuuidff = new JSONArray();
                    jsonObject.put("iuuids",iuuidff);
                    JSONArray open = new JSONArray();
                    open.put(uuid);
                    jsonObject.put("openiuuids",open);
                }

            LogUtils.i("applog", "------saveOpenEvaluateUuidList,"+jsonObject);
            SmartStorageManager.persistProperty("KEY_EVALUATE_UUIDS",jsonObject.toString(),context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public boolean isOpenEvaluate(final Context context,String uuid) {
        try{
            String openiuuids =  SmartStorageManager.readProperty("KEY_EVALUATE_UUIDS", context);

                if (!Utils.isStringNotBlank(openiuuids)) {
                    return true;
                }else {
                    JSONObject jsonObject  = new JSONObject(openiuuids);
                    JSONArray jsonArrayOpen = jsonObject.getJSONArray("openiuuids");
                    for(int i=0;i<jsonArrayOpen.length();i++){
                        String openiuuid = jsonArrayOpen.getString(i);
                        if(Utils.isStringNotBlank(openiuuid) && openiuuid.equals(uuid)){
                            return false;
                        }
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("iuuids");
                    int count = 0;
                    for(int i=0;i<jsonArray.length();i++){
                        String iuuid = jsonArray.getString(i);
                        if(Utils.isStringNotBlank(iuuid) && iuuid.equals(uuid)){
                            count ++;
                        }
                    }
                    if(count >= 3){
                        return false;
                    }
                }


        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 区分系统内外部调用参数
     *
     * @param js_action
     */
    public void sysAction(final Context context, JSONObject js_action, ActionParam actionParam) {
        try {
            try {
                Boolean isShowTitleBar = getShowTitleBar(js_action);
                if (isShowTitleBar != null) {
                    actionParam.isShowTitle = isShowTitleBar;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Integer acType = getActionType(js_action);
            if ((acType != null) && (acType == 0)) {
                String actionUrl = getActionUrl(js_action);
                if (Utils.isStringNotBlank(actionUrl)) {
                    if (actionParam.ntype!=null&&actionParam.ntype==1) { // 外链
                        // ${deviceId}/${token}/${auth}/${citycode}
                        try {
                            String deviceId = DeviceTools.getDeviceToken(context);
                            String citycode = getCityName(context, null, 1) == null ? "" : getCityName(context, null, 1);
                            citycode = URLEncoder.encode(citycode, "UTF-8");
                            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                            String token = "";
                            if (userLogin != null && userLogin.getToken() != null) {
                                token = userLogin.getToken();
                            }
                            AuthUtil authUtil = new AuthUtil();
                            authUtil.setDeviceId(deviceId);
                            authUtil.setToken(token);
                            String auth = authUtil.getAuth();
                            actionUrl = actionUrl.replace("${deviceId}", deviceId);
                            actionUrl = actionUrl.replace("${token}", token);
                            actionUrl = actionUrl.replace("${auth}", auth);
                            actionUrl = actionUrl.replace("${citycode}", citycode);
                            LogUtils.i("applog","------外送地址,"+ actionUrl);
                            openSysContainer(context, actionUrl, actionParam.isShowTitle, null, false, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (actionParam.ntype!=null&&actionParam.ntype==2) { // 自助点餐
                        try {
                            String deviceId = DeviceTools.getDeviceToken(context);
                            String citycode = getCityName(context, null, 1) == null ? "" : getCityName(context, null, 1); // city name, url encoded
                            citycode = URLEncoder.encode(citycode, "UTF-8");
                            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                            String token = "";
                            if (userLogin != null && userLogin.getToken() != null) {
                                token = userLogin.getToken();
                            }
                            AuthUtil authUtil = new AuthUtil();
                            authUtil.setDeviceId(deviceId);
                            authUtil.setToken(token);

                            String auth = authUtil.getAuth();
                            String storeCode = Utils.isStringNotBlank(actionParam.storeCode) ? actionParam.storeCode : "";

                            actionUrl = actionUrl.replace("${deviceId}", deviceId);
                            actionUrl = actionUrl.replace("${token}", token);
                            actionUrl = actionUrl.replace("${auth}", auth);
                            actionUrl = actionUrl.replace("${citycode}", citycode);
                            actionUrl = actionUrl.replace("${storeCode}", storeCode);
                            LogUtils.i("applog","------自助点餐地址,"+ actionUrl);
                            openSysContainer(context, actionUrl, actionParam.isShowTitle, null, false, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        openSysContainer(context, actionUrl, actionParam.isShowTitle, null, false, null);
                    }
                }
            } else if ((acType != null) && (acType == 1)) {// 显示图片
                JSONObject js_params = js_action.getJSONObject("params");
                String photoUrl = js_params.getString("pic");
                gotoSysImageShowActivity(context, actionParam.name, photoUrl);
            } else if ((acType != null) && (acType == 2)) {
                Toast.makeText(context, "敬请期待！", 0).show();
            } else if ((acType != null) && (acType == 3)) {
                Toast.makeText(context, "敬请期待！", 0).show();
            } else if ((acType != null) && (acType == 4)) {
                Toast.makeText(context, "敬请期待！", 0).show();
            } else if ((acType != null) && (acType == 5)) { // 第三方APP
                boolean isInstallAPP = Utils.isInstallAPP(context, getAndroidUrl(js_action));
                if (isInstallAPP) {
                    openApp(context, getAndroidUrl(js_action), getAndroidClassURL(js_action), getJsonParams(js_action));
                } else {
                    openOtherBrowser(context, getActionUrl(js_action));
                }
            } else if ((acType != null) && (acType == 6)) {
                try {
                    UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                    if (userLogin != null && userLogin.getToken() != null) {

                        JSONObject js_params = js_action.getJSONObject("params");
                        String due_fun_id = js_params.getString("funId");

                        if (due_fun_id != null && due_fun_id.equals("MEMBER_RECRUIT")) {
                            Intent noticeIntent = new Intent("ACTION_USER_LOGIN");
                            context.sendBroadcast(noticeIntent);
                        } else {

                            String svcRoot = js_params.getString("svcRoot");

                            String token = "";
                            String birthday = "";
                            try {
                                token = userLogin.getToken();
                                birthday = userLogin.getBirthday();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            svcRoot = svcRoot.replace("${from}", "SUPERAPP"); // 构造 url 来源
                            svcRoot = svcRoot.replace("${token}", token);
                            svcRoot = svcRoot.replace("${birthday}", birthday);

                            if (Utils.isStringNotBlank(svcRoot)) {
                                openSysContainer(context, svcRoot, actionParam.isShowTitle, null, false, null);
                            }
                        }
                    } else { // 去登录
                        CommonManager.getInstance().gotoLogin(context);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
