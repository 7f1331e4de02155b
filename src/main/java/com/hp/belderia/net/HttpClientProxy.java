package com.hp.belderia.net;

import android.content.Context;
import android.net.Proxy;
import android.provider.Settings;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Implementation for proxy supporting 
 */
public class HttpClientProxy implements HttpClient{
	private Context  mContext;
	private HttpClient mRawClient;
	private Pattern[] mNoProxyHost;
	/**
	 * The constructor
	 * @param client Http client
	 * @param context the context
	 */
	public HttpClientProxy(HttpClient client,Context context){
		mRawClient = client;
		mContext = context;
	}
	/**
	 * Determinate if check the proxy and adds a proxy to request.
	 * @param httpRequest  Http request for proxy
	 * @param context    The application context
	 */
	protected void addProxy(HttpUriRequest httpRequest, Context context) {
		URI uri = httpRequest.getURI();
		String targetHost = uri.getHost();
		HttpHost proxy = getProxyByHost(targetHost, context);
		if (proxy != null) {
			httpRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}
	}
	/**
	 * Determinate  if check the proxy and adds a proxy to request.
	 * @param target  The A target host is proxied
	 * @param httpRequest The http request for proxy
	 * @param context The applicaiton context
	 */
	public void addProxy(HttpHost target, HttpRequest  httpRequest, Context context) {
	
		String targetHost = target.getHostName();
		HttpHost proxy = getProxyByHost(targetHost, context);
		if (proxy != null) {
			httpRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}
	}
	/**
	 * Gets the HttpHost for proxy
	 * @param targetHost  The host to be send request
	 * @param context  The application context
	 * @return The HttpHost for proxy
	 */
	protected HttpHost getProxyByHost(String targetHost, Context context){
		String proxyHost = null;
    	int proxyPort = 0;
		HttpHost proxyHttp = null;
		if(this.checkNeedProxy(targetHost)){
    	if(System.getProperty("http.proxyHost") != null&&System.getProperty("http.proxyHost").length() > 0){
    		// parseInt throws if http.proxyPort is missing or not numeric while http.proxyHost is
    		// set.
    		proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
    		proxyHost = System.getProperty("http.proxyHost");
    	}else if(Proxy.getDefaultHost() != null&&Proxy.getDefaultHost().length() >0){
    		proxyHost = Proxy.getDefaultHost();
    		proxyPort = Proxy.getDefaultPort();
    	}else{
    		String proxyString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.HTTP_PROXY);
    		if(proxyString != null){
    			// Expects exactly "host:port"; a value without a colon makes the index 1 access
    			// throw, and extra colons are ignored after the second part.
    			String[] proxyList = proxyString.split(":");
    			proxyHost = proxyList[0];
    			proxyPort = Integer.parseInt(proxyList[1]);
    		}
    		
    	};
			// An empty host from any source leaves the result null, so the request keeps the route
			// the wrapped client already has.
			if (proxyHost != null && proxyHost.length() > 0) {
				proxyHttp = new HttpHost(proxyHost, proxyPort, "http");
				
			}
		} 	
		return proxyHttp;
	}
	
	/**
	 * Determinate if request need use proxy.
	 * @param targetHost  The host to be proxy (or excluded)
	 * @return  The result to determinate the target host need be proxy ot not.
	 */
	protected boolean checkNeedProxy(String targetHost){
		if(this.mNoProxyHost == null){
			// Entries are split on ';' and Java drops the trailing empty piece, so three patterns
			// are built.
			String noproxyList ="192.168.*.*;localhost;127.0.0.1;";		  
		    String[] noProxyList = noproxyList.split(";");
		    mNoProxyHost = new Pattern[noProxyList.length];
		    for(int i=0;i<noProxyList.length;i++){
		    	String  pattern = noProxyList[i].replaceAll("\\.","\\\\.").replaceAll("\\*", "([^.]+)");
		    	mNoProxyHost[i] = Pattern.compile(pattern);;
		    }
		}
	 
	    for(int i=0;i<mNoProxyHost.length;i=i+1){
			if(mNoProxyHost[i].matcher(targetHost).matches()){
				return false;
			}
		}
		return true;
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#execute(org.apache.http.client.methods.HttpUriRequest)
	 */
	@Override
	public HttpResponse execute(HttpUriRequest httpRequest)
			throws ClientProtocolException, IOException {
		// The proxy is set on the request's own params before delegating, so every execute
		// overload routes the same way.
		this.addProxy(httpRequest, this.mContext);
		
		return mRawClient.execute(httpRequest);
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#execute(org.apache.http.client.methods.HttpUriRequest, org.apache.http.protocol.HttpContext)
	 */
	@Override
	public HttpResponse execute(HttpUriRequest httpRequest, HttpContext httpContext)
			throws ClientProtocolException, IOException {
		this.addProxy(httpRequest, this.mContext);
		return mRawClient.execute(httpRequest, httpContext);
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#execute(org.apache.http.HttpHost, org.apache.http.HttpRequest)
	 */
	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request)
			throws ClientProtocolException, IOException {
		this.addProxy(target, request,this.mContext);
		return mRawClient.execute(target, request);
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#execute(org.apache.http.client.methods.HttpUriRequest, org.apache.http.client.ResponseHandler)
	 */
	@Override
	public <T> T execute(HttpUriRequest httpRequest,
			ResponseHandler<? extends T> responseHandler)
					throws ClientProtocolException, IOException {
		this.addProxy(httpRequest, this.mContext);
		return mRawClient.execute(httpRequest, responseHandler);
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#execute(org.apache.http.HttpHost, org.apache.http.HttpRequest, org.apache.http.protocol.HttpContext)
	 */
	@Override
	public HttpResponse execute(HttpHost target, HttpRequest httpRequest,
			HttpContext httpContext) throws ClientProtocolException, IOException {
		this.addProxy(target, httpRequest, this.mContext);
		return mRawClient.execute(target, httpRequest, httpContext);
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#execute(org.apache.http.client.methods.HttpUriRequest, org.apache.http.client.ResponseHandler, org.apache.http.protocol.HttpContext)
	 */
	@Override
	public <T> T execute(HttpUriRequest httpRequest,
			ResponseHandler<? extends T> responseHandler, HttpContext httpContext)
					throws ClientProtocolException, IOException {
		this.addProxy(httpRequest, this.mContext);
		return mRawClient.execute(httpRequest, responseHandler, httpContext);
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#execute(org.apache.http.HttpHost, org.apache.http.HttpRequest, org.apache.http.client.ResponseHandler)
	 */
	@Override
	public <T> T execute(HttpHost target, HttpRequest httpRequest,
	        ResponseHandler<? extends T> responseHandler)
	        throws ClientProtocolException, IOException {
		this.addProxy(target, httpRequest, this.mContext);
		return mRawClient.execute(target, httpRequest, responseHandler);
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#execute(org.apache.http.HttpHost, org.apache.http.HttpRequest, org.apache.http.client.ResponseHandler, org.apache.http.protocol.HttpContext)
	 */
	@Override
	public <T> T execute(HttpHost target, HttpRequest httpRequest,
	        ResponseHandler<? extends T> responseHandler, HttpContext context)
	        throws ClientProtocolException, IOException {
		this.addProxy(target, httpRequest, this.mContext);
		return mRawClient.execute(target, httpRequest, responseHandler, context);
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#getConnectionManager()
	 */
	@Override
	public ClientConnectionManager getConnectionManager() {
		return mRawClient.getConnectionManager();
	}
	/* (non-Javadoc)
	 * @see org.apache.http.client.HttpClient#getParams()
	 */
	@Override
	public HttpParams getParams() {
		return mRawClient.getParams();
	}
	/**
	 * Close the client
	 */
	public void close(){
		 try {
			 Method  method  = mRawClient.getClass().getMethod("close");
			 if(method != null){
				 method.invoke(mRawClient);
			 }
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}
}
