/*
 * Model pairing a BaseDeviceInfo with a BaseSource record; both fields are only set through
 * setters.
 */
package com.pelverix.x23lib.model;

public class BaseX23Model {
    /**
     * 设备的一些属性
     */
    private BaseDeviceInfo u;
    /**
     * 日志来源数据，如BaseFModel的子类
     */
    private BaseSource i;

    public void setU(BaseDeviceInfo u) {
        this.u = u;
    }

    public void setI(BaseSource i) {
        this.i = i;
    }
}
