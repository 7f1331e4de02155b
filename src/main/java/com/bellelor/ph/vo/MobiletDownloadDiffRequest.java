/*
 * Serializable request body naming a mobilet with its local version, platform, language and device
 * type; toString prints all five public fields.
 */
package com.bellelor.ph.vo;

import java.io.Serializable;

public class MobiletDownloadDiffRequest implements Serializable {
	public String mobilet;
	public String localVer;
	public String platform;
	public String language;
	public String deviceType;
	
	@Override
	public String toString() {
		return "MobiletDownloadDiffRequest [mobilet=" + mobilet + ", localVer="
				+ localVer + ", platform=" + platform + ", language="
				+ language + ", deviceType=" + deviceType + "]";
	}
	
	
}
