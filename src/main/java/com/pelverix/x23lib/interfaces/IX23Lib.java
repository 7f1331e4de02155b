/*
 * Declares a logging library's API: records as JSON or BaseSource models typed by int or X23Type,
 * immediate sending, setters for user and network strings, and startup with an application, app
 * id, EnvType and config.
 */
package com.pelverix.x23lib.interfaces;

import android.app.Application;

import com.pelverix.x23lib.X23LibConfig;
import com.pelverix.x23lib.model.BaseSource;
import com.pelverix.x23lib.model.DeviceInfo;
import com.pelverix.x23lib.model.EnvType;
import com.pelverix.x23lib.model.X23Type;

import org.json.JSONObject;

public interface IX23Lib {
    /**
     *  打日志
     * @param jsonObject json日志
     * @param type 日志类型值
     */
    public void writeLog(JSONObject jsonObject, int type);

    void writeLog(JSONObject jsonObject, X23Type type);

    /**
     * Any BaseFModel subclass, such as X23F0Model, fits this BaseSource overload.
     */
    void writeLog(BaseSource baseSource, X23Type type);

    /**
     * 立即发送
     */
    void sendNow();
    void setPhoneNo(String phoneNo);

    void setCity(String city);
    void setUserIdentifier(String userIdentifier);

    void setTdID(String s);
    void setTdSessionId(String s);

    void setNetStatus(String s);
    void setNetSignal(String s);

    void startWithAppId(Application application, String appId, EnvType type,X23LibConfig config);

    String generateUUID();

    DeviceInfo getDeviceInfo();

}
