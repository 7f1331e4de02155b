/*
 * Exposes to React Native a method that builds the request parameters for an AI prediction call: a
 * JSON object with brand, scene, an optional token, a context block and a rawFeatures block of
 * user, location, city and device values, resolved to the JS promise as a map. Many fields sit in
 * their own try so one failing value is skipped, while a failure outside those skips the rest. The
 * call and its result are both reported to LoganManager.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.belderia.android.json.JSONTools;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.SytemUtil;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class AIService extends ReactContextBaseJavaModule {
    public Context context;

    public AIService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------AIService,");
        return "AIService";
    }

    @ReactMethod
    public void getParametersOfAIPrediction(Promise promise) {
        try {
            LogUtils.i("applog", "------getParametersOfAIPrediction,");
            // promise.toString() is passed again to resolveReactMethodExecute after resolving, so
            // both reports carry the same string.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getParametersOfAIPrediction", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JSONObject map = new JSONObject();
            try {
                String token = "";
                String phoneNo = "";
                String userId = "";
                // With no login, token, phoneNo and userId all stay empty strings.
                UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                if(userLogin!=null){
                    token = userLogin.getToken();
                    phoneNo = userLogin.getPhone();
                    userId = userLogin.getId();
                }
                map.put("brand", "ph");//品牌
                map.put("scene", "HOMEPAGEPOPUP");//场景
                try {
                    // The token key is left out entirely when there is no token, while sessionId
                    // below still gets the empty string.
                    if (token != null && !token.equals("")) {
                        map.put("token", token);//token 登录获取
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //context
                JSONObject contextObj = new JSONObject();
                // The context block is fixed: debug false and an empty experimentId.
                contextObj.put("debug", false);//bool false
                contextObj.put("experimentId", "");
                map.put("context", contextObj);

                // A null or empty city name is sent as "" rather than omitted.
                String cityName = HomeManager.getInstance().getCityName(context, null, 1);
                if (StringUtils.isEmpty(cityName)) {
                    cityName = "";
                }
                //rawFeatures
                JSONObject rawFeatures = new JSONObject();
                try {
                    rawFeatures.put("appVersion", DeviceTools.getVersionName(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This call sits outside any field's try, so a throw here skips every remaining
                // field and rawFeatures; a null or shorter array only loses cell and lac.
                int[] cellLac = DeviceTools.getCellLocation(context);
                try {
                    rawFeatures.put("cell", cellLac[0] + "");
                    rawFeatures.put("lac", cellLac[1] + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rawFeatures.put("city", cityName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rawFeatures.put("deviceType", "Android");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Sent as a number of epoch milliseconds, not a string.
                    rawFeatures.put("gmtOccur", System.currentTimeMillis());//long
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rawFeatures.put("imei", DeviceTools.getIMEI(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //getLocalIp

                try {
                    rawFeatures.put("ip", HomeManager.getInstance().getLocalIp(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    //Lattitude 获取存储的：
                    String Latitude = SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE", context);
                    rawFeatures.put("lattitude", Latitude);//纬度
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    //Longitude 获取存储的
                    String Longitude = SmartStorageManager.getProperty("KEY_LOCATION_LONGITUDE", context);
                    rawFeatures.put("longitude", Longitude);//经度
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rawFeatures.put("memory", DeviceTools.getMemory(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    //osVersion
                    rawFeatures.put("osVersion", SytemUtil.getSystemVersion());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //phoneNo
                rawFeatures.put("phoneNo", phoneNo);
                //screenresolution 屏幕分辨率
                rawFeatures.put("screenresolution", DeviceTools.getScreenDisplay(context));
                //sessionId
                rawFeatures.put("sessionId", token);
                //store
                rawFeatures.put("store", "");
                //tdid
                rawFeatures.put("tdid", TCAgent.getDeviceId(context));
                //temperature 温度
                rawFeatures.put("temperature", "");
                //userAgent
                rawFeatures.put("userAgent", HomeManager.getInstance().getHttpUserAgent(context));
                //userId  登录获取
                rawFeatures.put("userId", userId);
                //weather 天气
                rawFeatures.put("weather", "");
                try {
                    rawFeatures.put("wifiName", SytemUtil.getConnectWifiSsid(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // rawFeatures is attached only if every unguarded step above succeeded; otherwise
                // map goes out without it.
                map.put("rawFeatures", rawFeatures);
                LogUtils.i("applog", "------getParametersOfAIPrediction," + map.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Resolves even when building stopped partway, with whatever map holds; if the
            // conversion itself throws, the outer catch swallows it and the promise is never
            // settled.
            promise.resolve(JSONTools.getWritableMap(map));
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), map);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
