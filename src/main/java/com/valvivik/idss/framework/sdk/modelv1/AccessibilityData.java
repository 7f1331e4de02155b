package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Accessibility service description; the int fields hold raw values as collected, and packageNames
 * may be null.
 */
public class AccessibilityData implements Serializable{
    public String id;

    public String[] packageNames;
    public boolean canRetrieveWindowContent;
    public int capabilities;
    public String description;
    public int eventTypes;
    public int feedbackType;
    public int flags;

    public long notificationTimeout;
}
