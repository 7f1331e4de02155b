/*
 * Gathers static helpers used across the app: hex digests of certificates and strings, tab-joined
 * request strings built from configured client credentials, API path trimming for logging, date
 * and time text, JSON and string checks, screen brightness, package lookup and a file-extension to
 * MIME type table. The methods share no state apart from the MIME table and values read from
 * ServiceConfig, and each can be called on its own in any order. Many failures are caught inside,
 * printed or logged, and turned into a fallback result such as false, 0 or an empty string.
 */
package com.bellelor.android.superapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class Utils {
    public Utils() {
    }

    /**
     * Hashes cert with the named MessageDigest algorithm and renders the digest as lowercase
     * two-digit hex bytes joined by colons, e.g. bytes 0x0A and 0xFF give "0a:ff". An unknown
     * algorithm name throws to the caller.
     */
    private static String doFingerprint(byte[] cert, String type) throws Exception {
        MessageDigest md = MessageDigest.getInstance(type);
        md.update(cert);
        byte[] digest = md.digest();
        String toRet = "";
        for (int i = 0; i < digest.length; ++i) {
            if (i != 0) toRet += ":";
            // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString yields
            // "ff" rather than a sign-extended "ffffffff".
            int b = digest[i] & 0xff;
            String hex = Integer.toHexString(b);
            // Values below 16 give a single hex digit, so a leading zero keeps every byte at two
            // characters.
            if (hex.length() == 1) toRet += "0";
            toRet += hex;
        }
        return toRet;
    }
    /**
     * Returns true only when the colon-separated fingerprint of cert under the given algorithm,
     * lowercased, equals the configured security code exactly; any exception, such as an unknown
     * algorithm, yields false.
     */
    public static boolean isSecurity(byte[] cert, String type){
        boolean isSecurity=false;
        try{
            String fingerprint= doFingerprint(cert,type);
            boolean res=fingerprint.toLowerCase().equals(ServiceConfig.getSECURITY_CODE());
            isSecurity=res;
        }catch (Exception e){
            isSecurity=false;
        }
        return isSecurity;
    }
    /**
     * Returns the MD5 of the UTF-8 bytes of str as 32 lowercase hex characters and logs it; if MD5
     * or UTF-8 is unavailable it prints the error and returns an empty string.
     */
    public static String stringToMD5(String str){
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
        byte[] hash;
        try {
            hash = md.digest(str.getBytes("UTF-8"));
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for(int i=0;i<hash.length;i++){
            // Bytes under 0x10 need a leading zero so each byte fills exactly two characters.
            if((hash[i]&0xff) < 0x10){
                hex.append("0");
            }
            hex.append(Integer.toHexString(hash[i]&0xff));
        }
        LogUtils.i("applog","------MD5iS," + hex.toString());
        return hex.toString();
    }

    /**
     * Joins client key, client secret, tuid, method, an empty field and qstr with tabs, so two
     * tabs sit between method and qstr; e.g. key K, secret S, tuid 7, method GET and qstr a=1 give
     * "K\tS\t7\tGET\t\ta=1". The string is returned unhashed, and method and qstr are logged.
     */
    public static String signatureCode(long tuid, String method, String qstr){
        String H = ServiceConfig.getBrandClientKey() + '\t' + ServiceConfig.getBrandClientSec() + '\t' + tuid+ '\t' + method + '\t'+ '\t' + qstr;
        LogUtils.i("applog","------method,"+method);
        LogUtils.i("applog","------qstr,"+qstr);
        return H;
    }
    /**
     * Same fields as signatureCode but with qstr right after method and a trailing tab, e.g.
     * "K\tS\t7\tPOST\ta=1\t"; the variants differ only in tab placement and credentials, so
     * swapping one for another changes the resulting string.
     */
    public static String signatureUploadCode(long tuid, String method, String qstr){
        String H = ServiceConfig.getBrandClientKey() + '\t' + ServiceConfig.getBrandClientSec() + '\t' + tuid+ '\t' + method + '\t'+ qstr + '\t';
        LogUtils.i("applog","------method,"+method);
        LogUtils.i("applog","------qstr,"+qstr);
        return H;
    }
    /**
     * Like signatureUploadCode without the trailing tab: key, secret, tuid, method and qstr
     * separated by single tabs.
     */
    public static String signatureUploadCode_2(long tuid, String method, String qstr){
        String H = ServiceConfig.getBrandClientKey() + '\t' + ServiceConfig.getBrandClientSec() + '\t' + tuid+ '\t' + method + '\t'+ qstr ;
        LogUtils.i("applog","------method,"+method);
        LogUtils.i("applog","------qstr,"+qstr);
        return H;
    }
    /**
     * Uses the UAT key and secret from ServiceConfig instead of the regular pair, with the same
     * double tab before qstr as signatureCode, and logs nothing.
     */
    public static String signatureUploadCode_3(long tuid, String method, String qstr){
        String H = ServiceConfig.getBrandClientUatKey() + '\t' + ServiceConfig.getBrandClientUatSec() + '\t' + tuid+ '\t' + method + '\t'+ '\t' + qstr ;
        return H;
    }
    /**
     * Returns the part of url after the first "/PBS/api" or, when that is absent, after
     * "/KBS/api"; when neither marker occurs it returns null.
     */
    public static String getLogUrl(String url){
        String PBSKBS="";
        if(StringUtils.isNotEmpty(url)&& url.contains("/PBS/api") )
            PBSKBS="/PBS/api";
        else
            PBSKBS="/KBS/api";
        String logUrl=null;
        if(url.indexOf(PBSKBS)>-1){
            logUrl= url.substring(url.indexOf(PBSKBS)+8);
            LogUtils.i("applog","------logUrl,"+logUrl);
            return logUrl;
        }
        return logUrl;
    }
    public static String getLogUrl_forWei(String url){
        String PBSKBS="";
        PBSKBS="/api";
        String logUrl=null;
        if(url.indexOf(PBSKBS)>-1){
            logUrl= url.substring(url.indexOf(PBSKBS)+4);
            LogUtils.i("applog","------logUrl,"+logUrl);
            return logUrl;
        }
        return logUrl;
    }

    /**
     * 格式化日期为优惠券样式
     */
    public static String formatDateForCoup(Long expirydate){
        // expirydate is epoch milliseconds and is unboxed here, so it must not be null. Year,
        // month and day use the default time zone with no zero padding, so 5 March is written with
        // month 3 and day 5.
        Date date = new Date(expirydate);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("M");
        SimpleDateFormat dayFormat = new SimpleDateFormat("d");

        return "有效期至"+yearFormat.format(date) + "年" + monthFormat.format(date) + "月" + dayFormat.format(date)+"日";
    }

    /**
     * True for any non-null string other than the empty string; a string of spaces counts as not
     * blank.
     */
    public static boolean isStringNotBlank(String s){
        if(null!=s&&!s.equals("")){
            return true;
        }
        return false;
    }

    /**
     * Returns true only when js_coupon and key are non-null and key maps to a real value; any
     * exception is printed and gives false.
     */
    public static boolean isJsonHasKey(JSONObject js_coupon, String key){

            try {
                if(js_coupon!=null&&key!=null&&key!=""){
                    // isNull is true both for a missing key and for an explicit JSON null, so a
                    // key stored as null counts as absent.
                    if(!js_coupon.isNull(key)&&js_coupon.get(key)!=null&&js_coupon.get(key)!=JSONObject.NULL)
                       return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;



    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int getNormalPX( float dipValue, Context context)
    {
       // Delegates to DeviceUtils.dip2px, which takes the context first and the dp value second.
       return DeviceUtils.dip2px(context, dipValue);
    }
    public  static int floatToInt(Float fl){
        // Rounds half away from zero: (10*fl+5)/10 equals fl+0.5 before the cast truncates, so 2.5
        // gives 3 and 2.4 gives 2, while -2.5 takes the mirrored branch and gives -3; zero takes
        // the second branch and yields 0.
        return (int) (fl>0?(10*fl+5)/10:-(-10*fl+5)/10);
    }

    /**
     * APP_PACKAGE_URL must be a package name; a package that is not installed makes getPackageInfo
     * throw, and that or any other exception yields false.
     */
    public static boolean isInstallAPP(final Context context, String APP_PACKAGE_URL){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(APP_PACKAGE_URL, PackageManager.GET_INSTRUMENTATION);
            if(packageInfo !=null) {
                return true;
            } else {

                return false;
            }
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Overrides brightness for this activity's window only, leaving the system setting unchanged;
     * the value is on the 0 to 1 scale of LayoutParams, and a negative value hands control back to
     * the user preference. setAttributes is needed for the window to apply the change.
     */
    public static void setScreenBrightness(Activity activity, float value){
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Reads the system-wide brightness setting on a 0 to 255 scale, unlike the 0 to 1 window value
     * setScreenBrightness takes; if the setting can't be read, 0 is returned, and larger values
     * are capped at 255.
     */
    public static int getScreenBrightness(Activity activity){
        ContentResolver contentResolver = activity.getContentResolver();
        int value = 0;
        try{
            value = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value > 255 ? 255 : value;
    }
    /**
     * Formats a millisecond timestamp against the current local day: anything from today's
     * midnight on shows as HH:mm, anything in the previous day gets a prefix before HH:mm, and
     * anything older is shown as a full year-month-day date.
     */
    public static String format(long timeStamp) {
        long currentTimeStamp = System.currentTimeMillis();
        //将获取到的时间戳转化为时间
        Date date = new Date(currentTimeStamp);
        //将时间转化为小时:分钟:秒钟的形式
        int hours = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();
        //当天已过去的秒数，由此推算出当天零点的时间戳
        long todayTwelveHourToMs = hours*60*60 + minute*60 + second;
        todayTwelveHourToMs = currentTimeStamp - todayTwelveHourToMs*1000;
        //每天的毫秒数
        long oneDayTime = 24*60*60*1000;
        //今天的时间只显示时:分
        if (timeStamp >= todayTwelveHourToMs){
            SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
            return hhmm.format(new Date(timeStamp));
        }
        else if (timeStamp >= todayTwelveHourToMs - oneDayTime && timeStamp < todayTwelveHourToMs){
            SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
            return "昨天" + hhmm.format(new Date(timeStamp));
        }
        else if (timeStamp >= todayTwelveHourToMs - oneDayTime*2 && timeStamp < todayTwelveHourToMs - oneDayTime){
            SimpleDateFormat mmdd = new SimpleDateFormat("yyyy年MM月dd日");
            return  mmdd.format(new Date(timeStamp));
        }

        else {
            SimpleDateFormat mmdd = new SimpleDateFormat("yyyy年MM月dd日");
            return mmdd.format(new Date(timeStamp));
        }
    }
    /**
     * Maps lowercase file extensions without the dot to MIME types; the map is public and mutable,
     * is filled once when the class loads, and get returns null for an extension not listed, such
     * as an upper-case "PNG".
     */
    public static final HashMap<String,String> MIME_TYPES_MAP = new HashMap<>();
    static{
        MIME_TYPES_MAP.put("avi", "video/x-msvideo");
        MIME_TYPES_MAP.put("bmp", "image/bmp");
        MIME_TYPES_MAP.put("gif", "image/gif");
        MIME_TYPES_MAP.put("jpe", "image/jpeg");
        MIME_TYPES_MAP.put("jpeg", "image/jpeg");
        MIME_TYPES_MAP.put("mov", "video/quicktime");
        MIME_TYPES_MAP.put("mp3", "audio/mpeg");
        MIME_TYPES_MAP.put("mp4", "video/mp4");
        MIME_TYPES_MAP.put("mpeg", "video/mpeg");
        MIME_TYPES_MAP.put("mpga", "audio/mpeg");
        MIME_TYPES_MAP.put("pbm", "image/x-portable-bitmap");
        MIME_TYPES_MAP.put("pcm", "audio/x-pcm");
        MIME_TYPES_MAP.put("pgm", "image/x-portable-graymap");
        MIME_TYPES_MAP.put("pict", "image/pict");
        MIME_TYPES_MAP.put("png", "image/png");
        MIME_TYPES_MAP.put("pnm", "image/x-portable-anymap");
        MIME_TYPES_MAP.put("pntg", "image/x-macpaint");
        MIME_TYPES_MAP.put("ppm", "image/x-portable-pixmap");
        MIME_TYPES_MAP.put("qt", "video/quicktime");
        MIME_TYPES_MAP.put("ra", "audio/x-pn-realaudio");
        MIME_TYPES_MAP.put("ras", "image/x-cmu-raster");
        MIME_TYPES_MAP.put("snd", "audio/basic");
        MIME_TYPES_MAP.put("txt", "text/plain");
        MIME_TYPES_MAP.put("tiff", "image/tiff");
        MIME_TYPES_MAP.put("wav", "audio/x-wav");
        MIME_TYPES_MAP.put("wbmp", "image/vnd.wap.wbmp");
        MIME_TYPES_MAP.put("pdf", "application/pdf");
        MIME_TYPES_MAP.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES_MAP.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES_MAP.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES_MAP.put("doc", "application/msword");
        MIME_TYPES_MAP.put("xls", "application/vnd.ms-excel");
        MIME_TYPES_MAP.put("ppt", "application/vnd.ms-powerpoint");

    }
}
