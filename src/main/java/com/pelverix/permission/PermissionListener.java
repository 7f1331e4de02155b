package com.pelverix.permission;

/**
 * Answer of PermissionsUtil.requestPermission: exactly one of the two is called, with the
 * permissions that were asked for.
 */
public interface PermissionListener {
    void permissionGranted(String[] permission);

    /**
     * Also called without any prompt after a recent refusal or with no context.
     */
    void permissionDenied(String[] permission);
}
