/*
 * Carries service configuration as plain string properties: filesystem paths for apps, APKs,
 * temporary files, sources, resized images and downloads, plus app credentials and redirect URIs
 * for two Weibo providers. It has no logic of its own; every field starts null until its setter is
 * called, and each getter returns the stored value unchanged.
 */
package com.hp.belderia.domain;

public class ServiceInfo {
	/**
	 * The path fields are stored exactly as given; nothing here checks that they exist or end with
	 * a separator, so callers joining file names onto them must handle that.
	 */
	private String appsPath;
	private String apkDirPath;
	private String tempPath;
	private String sourcePath;
	private String resizeImagePath;
	/**
	 * Credentials are kept per provider, and the Tencent pair is keyed by an app id rather than an
	 * app key, so the two providers' setters are not interchangeable.
	 */
	private String sinaWeiboAppKey;
	private String sinaWeiboAppSecret;
	private String sinaWeiboRedirectUri;
	private String tencentWeiboAppId;
	private String tencentWeiboAppSecret;
	private String tencentWeiboRedirectUri;
	private String downloadPath;
	

	public String getDownloadPath() {
		return downloadPath;
	}
	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}
	public String getSinaWeiboAppKey() {
		return sinaWeiboAppKey;
	}
	public String getSinaWeiboAppSecret() {
		return sinaWeiboAppSecret;
	}
	
	/**
	 * Parameter names drop the provider prefix, but each setter writes only its own provider's
	 * field.
	 */
	public void setSinaWeiboAppKey(String appKey) {
		this.sinaWeiboAppKey = appKey;
	}
	public void setSinaWeiboAppSecret(String appSecret) {
		this.sinaWeiboAppSecret = appSecret;
	}
	public String getTencentWeiboAppId() {
		return tencentWeiboAppId;
	}
	public void setTencentWeiboAppId(String appId) {
		this.tencentWeiboAppId = appId;
	}
	public String getTencentWeiboAppSecret() {
		return tencentWeiboAppSecret;
	}
	public void setTencentWeiboAppSecret(String appSecret) {
		this.tencentWeiboAppSecret = appSecret;
	}
	public String getTencentWeiboRedirectUri() {
		return tencentWeiboRedirectUri;
	}
	public void setTencentWeiboRedirectUri(String tencentWeiboRedirectUri) {
		this.tencentWeiboRedirectUri = tencentWeiboRedirectUri;
	}
	public String getSinaWeiboRedirectUri() {
		return sinaWeiboRedirectUri;
	}
	public void setSinaWeiboRedirectUri(String sinaWeiboRedirectUri) {
		this.sinaWeiboRedirectUri = sinaWeiboRedirectUri;
	}
	public String getAppsPath() {
		return appsPath;
	}
	public void setAppsPath(String appsPath) {
		this.appsPath = appsPath;
	}
	public String getTempPath() {
		return tempPath;
	}
	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}
	public String getApkDirPath() {
		return apkDirPath;
	}
	public void setApkDirPath(String apkDirPath) {
		this.apkDirPath = apkDirPath;
	}
	public String getSourcePath() {
		return sourcePath;
	}
	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
	public String getResizeImagePath() {
		return resizeImagePath;
	}
	public void setResizeImagePath(String resizeImagePath) {
		this.resizeImagePath = resizeImagePath;
	}
	
	
}
