/*
 * Supplies base URLs for the app's backend and resource hosts, returning a test set when the
 * static isUAT flag is true and a production set otherwise. Each getter reads isUAT when it is
 * called, so changing the flag affects every later call, while a URL a caller already stored keeps
 * its old value. The nested classes declare no members.
 */
package com.pelverix.android.phhome.constant;

public class PhHomeConstant {
    public final class APP_CONFIG_SWITCH_KEY {
    }

    public final class APP_HOMEPAGE_FLOW_KEY {
    }

    public final class PhHomev3CacheKey{
    }
    public final class Tips{
    }

    public final class ActivityForResult {
    }

    public final class Commands{
    }

    /**
     * 获取微信相关服务器地址
     *
     * @return 服务器地址
     */
    public static String getServerWeiUrl() {
        if (isUAT) {
            return "https://tauthlogin.shopbrand.example/api";
        } else {
            return "https://authlogin.shopbrand.example/api";
        }

    }

    /**
     * 获取会员系统服务器地址
     *
     * @return 服务器地址
     */
    public static String getServerCommonUrl() {
        if (isUAT) {
            return "https://tappcommon.shopbrand.example/api";
        } else {
            return "https://appcommon.shopbrand.example/api";
        }

    }

    public static String getAppprimeUrl() {
        if (isUAT) {
            return "https://tappprime.shopbrand.example/api";
        } else {
            return "https://appprime.shopbrand.example/api";
        }

    }

    public static String getServerCouponUrl() {
        if (isUAT) {
            return "https://tappcoupon.shopbrand.example/api";
        } else {
            return "https://appcoupon.shopbrand.example/api";
        }

    }

    /**
     * Public and mutable, defaulting to false, so every getter returns production hosts until code
     * sets this to true.
     */
    public static boolean isUAT = false;

    /**
     * Returns only the host root, with no path; getAppJsonConfigHost gives the same production
     * value and differs only in UAT, where it adds a sub-path.
     */
    public static String getAppIndexHost(){
        //插件动态域名路径
        if (isUAT){
            return "https://resuat.storage.example";
        }else {
            return "https://res.shopbrand.example";
        }
    }

    public static String getAppJsonConfigHost() {
        if (isUAT){
            return  "https://resuat.storage.example/uatFile";
        }else{
            return  "https://res.shopbrand.example";
        }
    }

    /**
     * Unlike the other getters, both branches here use a plain http scheme.
     */
    public static String getAPPBaseUrl(){
        if (isUAT){
            return "http://tres.shopbrand.example";
        }else {
            return "http://res.shopbrand.example";
        }
    }
    //会员系统和电子券转增域名
    public  static String getTransfercoupon(){
        if(isUAT){
            return "https://tmkt.otherbrand.example/transfercoupon";
        }else{
            return "https://mkt.shopbrand.example/transfercoupon";
        }
    }

    /**
     * ABTestPlatform
     */
    public static String getABPlatformUrl(){
        if (isUAT){
            return "https://tcsr.otherbrand.example/abtestplatform/api";
        }else{
            return "https://abplatform.groupbrand.example/abtestplatform/api";
        }
    }

    /**
     * Written with an early return instead of if/else, but it chooses between the two hosts in the
     * same way as the other getters.
     */
    public static String getDynamicadAppAdUrl(){
        if (isUAT)
            return "https://tdynamicad.shopbrand.example/api";
        return "https://dynamicad.shopbrand.example/api";
    }


    /**
     * CRM系统服务器地址
     *
     * @return 服务器地址
     */
    public static String getServerCampaignUrl() {
        if (isUAT) {
            return "https://tappcamp.shopbrand.example/api";
        } else {
            return "https://appcamp.shopbrand.example/api";
        }

    }

}
