/*
 * Exposes device, login, home-page and location data to the React Native side as promise-based
 * bridge methods. Each method follows the same sequence: it reports the call to
 * LoganManager.reactMethodExecute under the key promise.toString(), builds a result from
 * HomeManager, LoginManager, LocationNetworkManager, DeviceTools or SmartStorageManager, resolves
 * the promise, and then reports the same key and result through resolveReactMethodExecute. Every
 * LoganManager call sits in its own try/catch, so a logging failure never stops the promise from
 * being settled. The location method either runs a one-shot fix or reads a cached fix, and always
 * answers with a "type" code.
 */
package com.bellelor.android.superapp.reactnative;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.belderia.android.json.JSONTools;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.SytemUtil;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.json.JSONObject;

/**
 * 为rn提供的一些基础功能服务
 */
public class AppService extends ReactContextBaseJavaModule {

  /**
   * Holds the ReactApplicationContext given to the constructor; the storage, device and login
   * lookups use it, while the calls that need an Activity use getCurrentActivity(), which React
   * Native returns as null when no Activity is attached.
   */
  public Context context;

  public AppService(ReactApplicationContext reactContext) {
    super(reactContext);
    this.context = reactContext;
  }

  @Override
  public String getName() {
    // Runs on every getName() call, including the ones made inside each bridge method to tag the
    // LoganManager report.
    LogUtils.i("applog","------AppService,");
    return "AppService";
  }

  @ReactMethod
  public void getDeviceInfo(final Promise promise) {
    try {
      // The promise's toString() is the key that pairs this start record with the later
      // resolveReactMethodExecute record for the same call.
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getDeviceInfo",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try{
      // If building the device info throws, the outer catch only prints the stack trace and the
      // promise is neither resolved nor rejected.
      JSONObject deviceInfo =   HomeManager.getInstance().getDeviceInfoRN(this.context);
      LogUtils.i("applog","------getDeviceInfo,"+deviceInfo.toString());
      promise.resolve(JSONTools.getWritableMap(deviceInfo));
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),deviceInfo);
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Throwable ex){
      ex.printStackTrace();
    }
  }

  @ReactMethod
  public void getParametersOfAIPrediction(final Promise promise) {
    //查询设备信息并返回前端UA、应用版本、IMEI、TDID等
    try {
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getParametersOfAIPrediction",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try{
      // Built in a nested try, so an exception partway through leaves whatever keys were already
      // added, and that partial object is still resolved below.
      JSONObject contextData = new JSONObject();
      try {
        UserLogin login =  LoginManager.getInstance().geUserLogin(this.context);
        String token;
        String phoneNo;
        String userId;
        // A missing login becomes three empty strings, so a logged-out user still gets phoneNo,
        // sessionId and userId keys, each set to "".
        if(login!=null){
          token = login.getToken();
          phoneNo = login.getPhone();
          userId = login.getId();
        }else{
          token = "";
          phoneNo = "";
          userId = "";
        }
        //現在可能未登陆，需要token异常的设定
        contextData.put("brand", "ph");
        contextData.put("scene", "HOMEPAGEPOPUP");
        try {
          // The top-level "token" key appears only for a non-empty token, while
          // rawFeatures.sessionId below gets the token unconditionally; for a logged-out user, the
          // result has no "token" but has sessionId "".
          if(token!=null&&!token.equals("")) {
            contextData.put("token", token);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
        JSONObject data = new JSONObject();
        data.put("debug", false);
        data.put("experimentId", "");
        contextData.put("context", data);
        // An empty or null city from HomeManager is normalised to "" so rawFeatures.city is always
        // a string.
        String cityCode = HomeManager.getInstance().getCityName(context,null,1);
        if(StringUtils.isEmpty(cityCode)){
          cityCode = "";
        }
        JSONObject rawFeatures = new JSONObject();
        try {
          rawFeatures.put("appVersion", DeviceTools.getVersionName(context));
        }catch (Exception ex){
          ex.printStackTrace();
        }
        // Index 0 is sent as "cell" and index 1 as "lac", each turned into a string by
        // concatenation; a null or too-short array throws inside the try, so both keys are
        // skipped.
        int[] cellLocation =DeviceTools.getCellLocation(context);
        try {
          rawFeatures.put("cell", "" + cellLocation[0]);
          rawFeatures.put("lac", "" + cellLocation[1]);
        }catch (Exception ex){
          ex.printStackTrace();
        }
        try {
        rawFeatures.put("city", cityCode);
        }catch (Exception ex){
          ex.printStackTrace();
        }
        try {
        rawFeatures.put("deviceType", "Android");
        }catch (Exception ex){
          ex.printStackTrace();
        }
        try {
          rawFeatures.put("gmtOccur", System.currentTimeMillis());
        }catch (Exception ex){
          ex.printStackTrace();
        }
        try {
          rawFeatures.put("imei", DeviceTools.getIMEI(context));
        }catch (Exception ex){
          ex.printStackTrace();
        }
        try {
          rawFeatures.put("ip", HomeManager.getInstance().getLocalIp(context));
        }catch (Exception ex){
          ex.printStackTrace();
        }
        try {
          // The coordinates are read from values already stored under these keys, not from a new
          // fix; the key name "lattitude" is what the front end receives.
          rawFeatures.put("lattitude", SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE", context));
        }catch (Exception ex){
          ex.printStackTrace();
        }
        try {
          rawFeatures.put("longitude", SmartStorageManager.getProperty("KEY_LOCATION_LONGITUDE", context));
        }catch (Exception ex){
          ex.printStackTrace();
        }
        try {
          rawFeatures.put("memory", DeviceTools.getMemory(context));
        }catch (Exception ex){
          ex.printStackTrace();
        }
        try {
          rawFeatures.put("osVersion", SytemUtil.getSystemVersion());
        }catch (Exception ex){
          ex.printStackTrace();
        }
        // Unlike the wrapped puts above, an exception from any of these lines jumps straight to
        // the catch at the end of the feature block, so the keys after it, including "rawFeatures"
        // itself, are not added.
        rawFeatures.put("phoneNo", phoneNo);
        rawFeatures.put("screenresolution", DeviceTools.getScreenDisplay(context));
        rawFeatures.put("sessionId", token);
        rawFeatures.put("store", "");
        rawFeatures.put("tdid", TCAgent.getDeviceId(context));
        rawFeatures.put("temperature", "");
        rawFeatures.put("userAgent", HomeManager.getInstance().getHttpUserAgent(context));
        rawFeatures.put("userId", userId);
        rawFeatures.put("weather", "");
        try {
          rawFeatures.put("wifiName", SytemUtil.getConnectWifiSsid(context));
        }catch (Exception ex){
          ex.printStackTrace();
        }
        contextData.put("rawFeatures", rawFeatures);
        LogUtils.i("applog","------getParametersOfAIPrediction,");
      }catch (Exception ex){
        ex.printStackTrace();
      }
      // Runs after the builder's catch, so the front end receives the object even when building
      // failed.
      promise.resolve(JSONTools.getWritableMap(contextData));
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),contextData);
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Throwable ex){
      ex.printStackTrace();
    }
  }

  @ReactMethod
  public void getHomeData(final Promise promise) {
    try {
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getHomeData",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try{
      //获得缓存的homePage的信息
      String homeDataResp = SmartStorageManager.getProperty("KEY_HOME2_RESP",this.context);
      // A missing or malformed cached string makes the parse throw; the catch below then rejects
      // with code "getHomeData", making this the only method in this class that rejects.
      JSONObject obj = new JSONObject(homeDataResp);
      LogUtils.i("applog","------getHomeData,"+obj.toString());
      promise.resolve(JSONTools.getWritableMap(obj));
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),obj);
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Exception ex){
      ex.printStackTrace();
      promise.reject("getHomeData", ex);
    }
  }

  @ReactMethod
  public void getUserAgent(final Promise promise) {
    try {
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getUserAgent",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try {
      // getHttpUserAgent is called a second time for the log record instead of reusing this value.
      promise.resolve(HomeManager.getInstance().getHttpUserAgent(getCurrentActivity()));
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),HomeManager.getInstance().getHttpUserAgent(getCurrentActivity()));
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @ReactMethod
  public void getCachedLocation(final Promise promise) {
    try {
      LogUtils.i("applog","------getCachedLocation,");
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getCachedLocation",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    // When HomeManager reports that location must be initialised, the method asks for permission
    // and takes a fresh fix; otherwise it reads the fix LocationNetworkManager already holds.
    if(HomeManager.getInstance().isInitAMapLocation(getCurrentActivity())){
      PermissionsUtil.requestPermission(getCurrentActivity(),
          2 * 60 * 60 * 24 * 1000L,
          new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
              // 定位开启
              LocationNetworkManager.getInstance().initAMapLocation(getCurrentActivity(),new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                  // Error code 0 means success; any other code, or a null location, resolves
                  // {type: 2}, and a success resolves lat, lng and type 0.
                  if(location!=null&&location.getErrorCode()==0){
                    //获取坐标成功
                    try {
                      JSONObject obj = new JSONObject();
                      obj.put("lat",location.getLatitude());
                      obj.put("lng",location.getLongitude());
                      obj.put("type",0);
                      promise.resolve(JSONTools.getWritableMap(obj));
                      try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),obj);
                      }catch (Throwable ex){
                        ex.printStackTrace();
                      }
                      try {
                        // Mode 2 passes the new fix back to LocationNetworkManager once the
                        // promise has been answered.
                        LocationNetworkManager.getInstance().getAMapLocation(getCurrentActivity(),location,2);
                      }catch (Throwable ex){
                        ex.printStackTrace();
                      }
                    }catch (Throwable ex){
                      ex.printStackTrace();
                    }
                  }else{
                    promise.resolve(JSONTools.getWritableMap(getLocationTypeJs(2)));
                    try {
                      LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),null);
                    }catch (Throwable ex){
                      ex.printStackTrace();
                    }
                  }
                  // Stops updates after the first callback, whatever the outcome, so each call
                  // gets one fix and resolves the promise once.
                  LocationNetworkManager.getInstance().stopLocation();
                }
              });
              LocationNetworkManager.getInstance().startLocation();
            }
            @Override
            public void permissionDenied(@NonNull String[] permission) {
                 // A refused permission resolves {type: 1} instead of rejecting, so the front end
                 // always receives a type code.
                 promise.resolve(JSONTools.getWritableMap(getLocationTypeJs(1)));
              try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),null);
              }catch (Throwable ex){
                ex.printStackTrace();
              }
            }
          },
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION);
    }else {
      try {
        // Mode 1 with a null location returns strings: index 0 is a status code and indexes 1 and
        // 2 are latitude and longitude; status "0" resolves {lat, lng, type: 0} and any other
        // status resolves {type: 2}.
        String[] locationReturn = LocationNetworkManager.getInstance().getAMapLocation(getCurrentActivity(), null, 1);
        if (Integer.valueOf(locationReturn[0]) == 0) {
          //获取坐标成功
          Double latitude = Double.valueOf(locationReturn[1]);
          Double longttude = Double.valueOf(locationReturn[2]);
          JSONObject obj = new JSONObject();
          obj.put("lat", latitude);
          obj.put("lng", longttude);
          obj.put("type", 0);
          promise.resolve(JSONTools.getWritableMap(obj));
          try {
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), obj);
          } catch (Throwable ex) {
            ex.printStackTrace();
          }
        } else {
          promise.resolve(JSONTools.getWritableMap(getLocationTypeJs(2)));
          try {
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), null);
          } catch (Throwable ex) {
            ex.printStackTrace();
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Builds the failure payload {type: n}; callers use 1 for a refused permission and 2 for a
   * failed or unavailable fix.
   */
  private JSONObject getLocationTypeJs(int type) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("type", type);
    } catch (Throwable ex) {
      ex.getMessage();
    }
    return obj;
  }
}
