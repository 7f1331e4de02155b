package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * A call log entry; every field, including duration and date, is stored as a String.
 */
public class CallHistoryData implements Serializable {
    public String duration;
    public String name;
    public String number;
    public String type;
    public String date;
}
