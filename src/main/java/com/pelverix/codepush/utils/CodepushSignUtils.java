/*
 * Decides whether a URL's host exactly matches one of the hosts Codepush lists for
 * custom-certificate SSL checking, and returns false on any error.
 */
package com.pelverix.codepush.utils;

import android.content.Context;
import android.net.Uri;

import com.pelverix.codepush.Codepush;

public class CodepushSignUtils {

    /**
     * 判断urlStr是否是需要使用自定义证书ssl验证
     */
    public static boolean isUrlSSLList(Context context, String url) {
        try {
            //1、取出被比对地址的host（不含端口）
            Uri uri = Uri.parse(url);
            // The host excludes the port and path, and the comparison below is case-sensitive. A
            // null host makes equals throw, which the catch turns into false.
            String urlHost = uri.getHost();
            //2、获取需要ssl验证的地址列表
            String[] sslHostList = Codepush.getSslHostList();
            if (sslHostList != null) {
                for (String host : sslHostList) {
                    if (urlHost.equals(host)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
