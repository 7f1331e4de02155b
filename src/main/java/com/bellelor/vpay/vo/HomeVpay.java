/*
 * Holds a scope array of longs and a version string, exposed read-only.
 */
package com.bellelor.vpay.vo;

public class HomeVpay {
	private long[] scope; 
	private String version; 
	public long[] getScope() {
		return scope;
	}
	public String getVersion() {
		return version;
	}
	
}
