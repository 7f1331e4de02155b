package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Provider component record; either permission may be null.
 */
public class ContentProviderData implements Serializable{
    public String name;
    public String authority;
    public String writePermission;
    public String readPermission;

    public boolean enabled;
    public boolean exported;
}
