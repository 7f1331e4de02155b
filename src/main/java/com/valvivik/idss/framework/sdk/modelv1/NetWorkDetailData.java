package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * One network interface snapshot; the state strings may be null.
 */
public class NetWorkDetailData implements Serializable {
    public String state;

    public int type;
    public String typeName;
    public int subtype;
    public String subtypeName;

    public boolean isAvailable;
    public boolean isConnected;
    public boolean isConnectedOrConnecting;
    public boolean isFailover;
    public boolean isRoaming;

    //详细的连接状态
    public String detailedState;

    public String reason;
    public String extraInfo;
}
