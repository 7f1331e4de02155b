/*
 * A JSON helper that tells whether a key holds a real value.
 */
package com.galvirel.android.json;

import org.json.JSONObject;

/**
 * 此类用途：关于json的一些工具类 <p>
 */
public class JSONUtils {
	/**
	 * 判断json中是否存在key 
	 * @param js_coupon
	 * @param key
	 */
	public static boolean isJsonHasKey(JSONObject js_coupon, String key){
		// Returns true only for a non-null object, a non-empty key, and a value that is present
		// and not JSON null. For the key "a", {"a":0} gives true, while {"a":null} or a missing
		// key gives false. Exceptions also yield false.
		boolean bl=false;
		try{
			if(js_coupon!=null&&key!=null&&!key.equals("")){
				if(!js_coupon.isNull(key)&&js_coupon.get(key)!=null&&js_coupon.get(key)!=JSONObject.NULL){
					bl=true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return bl;
	}
}
