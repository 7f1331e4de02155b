/*
 * Declares an empty public class that has no fields or methods.
 */
package com.bellelor.android.superapp.reactnative.imagepicker.permissions;

public class PermissionsHelper {
}
