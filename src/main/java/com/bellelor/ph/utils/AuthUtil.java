/*
 * Hashes two fixed fields plus deviceId joined with token through Utils.stringToMD5; unset fields
 * join as "null".
 */
package com.bellelor.ph.utils;

import com.hp.belderia.Utils;

public class AuthUtil {
    private String md5key = "MD5_KEY_PLACEHOLDER";
    private String md5sec = "MD5_SECRET_PLACEHOLDER";
    private String deviceId;
    private String token;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuth() {
        // For "ab" and "cd" this appends "abcd", then 'b' and 'd'; under four combined characters,
        // charAt(3) throws.
        String md5secrete = md5key+md5sec+getMd5Str()+getMd5Str().charAt(1)+getMd5Str().charAt(3);
        return Utils.stringToMD5(md5secrete);
    }

    public String getMd5Str(){
        return deviceId + token;
    }
}
