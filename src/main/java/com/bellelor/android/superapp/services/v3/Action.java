/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellelor.android.superapp.services.v3;

public class Action {
}
