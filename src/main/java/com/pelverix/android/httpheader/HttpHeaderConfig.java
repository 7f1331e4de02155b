/*
 * Settings for the header module: device id, brand, and headCells, the prefixes of response header
 * names to keep. The fields are package-private so that HttpHeaderImpl.initialize can read them
 * directly.
 */
package com.pelverix.android.httpheader;

/**
 * @Describe: YumcHead信息配置
 *
 */
public class HttpHeaderConfig {
    String  deviceid;
    String  brand;
    String[] headCells;

    /**
     * The private constructor means instances come only from Builder.build().
     */
    private HttpHeaderConfig() {
        ;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setHeadCells(String[] headCells) {
        this.headCells = headCells;
    }

    public static final class Builder {
        String  deviceid;
        /**
         * Brand defaults to an empty string, while deviceid and headCells stay null unless set. A
         * null headCells turns off response-header capture.
         */
        String  brand  = "";

        /* 需要保存的响应头前缀 */
        String[] headCells;

        public HttpHeaderConfig.Builder setDeviceid(String deviceid) {
            this.deviceid = deviceid;
            return this;
        }

        public HttpHeaderConfig.Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public HttpHeaderConfig.Builder setHeadCells(String[] headCells) {
            this.headCells = headCells;
            return this;
        }

        public HttpHeaderConfig build() {
            HttpHeaderConfig config = new HttpHeaderConfig();
            config.setDeviceid(deviceid);
            config.setBrand(brand);
            config.setHeadCells(headCells);
            return config;
        }
    }

}
