/*
 * Static helpers for a home screen: read string fields from a user JSON object, pull the
 * portalSource query value from an action's url, turn raw numbers into display text, cut strings
 * to four characters, and test a URL's host against the list PhHome.getSslHostList returns. Every
 * method catches its own exceptions and prints them, so callers get a fallback value instead of a
 * throw. The fallback is an empty string for the readers, the untouched input for the formatters,
 * and false for the host check.
 */
package com.pelverix.android.phhome.utils;

import android.content.Context;
import android.net.Uri;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.PhHome;

import org.json.JSONObject;

public class PhHomeUtils {
    /**
     * Returns "" when the object is null, the key is missing, or reading it throws; the nickname,
     * token and phone readers below follow the same pattern.
     */
    public static String getPhoto(JSONObject js_user){
        try{
            if(js_user != null && JSONUtils.isJsonHasKey(js_user,"photo")){
                return js_user.getString("photo");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppNickName(JSONObject js_user){
        try{
            if(js_user != null && JSONUtils.isJsonHasKey(js_user,"nickname")){
                return js_user.getString("nickname");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getToken(JSONObject js_user){
        try{
            if(js_user != null && JSONUtils.isJsonHasKey(js_user,"token")){
                return js_user.getString("token");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getPhone(JSONObject js_user){
        try{
            if(js_user != null && JSONUtils.isJsonHasKey(js_user,"phone")){
                return js_user.getString("phone");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The user code sits one level down, inside a "su" object; if "su" is present but is not an
     * object, getJSONObject throws and the catch turns that into "".
     */
    public static String getUserCode(JSONObject js_user){
        try{
            if(js_user != null && JSONUtils.isJsonHasKey(js_user,"su") && JSONUtils.isJsonHasKey(js_user.getJSONObject("su"),"userCode")){
                return js_user.getJSONObject("su").getString("userCode");
            }
        }catch (Throwable e){
            try {
                e.printStackTrace();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }

    /**
     * A null action or a missing "url" throws inside the try and yields "". The contains check
     * skips the lookup when the parameter text cannot hold the name at all.
     */
    public static String getPortalSource(JSONObject js_action) {
        String portalSource = "";
        try {
            String paramString = StringUtils.getURLParam(js_action.getString("url"));
            if(StringUtils.isNotEmpty(paramString) && paramString.contains("portalSource")){
                portalSource = StringUtils.getURLParamValue(paramString,"portalSource");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return portalSource;
    }

    /**
     * Values under 10000 come back as plain digits. From 10000 up, the value is divided by 10000
     * and printed with four decimals, then the last three characters are cut before appending "w",
     * which truncates to one decimal: 123456 becomes "12.3456", then "12.3w"; 129999 gives
     * "12.9w", not "13.0w".
     */
    public static String formatV2Gold(Long v2Gold) {
        String v2GoldString = "" +v2Gold;
        try {
            String result = "";
            if(v2Gold != -1  && v2Gold >= 10000){
                double val = Double.valueOf(v2Gold);
                result = String.format("%.4f", val / 10000.0);
                result = result.substring(0, result.length() - 3) + "w";
                v2GoldString = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v2GoldString;
    }

    /**
     * Treats the string as an integer count of hundredths: "1234" gives 12.34 and prints "12.34".
     * "-1", "0" and null are returned unchanged, and text that Integer.valueOf rejects, such as
     * "12.5", falls into the catch and is also returned as given.
     */
    public static String formatBalance(String balace) {
        String balace_f = balace;
        try {
            String result = "";
            if(balace != null && !balace.equals("-1") && !balace.equals("0")){
                double val = Integer.valueOf(balace);
                result = String.format("%.2f", val / 100.0);
                balace_f = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balace_f;
    }

    /**
     * "abcdef" gives "abcd"; null, empty and strings of four or fewer characters are returned
     * unchanged.
     */
    public static String getFormat4String(String str){
        String strResult = str;
        try {
            if(StringUtils.isNotEmpty(str) && str.length() > 4){
                strResult = str.substring(0,4);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * The host match is exact and case-sensitive through String.equals. A URL with no host makes
     * host null, so any comparison throws into the catch and the result stays false.
     */
    public static boolean isUrlSSLList(Context context, String url) {
        boolean isSsl = false;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String[] sslHostList = PhHome.getSslHostList();
            if(sslHostList != null){
                for(String item : sslHostList){
                    if(host.equals(item)){
                        isSsl = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isSsl;
    }
}
