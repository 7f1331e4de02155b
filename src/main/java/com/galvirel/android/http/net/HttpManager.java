/*
 * Builds and sends one synchronous GET, POST or DELETE request with Apache HttpClient, and returns
 * the status code and decoded body as a two-element string array. Request data comes from
 * HttpParameters entries (params-json, headers-json, content-type, user-agent) plus two optional
 * header maps. GET turns params-json into a URL-encoded query, while POST and DELETE send it as
 * the body. A session cookie is read from and written to SmartStorageManager under a
 * caller-supplied key, so calls with the same key share one session. Each call writes request and
 * response or failure records to VpayBankManager's log, linked by one random id.
 */
package com.galvirel.android.http.net;

import android.content.Context;
import android.text.TextUtils;

import com.galvirel.android.http.auth.HttpParameters;
import com.galvirel.android.http.exception.HttpException;
import com.galvirel.android.lang.StringUtils;
import com.galvirel.android.storage.SmartStorageManager;
import com.bellelor.vpay.service.VpayBankManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	/**
	 * Computed once at class load from the clock by getBoundry, so every multipart marker in this
	 * class shares the same value for the life of the process.
	 */
	private static final String BOUNDARY = HttpManager.getBoundry();
	private static final String MP_BOUNDARY = "--" + BOUNDARY;
	private static final String END_MP_BOUNDARY = "--" + BOUNDARY + "--";

	/**
	 * Default User-Agent, used when the parameters carry no non-empty "user-agent" entry; it is
	 * the platform's http.agent property with a fixed suffix appended.
	 */
	public static final String USER_AGENT = System.getProperties().getProperty("http.agent") + " Super Mobile Android Client";
	
	/**
	 * Runs on the calling thread and blocks until the response is read. The result is {status code
	 * as text, body}, for example {"200", "{...}"}. An IOException from connecting, executing or
	 * reading is logged and rethrown wrapped in HttpException. Only "GET", "POST" and "DELETE" are
	 * matched, case-sensitively, and any other method leaves req and httpMessage null.
	 */
	public static String[] requestAndHeadJsonNoThread(Context context,String finalurl, String method, HttpParameters parameters, String KEY_HTTP_COOKIES, 
    		int CONNECTION_TIMEOUT,int SOCKET_TIMEOUT,Map<String,String> map,Map<String,String> signmap) throws HttpException {
    	String url = finalurl;
    	HttpRequestBase req = null;
    	HttpMessage httpMessage = null;
    	
    	// One random id per call, written as "sid" into the request, response and failure log
    	// records so they can be matched to each other.
    	String guid = UUID.randomUUID().toString();
    	
    	//GET  POST  DELETE

        try {
        	String request = "";
	        HttpClient client = getNewHttpClient(parameters, context);
	        // Timeouts are applied to the client's own params after it is built, so they override
	        // whatever getNewHttpClient set, including on its fallback client.
	        HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(client.getParams(), SOCKET_TIMEOUT);
	        
	        // Routes this client through the proxy returned by NetStateManager.getAPN as the
	        // default for every route.
	        client.getParams().setParameter("http.route.default-proxy", NetStateManager.getAPN());
    		  if (method.equals("GET")) {
    			    String reqPatameter="";
    			    try {
    			    	// Query values are URL-encoded; a malformed params-json leaves the query
    			    	// empty.
    			    	request = parameters.getValue("params-json");
    			    	// For params-json {"a":"1 2","b":"x"} this loop yields "a=1+2&b=x",
    			    	// because URLEncoder turns a space into '+'.
    			    	if(request!=null){
    			    		JSONObject jsonObj = new JSONObject(request);
    			    		Iterator it = jsonObj.keys();
    			    		while (it.hasNext()) {
    			    			String key = (String) it.next();
    			    			String value = URLEncoder.encode(jsonObj.getString(key), "UTF-8");
    			    			if (reqPatameter.equals(""))
    			    				reqPatameter += key + "=" + value;
    			    			else
    			    				reqPatameter += "&" + key + "=" + value;
    			    		}
    			    	}
    				   
    			}catch (JSONException e) {
					e.printStackTrace();
				}
    			
    			if (url.contains("?")) {
    				url += "&" + reqPatameter;
    			}else {
    				if (!reqPatameter.equals("")) {
    					url += "?" + reqPatameter;
    				}
    			}
    			HttpGet get = new HttpGet(url);
    			// GET adds caller headers with addHeader, so a name that also appears in
    			// headers-json is sent twice rather than replaced.
    			if (map != null) {
    				Iterator iter = map.entrySet().iterator();
    				while (iter.hasNext()) {
    					Map.Entry entry = (Map.Entry) iter.next();
    					String key = (String) entry.getKey();
    					String val = (String) entry.getValue();
    					get.addHeader(new BasicHeader(key, val));
    				}
    			}
    			try {
    				request = parameters.getValue("headers-json");
    				if (request != null) {
    					JSONObject jsonObj = new JSONObject(request);
    					Iterator it;
    					it = jsonObj.keys();
    					while (it.hasNext()) {
    						String key = (String) it.next();
    						String value = jsonObj.getString(key);
    						get.addHeader(new BasicHeader(key, value));
    					}
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			try {
    				request = parameters.getValue("params-json");
    				if (request != null) {
    					JSONObject jsonObj = new JSONObject(request);
    					Iterator it;
    					it = jsonObj.keys();
    					String constant_header = "";
    					// A TreeMap orders the parameters by key, so constant_header comes out
    					// sorted, for example {"b":"2","a":"1"} gives "a=1&b=2". A value that
    					// fails to encode is skipped, and the other pairs are still added.
    					TreeMap<String, String> params_sign = new TreeMap<String, String>();
    					while (it.hasNext()) {
    						String key = (String) it.next();
    						String value = jsonObj.getString(key);
    						params_sign.put(key, value);
    					}
    					for (Iterator iterator = params_sign.keySet()
    							.iterator(); iterator.hasNext();) {
    						String key = (String) iterator.next();
    						try {
								String value = URLEncoder.encode(
										params_sign.get(key),
										"utf-8");
								if (constant_header.equals(""))
									constant_header += key + "=" + value;
								else
									constant_header += "&" + key + "="
											+ value;
    						} catch (Exception e) {
								e.printStackTrace();
							}
    					}
    					// In the GET branch, signmap headers are applied only when params-json is
    					// present and parses. setHeader replaces any same-named header added
    					// above.
    					if(signmap != null){
    						Iterator iter = signmap.entrySet().iterator();
    						while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String key = (String) entry.getKey();
								String val = (String) entry.getValue();
								get.setHeader(key, val);
							}
						}
    				}
    			} catch (JSONException e) {
					e.printStackTrace();
				}
        		httpMessage = req = get;
    		  }else if(method.equals("POST")){
    			  final HttpPost post = new HttpPost(url);
    			  httpMessage = req = post;
    			  // The "content-type" entry is removed from the parameters once read, so a later
    			  // call that reuses this HttpParameters object falls back to
    			  // application/x-www-form-urlencoded.
    			  String contentType = parameters.getValue("content-type");
    			  ByteArrayOutputStream bos = new ByteArrayOutputStream();
          				if(contentType != null){
          					parameters.remove("content-type");
          					post.setHeader("Content-Type", contentType);
          				}else{
          					post.setHeader("Content-Type", "application/x-www-form-urlencoded");
          				}
    			  try {
    				  // The body is params-json re-serialized by JSONObject, whatever Content-Type
    				  // was chosen. A missing or unparseable params-json leaves an empty body.
    				  request = parameters.getValue("params-json");
    				  if(request != null){
    					  JSONObject jsonObj = new JSONObject(request);
    					  bos.write(jsonObj.toString().getBytes());
    				  }
    			  } catch (JSONException e) {
					e.printStackTrace();
				  }
    			  byte[] bb = bos.toByteArray();
    			  bos.close();
    			  ByteArrayEntity formEntity = new ByteArrayEntity(bb);
    			  post.setEntity(formEntity);
    			  // POST uses setHeader throughout, so later sources win: Content-Type above, then
    			  // map, then headers-json, then signmap. Any of them can replace the Content-Type
    			  // set earlier.
    			  if(map != null){
						Iterator iter = map.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							String key = (String) entry.getKey();
							String val = (String) entry.getValue();
							post.setHeader(key, val);
						}
				  }
    			  try{
    				  String headersjson = parameters.getValue("headers-json");
    				  if(headersjson != null){
    					  JSONObject jsonObj = new JSONObject(headersjson);
        					Iterator it = jsonObj.keys();
        					while(it.hasNext()){
        						String key = (String)it.next();
        						String value = jsonObj.getString(key);
        						post.setHeader(key, value);
        					}
    				  }
    					
    					if(signmap != null){
    						Iterator iter = signmap.entrySet().iterator();
    						while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String key = (String) entry.getKey();
								String val = (String) entry.getValue();
								post.setHeader(key, val);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
    			  
    		  }else if(method.equals("DELETE")){
    			  // DELETE always carries a JSON body built from params-json, like POST. Its fixed
    			  // Content-Type and X-Requested-With headers can be replaced by map, headers-json
    			  // or signmap entries with the same names.
    			  HttpDeleteWithBody delete = new HttpDeleteWithBody(url);  
    			   delete.setHeader("Content-Type", "application/json; charset=UTF-8");
    			   delete.setHeader("X-Requested-With", "XMLHttpRequest");
    			   httpMessage = req = delete;
	          	   ByteArrayOutputStream bos = new ByteArrayOutputStream();
	          	try {
	    				request = parameters.getValue("params-json");
	    				if(request != null){
	    					JSONObject jsonObj = new JSONObject(request);
	    					  bos.write(jsonObj.toString().getBytes());
	    				  }
	    			  } catch (JSONException e) {
						e.printStackTrace();
					  }
    			  byte[] bb = bos.toByteArray();
    			  bos.close();
    			  ByteArrayEntity formEntity = new ByteArrayEntity(bb);
    			   delete.setEntity(formEntity);
		       		if(map != null){
						Iterator iter = map.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							String key = (String) entry.getKey();
							String val = (String) entry.getValue();
							delete.setHeader(key, val);
						}
					}
		       		try{
	      				String headersjson = parameters.getValue("headers-json");
	      				if(headersjson != null){
	      					JSONObject jsonObj = new JSONObject(headersjson);
	        					Iterator it = jsonObj.keys();
	        					while(it.hasNext()){
	        						String key = (String)it.next();
	        						String value = jsonObj.getString(key);
	        						delete.setHeader(key, value);
	        					}
	      				  }
		        		if(signmap != null){
							Iterator iter = signmap.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String key = (String) entry.getKey();
								String val = (String) entry.getValue();
								delete.setHeader(key, val);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
    		  }
	         
	       
	        // Runs after every header source, so a stored cookie replaces any Cookie header
	        // supplied through the maps or headers-json.
	        if (StringUtils.isNotEmpty(KEY_HTTP_COOKIES)) {
				setRequestCookies(httpMessage, KEY_HTTP_COOKIES,context);
			}
	        
	        //写入Log
			try {
				// Request record with s "0". It holds the final URL, the last parameter string
				// read into request (headers-json for GET when present), and all request headers
				// as JSON.
				JSONObject jsonLog = new JSONObject();
				jsonLog.put("u", url);
				jsonLog.put("s", "0");
				jsonLog.put("c", request);
				jsonLog.put("h", headersToJson(req.getAllHeaders()).toString());
				jsonLog.put("sid", guid);
				VpayBankManager.getInstance().writeSmartLog(jsonLog, 9, true);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// The cookie header and log record must be set before this call because execute sends
			// the request as it stands.
			HttpResponse resp = client.execute(req);		
	        
	        final int responseCode = resp.getStatusLine().getStatusCode();
	        // The body is fully read and decoded before the cookie step, which needs the text to
	        // find a sessionId.
	        final String response = readHttpResponse(resp);
	        
	        if (StringUtils.isNotEmpty(KEY_HTTP_COOKIES)) {
				// Only a successful read that returns here updates the stored cookie; a failure
				// before this line leaves the previous cookie in place.
				appendCookies(resp, response, KEY_HTTP_COOKIES,context);
			}
			
			//写入响应Log
			try {
				// Both branches write the same response record: s "1", the status code as text, an
				// empty body field and the response headers.
				if (responseCode != HttpStatus.SC_OK && responseCode != HttpStatus.SC_NO_CONTENT) {
					JSONObject jsonLog = new JSONObject();
					jsonLog.put("s", "1");
					jsonLog.put("sc", responseCode+"");
					jsonLog.put("c", "");
					jsonLog.put("h", headersToJson(resp.getAllHeaders()).toString());
					jsonLog.put("sid", guid);
					VpayBankManager.getInstance().writeSmartLog(jsonLog, 9, true);
				}else {
					JSONObject jsonLog = new JSONObject();
					jsonLog.put("s", "1");
					jsonLog.put("sc", responseCode+"");
					jsonLog.put("c", "");
					jsonLog.put("h", headersToJson(resp.getAllHeaders()).toString());
					jsonLog.put("sid", guid);
					VpayBankManager.getInstance().writeSmartLog(jsonLog, 9, true);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

			// Status codes other than 200 are returned normally and not thrown, so callers must
			// check element 0 themselves.
			return new String[]{responseCode+"", response};
        } catch (IOException ex) {
        	// Failure record with s "2", code "-1" and the exception message. It is logged before
        	// rethrowing so the sid links it to the request record.
        	try {
				JSONObject jsonLog = new JSONObject();
				jsonLog.put("s", "2");
				jsonLog.put("sc", "-1");
				jsonLog.put("c", ex.getMessage());
				jsonLog.put("h", headersToJson(req.getAllHeaders()).toString());
				jsonLog.put("sid", guid);
				VpayBankManager.getInstance().writeSmartLog(jsonLog, 9, true);
			}catch (Exception e) {
				e.printStackTrace();
			}
            throw new HttpException(ex);
        } 
    }
    
    /**
     * Turns headers into a name-to-value JSON object. Repeated names keep only the last value, so
     * two Set-Cookie headers leave one. A null array ends in the caught exception and yields an
     * empty object.
     */
    public static JSONObject headersToJson(Header[] header){
    	JSONObject json = new JSONObject();
    	try {
    		for (int i = 0; i<header.length; i++) 
            { 
            	Header itemheader = (Header) header[i];
            	json.put(itemheader.getName(),itemheader.getValue());
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return json;
    }
	
	/**
	 * The stored value is sent as the whole Cookie header, and nothing is sent when storage holds
	 * no cookie for this key.
	 */
	private static void setRequestCookies(HttpMessage reqMsg, String KEY_HTTP_COOKIES,Context context) {
		String _cookies = getCookies(KEY_HTTP_COOKIES,context);
		if (!TextUtils.isEmpty(_cookies)) {
			reqMsg.setHeader("Cookie", _cookies);
		}
	}
	
	/**
	 * Looks only for a sessionId field in a JSON body, not at Set-Cookie headers. Body
	 * {"sessionId":"abc"} stores "JSESSIONID=abc; Path=/egc/; HttpOnly", which replaces the whole
	 * stored value. A body that mentions sessionId but is not JSON fails inside the try and stores
	 * nothing.
	 */
	private static void appendCookies(HttpMessage resMsg, String response, String KEY_HTTP_COOKIES,Context context) {
		try {
			if(response != null && response.contains("sessionId")) {
				JSONObject headersjSONObject = new JSONObject(response);
				String value = headersjSONObject.getString("sessionId");
				String key="JSESSIONID="+value+"; Path=/egc/; HttpOnly";
				
	            setCookies(key,KEY_HTTP_COOKIES,context);
			}
        }catch(Exception e) {
            e.printStackTrace();
        }

	}
	
	/**
	 * Returns "" rather than null when nothing is stored, so callers can test with isEmpty.
	 */
	public static String getCookies(String KEY_HTTP_COOKIES,Context context){
		String cookie = SmartStorageManager.getProperty(KEY_HTTP_COOKIES,context);
		return cookie==null?"":cookie;
	}
	
	private static void setCookies(String cookie,String KEY_HTTP_COOKIES,Context context){
		SmartStorageManager.setProperty(KEY_HTTP_COOKIES, cookie,context);
	}
    
    /**
     * Builds a client with HTTP/1.1, a UTF-8 content charset, plain http on port 80 and https on
     * 443 through BaseSSLSocketFactory with strict hostname checking. A thread-safe connection
     * manager is used, and the User-Agent comes from the parameters or USER_AGENT.
     */
    private static HttpClient getNewHttpClient(HttpParameters parameters,Context context) {
    	HttpClient client = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new BaseSSLSocketFactory(trustStore,context);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            String userAgent = parameters.getValue("user-agent");
            if(!TextUtils.isEmpty(userAgent)) {
                HttpProtocolParams.setUserAgent(params,userAgent);
            } else {
                HttpProtocolParams.setUserAgent(params,USER_AGENT);
            }
            
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any failure while building the configured client falls back to a default client,
            // which has none of the TLS, scheme, charset or User-Agent settings above.
            client = new DefaultHttpClient();
        }
        return client;
    }
    
    /**
     * Returns the body as text, or "" when there is no entity or when reading fails with
     * IllegalStateException or IOException.
     */
    private static String readHttpResponse(HttpResponse resp) {
        String result = "";

        try {
            HttpEntity entity = resp.getEntity();

            if (entity != null) {
                InputStream stream = entity.getContent();
                
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
      			Header header = resp.getFirstHeader("Content-Encoding");
      			// The match is a case-insensitive substring test, so a value such as "x-gzip" also
      			// triggers decompression.
      			if(header != null && header.getValue().toLowerCase(Locale.ENGLISH).indexOf("gzip") > -1) {
      				stream = new GZIPInputStream(stream);
      			}
      			
      			byte[] sBuffer = new byte[512];
      			int readBytes = -1;
      			while((readBytes = stream.read(sBuffer)) != -1) {
      				bos.write(sBuffer, 0, readBytes);
      			}
      			
      			// Bytes are always decoded as UTF-8, whatever charset the response declares.
      			result = new String(bos.toByteArray(), "UTF-8");
      			
      			// a body that was read is returned even if releasing the entity fails
      			try{entity.consumeContent();}
      			finally{
      				if(null != result && !result.equals("")){
      					return result;
      				}
      			}
            }
        } catch (IllegalStateException ies) {
        } catch (IOException oe) {
        }
        // Reached with "" when there is no entity, when reading failed, or when the decoded body
        // was empty.
        return result;
    }
    
    /**
     * Builds 11 characters from the current time plus offsets 1 to 11, choosing each by time mod
     * 3. Remainder 1 adds uppercase 'A' + time mod 26, remainder 2 adds lowercase 'a' + time mod
     * 26.
     */
    static String getBoundry() {
        StringBuffer _sb = new StringBuffer();
        for(int t=1; t<12; t++) {
            long time = System.currentTimeMillis() + t;
            if(time%3 == 0) {
                _sb.append((char)time%9);
            } else if(time%3 == 1) {
                _sb.append((char)(65+time%26));
            } else {
                _sb.append((char)(97+time%26));
            }
        }
        return _sb.toString();
    }
    
    /**
     * TLS socket factory whose trust decisions come from one certificate bundled in the app's
     * assets, not from the keystore passed to the superclass.
     */
    private static class BaseSSLSocketFactory extends SSLSocketFactory {
        /**
         * Initialized after super(truststore) returns and before the constructor body runs. If any
         * step below fails, the context is left uninitialized.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public BaseSSLSocketFactory(KeyStore truststore,Context context) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            InputStream inStream;
            try {
            	inStream = context.getAssets().open("_.kfc.com.cn_ca.cer");
            	
				 CertificateFactory instance = CertificateFactory.getInstance("X.509");
		            
		           Certificate certificate = instance.generateCertificate(inStream);
		           KeyStore aDefault = KeyStore.getInstance("PKCS12");
		           
		            try {
						aDefault.load(null, null);
						// The asset certificate is stored as a trusted entry in an in-memory
						// PKCS12 keystore. Trust managers built from it accept server chains that
						// lead to that certificate.
						aDefault.setCertificateEntry("trust", certificate);
						
						KeyManagerFactory instance2 = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				        instance2.init(aDefault, null);
				       
				            /* set up a TrustManagerFactory */
				        TrustManagerFactory instance3 = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				        instance3.init(aDefault);
				        
				        
				        // The key managers come from a keystore with only a certificate entry, so
				        // no client certificate is offered.
				        sslContext.init(instance2.getKeyManagers(),instance3.getTrustManagers(),new SecureRandom());
				        
				        
		            } catch (Exception e) {
		            	e.printStackTrace();
		            } 
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        }
        
        /**
         * Both socket creation paths are overridden so every https connection uses sslContext and
         * not the superclass context.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port,boolean autoClose) throws IOException, UnknownHostException {
        	return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
