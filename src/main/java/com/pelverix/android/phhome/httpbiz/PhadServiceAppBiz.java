/*
 * Loads the home service layout for the user's city and scope version, and parses it into a
 * ServiceAppModel of AdNewLaunch entries. getHttpApiModel(Context, boolean, ScopeVersionModel,
 * IHttpCallback) first picks a city id: the current city when it is listed in the model's scopeGb,
 * otherwise "0". It combines that id with the version into a file name and requests it through
 * PhadServiceAppApi. On success, getHttpData unwraps the "data" object and, when isLoadLocal is
 * true, caches it under KEY_PhadServiceApp_RESP. The parser getHttpApiModel(String) then builds
 * the model. The same cache backs the error fallback and getLocalHttpApiModel, so only the
 * unwrapped data object is ever stored or parsed.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpapi.PhadServiceAppApi;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.http.ScopeVersionModel;
import com.pelverix.android.phhome.model.http.ServiceAppModel;
import com.pelverix.android.storage.StorageUtils;

import java.util.List;

import org.json.JSONObject;

public class PhadServiceAppBiz extends HttpAbstractBiz {

    /**
     * 获取接口数据(缓存或者远程)
     * @param context 上下文
     * @param httpDataSource 数据来源
     * @param handledResp 第三方接口已经处理的数据
     * @return HttpData
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String handledResp){
        HttpData httpData;
        try {
            // Only REMOTE and REMOTE_LOCAL can produce OK. Any other source returns ERROR with
            // "Exception".
            switch (httpDataSource){
                case REMOTE:
                    try {
                        JSONObject jsonObject = new JSONObject(handledResp);
                        // Only the "data" sub-object is passed on, never the outer wrapper.
                        // getJSONObject throws when the key is missing or not an object, and the
                        // catch turns that into ERROR with "Exception".
                        jsonObject = jsonObject.getJSONObject("data");
                        if(jsonObject != null){
                            httpData = new HttpData(HttpDataStatus.OK,jsonObject.toString());
                        }else{
                            httpData = new HttpData(HttpDataStatus.ERROR,"");
                        }
                    } catch (Throwable e) {
                        httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
                        e.printStackTrace();
                    }
                    break;
                case REMOTE_LOCAL:
                    try {
                        JSONObject jsonObject = new JSONObject(handledResp);
                        // optJSONObject returns null instead of throwing, so a response without a
                        // usable "data" object takes the else branch below rather than the catch.
                        jsonObject = jsonObject.optJSONObject("data");
                        if(jsonObject != null){
                            // The cached value has the same shape as what REMOTE returns, so
                            // getHttpApiModel(String) can parse fresh and cached data alike.
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_PhadServiceApp_RESP", jsonObject.toString());
                            httpData = new HttpData(HttpDataStatus.OK,jsonObject.toString());
                        }else{
                            // When the response has no data object, the last cached copy is used.
                            // If nothing was cached, the result is ERROR with empty data.
                            httpData = getLocalHttpData(context);
                        }
                    } catch (Throwable e) {
                        httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
                        e.printStackTrace();
                    }
                    break;
                default:
                    httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
                    break;
            }
        } catch (Throwable e) {
            httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
            e.printStackTrace();
        }
        return httpData;
    }

    /**
     * 获取缓存
     * @param context 上下文
     * @return HttpData
     */
    public HttpData getLocalHttpData(final Context context){
        HttpData httpData;
        try {
            // This reads the key written by getHttpData's REMOTE_LOCAL case. A missing or empty
            // entry gives ERROR with empty data, and a read failure gives ERROR with "Exception".
            String localResp = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_PhadServiceApp_RESP");
            if(StringUtils.isNotEmpty(localResp))
                httpData = new HttpData(HttpDataStatus.OK,localResp);
            else httpData = new HttpData(HttpDataStatus.ERROR,"");
        } catch (Throwable e) {
            httpData = new HttpData(HttpDataStatus.ERROR,"Exception");
            e.printStackTrace();
        }
        return httpData;
    }


    /**
     * 获取本地缓存数据解析Model
     * @param context 上下文
     * @return 数据Model
     */
    public ServiceAppModel getLocalHttpApiModel(Context context) {
        ServiceAppModel serviceAppModel = null;
        try {
            // The method returns null only when the cache has no usable entry or reading it
            // throws. A cached entry always yields a model, because the parser never returns null.
            HttpData localHttpData = getLocalHttpData(context);
            if(localHttpData.getStatus() == HttpDataStatus.OK){
                String localData = localHttpData.getData();
                serviceAppModel = getHttpApiModel(localData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return serviceAppModel;
    }

    /**
     * 解析json数据
     * @param json json数据
     * @return 数据Model
     */
    public ServiceAppModel getHttpApiModel(String json) {
        // The model is created before parsing, so even invalid JSON returns an empty
        // ServiceAppModel rather than null.
        ServiceAppModel serviceAppModel  = new ServiceAppModel();
        try {
            JSONObject jsonObject = new JSONObject(json);
            //桌面功能
            try {
                // Each section sits in its own try, so a malformed or wrongly typed section loses
                // only its own field and the others are still filled.
                if(JSONUtils.isJsonHasKey(jsonObject, "gridService")){
                    // Array sections go through PhHome.getAdNewLaunchList, and single-object
                    // sections such as deliveryNew go through PhHome.getAdNewLaunch.
                    List<AdNewLaunch> mdata = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("gridService"));
                    serviceAppModel.setGrid(mdata);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //附近门店
            try {
                if(JSONUtils.isJsonHasKey(jsonObject, "nearbyStoresNew")){
                    List<AdNewLaunch> mdata = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("nearbyStoresNew"));
                    serviceAppModel.setNearbyStores(mdata);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //外卖
            try {
                if(JSONUtils.isJsonHasKey(jsonObject, "deliveryNew")){
                    AdNewLaunch mdata = PhHome.getAdNewLaunch(jsonObject.getJSONObject("deliveryNew"));
                    serviceAppModel.setDelivery(mdata);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //自己吃
            try {
                if(JSONUtils.isJsonHasKey(jsonObject, "carryoutNew")){
                    AdNewLaunch mdata = PhHome.getAdNewLaunch(jsonObject.getJSONObject("carryoutNew"));
                    serviceAppModel.setCarryout(mdata);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //扫码点餐
            try {
                if(JSONUtils.isJsonHasKey(jsonObject, "scanCodeNew")){
                    AdNewLaunch mdata = PhHome.getAdNewLaunch(jsonObject.getJSONObject("scanCodeNew"));
                    serviceAppModel.setScanCode(mdata);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //首页消息
            try {
                if(JSONUtils.isJsonHasKey(jsonObject, "homeMessage")){
                    List<AdNewLaunch> mdata = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("homeMessage"));
                    // An empty or null homeMessage list is not stored, so the field keeps whatever
                    // default ServiceAppModel has.
                    if(mdata != null && mdata.size()>0){
                        serviceAppModel.setHomeMessage(mdata);
                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //固定楼层
            try {
                // fixed1 to fixed5 share one try. If fixed2 throws, fixed1 is kept but fixed3,
                // fixed4 and fixed5 are skipped even when present.
                if(JSONUtils.isJsonHasKey(jsonObject, "fixed1")){
                    List<AdNewLaunch> mdata1 = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("fixed1"));
                    serviceAppModel.setFixed1(mdata1);
                }
                if(JSONUtils.isJsonHasKey(jsonObject, "fixed2")){
                    List<AdNewLaunch> mdata2 = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("fixed2"));
                    serviceAppModel.setFixed2(mdata2);
                }
                if(JSONUtils.isJsonHasKey(jsonObject, "fixed3")){
                    List<AdNewLaunch> mdata3 = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("fixed3"));
                    serviceAppModel.setFixed3(mdata3);
                }
                if(JSONUtils.isJsonHasKey(jsonObject, "fixed4")){
                    List<AdNewLaunch> mdata4 = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("fixed4"));
                    serviceAppModel.setFixed4(mdata4);
                }
                if(JSONUtils.isJsonHasKey(jsonObject, "fixed5")){
                    List<AdNewLaunch> mdata5 = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("fixed5"));
                    serviceAppModel.setFixed5(mdata5);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //feeds流信息
            try {
                if(JSONUtils.isJsonHasKey(jsonObject, "feeds")){
                    List<AdNewLaunch> mdata = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("feeds"));
                    serviceAppModel.setFeeds(mdata);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //小图
            try {
                if(JSONUtils.isJsonHasKey(jsonObject, "smallPicNew")){
                    List<AdNewLaunch> mdata = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("smallPicNew"));
                    serviceAppModel.setSmallPic(mdata);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //固定bar
            try {
                if(JSONUtils.isJsonHasKey(jsonObject, "fixBar")){
                    List<AdNewLaunch> mdata = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("fixBar"));
                    // fixBar arrives as an array but only its first entry is kept. For example,
                    // [a, b] stores a, and an empty array leaves the field unset.
                    if(mdata != null && mdata.size()>0){
                        serviceAppModel.setFixBar(mdata.get(0));
                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //ai浮标
            try {
                // Like fixBar, only the first entry of the AIfloatingBarNew array is stored.
                if(JSONUtils.isJsonHasKey(jsonObject, "AIfloatingBarNew")){
                    List<AdNewLaunch> mdata = PhHome.getAdNewLaunchList(jsonObject.getJSONArray("AIfloatingBarNew"));
                    if(mdata != null && mdata.size()>0){
                        serviceAppModel.setaIfloatingBarNew(mdata.get(0));
                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return serviceAppModel;
    }

    /**
     * 判断城市是否包含在tpscopeGb
     * @param context 上下文
     * @param js_scopeGb 已处理tpscopeGb
     */
    public boolean scopeHasCityId(Context context, JSONObject js_scopeGb){
        try {
            // The first element of the city array must be a Long. Anything else throws
            // ClassCastException, which the catch turns into false.
            Object[] city = PhHome.getPhHomeService().getCity(context);
            if(city!=null && city[0] != null){
                Long cityCode = (Long)city[0];
                // The decimal form of the code is the lookup key. For example, a city code of
                // 310100 matches only a scopeGb key "310100".
                String city_id = String.valueOf(cityCode);
                if(StringUtils.isEmpty(city_id))
                    return false;
                else if(JSONUtils.isJsonHasKey(js_scopeGb, city_id))
                    return true;
                else return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The method reaches false when the city array or its first element is null, when the key
        // is absent, or when any step throws.
        return false;
    }

    /**
     * 获取远程或者缓存数据解析Model
     * @param context 上下文
     * @param isLoadLocal 断网或获取远程异常时，是否加载本地缓存
     * @param scopeVersionModel 上一级数据配置
     * @param iHttpCallback 接口请求返回值
     */
    public void getHttpApiModel(final Context context, final boolean isLoadLocal, ScopeVersionModel scopeVersionModel, final IHttpCallback iHttpCallback) {
        try {
            // "0" is the file id used whenever the current city is not listed in scopeGb.
            String cityid = "0";
            // scopeVersionModel must not be null. A null throws here, the outer catch only prints
            // it, no request is sent and the callback is never called.
            if(scopeHasCityId(context, scopeVersionModel.getTpscopeGb())){
                // The city is read again here, and the cast repeats the one that scopeHasCityId
                // just checked.
                Object[] city = PhHome.getPhHomeService().getCity(context);
                Long cityCode = (Long)city[0];
                cityid = String.valueOf(cityCode);
            }
            String version = scopeVersionModel.getVersion();
            // For example, city 310100 listed in scopeGb with version "12" gives
            // "service_310100_12.json". An unlisted city gives "service_0_12.json".
            String urlFlag = "service_"+cityid+"_"+version+".json";
            PhadServiceAppApi phadServiceAppApi = new PhadServiceAppApi(urlFlag);
            phadServiceAppApi.httpRequest(context,new IHttpRep() {
                @Override
                public void onComplete(String handledResp) {
                    ServiceAppModel serviceAppModel = null;
                    try {
                        LogUtils.i("applog","PhadServiceAppBiz------------onComplete,"+handledResp);
                        // REMOTE_LOCAL also writes the cache, so the cache is refreshed only by
                        // callers that ask for the cached fallback.
                        HttpData httpData = getHttpData(context, isLoadLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, handledResp);
                        LogUtils.i("applog","PhadServiceAppBiz------------onComplete-2,"+httpData.getData());
                        if(httpData.getStatus() == HttpDataStatus.OK){
                            String data = httpData.getData();
                            serviceAppModel = getHttpApiModel(data);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // On completion the callback always gets "200", even when the data object was
                    // missing or the model is null.
                    if(iHttpCallback!=null)
                        iHttpCallback.callback("200", serviceAppModel);
                }

                @Override
                public void onError(String[] error) {
                    // error[0] is the code and error[1] the message, so the array needs at least
                    // two entries.
                    LogUtils.i("applog","PhadServiceAppBiz------onError,"+error[1]);
                    String code = error[0];
                    ServiceAppModel serviceAppModel = null;
                    try {
                        // Without isLoadLocal, the error code goes out with a null model and the
                        // cache is not read.
                        if(isLoadLocal){
                            //网络请求失败, 获取本地缓存
                            HttpData httpData = getLocalHttpData(context);
                            if(httpData.getStatus() == HttpDataStatus.OK){
                                serviceAppModel = getHttpApiModel(httpData.getData());
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if(iHttpCallback!=null)
                        iHttpCallback.callback(code, serviceAppModel);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
