/*
 * Wraps AMapLocationManager in a lazily created singleton that runs one-shot, high-accuracy
 * location sessions and caches fixes in SmartStorageManager. initAMapLocation must run before
 * startLocation: it stores the activity, builds the option and wraps the caller's listener in
 * MyListener. startLocation opens a LocationSession the first time and reuses it while one is
 * open. When a fix arrives, MyListener ends that session and then hands the fix on.
 * getLastKnownLocation reads from the open session and drops stale fixes, getAMapLocation saves a
 * fix to storage or reads it back, and isLocServiceEnable checks the system providers.
 */
package com.bellelor.android.superapp.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bellelor.android.superapp.utils.AMapLocationUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.cyratro.android.framework.location.AMapLocationManager;
import com.cyratro.android.framework.location.LocationSession;

/**
 * 网络定位
 */
@SuppressLint("NewApi")
public class LocationNetworkManager {

	private static LocationNetworkManager locationNetworkManager;
	/**
	 * Replaced by initAMapLocation and set to null by destroyLocation, so initAMapLocation has to
	 * run again before the next startLocation.
	 */
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();
	private AMapLocationManager mAMapLocationManager;
	private Activity mActivity;

	/**
	 * Non-null only while a session is open; startLocation uses it to choose between opening a
	 * session and reusing one, and MyListener and destroyLocation clear it.
	 */
	private LocationSession mLocationSession;
	/**
	 * Static, so only one wrapper exists at a time; each initAMapLocation call unregisters the old
	 * one before building a new one.
	 */
	static MyListener myListener;

	public static synchronized LocationNetworkManager getInstance() {
		if (locationNetworkManager == null)
			locationNetworkManager = new LocationNetworkManager();
		return locationNetworkManager;
	}

	/**
	 * Default listener that passes each non-null fix to AMapLocationUtils.getLocationStr;
	 * initAMapLocation takes its own listener as a parameter instead.
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (null != amapLocation) {
				AMapLocationUtils.getLocationStr(amapLocation);
			}
		}
	};

	/**
	 * The manager is fetched once and kept. The option and the wrapper are rebuilt on every call,
	 * so calling this again swaps in a new callback.
	 */
	public void initAMapLocation(Activity activity, AMapLocationListener locationListener) {
		// 初始化定位器，只需初始化一次
		if (mAMapLocationManager == null) {
			mAMapLocationManager = AMapLocationManager.getInstance();
		}
		mActivity = activity;
		// 给定位Client设置定位参数
		locationOption = getDefaultOption();
		// 传递监听给底层
		if (myListener != null) {
			// Unregisters the previous wrapper so the manager stops sending fixes to the callback
			// it replaced.
			mAMapLocationManager.unRegisterListener(myListener);
		}
		myListener = new MyListener(locationListener);
	}

	/**
	 * Forwards fixes to the listener given to initAMapLocation without a null check, so that
	 * listener must not be null.
	 */
	class MyListener implements AMapLocationListener {

		AMapLocationListener locationListener;
		public MyListener(AMapLocationListener locationListener) {
			this.locationListener = locationListener;
		}

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// 收到定位后销毁当前会话
			if (mLocationSession != null) {
				// Ending the session here means the next startLocation opens a fresh one instead
				// of reusing a finished one.
				mAMapLocationManager.onDestroy(mLocationSession);
				mLocationSession = null;
			}
			locationListener.onLocationChanged(amapLocation);
		}
	}

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		// A new option object is built on every init, so option changes made elsewhere are not
		// carried over.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
		mOption.setGpsFirst(false);// 设置不使用gps优先
		mOption.setHttpTimeOut(30000);// 设置网络请求超时时间
		mOption.setInterval(2000);// 设置定位间隔
		mOption.setNeedAddress(true);// 设置返回逆地理地址信息
		mOption.setOnceLocation(true);// 设置单次定位
		mOption.setOnceLocationLatest(false);// 设置不等待wifi刷新
		// Static setter, so the HTTPS protocol applies to every client, not just this option
		// object.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS); // 设置网络请求的协议为HTTPS
		return mOption;
	}

	/**
	 * Does nothing until initAMapLocation has set the manager and activity. The session is opened
	 * with the application context rather than the activity itself.
	 */
	public void startLocation() {
		if (mAMapLocationManager != null) {
			if (mLocationSession == null) {
				if (mActivity != null) {
					mLocationSession = mAMapLocationManager.startLocation(
							mActivity.getApplicationContext(), myListener,
							locationOption, true, 2300, 1800000);
				}
			} else {
				// A session is still open, so the call restarts it rather than creating a second
				// one.
				mAMapLocationManager.startLocation(mLocationSession,
						myListener, locationOption, true, 2300, 1800000);
			}
		}
	}

	public void stopLocation() {
	}

	/**
	 * 获取当前位置 添加了有效时间控制
	 * @param activity
	 * @param validTime 有效时间的毫秒数
	 * @return
	 */
	public AMapLocation getLastKnownLocation(Activity activity, int validTime) {
		AMapLocation location = null;
		try{
			if(mLocationSession != null) {
				location = mAMapLocationManager.getLastKnownLocation(mLocationSession);
			}
			if (location != null) {
				long ltime = location.getTime();
				// The check is strict: for a fix time of 10,000 and validTime 5,000, the fix is
				// kept at 14,999 and dropped at 15,000.
				if (ltime + validTime > System.currentTimeMillis()) {
					// 未过期
				} else {
					// 已过期
					location = null;
				}
			}
		}catch(Throwable e) {
			e.printStackTrace();
			location = null;
		}
		return location;
	}

	/**
	 * 获取当前位置以及城市信息
	 */
	public String[] getAMapLocation(final Context context,
			AMapLocation aLocation, int flag) {
		if (flag == 1) {
			// 从本地获取坐标
			if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE",context))) {
				// The cached read returns nine entries (status, latitude, longitude, city, time,
				// accuracy, altitude, speed, bearing), but the other branches return four, so
				// callers must check the length.
				return new String[] {
						"0",
						SmartStorageManager.getProperty( "KEY_LOCATION_LATITUDE",context),
						SmartStorageManager.getProperty( "KEY_LOCATION_LONGITUDE",context),
						SmartStorageManager.getProperty( "KEY_LOCATION_CITY",context),
						SmartStorageManager.getProperty( "KEY_LOCATION_getTime",context),
						SmartStorageManager.getProperty( "KEY_LOCATION_getAccuracy",context),
						SmartStorageManager.getProperty( "KEY_LOCATION_getAltitude",context),
						SmartStorageManager.getProperty( "KEY_LOCATION_getSpeed",context),
						SmartStorageManager.getProperty( "KEY_LOCATION_getBearing",context) };
			} else {
				// Only the latitude key is checked, so a cache holding a latitude counts as
				// present even if other keys are empty.
				return new String[] { "100000", "", "", "" };
			}
		} else {
			// A null aLocation throws here and lands in the catch, which falls back to the cache.
			// A failure partway through leaves the keys written so far updated.
			try {
				// 坐标及城市信息
				SmartStorageManager.setProperty("KEY_LOCATION_LATITUDE",
						aLocation.getLatitude() + "", context);
				SmartStorageManager.setProperty("KEY_LOCATION_LONGITUDE",
						aLocation.getLongitude() + "",context);
				SmartStorageManager.setProperty("KEY_LOCATION_CITY",
						aLocation.getCity(),context);
				SmartStorageManager.setProperty("KEY_LOCATION_getTime",
						aLocation.getTime() + "",context);
				SmartStorageManager.setProperty("KEY_LOCATION_getAccuracy",
						aLocation.getAccuracy() + "",context);
				SmartStorageManager.setProperty("KEY_LOCATION_getAltitude",
						aLocation.getAltitude() + "",context);
				SmartStorageManager.setProperty("KEY_LOCATION_getSpeed",
						aLocation.getSpeed() + "",context);
				SmartStorageManager.setProperty("KEY_LOCATION_getBearing",
						aLocation.getBearing() + "",context);
				LogUtils.i(
						"applog",
						"------保存定位," + aLocation.getLatitude() + ","
								+ aLocation.getLongitude() + ","
								+ aLocation.getCity() + "," + aLocation.getTime()
								+ "," + aLocation.getAccuracy() + ","
								+ aLocation.getAltitude() + ","
								+ aLocation.getSpeed() + ","
								+ aLocation.getBearing() + ",");
				// The fresh result holds only status, latitude, longitude and city, although all
				// eight values were stored.
				return new String[] { "0", aLocation.getLatitude() + "",
						aLocation.getLongitude() + "", aLocation.getCity() };
			} catch (Exception e) {
				e.printStackTrace();
				// 定位信息异常，从本地获取坐标
				if (StringUtils.isNotEmpty(SmartStorageManager.getProperty( "KEY_LOCATION_LATITUDE",context))) {
					return new String[] {
							"0",
							SmartStorageManager.getProperty( "KEY_LOCATION_LATITUDE",context),
							SmartStorageManager.getProperty( "KEY_LOCATION_LONGITUDE",context),
							SmartStorageManager.getProperty( "KEY_LOCATION_CITY",context),
							SmartStorageManager.getProperty( "KEY_LOCATION_getTime",context),
							SmartStorageManager.getProperty( "KEY_LOCATION_getAccuracy",context),
							SmartStorageManager.getProperty( "KEY_LOCATION_getAltitude",context),
							SmartStorageManager.getProperty( "KEY_LOCATION_getSpeed",context),
							SmartStorageManager.getProperty( "KEY_LOCATION_getBearing",context) };
				} else {
					return new String[] { "100000", "", "", "" };
				}
			}
		}
	}
	
	/**
	 * 检查当前位置权限是否可用
	 * 仅AndroidO以上系统有效：系统是否开启了定位权限
	 * @param context
	 * @return 定位权限是否可用
	 */
	public boolean isLocServiceEnable(Context context){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return true;
		}

		try {
			LocationManager locationManager
					= (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// gps定位
			boolean gps = locationManager
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
			// 网络定位
			boolean network = locationManager
					.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
			return gps || network;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return true;
	}


	/**
	 * Ends any open session and clears the option; initAMapLocation must run again before
	 * startLocation.
	 */
	public void destroyLocation() {
		if (mLocationSession != null) {
			mAMapLocationManager.onDestroy(mLocationSession);
			mLocationSession = null;
		}
		locationOption = null;
	}
}
