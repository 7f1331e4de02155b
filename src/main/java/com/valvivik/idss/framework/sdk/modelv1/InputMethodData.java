package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Input method record; subtypeCount defaults to 0.
 */
public class InputMethodData implements Serializable {
    public String id;
    public String serviceName;
    public String packageName;
    public String componentName;
    public String settingsActivity;
    public int defaultResourceId;
    public int subtypeCount;
}
