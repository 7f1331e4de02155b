/*
 * Builds the signing header map for outgoing HTTP requests. Each map holds the brand client key, a
 * millisecond timestamp and an MD5 of a signature string made from that timestamp, the method and
 * a parameter string. For GET, the JSON parameters are flattened into a key-sorted query string
 * before signing. For POST, the raw JSON text is signed as it is.
 */
package com.bellelor.android.superapp.utils;

import com.hp.belderia.config.ServiceConfig;
import com.smart.sdk.android.http.auth.HttpParameters;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpTools {
    /**
     * For GET the signed string is the params-json object as sorted key=value pairs joined by "&",
     * so {"b":"2","a":"1"} signs as "a=1&b=2".
     */
    static Map<String, String> getSignmapForGet(HttpParameters params, String method){
        Map<String,String> signmap=new HashMap<String, String>();
        try {
            String paramstr = params.getValue("params-json");
            String toparam = "";
            // Without params-json, toparam stays empty and an empty parameter string is signed.
            if(paramstr!=null){
                JSONObject json= new JSONObject(paramstr);
                Iterator<String> it=json.keys();
                // Copying into a TreeMap orders keys alphabetically, so the signature does not
                // depend on the JSON object's own key order.
                TreeMap<String,String> tm = new TreeMap<String, String>();
                while (it.hasNext()) {
                    String key = it.next();
                    tm.put(key, json.getString(key));
                }
                Iterator<String> it2 = tm.keySet().iterator();
                while (it2.hasNext()) {
                    String key=it2.next();
                    try {
                        String value=tm.get(key);
                        if(toparam.equals("")){
                            toparam=key+"="+value;
                        }else{
                            toparam+="&"+key+"="+value;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The same time value goes into kbcts and into the signature, which lets the receiver
            // recompute the hash from the headers.
            long time=new Date().getTime();
            signmap.put("kbck", ServiceConfig.getBrandClientKey());
            signmap.put("kbcts", time+"");
            signmap.put("kbsv",com.hp.belderia.Utils.stringToMD5(com.hp.belderia.Utils.signatureUploadCode_2(time, method, toparam)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signmap;
    }

    static Map<String, String> getSignmapForPost(HttpParameters params, String method){
        Map<String,String> signmap=new HashMap<String, String>();
        try {
            String paramstr = params.getValue("params-json");
            // POST signs the params-json text exactly as stored, with no sorting or reformatting.
            String toparam = paramstr;
            long time=new Date().getTime();
            signmap.put("kbck", ServiceConfig.getBrandClientKey());
            signmap.put("kbcts", time+"");
            signmap.put("kbsv",com.hp.belderia.Utils.stringToMD5(com.hp.belderia.Utils.signatureCode(time, method, toparam)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signmap;
    }
}
