/*
 * Gathers Android environment helpers: reading a manifest meta-data value, checking runtime
 * permissions through ContextCompat found at run time, testing for an active Wi-Fi network,
 * turning a string into a lowercase MD5 hex digest, and reading the app's version name. Most
 * helpers catch every Throwable and fall back to null, false, an empty string or a fixed
 * permission status instead of throwing.
 */
package com.tordevel.sitesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordevel.sitesdk.device.Reflection;

import java.lang.reflect.Method;
import java.security.MessageDigest;

public class ManagerUtils {
	private static final String LOGTAG = "MZSDK.ManagerUtils";

	/**
	 * 获取清单参数值
	 * @param context Context
	 * @param key String
	 * @return value
	 */
	public static String getMetaDataValue(Context context, String key) {
		Object value = null;
		PackageManager packageManager;
		ApplicationInfo applicationInfo;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != applicationInfo) {
				Bundle metaData = applicationInfo.metaData;
				if (null != metaData) {
					value = metaData.get(key);
				}
			}
		} catch (Throwable e) {
			LOG.e(LOGTAG, "Could not read meta-data from AndroidManifest.xml.");
		}

		// Bundle.get returns whatever type the manifest value parsed to, so an integer value 123
		// comes back as "123". A missing key or any failure yields null.
		return null != value ? value.toString() : null;
	}

    /**
	 * 检查权限
	 * @param context
	 * @param permissionID permission Id
	 * @return have permission
     */
    public static boolean checkPermission(Context context, String permissionID) {

        // Starts as granted, so when Reflection.getContextCompat reports false the permission
        // counts as held without any check.
        int result = PackageManager.PERMISSION_GRANTED;
        // If ContextCompat is available, check if have permission
        if (Reflection.getContextCompat(context)) {
            result = Reflection.getContextCompatValue(context, permissionID);
        }

        return PackageManager.PERMISSION_GRANTED == result;
    }


    /**
     * Resolves AndroidX ContextCompat by reflection. Unlike checkPermission, it returns false when
     * that class is absent or the lookup throws.
     */
    public static boolean checkPermissionX( Context context, String permissionID ) {
        boolean result = false;
        try {
            if ( getContextCompatX() && getContextCompatValueX( context, permissionID ) == PackageManager.PERMISSION_GRANTED )
                result = true;
        } catch ( Throwable e ) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean getContextCompatX() {
        try {
            Class.forName("androidx.core.content.ContextCompat");
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    private static int getContextCompatValueX( Context context, String permissionID ) {
        // Starts at 0, the value of PERMISSION_GRANTED, and that is what is returned if the
        // reflective lookup or call throws.
        int tType = 0;

        try {
            Class tCls = Class.forName( "androidx.core.content.ContextCompat" );
            Method mGet = tCls.getDeclaredMethod( "checkSelfPermission",
                    new Class[] { Context.class, String.class } );
            // checkSelfPermission is static, so invoke ignores the receiver argument, and the
            // boxed Integer result unboxes to the int status.
            tType = (Integer) mGet.invoke( tCls, new Object[] { context, permissionID } );
        } catch (Throwable e) {
        }

        return tType;
    }

	/**
	 * Takes on checkPermission's granted default when ContextCompat cannot be found.
	 */
	public static boolean canWrite(Context context) {
		return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * 检查网络状态
	 * @param context Context
	 * @return ret bool
	 */
    //判断是否是wifi连接
	public static boolean isWifi(Context context){    
		try{
			ConnectivityManager tConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo tNetworkInfo = tConnectivityManager.getActiveNetworkInfo();
			// A null active network, meaning no connection, or any type other than Wi-Fi returns
			// false.
			if( tNetworkInfo != null && tNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				return true;
		}catch(Throwable e)
		{
			e.printStackTrace();
		}


		return false;

	}

	/**
	 * md5加密
	 * @param S String
	 * @return String
	 */
	public static String string2MD5(String S) {
		// Stays empty when S is null, since getBytes then throws, or when MD5 is unavailable.
		String tHexDigits = "";
		try {
			MessageDigest tMD = MessageDigest.getInstance("MD5");
			byte[] tBytes = tMD.digest(S.getBytes("UTF-8"));
			StringBuilder tHexString = new StringBuilder(tBytes.length * 2);
			for (byte B : tBytes) {
				// Masks the signed byte to the range 0..255. For example, byte 0x0A gives i = 10,
				// which toHexString writes as "a", so a "0" is added first to make "0a" and keep
				// the digest at 32 characters.
				int i = B & 0xFF;
				if (i < 16)
					tHexString.append("0");
				tHexString.append(Integer.toHexString(i));
			}
			tHexDigits = tHexString.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return tHexDigits;
	}

	/**
	 * 获取版本号
	 * @param context Context
	 * @return version string
	 */
	public static String getAppVersion(Context context) {
		// Stays empty when the package lookup fails or versionName is null or empty.
		String tVersion = "";
		try {
			PackageManager packageManager = context.getPackageManager();
            PackageInfo tPackInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if ( tPackInfo != null && !TextUtils.isEmpty(tPackInfo.versionName)) {
				tVersion = tPackInfo.versionName;
			}
		} catch (Throwable e) {
            e.printStackTrace();
		}
		return tVersion;
	}
}
