/*
 * Declares an empty public interface, so implementers provide no methods.
 */
package com.bellelor.android.superapp.reactnative.imagepicker.permissions;

public interface OnImagePickerPermissionsCallback {
}
