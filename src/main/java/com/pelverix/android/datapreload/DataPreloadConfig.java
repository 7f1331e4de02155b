/*
 * Holds the preload list URL for the preloader's init. Builder collects the value and build copies
 * it into a new config, whose field is read directly within the package.
 */
package com.pelverix.android.datapreload;

public class DataPreloadConfig {

    String preloadAllUrl;    //预加载接口url

    private DataPreloadConfig() {

    }

    public void setPreloadAllUrl(String pPreloadAllUrl) {
        this.preloadAllUrl = pPreloadAllUrl;
    }

    public static final class Builder {
        String preloadAllUrl;    //预加载接口url

        public Builder() {

        }

        public Builder setPreloadAllUrl(String pPreloadAllUrl) {
            this.preloadAllUrl = pPreloadAllUrl;
            return this;
        }

        /**
         * Each call makes a new config, so one Builder can produce several independent configs.
         */
        public DataPreloadConfig build() {
            DataPreloadConfig dataPreloadConfig = new DataPreloadConfig();
            dataPreloadConfig.setPreloadAllUrl(preloadAllUrl);
            return dataPreloadConfig;
        }

    }
}
