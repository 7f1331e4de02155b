/*
 * Produces the three signing headers kbck, kbcts and kbsv for a request. Both methods take the
 * current time in milliseconds as the timestamp and store it with the client key from HttpApi. The
 * matching OkHttpUtils string is then hashed with EncryptUtils.stringToMD5 and stored under kbsv.
 * If any step throws, the catch returns the map with only the entries put so far, and it may be
 * empty.
 */
package com.pelverix.android.httpapi.utils;

import com.pelverix.android.common2.encryption.EncryptUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.okhttp.OkHttpUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class HeadSignUtils {


    /**
     * The signed content is mParams.toString() taken as it is, so the server has to see the same
     * JSON text. A null mParams throws before any put, so an empty map is returned.
     */
    public static Map<String,String>  getSignPostMap(String url,JSONObject mParams){
        Map<String, String> requestMap = new HashMap<>();
        try {
            String reqJson = mParams.toString();
            long ts = new Date().getTime();
            requestMap.put("kbck", HttpApi.getClientKey());
            requestMap.put("kbcts", "" + ts);
            String form_data = OkHttpUtils.signaturePostCode(ts, url, reqJson, HttpApi.getClientKey(), HttpApi.getClientSec());
            String signContent = EncryptUtils.stringToMD5(form_data);
            requestMap.put("kbsv",  signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  requestMap;
    }

    public static Map<String,String> getSignGetMap(String purl, JSONObject mParams){
        String reqGet = "";
        Map<String, String> requestMap = new HashMap<>();
        try {
            if(mParams == null){
                reqGet = "";
            }else {
                Iterator<String> iterator = mParams.keys();
                // Copying the parameters into a TreeMap sorts the keys, so {"b":"2","a":"1"}
                // becomes the query a=1&b=2 whatever order the JSON keys had. Values are joined
                // without URL encoding. A null mParams signs an empty query.
                TreeMap<String, String> map = new TreeMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = mParams.getString(key);
                    map.put(key, value);
                }
                Set<String> keys = map.keySet();
                Iterator<String> iter = keys.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    try {
                        String value = map.get(key);
                        if (reqGet.equals("")) {
                            reqGet = key + "=" + value;
                        } else {
                            reqGet += "&" + key + "=" + value;
                        }
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }
            }
            // The timestamp stored under kbcts is the same ts that is placed in the signed string,
            // so the server can rebuild the string from the headers.
            long ts = new Date().getTime();
            requestMap.put("kbck", HttpApi.getClientKey());
            requestMap.put("kbcts", "" + ts);
            String form_data = OkHttpUtils.signatureGetCode(ts, purl, reqGet, HttpApi.getClientKey(), HttpApi.getClientSec());
            String signContent = EncryptUtils.stringToMD5(form_data);
            requestMap.put("kbsv", signContent);
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        return requestMap;
    }
}
