/*
 * URL-encodes a string as UTF-8, returning an empty string when the input is null or encoding
 * throws.
 */
package com.tordevel.sitesdk.util;

import java.net.URLEncoder;

public class CommonUtil
{

    public static String encodingUTF8( String pStr )
    {
        String tResultStr = "";
        try {
            if ( pStr != null )
                tResultStr = URLEncoder.encode( pStr, "utf-8" );
        } catch ( Throwable e ) {
        }
        return tResultStr;
    }
}
