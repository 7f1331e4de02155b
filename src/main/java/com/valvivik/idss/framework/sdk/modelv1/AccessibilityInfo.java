package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists are raw-typed, so any element type can be added; both start empty, never null.
 */
public class AccessibilityInfo implements Serializable{
    public List enabledAccessibilityServiceInfoList=new ArrayList();
    public List installedAccessibilityServiceInfoList=new ArrayList();
}
