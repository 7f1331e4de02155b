/*
 * Holds the reply to a mobilet metadata request, with status, result and error fields at the top
 * level and apk and resource container details in the nested Data. Some values, such as
 * apkContainerUrl, resouceContainerVersion and resouceId, exist both at the top level and in Data,
 * and the two copies are separate fields that are not kept in step.
 */
package com.bellelor.ph.vo;

import java.io.Serializable;

public class MobiletMetaResponse implements Serializable {
    public String status;
    public String result;
    public String apkContainerUrl;
    public String serviceName;
    public String errorCode;
    public String errorMessage;
    public String containerUrl;
    public String resouceContainerVersion;
    public String resouceId;
    public String syncTime;
    
    /**
     * Starts as an empty Data, so a newly constructed response has a non-null data field.
     */
    public  Data data=new Data();
    

    public static class Data{
        public String apkContainerUrl;
        public String resouceContainerUrl;
        
        public String apkContainerVersion;
        public String resouceContainerVersion;
        public String apkDescription;
        public String resouceDescription;
        /**
         * Diff sizes are numeric longs while apkSize and resouceSize below are strings, so
         * comparing the two kinds needs parsing first.
         */
        public long apkDiffSize;
        public long resouceDiffSize;
        public String apkId;
        
        public String resouceId;
        public String apkLabel;
        public String resouceLabel;
        
        public String minApkContainerVersion;
        public String minResouceVersion;
        
        public String apkSize;
        public String resouceSize;
        
		@Override
		public String toString() {
			return "Data [apkContainerUrl=" + apkContainerUrl
					+ ", resouceContainerUrl=" + resouceContainerUrl
					+ ", apkContainerVersion=" + apkContainerVersion
					+ ", resouceContainerVersion=" + resouceContainerVersion
					+ ", apkDescription=" + apkDescription
					+ ", resouceDescription=" + resouceDescription
					+ ", apkDiffSize=" + apkDiffSize + ", resouceDiffSize="
					+ resouceDiffSize + ", apkId=" + apkId + ", resouceId="
					+ resouceId + ", apkLabel=" + apkLabel + ", resouceLabel="
					+ resouceLabel + ", minApkContainerVersion="
					+ minApkContainerVersion + ", minResouceVersion="
					+ minResouceVersion + ", apkSize=" + apkSize
					+ ", resouceSize=" + resouceSize + "]";
		}
        
        
    }

	/**
	 * syncTime is left out of this text, while data is rendered through Data.toString.
	 */
	@Override
	public String toString() {
		return "MobiletMetaResponse [status=" + status + ", result=" + result
				+ ",apkContainerUrl="+apkContainerUrl
				+ ", serviceName=" + serviceName + ", errorCode=" + errorCode
				+ ", errorMessage=" + errorMessage + ", containerUrl="
				+ containerUrl + ", resouceContainerVersion="
				+ resouceContainerVersion + ", resouceId=" + resouceId
				+ ", data=" + data + "]";
	}
    
    
    

}
