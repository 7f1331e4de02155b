/*
 * Gathers device and app facts through static methods, each catching its own exceptions and
 * returning a fallback such as "", 0, 2048 or "1920*1080". The device token is kept in
 * SmartStorageManager under "sys_deviceToken". It is generated once and then reread, while
 * getDeviceTokenTemp makes a fresh value on every call. isVersionIn reads the app's version name
 * through getVersionName and, for "+" and "-" rules, ranks it with compareVersion. The remaining
 * methods query system services, display metrics or runtime internals directly.
 */
package com.belderia.android.lang;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.UUID;

public class DeviceTools
{

    public static String getDeviceToken(Context context)
    {
        try
        {
            String deviceToken = SmartStorageManager.readProperty("sys_deviceToken", context);
            if (deviceToken != null)
            {
                // Trimming returns a token stored with surrounding whitespace without it, and
                // makes a whitespace-only value count as missing.
                deviceToken = deviceToken.trim();
            }
            LogUtils.i("applog", "------deviceToken," + deviceToken);
            if (TextUtils.isEmpty(deviceToken))
            {
                if (TextUtils.isEmpty(deviceToken))
                {
                    // A missing token becomes a random UUID followed by the current millis, e.g.
                    // 36 UUID characters then 13 digits. Persisting it makes later calls return
                    // the same value.
                    deviceToken = UUID.randomUUID().toString() + System.currentTimeMillis();
                }
                if (TextUtils.isEmpty(deviceToken))
                {
                    deviceToken = "" + new Date().getTime();
                }
                //持久化
                SmartStorageManager.persistProperty("sys_deviceToken", deviceToken, context);
            }
            return deviceToken;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any failure while reading or persisting returns an empty string, not a generated token.
        return "";
    }
    
    public static String getDeviceTokenTemp()
    {
    	try
    	{
    		// Unlike getDeviceToken, this value is neither stored nor reused, so each call gives a
    		// different one.
    		String deviceToken = UUID.randomUUID().toString();
    		if (TextUtils.isEmpty(deviceToken))
            {
                deviceToken = "" + new Date().getTime();
            }
    		LogUtils.i("applog", "------deviceToken--temp," + deviceToken);
    		return deviceToken;
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	return "";
    }
    
    /**
     * 返回与 getDeviceToken 相同的设备标识
     * @param context
     * @return 设备标识
     */
    public static String getIMEI(Context context) 
    {
        return getDeviceToken(context);
    }

    /**
     * 获取应用版本名
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String versionName = packageInfo.versionName;
            return versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any failure in the package lookup returns this fixed version, which isVersionIn then
        // compares as if it were the installed one.
        return "5.5.5";
    }
    
    public static String getAndroid_Id(Context context) 
    {
    	try
    	{
    		// Catching Throwable rather than Exception means even errors from the resolver end in
    		// "".
    		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	}
    	catch (Throwable e)
    	{
			e.printStackTrace();
		}
    	return "";
    }
    
    
    /**
     * 获取设备品牌
     */
    public static String getMANUFACTURER() 
    {
    	try
    	{
    		String MANUFACTURER = Build.MANUFACTURER;
    		return MANUFACTURER;
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	return null;
    }

    public static boolean isConnectToWiFi(final Context context)
    {
        try
        {
            // Reports only whether the Wi-Fi radio is switched on, not whether a network is
            // joined; isWiFi checks the active connection instead.
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // 判断WIFI开关是否打开
            if (wifiMgr.isWifiEnabled())
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public static void stopDaemons()
    {
        try
        {
            // Reaches through reflection into the runtime's FinalizerWatchdogDaemon singleton. If
            // the superclass field "thread" can be cleared to null, that is done; otherwise the
            // superclass's stop method is invoked on the instance. Any failure at either step is
            // only printed.
            Class<?> daemonsClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = daemonsClass.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object finalizerWatchdogDaemon = field.get(null);
            try
            {
                Class<?> superClass = daemonsClass.getSuperclass();
                Field field2 = superClass.getDeclaredField("thread");
                field2.setAccessible(true);
                field2.set(finalizerWatchdogDaemon, null);
            }
            catch (Throwable e)
            {
                e.printStackTrace();

                try
                {
                    Method method = daemonsClass.getSuperclass().getDeclaredMethod("stop");
                    method.setAccessible(true);
                    method.invoke(finalizerWatchdogDaemon);
                }
                catch (Throwable e1)
                {
                    e1.printStackTrace();
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @return 单位M
     */
    public static long getMemory(Context context)
    {
        try
        {
            // mi等于总内存
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
            // totalMem is in bytes and is divided by 1024*1024, so 3,221,225,472 bytes returns
            // 3072; on failure 2048 is returned.
            activityManager.getMemoryInfo(mInfo);
            // 返回Mb
            return mInfo.totalMem / (1024 * 1024);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // 默认返回2048
        return 2048;
    }
    
    public static double[] getMemoryInfo()
    {
    	return new double[] {0.00, 0.00, 0.00};
    }

    /**
     * 获得屏幕分辨率
     *
     * @param
     * @return 返回格式为 高*宽 (800*480等)
     */
    public static String getScreenDisplay(final Activity context)
    {
        try
        {
            /** * 取得窗口属性 */
            DisplayMetrics dm = new DisplayMetrics();
            // The result lists height first, then width, so a portrait screen 1080 wide and 1920
            // high gives "1920*1080".
            context.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            /** * 窗口的宽度 */
            int screenWidth = dm.widthPixels;
            /** * 窗口高度 */
            int screenHeigh = dm.heightPixels;
            return screenHeigh + "*" + screenWidth;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "1920*1080";
    }
    /**
     * This overload reads the resource display metrics of any Context, so no Activity window is
     * needed; its output format and fallback match the Activity version.
     */
    public static String getScreenDisplay(final Context context)
    {
        try
        {
            /** * 取得窗口属性 */
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            /** * 窗口的宽度 */
            int screenWidth = dm.widthPixels;
            /** * 窗口高度 */
            int screenHeigh = dm.heightPixels;
            return screenHeigh + "*" + screenWidth;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "1920*1080";
    }

    public static int[] getCellLocation(final Context context)
    {
        int[] location =
        {0, 0};
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null cell, a missing permission or a location whose class does not match the phone
            // type throws inside the try, so the array is returned as {0, 0}.
            CellLocation cell = telephonyManager.getCellLocation();
            // CDMA fills base station id and network id; every other phone type is read as GSM,
            // giving cell id and location area code.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
            {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cell;
                location[0] = cdmaCellLocation.getBaseStationId();
                location[1] = cdmaCellLocation.getNetworkId();
            }
            else
            {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cell;
                location[0] = gsmCellLocation.getCid();
                location[1] = gsmCellLocation.getLac();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return location;
    }


    /**
     * 比较版本号的大小
     *
     * @param version1
     * @param version2, version1>version2返回1,version1 < version2返回-1,相等返回0
     */
    private static int compareVersion(String version1, String version2)
    {
    	int diff = 0;
        try
        {
            // An empty first version counts as lower. A null second version reaches split and also
            // ends as -1 through the catch.
            if (StringUtils.isEmpty(version1))
            {
                return -1;
            }
            if (version1.equals(version2))
            {
                return 0;
            }

            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            LogUtils.d("compareVersion", "version1Array==" + version1Array.length);
            LogUtils.d("compareVersion", "version2Array==" + version2Array.length);

            int index = 0;
            int minLen = Math.min(version1Array.length, version2Array.length);
            diff = 0;
            LogUtils.d("compareVersion", "verTag2=2222=" + version1Array[index]);
            // Segments are compared numerically from the left while equal, so "5.10" against "5.9"
            // stops at index 1 with diff 1 and returns 1.
            while (index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0)
            {
                index++;
            }
            if (diff == 0)
            {
                for (int i = index; i < version1Array.length; i++)
                {
                    if (Integer.parseInt(version1Array[i]) > 0)
                    {
                        return 1;
                    }
                }
                for (int i = index; i < version2Array.length; i++)
                {
                    if (Integer.parseInt(version2Array[i]) > 0)
                    {
                        return -1;
                    }
                }
                return 0;
            }
            else
            {
                return diff > 0 ? 1 : -1;
            }
        }
        catch (Exception e)
        {
            // Non-numeric segments such as "5.2a" throw NumberFormatException and land here as -1.
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * @param context
     * @param version 格式如: 5.2.3(在该版本上) , 5.2.4,5.2.3,5.1.2(在这些个个版本上) , 5.2.3+(含5.2.3之上的版本) , 5.2.3-(含5.2.3之下的版本)
     * @return
     */
    public static boolean isVersionIn(final Context context, String version)
    {
        try
        {
            String currentVersion = DeviceTools.getVersionName(context);
            if (StringUtils.isNotEmpty(version))
            {
                // A null or empty rule returns false. The checks run in order: comma, then "+",
                // then "-". So "5.2.3+,5.3" is treated as a list and matched by exact string only.
                if (version.contains(","))
                {
                    String[] versionArray = version.split(",");
                    for (int i = 0; i < versionArray.length; i++)
                    {
                        if (currentVersion.equals(versionArray[i]))
                        {
                            return true;
                        }
                    }
                }
                else if (version.contains("+"))
                {
                    // Every "+" is stripped. With current version 5.3 and rule "5.2.3+",
                    // compareVersion gives 1 and the result is true.
                    String orginalVer = version.replace("+", "");
                    int result = compareVersion(currentVersion, orginalVer);
                    if (result == 0 || result == 1)
                    {
                        return true;
                    }
                }
                else if (version.contains("-"))
                {
                    // The "-" rule includes its bound: current version 5.2.3 with rule "5.2.3-"
                    // compares as 0 and returns true.
                    String newVer = version.replace("-", "");
                    int result = compareVersion(currentVersion, newVer);
                    if (result == 0 || result == -1)
                    {
                        return true;
                    }
                }
                else
                {
                    if (currentVersion.equals(version))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * dp转px
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static float dpToPx(final Context context, float dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds when the caller casts to int. For example, 10.3 dp at density 2.0
        // gives 21.1, which a cast turns into 21, the rounded value of 20.6.
        return dipValue * scale + 0.5f;
    }

    public static float pxToDp(final Context context, float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding offset applies: 31 px at density 2.0 gives 16.0, so a cast yields 16
        // for the true 15.5.
        return pxValue / scale + 0.5f;
    }
    
    /**
     * 返回固定的MAC地址占位值
     * @param context
     * @return
     */
    public static String getMacAddress(final Context context)
    {
    	// Returns the same fixed string for every device, without reading the Context.
    	return "02:00:00:00:00:00";
    }
    
    /**
     * 获取wifi的ssid
     * @param context
     * @return
     */
    public static String getWiFiSSID(final Context context)
    {
      try 
      {
    	  
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 判断WIFI开关是否打开
        if (wifiMgr.isWifiEnabled())
        {
          // The SSID comes back as WifiInfo reports it, which may be wrapped in double quotes;
          // with the radio off, "" is returned.
          WifiInfo wifiinfo = wifiMgr.getConnectionInfo();
          return wifiinfo.getSSID();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      return "";
    }
    
    
    /**
     * 判断是否连接wifi
     * @param context
     * @return
     */
    public static boolean isWiFi(final Context context) 
    {
      try
      {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked; with none, getActiveNetworkInfo returns null and the
        // result is false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
          return true;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return false;
    }
    
    public static boolean isMobile(final Context context)
    {
    	try
    	{
    		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo ni = cm.getActiveNetworkInfo();
    		if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
    			return true;
    		}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	return false;
    }
}
