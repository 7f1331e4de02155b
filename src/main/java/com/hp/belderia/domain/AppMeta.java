/*
 * Holds one app's metadata as plain properties: id, name, description, several version strings,
 * size, order and install flags. A static helper pulls the Android entry out of a JSON version
 * map.
 */
package com.hp.belderia.domain;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class AppMeta {
	private static final String TAG = "AppMeta";
	/**
	 * Each string field starts as an empty string, so its getter returns "" rather than null until
	 * a setter is called with null.
	 */
	private String appId = "";
	private String appName = "";
	private String description = "";
	private String latestVersion = "";
	private String initVersion = "";
	private String containerVersion = "";
	private String minContainerVersion = "";
	
	
	/**
	 * Numeric and flag fields start at 0 and false until set.
	 */
	private long size;
	private int order;
	private boolean optional;
	private boolean autoInstall;
	
	public String getContainerVersion() {
		return containerVersion;
	}
	public void setContainerVersion(String version) {
		this.containerVersion = version;
	}
	public String getMinContainerVersion() {
		return minContainerVersion;
	}
	public void setMinContainerVersion(String minContainerVersion) {
		this.minContainerVersion = minContainerVersion;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLatestVersion() {
		return latestVersion;
	}
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
	public String getInitVersion() {
		return initVersion;
	}
	public void setInitVersion(String initVersion) {
		this.initVersion = initVersion;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public boolean isOptional() {
		return optional;
	}
	public boolean isAutoUpgrade() {
		return optional;
	}
	public void setOptional(boolean optional) {
		this.optional = optional;
	}
	public boolean isAutoInstall() {
		return autoInstall;
	}
	public void setAutoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}
	
	/**
	 * Reads str as a JSON object of string values and returns the entry under "android"; for
	 * {"android":"2.1","ios":"3.0"} that is "2.1". Malformed JSON, a null map (as from null input)
	 * and a missing key all fall through to "0", while a key present with a JSON null value
	 * returns null.
	 */
	public static String parseContainerVersion(String str){
		Gson gson = new Gson();
		Type type = new TypeToken<Map<String, String>>() {}.getType();
		try {
			Map<String, String> map = gson.fromJson(str, type);
			if(map != null && map.containsKey("android")){
				return map.get("android");
			}
		} catch (JsonSyntaxException e) {
		}
		return "0";
	}
	
	/**
	 * Gets the app id
	 * @return the app id
	 */
	public String getAppId() {
		return appId;
	}
	/**
	 * Set the app id
	 * @param appId the app id
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
}
