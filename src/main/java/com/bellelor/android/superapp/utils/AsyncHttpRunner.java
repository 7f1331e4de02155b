/*
 * Sends signed JSON HTTP requests through HttpManager, either on the caller's thread, returning
 * the response text or null, or on a new Thread that reports to a RequestListener. Each request
 * method first builds a sign map with one of the getSignmap methods, which read the "params-json"
 * entry of params, stamp the current time and put "kbck", "kbcts" and "kbsv". It then takes "pic"
 * out of params so it travels as its own argument, and most variants add a "headers-json" entry
 * carrying the user agent. The caller's HttpParameters object is changed in place: afterwards it
 * no longer holds "pic" and may hold the added entries.
 */
package com.bellelor.android.superapp.utils;

import android.content.Context;

import com.hp.belderia.config.ServiceConfig;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpManager;
import com.smart.sdk.android.http.net.RequestListener;
import com.belderia.android.lang.DeviceTools;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/* 此类用于异步Http访问网络 该用请求和返回都采用json格式进行访问
 */
public class AsyncHttpRunner {

	private static String tag = "AsyncHttpRunner";
	/**
	 * Base user agent: the platform's http.agent property plus a fixed app suffix. Each request
	 * appends DeviceTools.getVersionName(context), so the version name follows the trailing "v".
	 */
	public static String USER_AGENT = System.getProperties().getProperty("http.agent")+
	" Android PHSuperApp v";

	/** 
	 * requestAndHeadJsonNoThread:(无新线程 直接访问网络 返回json格式数据)   
	 */  
	public static String requestAndHeadJsonNoThread(Context context, String url,
			HttpParameters params, Map<String, String> map,String httpMethod) {
		// Runs on the calling thread and adds no user-agent entry, unlike the threaded variants.
		// Any exception, HttpException included, is printed and null is returned, so null covers
		// both failure and a null response.
		String resp = null;
		try {
			// The sign is taken before "pic" is removed. It only reads "params-json", so this
			// order does not change it.
			Map<String, String> signmap = getSignmap(params,url);
			String pic = params.getValue("pic");				
			params.remove("pic");
			resp = HttpManager.requestAndHeadJsonNoThread(context, url, httpMethod,params, pic,map,signmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	// 启动新线程 请求数据
	public static void requestAndHeadJsonSign(final Context context, final String url,
			final HttpParameters params, final Map<String, String> map,final String httpMethod,
			final RequestListener listener) {
		// The thread is started and never tracked, so listener callbacks run on this background
		// thread and not on the caller's thread. A caller that touches views must switch back to
		// the main thread itself.
		Thread t_ = new Thread() {
			public void run() {
				String resp = null;
				try {
					// getSignmap signs the sorted key=value pairs from "params-json".
					Map<String, String> signmap = getSignmap(params,url);
					String pic = params.getValue("pic");				
					params.remove("pic");
					JSONObject json_head = new JSONObject();
					json_head.put("user-agent", USER_AGENT + DeviceTools.getVersionName(context));
					String rq_head = json_head.toString();
					// The user agent travels as a one-key JSON object in the "headers-json"
					// parameter, as {"user-agent":"<http.agent> Android PHSuperApp v<version
					// name>"}.
					params.add("headers-json", rq_head);
					
					try{
						String _headers_json = params.getValue("headers-json");
						if(_headers_json!=null){
							//headers-json
							JSONObject json_head_h = new JSONObject(_headers_json);
							Iterator<String> it_h = json_head_h.keys();
							while(it_h.hasNext()){
								String key_h = it_h.next();
								String value_h = json_head_h.getString(key_h);
								
							}
						}
					}catch(JSONException ex){
						ex.printStackTrace();
					}
					
					
					resp = HttpManager.requestAndHeadJsonNoThread(context, url,
									httpMethod,params, pic, map,signmap);
					// Only HttpException reaches listener.onError. Any other exception is just
					// printed, and the listener is then never called.
					if(listener != null)
					listener.onComplete(resp);
				} catch (HttpException e) {
					
					if(listener != null)
					listener.onError(e);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		t_.start();

	}
	
	/**
	 * Same flow as requestAndHeadJsonSign, but signed by getSignmap_2, which signs the serialized
	 * "params-json" object as a whole instead of sorted key=value pairs.
	 */
	public static void requestAndHeadJsonSign_2(final Context context, final String url,final HttpParameters params, final Map<String, String> map,final String httpMethod,
			final RequestListener listener) {
		Thread t_ = new Thread() {
			public void run() {
				String resp = null;
				try {
					Map<String, String> signmap = getSignmap_2(params,url);
					String pic = params.getValue("pic");				
					params.remove("pic");
					JSONObject json_head = new JSONObject();
					json_head.put("user-agent", USER_AGENT + DeviceTools.getVersionName(context));
					String rq_head = json_head.toString();
					params.add("headers-json", rq_head);
					
					try{
						String _headers_json = params.getValue("headers-json");
						if(_headers_json!=null){
							//headers-json
							JSONObject json_head_h = new JSONObject(_headers_json);
							Iterator<String> it_h = json_head_h.keys();
							while(it_h.hasNext()){
								String key_h = it_h.next();
								String value_h = json_head_h.getString(key_h);
								
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					
					resp = HttpManager.requestAndHeadJsonNoThread(context, url, httpMethod,params, pic, map,signmap);
					if(listener != null)
					listener.onComplete(resp);
				} catch (HttpException e) {
					
					if(listener != null)
					listener.onError(e);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		t_.start();

	}
	
	 /**
     * requestAndHeadJsonSign_2:(直接运行不启用新线程)
     */
    public static String requestAndHeadJsonSign_2(Context context, String url, HttpParameters params, Map<String, String> map,String httpMethod) {
        // Synchronous counterpart of the threaded requestAndHeadJsonSign_2, with the same
        // getSignmap_2 sign and "headers-json" user agent. The response is returned, and any
        // failure, HttpException included, yields null after its stack trace is printed.
        String resp = null;
        try {
            Map<String, String> signmap = getSignmap_2(params, url);
            String pic = params.getValue("pic");
            params.remove("pic");
            JSONObject json_head = new JSONObject();
            json_head.put("user-agent", USER_AGENT + DeviceTools.getVersionName(context));
            String rq_head = json_head.toString();
            params.add("headers-json", rq_head);
            
            
            try{
                String _headers_json = params.getValue("headers-json");
                if(_headers_json!=null){
                    //headers-json
                    JSONObject json_head_h = new JSONObject(_headers_json);
                    Iterator<String> it_h = json_head_h.keys();
                    while(it_h.hasNext()){
                        String key_h = it_h.next();
                        String value_h = json_head_h.getString(key_h);
                        
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            
            resp = HttpManager.requestAndHeadJsonNoThread(context, url, httpMethod,params, pic, map,signmap);
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
        
    }
    
    //为特殊sign的链接添加参数，直接添加urlMethod,
    public static void requestAndHeadJsonSign_postMethod(final Context context, final String url,final String postMethod, final HttpParameters params, final Map<String, String> map,final String httpMethod,
            final RequestListener listener){
        // Signs with getSignmap_postMethod, so the signed input holds postMethod in place of the
        // value derived from url. url is still the address actually requested.
        Thread t_ = new Thread(){
          public void run(){
              String resp = null;
              try {
                  Map<String, String> signmap = getSignmap_postMethod(params,url,postMethod);
                  String pic = params.getValue("pic");             
                  params.remove("pic");
                  JSONObject json_head = new JSONObject();
                  json_head.put("user-agent", USER_AGENT + DeviceTools.getVersionName(context));
                  String rq_head = json_head.toString();
                  params.add("headers-json", rq_head);
                  
                  try{
                      String _headers_json = params.getValue("headers-json");
                      if(_headers_json!=null){
                          //headers-json
                          JSONObject json_head_h = new JSONObject(_headers_json);
                          Iterator<String> it_h = json_head_h.keys();
                          while(it_h.hasNext()){
                              String key_h = it_h.next();
                              String value_h = json_head_h.getString(key_h);
                              
                          }
                      }
                  }catch(Exception ex){
                      ex.printStackTrace();
                  }
                  
                  resp = HttpManager.requestAndHeadJsonNoThread(context, url, httpMethod,params, pic, map,signmap);
                  if(listener != null)
                      listener.onComplete(resp);
                  
                  
              } catch (HttpException e) {
                    if(listener != null)
                    listener.onError(e);
              }catch (Exception ex) {
                  ex.printStackTrace();
              }
              
          }  
        };
        t_.start();
    }
    
    // 启动新线程 提交文件
    public static void doUploadSign(final Context context, final String url,final String serviceName,
            final HttpParameters params, final Map<String, String> map,final String httpMethod,final RequestListener listener) {
        // Sends through HttpManager.doUpload with serviceName and adds no "headers-json" entry.
        // Unlike the other threaded senders, every failure reaches a non-null listener, because
        // non-HTTP exceptions are wrapped in a new HttpException.
        Thread t_ = new Thread() {
            public void run() {
                String resp = null;
                try {
                    Map<String, String> signmap = getSignmap_doUploadSign(params,url);
                    String pic = params.getValue("pic");                
                    params.remove("pic");
                    
                    resp = HttpManager.doUpload(context, url, serviceName,
                                    httpMethod,params, pic, map,signmap);
                    
                    if(listener != null)
                    listener.onComplete(resp);
                } catch (HttpException e) {
                    
                    if(listener != null)
                    listener.onError(e);
                }catch(Exception e){
                    if(listener != null)
                    listener.onError(new HttpException(e));
                }
            }
        };
        t_.start();

    }
    
    /**
     * Same sorted-pair sign as getSignmap, but fed to Utils.signatureUploadCode instead of
     * signatureUploadCode_2.
     */
    public static Map<String,String> getSignmap_doUploadSign(HttpParameters params, String url){
        Map<String,String> signmap = new HashMap<String,String>();
        try{
            
            String paramsjson = params.getValue("params-json");
            //json排序
            String toparam="";
            if(paramsjson!=null){
                JSONObject jsonObject = new JSONObject(paramsjson);
                Iterator<String> it = jsonObject.keys();
                TreeMap<String, String> tm = new TreeMap<String,String>();
                while (it.hasNext()){
                    String key = it.next().toString();
                    String value = jsonObject.getString(key);
                    tm.put(key,value);
                }
                Iterator<String> it_ = tm.keySet().iterator();
                while (it_.hasNext()){
                    String key = it_.next();
                    try{
                        String value = tm.get(key);
                        if(toparam.equals("")){
                            toparam=key+"="+value;
                        }else{
                            toparam+="&"+key+"="+value;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            long time = new Date().getTime();
            signmap.put("kbck", ServiceConfig.getBrandClientKey());
            signmap.put("kbcts", time+"");
            signmap.put("kbsv", Utils.stringToMD5(Utils.signatureUploadCode(time, Utils.getLogUrl(url),toparam)));
        }catch(Exception e){       
        }
        return signmap;
    }
    
    
	/**
	 * The "params-json" object is flattened into key=value pairs joined by & in ascending key
	 * order: {"b":"2","a":"1"} gives "a=1&b=2". That string, the current time in milliseconds and
	 * Utils.getLogUrl(url) go through Utils.signatureUploadCode_2 and then Utils.stringToMD5 to
	 * give "kbsv". "kbcts" carries the same time as decimal text, so the timestamp sent matches
	 * the one signed.
	 */
	public static Map<String,String> getSignmap(HttpParameters params, String url){
		Map<String,String> signmap = new HashMap<String,String>();
		try{
			
			String paramsjson = params.getValue("params-json");
			//json排序
			String toparam="";
			// Without "params-json", toparam stays empty and the sign is built over no pairs.
			if(paramsjson!=null){
				JSONObject jsonObject = new JSONObject(paramsjson);
				Iterator<String> it = jsonObject.keys();
				// The TreeMap orders keys by String.compareTo, which is case sensitive: "B" sorts
				// before "a", and each key appears once.
				TreeMap<String, String> tm = new TreeMap<String,String>();
				while (it.hasNext()){
					String key = it.next().toString();
					String value = jsonObject.getString(key);
					tm.put(key,value);
				}
				Iterator<String> it_ = tm.keySet().iterator();
				while (it_.hasNext()){
					String key = it_.next();
					try{
						String value = tm.get(key);
						if(toparam.equals("")){
							toparam=key+"="+value;
						}else{
							toparam+="&"+key+"="+value;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			long time = new Date().getTime();
			signmap.put("kbck", ServiceConfig.getBrandClientKey());
			signmap.put("kbcts", time+"");
			signmap.put("kbsv", Utils.stringToMD5(Utils.signatureUploadCode_2(time, Utils.getLogUrl(url),toparam)));
		}catch(Exception e){		
		}
		// Any exception, for example malformed "params-json", is swallowed. The map then comes
		// back with only the entries put before the failure, possibly none, and callers send it as
		// is.
		return signmap;
	}
	
	/**
	 * getSignmap_forbarcode(这里方法 拼签名的时候 把外文区还原掉)
	 */  
	public static Map<String,String> getSignmap_forbarcode(HttpParameters params, String url){
		// Same as getSignmap except that each value is URL-decoded as UTF-8 before joining, so the
		// sign covers the readable text: "a%20b" and "a+b" both sign as "a b".
		Map<String,String> signmap = new HashMap<String,String>();
		try{
			
			String paramsjson = params.getValue("params-json");
			//json排序
			String toparam="";
			if(paramsjson!=null){
				JSONObject jsonObject = new JSONObject(paramsjson);
				Iterator<String> it = jsonObject.keys();
				TreeMap<String, String> tm = new TreeMap<String,String>();
				while (it.hasNext()){
					String key = it.next().toString();
					String value = jsonObject.getString(key);
					tm.put(key,value);
				}
				Iterator<String> it_ = tm.keySet().iterator();
				while (it_.hasNext()){
					String key = it_.next();
					try{
						// A value with a malformed % escape makes decode throw. The catch drops
						// that one pair from toparam, and the loop goes on with the next key.
						String value = URLDecoder.decode(tm.get(key),"utf-8");
						if(toparam.equals("")){
							toparam=key+"="+value;
						}else{
							toparam+="&"+key+"="+value;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			long time = new Date().getTime();
			signmap.put("kbck", ServiceConfig.getBrandClientKey());
			signmap.put("kbcts", time+"");
			signmap.put("kbsv", Utils.stringToMD5(Utils.signatureUploadCode_2(time, Utils.getLogUrl(url),toparam)));
		}catch(Exception e){		
		}
		return signmap;
	}
	
	
	
	/**
	 * Signs the whole "params-json" object through Utils.signatureCode instead of building sorted
	 * pairs. If "params-json" is missing or does not parse as an object, the exception is
	 * swallowed and the map comes back empty.
	 */
	public static Map<String,String> getSignmap_2(HttpParameters params, String url){
		Map<String,String> signmap = new HashMap<String,String>();
		try{
			String paramsjson = params.getValue("params-json");
			JSONObject jsonObject = new JSONObject(paramsjson);
			// The signed text is the JSONObject's own serialization, so its key order follows that
			// output and not the sorted key=value form.
			String toparam = jsonObject.toString();
			
			long time = new Date().getTime();
			signmap.put("kbck", ServiceConfig.getBrandClientKey());
			signmap.put("kbcts", time+"");
			signmap.put("kbsv", Utils.stringToMD5(Utils.signatureCode(time, Utils.getLogUrl(url),toparam)));
		}catch(Exception e){		
		}
		return signmap;
	}
	
	/**
	 * Like getSignmap_2, but urlMethod takes the place of Utils.getLogUrl(url) in the signed
	 * input.
	 */
	public static Map<String,String> getSignmap_postMethod(HttpParameters params, String url,String urlMethod){
        Map<String,String> signmap = new HashMap<String,String>();
        try{
            String paramsjson = params.getValue("params-json");
            JSONObject jsonObject = new JSONObject(paramsjson);
            String toparam = jsonObject.toString();
            
            long time = new Date().getTime();
            signmap.put("kbck", ServiceConfig.getBrandClientKey());
            signmap.put("kbcts", time+"");
            signmap.put("kbsv", Utils.stringToMD5(Utils.signatureCode(time, urlMethod,toparam)));
        }catch(Exception e){        
        }
        return signmap;
    }


    /**
     * Here the user agent is added as a plain "user-agent" parameter instead of a "headers-json"
     * object, and the sign comes from getSignmap_forLive.
     */
    public static  void requestAndHeadJsonSign_forLive(final Context context, final String url,final String method, final HttpParameters params, 
            final Map<String, String> map,final String httpMethod,final RequestListener listener) {
        Thread t_ = new Thread() {
            public void run() {
                String resp = null;
                try {
                    Map<String, String> signmap = getSignmap_forLive(params, url,method);
                    String pic = params.getValue("pic");
                    params.remove("pic");
                    params.add("user-agent", USER_AGENT + DeviceTools.getVersionName(context));
                    resp = HttpManager.requestAndHeadJsonNoThread(context, url, httpMethod,params, pic, map,signmap);
                    if(listener != null)
                    listener.onComplete(resp);
                } catch (HttpException e) {
                    
                    if(listener != null)
                    listener.onError(e);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        t_.start();

    }

    /**
     * "kbck" comes from ServiceConfig.getBrandClientUatKey, and "kbsv" from
     * Utils.signatureUploadCode_3 over the time, method and the serialized "params-json".
     */
    public static Map<String,String> getSignmap_forLive(HttpParameters params, String url ,String method ){
        Map<String,String> signmap = new HashMap<String,String>();
        try{
            String paramsjson = params.getValue("params-json");
            JSONObject jsonObject = new JSONObject(paramsjson);
            String toparam = jsonObject.toString();
            long time = new Date().getTime();
            signmap.put("kbck", ServiceConfig.getBrandClientUatKey());
            signmap.put("kbcts", time+"");
            signmap.put("kbsv", Utils.stringToMD5(Utils.signatureUploadCode_3(time, method,toparam)));
        }catch(Exception e){        
        }
        return signmap;
    }
	
	
}
