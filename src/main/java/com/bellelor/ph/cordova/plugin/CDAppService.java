/*
 * Cordova plugin that answers three web-page actions with device information, a location and the
 * HTTP user agent. execute matches the action name without regard to case and passes a wrapper of
 * the Cordova callback to the matching handler. getCachedLocation is the only handler that goes
 * through the mCallbackContext field. When location is initialised, it asks for location
 * permission and starts one live fix. Otherwise it reads a stored fix. Every location reply is an
 * OK result carrying {type} or {lat, lng, type}, where type 0 means success, 1 no permission and 2
 * no value.
 */
package com.bellelor.ph.cordova.plugin;

import android.Manifest;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP相关的接口
 */

public class CDAppService extends CordovaPlugin {

    public static final String COMMAND_getDeviceInfo = "getDeviceInfo";//获取设备信息
    public static final String COMMAND_getCachedLocation = "getCachedLocation";//获取位置信息
    public static final String COMMAND_getUserAgent = "getUserAgent";//获取UA信息


    /**
     * Only getCachedLocation assigns this field. The permission and location listeners read it
     * later, so each reply goes to whichever callback was stored most recently.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        try {
            // The logging hook runs before dispatch. If it throws, the catch below skips every
            // handler and the call falls through to super.execute.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(),action,args,"appService");

            // This local wrapper is what the handlers receive. It is not the field of the same
            // name.
            CallbackContext mCallbackContext = new CallbackContext(callbackContext);
            LogUtils.i("applog", "------BizManager,action=" + action);
            if (COMMAND_getDeviceInfo.equalsIgnoreCase(action)) {//获取设备信息
                return getDeviceInfo(args, mCallbackContext);
            } else if (COMMAND_getCachedLocation.equalsIgnoreCase(action)) {//获取位置信息
                return getCachedLocation(args, mCallbackContext);
            } else if (COMMAND_getUserAgent.equalsIgnoreCase(action)) {//获取UA信息
                return getUserAgent(args, mCallbackContext);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        // Reached for unknown actions or after a Throwable. The CordovaPlugin default returns
        // false, which tells Cordova the action was not handled.
        return super.execute(action, args, callbackContext);
    }

    /**
     * 获取设备信息
     * @param args
     * @param callbackContext
     * @return
     * @throws JSONException
     */
    private boolean getDeviceInfo(JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------getDeviceInfo," + args.toString());
            try {
                // The result is sent before it is logged. An exception from either step is only
                // printed, so the page then receives no reply.
                final JSONObject deviceInfo = HomeManager.getInstance().getDeviceInfoRN(cordova.getActivity());
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, deviceInfo));
                LogUtils.i("applog", "------getDeviceInfo," + deviceInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true whenever this handler is reached, even when nothing was sent.
        return true;
    }

    /**
     * h5向客户端获取当前原生缓存定位
     * type {number} 0 位置获取成功 1 无权限 2 无返回值
     * lat {number} 纬度
     * lng{number} 经度
     *
     * @param args
     * @param callbackContext
     * @return
     * @throws JSONException
     */
    private boolean getCachedLocation(JSONArray args, CallbackContext callbackContext) throws JSONException {

        // Stored in the field so the anonymous listeners created below can reply after this method
        // has returned.
        mCallbackContext = callbackContext;
        try {
            // Picks the live path (permission request, then one location fix) or the stored-fix
            // path in the else branch.
            boolean initAMapLocation = HomeManager.getInstance().isInitAMapLocation(cordova.getActivity());
            if (initAMapLocation) {
                // 2 * 24 * 3600 * 1000L is 172,800,000 ms (48 hours), passed to PermissionsUtil
                // together with both location permissions.
                PermissionsUtil.requestPermission(cordova.getActivity(), 2 * 24 * 3600 * 1000L, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        LocationNetworkManager.getInstance()
                                .initAMapLocation(cordova.getActivity(), new AMapLocationListener() {
                                    @Override
                                    public void onLocationChanged(AMapLocation aMapLocation) {
                                        if (aMapLocation != null) {
                                            // Error code 0 is the only case that yields type 0. A
                                            // non-zero code and a null location both produce
                                            // {"type":2}.
                                            if (aMapLocation.getErrorCode() == 0) {
                                                try {
                                                    JSONObject js = new JSONObject();
                                                    js.put("lat", aMapLocation.getLatitude());
                                                    js.put("lng", aMapLocation.getLongitude());
                                                    js.put("type", 0);
                                                    // The coordinates are sent before the address lookup
                                                    // that follows. That lookup, with mode 2, has its
                                                    // own catch, so its failure cannot change or block
                                                    // the reply already sent.
                                                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, js));

                                                    //从高德获取地址，查找门店
                                                    try {
                                                        LocationNetworkManager.getInstance()
                                                                .getAMapLocation(cordova.getActivity(),
                                                                        aMapLocation,2);

                                                    } catch (Throwable e) {
                                                        e.printStackTrace();
                                                    }

                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                //空
                                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getLocationTypeJs(2)));
                                            }
                                        } else {
                                            //空
                                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getLocationTypeJs(2)));
                                        }
                                        // Stops location after the first callback, whatever its
                                        // outcome, so each startLocation produces at most one
                                        // reply.
                                        LocationNetworkManager.getInstance().stopLocation();
                                    }
                                });
                        // Runs after initAMapLocation so the listener is registered before any fix
                        // can arrive.
                        LocationNetworkManager.getInstance().startLocation();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        try {
                            // Denial answers with {"type":1}. A Throwable while sending is
                            // swallowed without printing.
                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getLocationTypeJs(1)));
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                try {
                    // Read as a string array: index 0 is a status, and indexes 1 and 2 are
                    // latitude and longitude. For example, ["0","31.2","121.4"] gives
                    // {"lat":31.2,"lng":121.4,"type":0}. A status other than 0 gives {"type":2}.
                    String[] latlngs = LocationNetworkManager.getInstance()
                            .getAMapLocation(cordova.getActivity(), null, 1);
                    if (Integer.valueOf(latlngs[0]) == 0) {//缓存定位成功
                        Double lat = Double.valueOf(latlngs[1]);
                        Double lng = Double.valueOf(latlngs[2]);
                        JSONObject js = new JSONObject();
                        js.put("lat", lat);
                        js.put("lng", lng);
                        js.put("type", 0);
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, js));
                    } else {
                        //空
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getLocationTypeJs(2)));
                    }
                } catch (Exception e) {
                    // A parse error or a short array lands here and is only printed, so no reply
                    // is sent.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 如果定位失败或无权限，则返回定位类型
     * 0 位置获取成功
     * 1 无权限
     * 2 无返回值
     */
    private JSONObject getLocationTypeJs(int type) {
        // Builds an object holding only "type". For example, getLocationTypeJs(1) gives
        // {"type":1}.
        JSONObject js = new JSONObject();
        try {
            js.put("type", type);
        } catch (Throwable e) {
            e.getMessage();
        }
        return js;
    }

    /**
     * 从APP获取UA信息
     * @param args
     * @param callbackContext
     * @return
     * @throws JSONException
     */
    private boolean getUserAgent(JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------getUserAgent,");
            try {
                // Sends the user agent as a plain string message, not as JSON.
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, HomeManager.getInstance().getHttpUserAgent(cordova.getActivity())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
