/*
 * Gives React Native two location queries: whether the GPS provider is enabled, and a one-off
 * latitude/longitude fix. HomeManager.isInitAMapLocation chooses the path for the fix. When it
 * returns true, location permissions are requested and a single AMap listener answers through
 * mapLocationPromise, then stops location updates. Otherwise LocationNetworkManager returns a
 * [code, latitude, longitude] string array directly. Successful fixes are sent as a JSON string
 * from returnLocationJSON and failures are rejected with code "Position Unavailable"; each call
 * and result is also reported to LoganManager under the promise's toString.
 */
package com.bellelor.android.superapp.reactnative;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceService extends ReactContextBaseJavaModule {
    public Context context ;
    /**
     * Holds the promise of the latest getMapLocation call. The permission and location callbacks
     * settle this field rather than a local, so it must be assigned before the permission request
     * starts.
     */
    private Promise mapLocationPromise;
    /**
     * Fetched from the current activity on the first isGPSEnable call and reused on later calls.
     */
    LocationManager lm;
    public DeviceService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    /**
     * React Native exposes the module to JavaScript under this returned name.
     */
    @Override
    public String getName() {
        LogUtils.i("applog","------DeviceService,");
        return "DeviceService";
    }

    /**
     * Resolves true or false from isProviderEnabled for GPS_PROVIDER alone, so network-based
     * location being on does not count.
     */
    @ReactMethod
    public void isGPSEnable(final Promise promise) {
        try {
            LogUtils.i("applog","------isGPSEnable,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(),  "isGPSEnable",new Object[]{},getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (promise == null) {
            return;
        }

        try {
            try {
                if (lm == null) {
                    lm = (LocationManager) getCurrentActivity().getSystemService(Context.LOCATION_SERVICE);
                }
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) { //GPS服务开启
                    promise.resolve(true);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    promise.resolve(false);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers with a JSON string of the fix, or rejects with code "Position Unavailable" and
     * message "-7062".
     */
    @ReactMethod
    public void getMapLocation(String type, final Promise promise) {

        try {
            LogUtils.i("applog","------getMapLocation,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(),  "getMapLocation",new Object[]{type},getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stored before branching so the callbacks below, which run later, can reach the promise.
        mapLocationPromise = promise;
        if (mapLocationPromise == null) {
            return;
        }

        try {
            if (getCurrentActivity() == null) {
                return;
            }
            if (HomeManager.getInstance().isInitAMapLocation(getCurrentActivity())) {

                // Asks for both coarse and fine location, passing the same 172,800,000 ms (48
                // hour) long argument as the calendar calls.
                PermissionsUtil.requestPermission(
                        getCurrentActivity(),
                        2880 * 60 * 1000L,
                        new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                // A new listener is registered on each granted request, and it
                                // handles only the first update because it calls stopLocation at
                                // the end whatever the outcome.
                                LocationNetworkManager.getInstance().initAMapLocation(getCurrentActivity(), new AMapLocationListener() {
                                    @Override
                                    public void onLocationChanged(AMapLocation aMapLocation) {

                                        if (aMapLocation != null) {
                                            // AMap signals success with error code 0; any other
                                            // code, like a null location, leads to a rejection.
                                            if (aMapLocation.getErrorCode() == 0) {
                                                try {
                                                    mapLocationPromise.resolve(returnLocationJSON(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                                                    try {
                                                        LoganManager.getInstance().resolveReactMethodExecute(mapLocationPromise.toString(), returnLocationJSON(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                                                    } catch (Throwable e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        // After resolving, the fix is handed to
                                                        // LocationNetworkManager.getAMapLocation with mode
                                                        // argument 2. Failures there are swallowed so they
                                                        // do not disturb the promise that has already
                                                        // settled.
                                                        LocationNetworkManager.getInstance().getAMapLocation(getCurrentActivity(), aMapLocation, 2);
                                                    } catch (Throwable e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // In React Native's Promise.reject(code, message),
                                                // "Position Unavailable" is the code JavaScript sees
                                                // and "-7062" the message. The Logan entry records
                                                // both through the same resolve logging call used
                                                // for successes.
                                                mapLocationPromise.reject("Position Unavailable", "-7062");
                                                try {
                                                    JSONArray errorArray = new JSONArray();
                                                    errorArray.put("Position Unavailable");
                                                    errorArray.put("-7062");
                                                    LoganManager.getInstance().resolveReactMethodExecute(mapLocationPromise.toString(), errorArray);
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        } else {
                                            mapLocationPromise.reject("Position Unavailable", "-7062");
                                            try {
                                                JSONArray errorArray = new JSONArray();
                                                errorArray.put("Position Unavailable");
                                                errorArray.put("-7062");
                                                LoganManager.getInstance().resolveReactMethodExecute(mapLocationPromise.toString(), errorArray);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Runs after every branch, so updates stop once the first
                                        // result arrives, whether it was a fix or an error.
                                        LocationNetworkManager.getInstance().stopLocation();
                                    }
                                });
                                // Called after initAMapLocation so the listener is in place before
                                // the first update.
                                LocationNetworkManager.getInstance().startLocation();

                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {

                                mapLocationPromise.reject("Position Unavailable", "-7062");
                                try {
                                    JSONArray errorArray = new JSONArray();
                                    errorArray.put("Position Unavailable");
                                    errorArray.put("-7062");
                                    LoganManager.getInstance().resolveReactMethodExecute(mapLocationPromise.toString(), errorArray);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                );

            } else {
                // Mode 1 with a null location returns strings: element 0 is parsed as an integer
                // status, and elements 1 and 2 as latitude and longitude. ["0", "31.2", "121.4"]
                // resolves returnLocationJSON(31.2, 121.4) and any other status rejects. A
                // non-numeric element throws NumberFormatException into the outer catch.
                String[] location = LocationNetworkManager.getInstance().getAMapLocation(getCurrentActivity(), null, 1);
                if (Integer.valueOf(location[0]) == 0) {
                    promise.resolve(returnLocationJSON(Double.valueOf(location[1]), Double.valueOf(location[2])));
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), returnLocationJSON(Double.valueOf(location[1]), Double.valueOf(location[2])));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    promise.reject("Position Unavailable", "-7062");

                    try {
                        JSONArray errorArray = new JSONArray();
                        errorArray.put("Position Unavailable");
                        errorArray.put("-7062");
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), errorArray);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Serialises a fix into a string, not a map, so JavaScript receives text to parse. Only
     * latitude, longitude and timestamp carry data, and the timestamp is the current time in
     * milliseconds at this call, not the time of the fix. Altitude and heading are empty strings,
     * and accuracy and velocity are 0.0; for example (31.2, 121.4) gives an object holding
     * latitude 31.2 and longitude 121.4.
     */
    public String returnLocationJSON(double latitude, double longitude) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("altitude", "");
            json.put("accuracy", 0.0);
            json.put("heading", "");
            json.put("velocity", 0.0);
            json.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
