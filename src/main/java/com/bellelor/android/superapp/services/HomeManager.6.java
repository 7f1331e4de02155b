package com.bellelor.android.superapp.services;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.json.JSONTools;
import com.belderia.android.lang.DateTools;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.vo.WhiteListConfig;
import com.bellelor.ph.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeManager {

	private WhiteListConfig whiteListConfig;//外框白名单类，用于内存中的数据缓存

	
	/**
	 * Each output field is filled in its own try block, so one bad field is skipped and the others
	 * are still returned. The result is never null, though it may be an empty object.
	 */
	public JSONObject getParseUriJsonByJson(Context context,JSONObject map){  
		JSONObject jsonReturn = new JSONObject();
		try {
			LogUtils.i("applog", "------getParseUriJsonByJson,"+ map.toString() );

			String url = "";
			//url
			try {
				if(JSONUtils.isJsonHasKey(map,"url")){
					url = map.getString("url");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//appId 和 page
			String appId_page[] = getSchemeAppIdPage(url);
			try {
				jsonReturn.put("appId",appId_page[0]);
				jsonReturn.put("page",appId_page[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				jsonReturn.put("type",getSchemeType(url));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				jsonReturn.put("query", getSchemeQueryJson(url,context,appId_page[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			//body
			try {
				JSONObject body = new JSONObject();
				if(JSONUtils.isJsonHasKey(map,"body")){
					body= map.getJSONObject("body");
				}
				jsonReturn.put("body",  body);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			//params
			try {
				// params starts from the URL query and then has body merged over it. If the two
				// share a key, whichever value mergeJSONObject keeps wins, so reordering these two
				// merges can change the result that callers see.
				JSONObject params = JSONTools.mergeJSONObject(new JSONObject(), getSchemeQueryJson(url,context,appId_page[0]));
				if(JSONUtils.isJsonHasKey(map,"body")){
					params =  JSONTools.mergeJSONObject(params, map.getJSONObject("body"));
				}
				jsonReturn.put("params",  params);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			//targetMsg
			try {
				if(JSONUtils.isJsonHasKey(map,"targetMsg")){
					jsonReturn.put("targetMsg",  map.getJSONObject("targetMsg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 

		} catch (Exception e) {
			e.printStackTrace();
		} 

		LogUtils.i("applog", "------getParseUriJsonByJson,"+ jsonReturn.toString() );

		return jsonReturn;
	}
	
	/**
	 * This is the reverse of getParseUriJsonByJson: it rebuilds url from type, appId, page and
	 * query, and folds query into body. A missing key is read as "", or as null for query.
	 */
	public JSONObject getDeParseUriJsonByJson(Context context,JSONObject map){  
		JSONObject jsonReturn = new JSONObject();
		try {
			LogUtils.i("applog", "------getDeParseUriJsonByJson,"+ map.toString() );
			
			String type = "";
			try {
				if(JSONUtils.isJsonHasKey(map,"type")){
					type = map.getString("type");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String page = "";
			try {
				if(JSONUtils.isJsonHasKey(map,"page")){
					page = map.getString("page");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String appId = "";
			try {
				if(JSONUtils.isJsonHasKey(map,"appId")){
					appId = map.getString("appId");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		
			try {
				jsonReturn.put("url", mergeUrl(page,appId,type,(JSONUtils.isJsonHasKey(map,"query")?map.getJSONObject("query"):null)  ));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				JSONObject body = new JSONObject();
				try {
					if(JSONUtils.isJsonHasKey(map,"body")){
						// body is merged first and query second, which is the reverse of the order
						// used in getParseUriJsonByJson. Keep the two orders as they are unless
						// callers are changed to expect different precedence on shared keys.
						body = JSONTools.mergeJSONObject(body,map.getJSONObject("body"));
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				try {
					if(JSONUtils.isJsonHasKey(map,"query")){
						body = JSONTools.mergeJSONObject(body,map.getJSONObject("query"));
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				jsonReturn.put("body",  body );
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			try {
				if(JSONUtils.isJsonHasKey(map,"targetMsg")){
					jsonReturn.put("targetMsg",  map.getJSONObject("targetMsg"));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		LogUtils.i("applog", "------getDeParseUriJsonByJson,"+ jsonReturn.toString() );
		return jsonReturn;
	}
	
	//通用url拼接
	public String mergeUrl(String page , String appId , String type,JSONObject query){
		String url = "";
		try {
			if(type.equals("t1")){
				url = "phapplinkurl://" + type+"/"+appId+"/"+page + mergeUrlQuery(query);
			}else if(type.equals("t2")){
				// t2 ignores appId and page and keeps only the trailing slash before the query.
				url = "phapplinkurl://"+ type+"/"  + mergeUrlQuery(query);
			} else if(type.equals("t3")){
				url = "phapplinkurl://" + type+"/"+appId + mergeUrlQuery(query);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	
	//通用url拼接query参数部分
	public String mergeUrlQuery(JSONObject query ){
		String url = "";
		if(query!=null){
			try {
				Iterator<String> it = query.keys();   
				while (it.hasNext()) {
					try {
						String key = it.next();     
						// Comparing with == is an identity test, not an equals() test; it holds
						// only while url is still the literal it started as. After the first key
						// is appended url is a new string, so every later key gets "&" instead of
						// "?".
						if(url==""){   
							// Keys and values are joined as they are, with no URL encoding, so a
							// value that contains "&", "=" or "?" changes how the query reads. A
							// value that getString cannot turn into a string is dropped on its
							// own, and the loop goes on with the next key.
							url = url+"?"+key+"="+query.getString(key); 
						}else{
							url = url+"&"+key+"="+query.getString(key);
						}
					}catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return url;
	}
	
	
	public WritableMap getParseUriMap(Context context,ReadableMap map){  
		WritableMap writeMap = Arguments.createMap() ;
		try {
			writeMap = JSONTools.getWritableMap( getParseUriJsonByJson(context,JSONTools.toJSONObject(map)));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return writeMap;
	}	
	
	public WritableMap getDeParseUri(Context context,ReadableMap map){  
		WritableMap writeMap = Arguments.createMap() ;
		try {
			writeMap = JSONTools.getWritableMap( getDeParseUriJsonByJson(context,JSONTools.toJSONObject(map)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writeMap;
	}
	

	public JSONObject getParseUriJson(final JSONObject map,Context context){ 
		JSONObject writeMap = new JSONObject();
		try {
			writeMap =  getParseUriJsonByJson(context,map);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return writeMap;
	}	

	public String getRNIndex(final JSONObject map){
		try {
			LogUtils.i("applog", "------getRNIndex,"+ map.toString());
			if(JSONUtils.isJsonHasKey(map,"page")){
				return map.getString("page");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * When query is present, that same object is returned with body merged into it, so the
	 * caller's map may be changed by this call.
	 */
	public JSONObject getRNProps(final JSONObject map){
		JSONObject body = new JSONObject();
		try {
			LogUtils.i("applog", "------getRNProps,"+ map.toString());
			if(JSONUtils.isJsonHasKey(map,"query")){
				body= map.getJSONObject("query");
			}
			if(JSONUtils.isJsonHasKey(map,"body")){
				body =  JSONTools.mergeJSONObject(body, map.getJSONObject("body"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  body;
	}

	
	/**
	 * The result is always three elements: [0] animation Boolean, default true; [1] tabbar
	 * Boolean, default false; [2] tabbarIndex Integer, default -1. Boolean.valueOf gives false for
	 * any text other than "true", in any letter case. A tabbarIndex that is not a number leaves -1
	 * in place.
	 */
	public Object[] getTabbarParam(final JSONObject map){
		boolean animation = true;
		boolean tabbar  = false;
		int tabbarIndex = -1;
		try {
			if(map!=null){
				if(JSONUtils.isJsonHasKey(map,"query")){
					JSONObject  query= map.getJSONObject("query");
					try {
						if(query!=null&&JSONUtils.isJsonHasKey(query,"animation")){
							animation = Boolean.valueOf(query.getString("animation"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					try {
						if(query!=null&&JSONUtils.isJsonHasKey(query,"tabbar")){
							tabbar = Boolean.valueOf(query.getString("tabbar"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					try {
						if(query!=null&&JSONUtils.isJsonHasKey(query,"tabbarIndex")){
							tabbarIndex = Integer.valueOf(query.getString("tabbarIndex"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			LogUtils.i("applog", "------getTabbarParam,animation="+animation+",tabbar="+tabbar+",tabbarIndex="+tabbarIndex);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		Object[] result = new Object[3];
		result[0] = animation;
		result[1] = tabbar;
		result[2] = tabbarIndex;
		return  result;
	}
	
	public void appconfig_switchV2(final Context context,IHttpRep httpRep) {

		try{
			String callUrl = "" + ServiceConfig.getAppConfigUrl ();
			JSONObject httpParams = new JSONObject();
			JSONObject httpHead = new JSONObject();
			JSONObject params = new JSONObject();

			params.put("httpParams", httpParams);
			params.put("headersParams", httpHead);


			Map<String, String> signMap = null;

			HttpApi.httpRequest(HttpApi.generateRequestId(), callUrl, "GET",
					params, new OkHttpDefaultParam(context, 10000, 10000,
							OkHttpSignUtils.isUrlSSLList(context, callUrl),
							signMap), httpRep);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * type 1 reads only the stored copy. Any other type stores json_str if it is not empty and
	 * parses it. If json_str is empty, or storing it fails, the result comes from the stored copy.
	 */
	public Map<String, String> getAppconfigSwitchMap(final Context context,String json_str,int type /* 0 网络请求返回,1 内存取*/){
		if(type==1){
			return getAppconfigSwitchMap(SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context));
		}else{
			try {
				if(json_str!=null&&!json_str.equals("")){
					SmartStorageManager.persistProperty("KEY_APPCONFIG_SWITCH", json_str, context);
					return getAppconfigSwitchMap(json_str);
				}else{
					// The result of this call is thrown away, and the return after the try block
					// reads the stored copy again.
					getAppconfigSwitchMap(SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return getAppconfigSwitchMap(SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context));
		}
	}
	
	public Map<String, String> getAppconfigSwitchMap(String json_str){
		Map<String, String> map = new HashMap<String, String>();
		try {
			if(json_str!=null&&!json_str.equals("")){
				JSONArray jArray = new JSONArray(json_str);
				if(jArray.length()>0){
					for(int i=0;i<jArray.length();i++){
						JSONObject item = jArray.getJSONObject(i);
						// The map is keyed by each item's "key" field, and the value is the whole
						// item as JSON text. If two items share a key, the later one wins. One bad
						// item ends the loop, and the map is returned with what was read so far.
						map.put(item.getString("key"), item.toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * The switch is true only when the item has "value" equal to "true" and either appVer is empty
	 * or the device version is within appVer. If "value" or "appVer" is missing, getString throws,
	 * and the result is false.
	 */
	public boolean getAppConfigKeyValue(final Context context,Map<String, String> map,String key){
		try {
			if(map!=null){
				String vring = map.get(key);
				if(vring!=null){
					JSONObject jsonObject = new JSONObject(vring);
					String value = jsonObject.getString("value");
					String appVer = jsonObject.getString("appVer");
					if(value!=null&&value.equals("true")){
						if(StringUtils.isEmpty(appVer)||DeviceTools.isVersionIn(context, appVer)){
							LogUtils.i("applog", "------get_appconfig_switch-开关打开------,"+key);
							LogUtils.i("applog", "------get_appconfig_switch-开关版本号------,"+appVer);
							return true;
						}else{
							return false;
						}
					}else{
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * This has the same outcome as getAppConfigKeyValue, but it logs the key and value first and
	 * checks appVer before value.
	 */
	public boolean getAppConfigKeyValue3(final Context context,Map<String, String> map,String key){
		try {
			if(map!=null){
				String vring = map.get(key);
				if(vring!=null){
					JSONObject jsonObject = new JSONObject(vring);
					String value = jsonObject.getString("value");
					String appVer = jsonObject.getString("appVer");
					LogUtils.i("applog", "------getAppConfigKeyValue3,key,"+key+",value,"+value);
					if(StringUtils.isNotEmpty(appVer)){
						if(value!=null&&value.equals("true")){
							if(DeviceTools.isVersionIn(context, appVer)){
								LogUtils.i("applog", "------get_appconfig_switch-开关打开------,"+key);
								return true;
							}else{
								return false;
							}
						}else{
							return false;
						}
					}else{
						if(value!=null&&value.equals("true")){
							LogUtils.i("applog", "------get_appconfig_switch-开关打开------,"+key);
							return true;
						}else{
							return false;
						}
					}

					
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 白名单获取
	 */
	public void appWhiteList_config(final Context context,IHttpRep httpRep) {

		try{
			String callUrl = ServiceConfig.getAppWhiteListConfigUrl ();
			JSONObject httpParams = new JSONObject();
			JSONObject httpHead = new JSONObject();
			JSONObject params = new JSONObject();

			params.put("httpParams", httpParams);
			params.put("headersParams", httpHead);


			Map<String, String> signMap = OkHttpSignUtils.getSignmap(httpParams, callUrl);

			HttpApi.httpRequest(HttpApi.generateRequestId(), callUrl, "GET",
					params, new OkHttpDefaultParam(context, 10000, 10000,
							OkHttpSignUtils.isUrlSSLList(context, callUrl),
							signMap), httpRep);
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * On a network result the fetch time is stored before the response, because isUpdateWhiteList
	 * reads only that time. json_str is stored as given, even if it is null or empty.
	 */
	public String getAppWhiteList_Json(final Context context,String json_str,int type /* 0 网络请求返回,1 内存取*/){
		if(type==1){
			return SmartStorageManager.getProperty("KEY_WHITELIST_RESP", context);
		}else{
			try {
				SmartStorageManager.setProperty("KEY_WHITELIST_RESP_TIME", DateTools.getTimeStr(), context);
				SmartStorageManager.setProperty("KEY_WHITELIST_RESP", json_str, context);
				return json_str;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return SmartStorageManager.getProperty("KEY_WHITELIST_RESP", context);
		}
	}

	public  void setWhiteListConfig(WhiteListConfig whiteListConfig){
		this.whiteListConfig = whiteListConfig;
	}

	/**
	 * Only the first element of the array is used. The method returns null for an empty array or
	 * for text that does not parse.
	 */
	public WhiteListConfig getWhiteListConfig(Context context,String json_str){
		WhiteListConfig whiteListConfig = null;
		try {
			JSONArray jArray = new JSONArray(json_str);
			if (jArray.length() > 0) {
				JSONObject item = jArray.getJSONObject(0);
				Gson gson = new Gson();
				whiteListConfig = gson.fromJson(item.toString(), WhiteListConfig.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return whiteListConfig;
	}
	/**
	 * The field is set only through setWhiteListConfig. Until that happens, every call parses the
	 * stored response again.
	 */
	public WhiteListConfig getWhiteListConfig(Context context){
		if(whiteListConfig!=null){
			return whiteListConfig;
		}else{
			return getWhiteListConfig(context,SmartStorageManager.getProperty("KEY_WHITELIST_RESP", context));
		}
	}

	/**
	 * 客户端是否需要重新取外框白名单
	 * 判断逻辑：当拿不到白名单或者白名单已超时
	 */
	public  boolean isUpdateWhiteList(final Context context){
		// With no stored fetch time, the default is to fetch again. If the check throws, true is
		// also kept.
		boolean isUpdateWhiteList = true;
		try {
			String oldTimes = SmartStorageManager.getProperty("KEY_WHITELIST_RESP_TIME", context);
			if(StringUtils.isNotEmpty(oldTimes)){
				/**
				 * 拿到了白名单，判断白名单是否已超时
				 */
				isUpdateWhiteList = DateTools.isOverTime(oldTimes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i("applog", "------WhiteList--update=" +isUpdateWhiteList);
		return  isUpdateWhiteList;
	}

	/**
	 * Requests the given common keys
	 */
	public void mutikeys_keysV2(String keys,final Context context,IHttpRep httpRep) {

		try{
			String callUrl = AppProps.singleton().getServerCommonUrl() + "/common/mutikeys";
			JSONObject body = new JSONObject();

			// keys is sent only when it is not empty. The same body is used both as the query
			// parameters and as the input to the signature, so the two always match.
			if(keys!=null&&!keys.equals("")){
				try {
					body.put("keys",keys);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			JSONObject httpParams = body;
			JSONObject httpHead = new JSONObject();
			JSONObject params = new JSONObject();

			params.put("httpParams", httpParams);
			params.put("headersParams", httpHead);

			Map<String, String> signMap = HeadSignUtils.getSignGetMap("/common/mutikeys",
					body);

			HttpApi.httpRequest(HttpApi.generateRequestId(), callUrl, "GET",
					params, new OkHttpDefaultParam(context, 10000, 10000,
							OkHttpSignUtils.isUrlSSLList(context, callUrl),
							signMap), httpRep);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String getHomeTabKeysJson(final Context context,String json_str,int type /* 0 网络请求返回,1 内存取*/){
		if(type==1){
			return SmartStorageManager.readProperty("KEY_TABS_RESP", context);
		}else{
			try {
				JSONObject m1 = new JSONObject(json_str);
				JSONObject data = m1.getJSONObject("data");
				Long ts = data.getLong("ts");
				String oldta = SmartStorageManager.readProperty("KEY_TABS_TS", context);
				// The response is stored only when data.ts differs from the stored ts. If ts is
				// unchanged, the cached copy is returned instead of this response. If data or ts
				// is missing, the call falls through to the cached copy.
				if(oldta==null||oldta.equals("")||!oldta.equals(""+ts)){
					SmartStorageManager.persistProperty("KEY_TABS_TS", ""+ts, context);
					SmartStorageManager.persistProperty("KEY_TABS_RESP", data.toString(), context);
					return data.toString();
				}else{
					return SmartStorageManager.readProperty("KEY_TABS_RESP", context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return SmartStorageManager.readProperty("KEY_TABS_RESP", context);
		}
	}
}
