package com.valvivik.idss.framework.sdk.modelv1;

import com.valvivik.idss.framework.sdk.modelv2._0010AppInfo;

import java.io.Serializable;

/**
 * Pairs a permission description with whether it is granted.
 */
public class UsedPermissionData implements Serializable {
    public _0010AppInfo.PermissionData permissionData;
    public boolean granted;

    public UsedPermissionData() {
    }

    /**
     * Stores the reference it is given without copying it.
     */
    public UsedPermissionData(_0010AppInfo.PermissionData permissionData, boolean granted) {
        this.permissionData = permissionData;
        this.granted = granted;
    }
}
