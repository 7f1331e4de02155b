package com.pelverix.x23lib;

/**
 * Start-up values of X23Lib (city, phone number, device and user identifiers), made with Builder.
 */
public class X23LibConfig {
    private final String city;
    private final String phoneNo;
    private final String deviceIdentifier;
    private final String userIdentifier;

    /**
     * Values are copied at build time, so later builder calls do not change this config. Unset
     * values stay null and reach DeviceInfo as null.
     */
    private X23LibConfig(Builder b) {
        city = b.city;
        phoneNo = b.phoneNo;
        deviceIdentifier = b.deviceIdentifier;
        userIdentifier = b.userIdentifier;
    }

    /**
     * These getters are package-private; X23Lib reads them in startWithAppId.
     */
    String getCity() {
        return city;
    }

    String getPhoneNo() {
        return phoneNo;
    }

    String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    String getUserIdentifier() {
        return userIdentifier;
    }

    public static class Builder {
        private String city;
        private String phoneNo;
        private String deviceIdentifier;
        private String userIdentifier;

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
            return this;
        }

        public Builder setDeviceIdentifier(String deviceIdentifier) {
            this.deviceIdentifier = deviceIdentifier;
            return this;
        }

        public Builder setUserIdentifier(String userIdentifier) {
            this.userIdentifier = userIdentifier;
            return this;
        }

        /**
         * Each call gives a separate config, so one builder can make several.
         */
        public X23LibConfig build() {
            return new X23LibConfig(this);
        }
    }
}
