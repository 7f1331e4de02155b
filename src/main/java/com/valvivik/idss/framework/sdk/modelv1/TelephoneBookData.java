package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * number defaults to an empty string, while id and name start null.
 */
public class TelephoneBookData implements Serializable {
    public String id;
    public String name;
    public String number="";
}
