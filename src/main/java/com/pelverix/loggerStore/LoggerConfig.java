/*
 * Holds the logger's upload URL, key and IV strings, file size limit and wait time. Instances come
 * only from Builder because the constructor is private. LoggerStoreProtocol.init reads the
 * package-private fields directly to start the worker threads.
 */
package com.pelverix.loggerStore;

public class LoggerConfig {

    String mUploadPath;
    String secretKEY;
    String secretIV;
    /**
     * Defaults to 200000, but Builder.build always overwrites it, so a builder that never calls
     * setMaxFileSize yields 0.
     */
    long maxFileSize = 200000;
    /**
     * 90 * 1000 = 90000, passed unchanged to WriteThread. Like maxFileSize, it is replaced by the
     * builder's value, which is 0 if unset.
     */
    int waiteTime = 90 * 1000;

    private LoggerConfig() {
    }

    /**
     * Private, so the upload path can only be set through Builder.
     */
    private void setUploadPath(String cachePath) {
        this.mUploadPath = cachePath;
    }

    public void setSecretKEY(String secretKEY) {
        this.secretKEY = secretKEY;
    }

    public void setSecretIV(String secretIV) {
        this.secretIV = secretIV;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setWaiteTime(int waiteTime) {
        this.waiteTime = waiteTime;
    }

    public final static class Builder {

        private String mUploadPath;
        private String secretKEY;
        private String secretIV;
        private long maxFileSize;
        int waiteTime;

        public Builder setUploadPath(String cachePath) {
            mUploadPath = cachePath;
            return this;
        }

        public Builder setSecretKEY(String secretKEY) {
            this.secretKEY = secretKEY;
            return this;
        }

        public Builder setSecretIV(String secretIV) {
            this.secretIV = secretIV;
            return this;
        }

        public Builder setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Builder setWaiteTime(int waiteTime) {
            this.waiteTime = waiteTime;
            return this;
        }

        public LoggerConfig build() {
            LoggerConfig loggerConfig = new LoggerConfig();
            loggerConfig.setUploadPath(mUploadPath);
            loggerConfig.setSecretKEY(secretKEY);
            loggerConfig.setSecretIV(secretIV);
            loggerConfig.setMaxFileSize(maxFileSize);
            loggerConfig.setWaiteTime(waiteTime);
            return loggerConfig;
        }
    }
}
