/*
 * Turns an AMapLocation result into a readable multi-line report in Chinese and formats
 * timestamps. Both methods are synchronized on the class, so they never use the single shared
 * SimpleDateFormat at the same time; getLocationStr calls formatUTC while already holding that
 * lock.
 */
package com.bellelor.android.superapp.utils;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AMapLocationUtils {

	/**
	 * Created lazily by formatUTC and then reused, always holding the pattern applied by the most
	 * recent call.
	 */
	private static SimpleDateFormat sdf = null;

	synchronized public static String getLocationStr(AMapLocation location){
		// A null location gives null rather than a report.
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		//errInfo是错误信息，详见错误码表。
		if (location.getErrorCode() == 0) {
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
			sb.append("提供者    : " + location.getProvider() + "\n");

			// Fix data is chosen by provider. A GPS result adds speed, bearing and satellite
			// count, while any other provider adds the address fields and the fix time.
			if (location.getProvider().equalsIgnoreCase(
					android.location.LocationManager.GPS_PROVIDER)) {
				// 以下信息只有提供者是GPS时才会有
				sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
				sb.append("角    度    : " + location.getBearing() + "\n");
				// 获取当前提供定位服务的卫星个数
				sb.append("星    数    : " + location.getSatellites() + "\n");
			} else {
				// 提供者是GPS时是没有以下信息的
				sb.append("国    家    : " + location.getCountry() + "\n");
				sb.append("省            : " + location.getProvince() + "\n");
				sb.append("市            : " + location.getCity() + "\n");
				sb.append("城市编码 : " + location.getCityCode() + "\n");
				sb.append("区            : " + location.getDistrict() + "\n");
				sb.append("区域 码   : " + location.getAdCode() + "\n");
				sb.append("地    址    : " + location.getAddress() + "\n");
				sb.append("兴趣点    : " + location.getPoiName() + "\n");
				//定位完成的时间
				sb.append("定位时间: " + formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss:sss") + "\n");
			}
		} else {
			//定位失败
			sb.append("定位失败" + "\n");
			sb.append("错误码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		// The callback time uses the current clock and is added on both the success and the
		// failure branch.
		sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:sss") + "\n");

		return sb.toString();
	}


	synchronized public static String formatUTC(long l, String strPattern) {
		// A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
		if (TextUtils.isEmpty(strPattern)) {
			strPattern = "yyyy-MM-dd HH:mm:ss";
		}
		// The first call builds the formatter with the given pattern and later calls re-apply
		// theirs, so the output always follows the argument. If construction throws, sdf stays
		// null and the next call tries again.
		if (sdf == null) {
			try {
				sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
			} catch (Throwable e) {
			}
		} else {
			sdf.applyPattern(strPattern);
		}
		// A timestamp of 0 or below is replaced by the current time. "NULL" is returned only when
		// the formatter could not be created.
		return sdf == null ? "NULL" : sdf.format(l > 0 ? l : System.currentTimeMillis());
	}


}
