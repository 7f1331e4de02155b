package com.valvivik.idss.framework.sdk.modelv2;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

/**
 * 无障碍信息（AccessibilityCollectFilter）：已启用与已安装的无障碍服务
 */
public class _0190AccessibilityInfo extends AbstractInfo implements Serializable {

    public _0190AccessibilityInfo(String name) {
        super(name);
    }

    /**
     * Both lists start empty and are filled independently. Nothing here keeps them consistent with
     * each other.
     */
    public List<AccessibilityData> enabledAccessibilityServiceInfoList = new ArrayList<AccessibilityData>();
    public List<AccessibilityData> installedAccessibilityServiceInfoList = new ArrayList<AccessibilityData>();

    public static class AccessibilityData extends com.valvivik.idss.framework.sdk.modelv1.AccessibilityData {
    }
}
