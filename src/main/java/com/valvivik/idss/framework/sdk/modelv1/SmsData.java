package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * date is a long timestamp; read is an int flag.
 */
public class SmsData implements Serializable {
    public long date;
    public String name;
    public String number;

    public String body;
    public int read;
    public String person;
}
