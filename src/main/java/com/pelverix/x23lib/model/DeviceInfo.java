/*
 * BaseDeviceInfo subtype holding plain string fields for device, network, user and city context;
 * each field has only a setter here, and no setter checks or changes the value it stores.
 */
package com.pelverix.x23lib.model;

public class DeviceInfo extends BaseDeviceInfo {

    private String tdID;
    private String tdSessionId;
    private String netStatus;
    private String netSignal;
    private String userCode;
    private String buildCharacter;
    private String sessionid;
    private String city;
    private String phoneNo;



    /**
     * The no-argument constructor leaves every field null until its setter is called.
     */
    public DeviceInfo(){
    }

    public void setTdID(String tdID) {
        this.tdID = tdID;
    }

    public void setTdSessionId(String tdSessionId) {
        this.tdSessionId = tdSessionId;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public void setNetSignal(String netSignal) {
        this.netSignal = netSignal;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setBuildCharacter(String buildCharacter) {
        this.buildCharacter = buildCharacter;
    }

    /**
     * sessionid is separate from tdSessionId; setting one leaves the other untouched.
     */
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
