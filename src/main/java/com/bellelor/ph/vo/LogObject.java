/*
 * Serializable report record describing a user, app and device, built only through two static
 * factories. One factory fills the error-report fields, the other fills device, screen and
 * location fields. Both go through the private constructor, which reads the MAC address and an
 * external downloads directory from device helpers. Fields a factory does not set keep their
 * declared defaults: empty strings, zeros, and the fixed channel value. After construction only
 * the MAC address, download path, channel, adid and push registration id can change.
 */
package com.bellelor.ph.vo;

import android.content.Context;

import com.belderia.android.lang.DeviceTools;
import com.belderia.android.lang.FileTools;

import java.io.Serializable;

public class LogObject implements Serializable {

	private String userId = "";

	private String appId = "";

	private String appVer = "";

	private String containerVer = "";

	private String deviceOS = "";

	private String deviceType = "";

	/**
	 * Stays 0.0, like longitude, for records built by newPostLog, since only newLogUser sets
	 * location.
	 */
	private double latitude = 0.0d;

	private double longitude = 0.0d;

	/**
	 * Neither factory touches this, so every record carries this value until setChannel is called.
	 */
	private String channel = "BrandMobileSite";

	private String macAddress = "";

	private String deviceName = "";

	private String deviceId = "";
	
	private String language = "";

	private String osVer = "";

	private int screenX = 0;

	private int screenY = 0;

	private String errCode = "";

	private String errName = "";

	private String errMsg = "";

	private String errStack = "";
	
	/**
	 * Has no initializer, but the constructor always assigns it, so it holds whatever the
	 * directory helper returns.
	 */
	private String downloadUrl;	
	
	private int dpi = 0;
	
	private String adid ="";
	
	private String jpushRegId ="";

	/**
	 * Private, so records come only from the factories; the device lookups here run on every
	 * record created.
	 */
	private LogObject(Context context) {
		this.macAddress = DeviceTools.getMacAddress(context);
		this.downloadUrl = FileTools.getExternalDir(context, "downloads", 0);//下载的地址
	}

	/**
	 * Builds an error report. Screen size, dpi, location and device description stay at their
	 * defaults. Arguments are stored as given, so a null argument replaces the empty-string
	 * default.
	 */
	public static LogObject newPostLog(Context context, String alphaUserId,
			String appId, String alphaDeviceId, String appVer,
			String containerVer, String errCode, String errName,
			String errMsg, String errStack) {
		LogObject logObject = new LogObject(context);
		logObject.userId = alphaUserId;
		logObject.appId = appId;
		logObject.deviceId = alphaDeviceId;
		logObject.appVer = appVer;
		logObject.containerVer = containerVer;
		logObject.errCode = errCode;
		logObject.errName = errName;
		logObject.errMsg = errMsg;
		logObject.errStack = errStack;
		return logObject;
	}

	/**
	 * Builds a user/device record. Every error field stays an empty string, so a consumer can tell
	 * this kind of record apart from an error report.
	 */
	public static LogObject newLogUser(Context context, String userId,
			String appId, String deviceId, String appVer, String containerVer,
			String deviceOS, String deviceType, String deviceName,
			String language, String osVer, int screenX, int screenY, int dpi,
			double latitude, double longitude) {
		LogObject logObject = new LogObject(context);
		logObject.userId = userId;
		logObject.appId = appId;
		logObject.deviceId = deviceId;
		logObject.appVer = appVer;
		logObject.containerVer = containerVer;
		logObject.deviceOS = deviceOS;
		logObject.deviceType = deviceType;
		logObject.deviceName = deviceName;
		logObject.language = language;
		logObject.osVer = osVer;
		logObject.screenX = screenX;
		logObject.screenY = screenY;
		logObject.dpi = dpi;
		logObject.latitude = latitude;
		logObject.longitude = longitude;
		return logObject;
	}

	public String getUserId() {
		return userId;
	}

	public String getAppId() {
		return appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getAppVer() {
		return appVer;
	}

	public String getContainerVer() {
		return containerVer;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrName() {
		return errName;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getErrStack() {
		return errStack;
	}

	public String getDeviceOS() {
		return deviceOS;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getLanguage() {
		return language;
	}

	public String getOsVer() {
		return osVer;
	}

	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}
	
	public int getDpi(){
		return dpi;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getJpushRegId() {
		return jpushRegId;
	}

	public void setJpushRegId(String jpushRegId) {
		this.jpushRegId = jpushRegId;
	}
	
	
}
