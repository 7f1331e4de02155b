/*
 * Request for mobilet metadata whose defaults let a bare instance already carry a device type,
 * language, platform, data type and the nested service name.
 */
package com.bellelor.ph.vo;

import java.io.Serializable;

public class MobiletMetaRequest implements Serializable {
    public String deviceType="Phone";
    public String language="default";
    public String platform="Android";
    public String mobilet="";
    public String dataType="JSON";
    public String apkVersion;
    public String resouceVersion;
    public Data data=new Data();


    public static class Data{
        public String serviceName="mobiletMeta";
        public String  pix="";
		@Override
		public String toString() {
			return "Data [serviceName=" + serviceName + ", pix=" + pix + "]";
		}
        
    }

	/**
	 * apkVersion and resouceVersion are not part of this text, so log lines built from it do not
	 * show them.
	 */
	@Override
	public String toString() {
		return "MobiletMetaRequest [deviceType=" + deviceType + ", language="
				+ language + ", platform=" + platform + ", mobilet=" + mobilet
				+ ", dataType=" + dataType + ", data=" + data + "]";
	}
    
}
