package com.pelverix.x23lib.model;

/**
 * The install-level part of the device info sent with every X23Lib log: app id, environment,
 * device and user identifiers, and the phone's model and OS version. DeviceInfo adds the
 * session-level fields.
 */
public class BaseDeviceInfo {
    /**
     * There are no getters. X23Lib.toJson reads these private fields by reflection, so a field's
     * name is its key in every log record, and null fields are left out.
     */
    private String appId;
    private String env;
    private String deviceIdentifier;
    private String userIdentifier;
    private String model;
    private String osVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
