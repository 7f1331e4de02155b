/*
 * Captures a crash report: the constructor snapshots device fields, container info from the
 * resource service and a formatted timestamp, alongside the caller's info and step. Fields are
 * public and the class is Serializable; resVersion and mobiletID stay empty unless set afterwards,
 * and toString lists every field.
 */
package com.bellelor.ph.vo;

import com.hp.belderia.ServiceLocator;
import com.hp.belderia.domain.ContainerInfo;
import com.hp.belderia.service.ResourceService;
import com.bellelor.ph.DeviceInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用程序崩溃日志实体
 */
public class CrashLog implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String			logInfo			= null;
	public String			operStep		= "";
	public String 			deviceOS		= "";
	public String 			deviceType		= "";
	public String 			deviceModel		= "";
	public String 			deviceManufacturer = "";
	public String 			deviceOsVersion	= "";
	public String 			deviceID		= "";
	public String 			apkVersion		= "";
	public String 			screenWidth		= "";
	public String 			screenHeight	= "";
	public String 			screenDpi		= "";
	public String 			crashTime		= "";
	public String 			resVersion		= "";
	public String 			mobiletID		= "";
	
	
	/**
	 * 配置崩溃日志
	 */
	public CrashLog(String info, String step) {
		super();
		
		this.deviceOS = "Android";	
		this.deviceType = "Phone";
		this.deviceModel = DeviceInfo.model;
		this.deviceManufacturer = DeviceInfo.manufacturer;
		this.deviceOsVersion = DeviceInfo.osVersion;

		// Requires a service registered as RESOURCE_SERVICE that is a ResourceService; otherwise
		// the cast or call fails and no CrashLog is built.
		ContainerInfo containerInfo = ((ResourceService) ServiceLocator.getInstance().getServiceRegistry().getService("RESOURCE_SERVICE"))
				.getContainerInfo();
		
		this.deviceID = containerInfo.getDeviceId();		
		this.apkVersion = containerInfo.getContainerVersion();
		this.screenWidth = String.valueOf(containerInfo.getScreenX());				
		this.screenHeight = String.valueOf(containerInfo.getScreenY());				
		this.screenDpi = String.valueOf(containerInfo.getDpi());

		// Millisecond precision, in the device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		this.crashTime = dateFormat.format(new Date());	
		
		// A null info keeps logInfo null, unlike the other fields, which default to empty strings.
		if (info != null) {
			this.logInfo = info;
		}	
		// step is copied even when null, replacing the empty default.
		this.operStep = step;

	}

	@Override
	public String toString() {
		return "CrashLog [logInfo=" + logInfo + ", operStep=" + operStep
				+ ", deviceOS=" + deviceOS
				+ ", deviceType=" + deviceType
				+ ", deviceModel=" + deviceModel
				+ ", deviceManufacturer=" + deviceManufacturer
				+ ", deviceOsVersion=" + deviceOsVersion
				+ ", deviceID=" + deviceID 
				+ ", apkVersion=" + apkVersion
				+ ", screenWidth=" + screenWidth
				+ ", screenHeight=" + screenHeight
				+ ", screenDpi=" + screenDpi
				+ ", crashTime=" + crashTime
				+ ", resVersion=" + resVersion
				+ ", mobiletID=" + mobiletID
				+ "]";
	}

	
	
}
