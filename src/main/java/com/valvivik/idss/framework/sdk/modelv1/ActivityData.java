package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Activity component record; parentName, targetActivity, label and permission may be null when
 * absent.
 */
public class ActivityData implements Serializable{
    public String name;
    public String parentName;
    public String targetActivity;

    public String packageName;
    public String label;

    public boolean enabled;
    public boolean exported;
    public String permission;
}
