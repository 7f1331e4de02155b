/*
 * Settings passed to HttpApi.init, created only through Builder since the constructor is private;
 * clientKey and clientSec default to empty and userAgent to a fixed string. The public setters
 * still allow changes after build.
 */
package com.pelverix.android.httpapi;

public class HttpApiConfig {

	String clientKey = "";
	String clientSec = "";
	String userAgent = "Android sdk userAgent";
	private HttpApiConfig() {}

	public void setClientKey(String pClientKey) {
		clientKey = pClientKey;
	}

	public void setClientSec(String pClientSec) {
		clientSec = pClientSec;
	}
	
	public void setUserAgent(String pUserAgent) {
		userAgent = pUserAgent;
	}
	
	public static final class Builder{
		
		String clientKey = "";
		String clientSec = "";
		String userAgent = "Android sdk userAgent";
		public Builder setClientKey(String pClientKey) {
			clientKey = pClientKey;
			return this;
		}

		public Builder setClientSec(String pClientSec) {
			clientSec = pClientSec;
			return this;
		}
		
		public Builder setUserAgent(String pUserAgent) {
			userAgent = pUserAgent;
			return this;
		}
		
		/**
		 * Copies the builder's current values, so later builder calls do not alter a config
		 * already built.
		 */
		public HttpApiConfig build() {
			HttpApiConfig paramApiConfig = new HttpApiConfig();
			paramApiConfig.setClientKey(clientKey);
			paramApiConfig.setClientSec(clientSec);
			paramApiConfig.setUserAgent(userAgent);

			return paramApiConfig;
		}
	}

}
