/*
 * Singleton source of server base URLs, each chosen between a UAT host and a production host by
 * the ServiceConfig.isUAT flag, plus a fixed mobile app id. Two getters append a virtual directory
 * taken from ServiceConfig. The last four URL getters are static and need no instance.
 */
package com.bellelor.ph;

import com.hp.belderia.config.ServiceConfig;

public class AppProps {

	private String portocal = "http";
	private String serverPort = "80";
	private String distributeUrl = "";
	
	private static AppProps instance;
	
	private AppProps(){}
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static AppProps singleton(){
		if(instance==null){
			instance = new AppProps();
		}
		
		return instance;
	}
	
	public String getServerAllUrl(){
		if(ServiceConfig.isUAT){
			return "https://tlogin.shop.example"+ServiceConfig.getVirtualDir();
		}
		return "https://login.shop.example"+ServiceConfig.getVirtualDir();
	}
	
	public String getServerCommonUrl(){
		if(ServiceConfig.isUAT){
			return "https://tappcommon.shop.example"+ServiceConfig.getVirtualCommonDir();
		}
		return "https://appcommon.shop.example"+ServiceConfig.getVirtualCommonDir();
	}
	
	public String getServerWeiUrl(){
		if(ServiceConfig.isUAT){
			return "https://tauthlogin.shop.example/api";
		}
		return "https://authlogin.shop.example/api";
	}
	
	/**
	 * Here and in getServerMktUrl, the UAT host sits under a different domain from production
	 * rather than just a prefixed name.
	 */
	public String getServerChannelUrl(){
		if(ServiceConfig.isUAT){
			return "https://tmkt.brand.example/exchange/api";
		}
		return "https://tracking.shop.example/exchange/api";
	}
	public static String getServerCampaignUrl(){
		if(ServiceConfig.isUAT){
			return "https://tappcamp.shop.example/api";
		}
		return "https://appcamp.shop.example/api";
	}
	public static String getServerPrimeUrl(){
		if(ServiceConfig.isUAT){
			return "https://tappprime.shop.example/api";
		}
		return "https://appprime.shop.example/api";
	}
	public static String getServerCouponUrl(){
		if(ServiceConfig.isUAT){
			return "https://tappcoupon.shop.example/api";
		}
		return "https://appcoupon.shop.example/api";
	}
	public static String getServerMktUrl(){
		if(ServiceConfig.isUAT){
			return "https://tmkt.brand.example/ld";
		}
		return "https://mkt.shop.example/ld";
	}
	/**
	 * Fixed id, the same in UAT and production.
	 */
	public String getMobiletId(){
		return "PHSuperApp";
	}
	
}
