/*
 * Builds display strings for the home screen: abbreviated counts, prices given in hundredths, shop
 * distances, and a great-circle distance between two coordinates. Each method catches its own
 * exceptions and returns the input or a default value rather than throwing.
 */
package com.pelverix.android.phhome.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.pelverix.android.common2.lang.StringUtils;

import java.text.DecimalFormat;

public class PhHomeUiUtil {

    /**
     * Counts above 9999 become tens of thousands cut, not rounded, to one decimal with a "w"
     * suffix. For example, 123456 gives 12.3456, which is cut to "12.3w". Non-numeric input throws
     * and is returned unchanged.
     */
    public static String getVgoldString(String num) {

        try {

            int numInt = Integer.valueOf(num);
            if (numInt > 9999) {
                String myActivNum = String.valueOf((double) numInt / 10000);
                num = myActivNum.substring(0, myActivNum.indexOf(".", 0) + 2) + "w";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public static SpannableStringBuilder getPriceNew(String price) {

        //--------保留一位小数,后台返回单位是分,
        try {
            // The literal "0" skips conversion and shows as ¥0. Other values are divided by 100,
            // so 1234567 becomes "12,345.7"; unparsable input keeps its text and still gets the ¥
            // prefix.
            if (!price.equals("0")) {
                DecimalFormat df = new DecimalFormat("###,###.0");
                String price1 = df.format((Double.valueOf(price).doubleValue() / 100));
                String price2 = price1;

                if (StringUtils.isNotEmpty(price1)) {
                    // The pattern makes the integer part optional, so 50 gives 0.5, formatted as
                    // ".5", which this turns into "0.5".
                    if (price1.startsWith(".")) {
                        price2 = "0" + price1;
                    }
                }

                price = price2;


            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SpannableStringBuilder priceSp = null;

        try {
            priceSp = new SpannableStringBuilder("¥" + price);
        } catch (Throwable e) {
            e.printStackTrace();
            return priceSp;
        }

        try {
            // The span covers only index 0, the ¥ sign, setting it to an absolute size of 30
            // pixels.
            priceSp.setSpan(new AbsoluteSizeSpan(30), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return priceSp;
    }

    /**
     * Same conversion as getPriceNew, but it returns a plain string without the size span.
     */
    public static String getPriceNew2(String price) {

        //--------保留一位小数,后台返回单位是分,
        try {
            if (!price.equals("0")) {
                DecimalFormat df = new DecimalFormat("###,###.0");
                String price1 = df.format((Double.valueOf(price).doubleValue() / 100));
                String price2 = price1;

                if (StringUtils.isNotEmpty(price1)) {
                    if (price1.startsWith(".")) {
                        price2 = "0" + price1;
                    }
                }

                price = price2;


            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            price = "¥" + price;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * 判断是否需要显示用户自定义动画图层
     * @param mediaUrl 动画资源
     * @param mediaType 动画资源类型，如：lottie/video
     * @return true：显示
     */
    public static boolean isShowLottieView(String mediaUrl, String mediaType) {
        // True only when mediaUrl is non-empty and mediaType is exactly "lottie", case-sensitive.
        boolean isShowLottie = false;
        try {
            if(StringUtils.isNotEmpty(mediaUrl)) {
                if(StringUtils.isNotEmpty(mediaType)) {
                    if(mediaType.equals("lottie")) {
                        isShowLottie = true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isShowLottie;
    }

    /**
     * 判断是否需要显示用户自定义视频图层
     * @param mediaUrl 动画资源
     * @param mediaType 动画资源类型，如：lottie/video
     * @return true：显示
     */
    public static boolean isShowVideoView(String mediaUrl, String mediaType) {
        // True only when mediaUrl is non-empty and mediaType is exactly "video", case-sensitive.
        boolean isShowVideo = false;
        try {
            if(StringUtils.isNotEmpty(mediaUrl)) {
                if(StringUtils.isNotEmpty(mediaType)) {
                    if(mediaType.equals("video")) {
                        isShowVideo = true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isShowVideo;
    }

    public static String getNearShopDistance(int distanceInt){
        String shopDistance="";

        try{
            // Below 1000 the metres are shown as an integer; from 1000 up they are shown as
            // kilometres with two decimals, so 1234 gives 1.23.
            if(distanceInt<1000){
                shopDistance = "距您 " +distanceInt+"m";
            }else{
                shopDistance = "距您 "+(String.format("%.2f", distanceInt/1000.0))+"公里";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return shopDistance;
    }

    /**
     * 算两个经纬度之间的距离 单位m
     */
    public static double getDistance(double lng1, double lat1, double lng2,
                                            double lat2) {
        // Arguments are longitude first, then latitude; the result is in metres.
        long distance = 0;
        try {
            double earth_radius = 6378137.0;
            double PK = 10000.0;
            double radlat1 = rad(lat1);
            double radlat2 = rad(lat2);
            double a = radlat1 - radlat2;
            double b = rad(lng1) - rad(lng2);
            // Haversine formula on a sphere of radius 6378137 m; one degree of longitude along the
            // equator gives about 111319.49 m.
            double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                    + Math.cos(radlat1) * Math.cos(radlat2)
                    * Math.pow(Math.sin(b / 2), 2)));
            s = s * earth_radius;
            // Rounds to four decimals, then the long cast truncates to whole metres, so the double
            // result never has a fraction: 111319.49 becomes 111319.
            s = Math.round(s * PK);
            distance = (long) (s / PK);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return distance;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

}
